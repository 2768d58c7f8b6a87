/*
 * Static helpers that query or change file-system paths given as plain strings: existence, type,
 * permissions, times, size, folder creation, moving, renaming and listing. Most are native, so
 * their behaviour comes from a loaded native library, while isHidden is computed in Java.
 */
package com.zalvonex.vfs.exp;

public class LocalFiles {

    /**
     * Calling any native method here before its library has been loaded throws
     * UnsatisfiedLinkError.
     */
    public static native boolean isReadable(final String path);

    public static native boolean isWritable(final String path);

    public static native boolean delete(final String path);

    public static native boolean exists(final String path);

    public static native boolean isFile(final String path);

    public static native boolean isFolder(final String path);

    public static native String getCanonicalPath(final String path);

    public static native boolean same(final String a, final String b);

    /**
     * @return file name
     */
    public static String getName(final String path) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * @return parent folder path
     */
    public static String getParent(final String path) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Looks only at the first character, so it suits a bare name: ".cache" gives true, but
     * "/sdcard/.cache" gives false because it starts with '/'; the length test makes an empty
     * string give false instead of throwing.
     */
    public static boolean isHidden(final String path) {

        // hidden
        return ((0 != path.length()) && (path.charAt(0) == '.'));
    }

    public static native boolean isExecutable(final String path);

    /**
     * @return created on
     */
    public static native long getCreatedOn(final String path);

    /**
     * @return last modified on
     */
    public static native long getModifiedOn(final String path);

    public static native long getSize(final String path);

    public static native boolean mkdir(final String path);

    public static native boolean mkdirs(final String path);

    public static native boolean move(final String source, final String target);

    public static native boolean rename(final String path, final String name);

    /**
     * @return file names
     */
    public static native String[] list(final String path);

    /**
     * @return file names
     */
    public static native String[] list(final String path, final boolean all);
}
