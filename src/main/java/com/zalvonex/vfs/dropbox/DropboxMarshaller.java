/*
 * Converts DropboxLocations to and from their path string: marshall returns the stored path, and
 * unmarshall rebuilds a location through DropboxLocation.of, which fetches fresh metadata for any
 * non-empty path.
 */
package com.zalvonex.vfs.dropbox;

import com.zalvonex.android.core.Assert;
import com.zalvonex.android.core.Check;
import com.zalvonex.files.Log;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.Marshaller;
import com.zalvonex.vfs.exception.LocationException;

/**
 * Marshalls {@link DropboxLocation}s.
 * 
 */
public class DropboxMarshaller implements Marshaller {

    private static final Class<DropboxLocation> CLASS = DropboxLocation.class;

    @Override
    public Class<? extends Location> getSupportedLocation() {
        return CLASS;
    }

    @Override
    public Location unmarshall(final String marshalled) throws LocationException {
        Check.notNull(marshalled);

        try {
            // The empty string restores the root without a request; any failure, including a path
            // no longer on the server, is logged and rethrown as LocationException with FAILURE
            // and the original cause.
            return DropboxLocation.of(marshalled);
        } catch (Exception e) {
            Log.error("Could not unmarshall a Dropbox location, marshalled: " + marshalled, e);
            throw new LocationException(LocationResult.FAILURE, e);
        }
    }

    @Override
    public String marshall(final Location location) {
        // Only a DropboxLocation is accepted; the path is the whole marshalled form, so cached
        // size and times are not kept.
        Check.clazz(CLASS, location);
        DropboxLocation dropboxLocation = (DropboxLocation) location;

        String path = dropboxLocation.getAbsolutePath();
        Assert.notNull(path, "path was null");
        return path;
    }

}
