/*
 * Static helpers that read whole streams, files and raw resources into strings or byte arrays,
 * write byte arrays or streams to files, XOR-scramble byte arrays in place, and normalize and
 * split slash-separated paths. The readers copy data in 1024-byte chunks into memory. The file and
 * resource wrappers open a stream, delegate to the stream overload and close it in a finally
 * block, while the stream overloads leave closing to the caller. normalize strips runs of slashes
 * and spaces from both ends of a path, the two-argument getName joins parts normalized this way,
 * and getExtension reads the last segment found by the one-argument getName.
 */
package com.zalvonex.android.core;

import android.app.ProgressDialog;
import android.content.res.Resources;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class Files {
    // placeholder key, replace with the real one
    private static final byte[] KEY = { 0, 0, 0, 0, 0, 0, 0, 0 };

    private Files() {}

    /**
     * Decodes with the platform default charset and rebuilds the text line by line. As a result
     * "\r\n" and "\r" become "\n", every line including the last ends with "\n", and an empty
     * stream gives "". An IOException is rethrown unchecked.
     */
    public static String loadInputStream(final InputStream input) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuilder result = new StringBuilder();
            String line;

            while ((line = in.readLine()) != null) {
                result.append(line).append('\n');
            }

            return result.toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] loadArray(final File file) throws IOException {
        final InputStream input = new FileInputStream(file);
        try {
            return loadArray(input);
        } finally {
            Closeables.close(input);
        }
    }

    public static byte[] loadArray(final InputStream input) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            bos.write(buffer, 0, bytesRead);
        }

        return bos.toByteArray();
    }

    /**
     * Uses the same chunked read but also moves the dialog linearly from 'from' toward 'to' as the
     * expected byte count 'length' is consumed; length is a divisor and must be nonzero.
     */
    public static byte[] loadArray(final InputStream input, int length, ProgressDialog dialog, int from, int to) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int bytesRead, totalBytesRead = 0;
        while ((bytesRead = input.read(buffer)) != -1) {
            bos.write(buffer, 0, bytesRead);
            totalBytesRead += bytesRead;
            // The long cast keeps (to - from) * totalBytesRead from overflowing int. Example: with
            // from 0, to 100 and length 4096, the dialog shows 25 after 1024 bytes.
            int progress = (int) (from + (long) (to - from) * totalBytesRead / length);
            dialog.setProgress(progress);
        }
        // Sets the final value to 'to' even when the stream ends before 'length' bytes.
        dialog.setProgress(to);

        return bos.toByteArray();
    }

    public static void saveArray(final File file, final byte[] array) throws IOException {
        Check.notNull(file);
        Check.notNull(array);

        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so the array replaces its whole
            // content.
            out = new FileOutputStream(file);
            out.write(array);
        } finally {
            Closeables.close(out);
        }
    }

    /**
     * Closing os in finally flushes the buffered bytes to the file; the input stream stays open.
     */
    public static void save(final InputStream is, final File file) throws IOException {
        Check.notNull(is);
        Check.notNull(file);

        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));

            byte[] buffer = new byte[1024];
            int bytes;
            while ((bytes = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytes);
            }
        } finally {
            Closeables.close(os);
        }
    }

    public static String loadResource(final Resources resources, int id) {
        final InputStream input = resources.openRawResource(id);
        try {
            return loadInputStream(input);
        } finally {
            Closeables.close(input);
        }
    }

    /**
     * XORs each byte with the key, cycled by position, and with its index modulo 256. XOR undoes
     * itself, so running this twice on the same array restores the original bytes.
     */
    public static void encrypt(final byte[] array) {
        for (int i = 0; i < array.length; i++) {
            array[i] = (byte) (array[i] ^ (KEY[i % KEY.length]));
            array[i] = (byte) (array[i] ^ (i % 256));
        }
    }

    public static String normalizePath(final String path) {
        return normalize(path, true);
    }

    /**
     * Removes leading and trailing slashes and trims both leading and trailing whitespace.
     * If input is null or empty, it will be returned.
     *
     * The following strings become the same: "", " ", "/", "  /  /  "
     */
    public static String normalizeName(final String name) {
        return normalize(name, false);
    }

    /**
     * Strips only leading and trailing '/' and ' ' characters, leaving inner ones and other
     * whitespace as they are. When allowAbsolute is set, a '/' in the stripped leading run keeps
     * one leading slash. For example, "  /a/b/ " gives "/a/b" with the flag and "a/b" without it,
     * and "  /  /  " gives "/" or "".
     */
    static String normalize(final String path, boolean allowAbsolute) {
        String result;
        if (!Strings.isEmpty(path)) {
            String leftTrimmed = path;
            String prefix = "";
            boolean absolute = false;
            while (leftTrimmed.length() != 0) {
                char first = leftTrimmed.charAt(0);
                if (first == '/') {
                    absolute = true;
                }
                if (first != '/' && first != ' ') {
                    break;
                }
                leftTrimmed = leftTrimmed.substring(1);
            }
            if (absolute && allowAbsolute) {
                prefix = "/";
            }
            String trimmed = leftTrimmed;
            while (trimmed.length() != 0) {
                char last = trimmed.charAt(trimmed.length() - 1);
                if (last != '/' && last != ' ') {
                    result = prefix + trimmed;
                    return result;
                }
                trimmed = trimmed.substring(0, trimmed.length() - 1);
            }
            return prefix;
        }
        result = path;
        return result;
    }

    /**
     * Joins a parent path and a name with exactly one slash: parent "/docs/" and name " a.txt/"
     * give "/docs/a.txt". If either side is empty, the other is normalized alone.
     */
    public static String getName(String parent, final String name) {
        String result;

        if (Strings.isEmpty(parent)) {
            result = normalizeName(name);
        } else if (Strings.isEmpty(name)) {
            result = normalizePath(parent);
        } else {
            parent = normalizePath(parent);
            // A root parent already acts as the separator, so adding another '/' would produce
            // "//name".
            if ("/".equals(parent)) {
                result = "/" + normalizeName(name);
            } else {
                result = parent + '/' + normalizeName(name);
            }
        }

        return result;
    }

    /**
     * Returns the last segment after dropping trailing slashes: "a/b/" gives "b" and "/" gives "".
     * Null or empty input comes back unchanged.
     */
    public static String getName(String path) {
        String result;
        if (path != null && path.length() != 0) {
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }

            int index = path.lastIndexOf('/');
            if (index >= 0) {
                path = path.substring(index + 1);
            }

            result = path;
        } else {
            result = path;
        }

        return result;
    }

    /**
     * Returns the string after the last dot in a filename.
     * <p/>
     * If name does not contain dot, returns null. If name ends with dot, returns empty string.
     *
     * @param path file path or filename
     * @return extension without a dot or null
     */
    public static String getExtension(String path) {
        String result;

        if (path == null) {
            result = null;
        } else if (path.length() == 0) {
            result = "";
        } else {
            // Only the last segment is searched, so "dir.v2/readme" gives null and "a.tar.gz"
            // gives "gz".
            String filename = getName(path);
            int index = filename.lastIndexOf('.');
            if (index < 0) {
                result = null;
            } else {
                result = filename.substring(index + 1);
            }
        }

        return result;
    }
}
