/*
 * Turns a LocalLocation into its file's absolute path and back. LocalLocation only accepts paths
 * starting with '/', which are already absolute, so a marshall then unmarshall round trip keeps
 * the path.
 */
package com.zalvonex.vfs.local;

import android.support.annotation.NonNull;

import com.zalvonex.android.core.Assert;
import com.zalvonex.android.core.Check;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Marshaller;

import java.io.File;

public class LocalMarshaller implements Marshaller {

    /** The subject. */
    private static final Class<LocalLocation> CLASS = LocalLocation.class;

    @Override
    public Class<? extends Location> getSupportedLocation() {
        return CLASS;
    }

    /**
     * Check.notEmpty runs first so LocalLocation's charAt(0) check never sees an empty string; the
     * path is used as given, without the Files.normalizePath step of the public String
     * constructor.
     */
    @Override
    public LocalLocation unmarshall(@NonNull final String encoded) {

        // check
        Check.notEmpty(encoded);

        // create
        final File file = new File(encoded);

        // create location
        return new LocalLocation(file);
    }

    @Override
    public String marshall(@NonNull final Location location) {

        // valid class
        Check.clazz(CLASS, location);

        // file location
        final LocalLocation localLocation = (LocalLocation) location;

        // retrieve
        final File file = localLocation.getFile();
        Assert.notNull(file, "file was null");

        // encoded as the absolute path
        return file.getAbsolutePath();
    }
}
