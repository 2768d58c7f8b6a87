/*
 * Stream and reader copy helpers. Each copy loop moves data through a fixed buffer until read
 * returns -1, then reports how many bytes or chars it moved. toString decodes a byte stream with a
 * named charset by copying it into a StringBuilderWriter. None of these methods closes or flushes
 * the streams it is given.
 */
package com.zalvonex.android.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
* Subset of the IOUtils class from <a href="http://commons.apache.org/io/">Apache commons/io</a>.
* It is used to avoid including the whole commons/io.
*/
public final class IOUtils {
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;
    private static final int EOF = -1;

    private IOUtils() {}

    public static String toString(final InputStream input, final String encoding) throws IOException {
        // Charset.forName throws an unchecked exception for an unknown or malformed encoding name.
        InputStreamReader reader = new InputStreamReader(input, Charset.forName(encoding));
        StringBuilderWriter writer = new StringBuilderWriter();
        copy(reader, writer);
        return writer.toString();
    }

    public static long copy(final InputStream in, final OutputStream out) throws IOException {
        return copy(in, out, new byte[DEFAULT_BUFFER_SIZE]);
    }

    public static long copy(final InputStream in, final OutputStream out, final byte[] buffer) throws IOException {
        // The count is a long so that streams longer than Integer.MAX_VALUE bytes are still
        // counted correctly.
        long count = 0;
        int n;
        while (EOF != (n = in.read(buffer))) {
            out.write(buffer, 0, n);
            count += n;
        }

        return count;
    }

    public static long copy(final Reader in, final Writer out) throws IOException {
        return copy(in, out, new char[DEFAULT_BUFFER_SIZE]);
    }

    public static long copy(final Reader in, final Writer out, final char[] buffer) throws IOException {
        long count = 0;
        int n;
        while (EOF != (n = in.read(buffer))) {
            out.write(buffer, 0, n);
            count += n;
        }

        return count;
    }
}
