package com.zalvonex.vfs.fs;

import com.zalvonex.vfs.Location;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A file system and the operations it supports.
 */
public interface FileSystem extends Comparable<FileSystem> {

    boolean isLocalCopySupported();

    boolean isLocalMoveSupported();

    int localCopy(Location source, Location target, AtomicLong copied, AtomicBoolean cancelled);

    int localMove(Location source, Location target, AtomicLong moved, AtomicBoolean cancelled);

    Location getHandle();

    long getTotalSpace();

    long getFreeSpace();

    boolean isDeleteSupported();

    boolean isRenameSupported();

    boolean isMkdirSupported();

    boolean isCreatedOnSupported();

    boolean isModifiedOnSupported();
}
