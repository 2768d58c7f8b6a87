/*
 * Detects a Location's format, either as an int format or as a MIME string. getFormat tries three
 * sources in order: the MIME type the location reports, then the file's signature for a local
 * location when lookInto is set, then the extension of its path. Each source is used only if it
 * maps to a known format. getMime skips the reported MIME type and uses only the signature and the
 * extension.
 */
package com.zalvonex.files.utils;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.mime.Format;
import com.zalvonex.android.core.mime.Mime;
import com.zalvonex.files.Log;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.local.LocalLocation;

import java.io.IOException;

/**
 * Provides methods for file format detection.
 */
public final class Detector {

    private Detector() {

    }

    /**
     * Returns the file format of a {@code Location}.
     */
    public static int getFormat(Location location, boolean lookInto) {
        Check.notNull(location);
        int format;

        final String mime = location.getMimeType();
        // A null MIME type goes straight to the later sources.
        if (mime != null) {
            format = Format.fromMime(mime);
            // UNKNOWN is not accepted here, so detection moves on to the next source.
            if (format != Format.UNKNOWN) {
                return format;
            }
        }

        // Only a LocalLocation exposes a file whose signature can be read.
        if (lookInto && location instanceof LocalLocation) {
            final LocalLocation localLocation = (LocalLocation) location;
            String signatureMime = null;
            try {
                signatureMime = Mime.fromSignature(localLocation.getFile());
            } catch (IOException e) {
                // A read failure is logged and leaves signatureMime null, so detection continues
                // with the extension.
                Log.error("Could not determine the file format from the signature", e);
            }
            if (signatureMime != null) {
                format = Format.fromMime(signatureMime);
                if (format != Format.UNKNOWN) {
                    return format;
                }
           }
        }

        // The extension is the last resort, and its result is returned even if it is UNKNOWN.
        format = Format.fromExtension(location.getAbsolutePath());
        return format;
    }

    /**
     * Returns the MIME for a {@code Location}.
     */
    public static String getMime(Location location, boolean lookInto) {
        String mime;
        // The location's reported MIME type is not consulted here.
        if (lookInto && location instanceof LocalLocation) {
            final LocalLocation localLocation = (LocalLocation) location;
            mime  = null;
            try {
                mime = Mime.fromSignature(localLocation.getFile());
            } catch (IOException e) {
                Log.error("Could not determine the file format from the signature", e);
            }
            if (mime != null) {
                return mime;
            }
        }
        // This fallback runs when lookInto is false, when the location is not local, or when the
        // signature gave null.
        return Mime.fromExtension(location.getAbsolutePath());
    }
}
