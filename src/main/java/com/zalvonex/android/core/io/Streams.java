package com.zalvonex.android.core.io;

import com.zalvonex.android.core.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public final class Streams {
    private static final String UTF_8 = "UTF-8";

    private Streams() {}

    /** Reads the whole stream as UTF-8 text. A null stream (e.g. no error stream) gives null. */
    public static String toString(final InputStream in) throws IOException {
        return in == null ? null : IOUtils.toString(in, UTF_8);
    }

    /** Loads the whole stream, such as an asset script, as UTF-8 text. */
    public static String load(final InputStream in) throws IOException {
        return toString(in);
    }
}
