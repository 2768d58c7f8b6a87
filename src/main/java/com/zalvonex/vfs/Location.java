package com.zalvonex.vfs;

import android.content.Context;

import com.zalvonex.vfs.exception.LocationException;

import java.io.InputStream;
import java.io.Serializable;

/**
 * A file or folder in one of the supported file systems. Methods returning int return a
 * {@link LocationResult} code.
 */
public interface Location extends Serializable {

    boolean isReadable();

    boolean isWritable();

    boolean canDeleteFolders();

    int delete();

    String getDisplayName(Context context, boolean fullPath);

    String getAbsolutePath();

    Location getParent() throws LocationException;

    /**
     * Returns true if the given location is an ancestor of this one.
     */
    boolean isParentOf(Location location);

    Location getChild(String name) throws LocationException;

    String getMimeType();

    boolean isDirectory();

    boolean isFile();

    boolean isSymlink();

    boolean isHidden();

    long lastModified();

    boolean exists();

    InputStream getInputStream() throws LocationException;

    int write(InputStream inputStream, long size, Progress progress);

    boolean canCopyLocally(Location target);

    int copyLocally(Location target, Progress progress);

    boolean canMoveLocally(Location target);

    int moveLocally(Location target, Progress progress);

    long getSize();

    Location[] list(Context context, boolean showHidden) throws LocationException;

    int mkdirs();

    int rename(String name);

    /**
     * Returns true if both objects denote the same file.
     */
    boolean same(Location another);
}
