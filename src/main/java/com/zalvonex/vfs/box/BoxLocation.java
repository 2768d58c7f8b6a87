/*
 * A box.com Location in which every operation throws UnsupportedOperationException, apart from
 * canCopyLocally and canMoveLocally, which return false. The constructor also throws, so no
 * BoxLocation can be created through it, and BoxMarshaller, which names this class as its
 * supported type, cannot produce one either.
 */
package com.zalvonex.vfs.box;

import android.content.Context;

import com.zalvonex.android.core.Check;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Progress;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Location on box.com cloud storage.
 * 
 */
public class BoxLocation implements Location {

    /**
     * Fixed serialization version for the Location contract; keep it unchanged while the
     * serialized form stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every path, including a valid one, ends in UnsupportedOperationException after super() runs,
     * so code that builds a Box location from a stored path must expect this throw.
     */
    public BoxLocation(final String path) {
        super();
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public Location getChild(final String basename) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean isReadable() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean isWritable() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean canDeleteFolders() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public int delete() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public String getDisplayName(final Context context, final boolean showFullPath) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public String getAbsolutePath() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public Location getParent() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean isParentOf(final Location other) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public String getMimeType() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean isDirectory() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean isFile() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean isSymlink() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean isHidden() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public long lastModified() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean exists() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public FileInputStream getInputStream() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public int write(final InputStream in, final long size, final Progress progress) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Reports that a copy within Box storage is unavailable for any destination; copyLocally below
     * throws regardless of what this returns.
     */
    @Override
    public boolean canCopyLocally(final Location to) {
        return false;
    }

    @Override
    public int copyLocally(final Location to, final Progress progress) {
        // The argument checks run before the throw, so a null destination or progress fails in
        // Check rather than with UnsupportedOperationException.
        Check.notNull(to);
        Check.notNull(progress);
        throw new UnsupportedOperationException("Not supported");
    }

    /**
     * Reports that a move within Box storage is unavailable for any destination; moveLocally below
     * throws in every case.
     */
    @Override
    public boolean canMoveLocally(final Location to) {
        return false;
    }

    @Override
    public int moveLocally(final Location to, final Progress progress) {
        // As in copyLocally, a null argument is rejected by Check before the unconditional
        // UnsupportedOperationException.
        Check.notNull(to);
        Check.notNull(progress);
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public long getSize() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public Location[] list(final Context context, final boolean showHiddenFiles) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public int mkdirs() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public int rename(final String name) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean same(final Location other) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * equals throws instead of returning false, so comparing a BoxLocation, directly or from
     * inside a collection, raises UnsupportedOperationException.
     */
    @Override
    public boolean equals(final Object obj) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * toString throws as well, so even logging or concatenating a BoxLocation into a message
     * raises UnsupportedOperationException.
     */
    @Override
    public String toString() {
        throw new UnsupportedOperationException("Not implemented");
    }

}
