/*
 * Describes what local storage supports for the FileSystem interface through fixed answers:
 * delete, rename, mkdir, local move and modified-time report true, while local copy and created-on
 * report false. None of the is...Supported methods reads any state, so the answers are the same
 * for every instance and every call.
 */
package com.zalvonex.vfs.fs;

import android.support.annotation.NonNull;

import com.zalvonex.vfs.Location;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class LocalFileSystem implements FileSystem {

    @Override
    public int compareTo(@NonNull final FileSystem another) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean isLocalCopySupported() {
        return false;
    }

    @Override
    public boolean isLocalMoveSupported() {
        // True here although local copy is false, so a caller must query each operation separately
        // rather than infer one answer from the other.
        return true;
    }

    @Override
    public int localCopy(final Location source, final Location target, final AtomicLong copied, final AtomicBoolean cancelled) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public int localMove(final Location source, final Location target, final AtomicLong total, final AtomicBoolean cancelled) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public Location getHandle() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public long getTotalSpace() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public long getFreeSpace() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean isDeleteSupported() {
        return true;
    }

    @Override
    public boolean isRenameSupported() {
        return true;
    }

    @Override
    public boolean isMkdirSupported() {
        return true;
    }

    @Override
    public boolean isCreatedOnSupported() {
        // Unsupported here while modified-on is supported; java.io.File exposes a last-modified
        // time but no creation time.
        return false;
    }

    @Override
    public boolean isModifiedOnSupported() {
        return true;
    }
}
