package com.zalvonex.vfs.local;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Closeables;
import com.zalvonex.android.core.Files;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.Progress;
import com.zalvonex.vfs.exception.LocationException;
import com.zalvonex.vfs.root.RootLocation;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A Location over a java.io.File whose path must start with '/'. equals compares File paths as
 * given, while same compares canonical paths.
 */
public class LocalLocation implements Location {

    /** The file. */
    private final File file;

    private static final long serialVersionUID = 1L;

    /**
     * Matched as a plain string prefix of the canonical path in isProc.
     */
    private static final String PROC = "/proc";

    /**
     * Shared stateless filter that list uses when hidden entries are excluded.
     */
    private static class HiddenFileFilter implements FileFilter {

        static HiddenFileFilter INSTANCE = new HiddenFileFilter();

        @Override
        public boolean accept(final File file) {
            return !file.isHidden();
        }
    }

    /**
     * Copy chunk size in bytes for write. Each chunk is written and reported to progress before
     * cancellation is checked.
     */
    private static final int BUFFER_SIZE = 10000;

    /**
     * Constructor.
     *
     * @param path path
     */
    public LocalLocation(@NonNull final String path) {

        // check
        checkPath(path);

        // store
        this.file = new File(Files.normalizePath(path));
    }

    /**
     * Constructor.
     *
     * @param file file
     */
    LocalLocation(@NonNull final File file) {

        // check
        checkPath(file);

        // store
        this.file = file;
    }

    /**
     * Gets the file.
     *
     * @return the file
     */
    public File getFile() {
        return this.file;
    }

    /**
     * The name is joined to the stored File without normalizing. The child keeps this location's
     * leading '/', so its own path check passes.
     */
    @Override
    public LocalLocation getChild(@NonNull final String fileName) {

        // check
        Check.notEmpty(fileName);

        // child file
        final File child = new File(this.file, fileName);

        // create
        return new LocalLocation(child);
    }

    @Override
    public boolean isReadable() {
        return this.file.canRead();
    }

    @Override
    public boolean isWritable() {
        return this.file.canWrite();
    }

    @Override
    public boolean canDeleteFolders() {

        // handled automatically
        return false;
    }

    /**
     * Returns 1 on success and 2 otherwise. File.delete only removes folders that are empty.
     */
    @Override
    public int delete() {

        // plain delete
        return (this.file.delete()) ? LocationResult.SUCCESS : LocationResult.FAILURE;
    }

    /**
     * Names are matched by exact path string. A trailing slash or another path to the same folder
     * falls through to the plain file name.
     */
    @Override
    public String getDisplayName(Context context, boolean fullPath) {

        // full path
        if (fullPath)
            return file.getPath();

        // device root
        else if ("/".equals(file.getPath()))
            return context.getResources().getString(R.string.local_name_device);

        // removable media
        else if (Environment.getExternalStorageDirectory().getPath().equals(file.getPath()))
            return context.getResources().getString(R.string.local_name_sdcard);

        // standard file name
        else
            return file.getName();
    }

    @Override
    public String getAbsolutePath() {
        return this.file.getPath();
    }

    /**
     * Never throws. If canonical resolution fails, the absolute path is returned instead.
     */
    public String getCanonicalPath() {
        try {
            return this.file.getCanonicalPath();
        } catch (final IOException iox) {
            // ignore and fall back to normal path
            return this.file.getAbsolutePath();
        }
    }

    /**
     * Returns false when the file does not exist or its canonical path cannot be resolved.
     */
    public boolean isProc() {

        // canonical path starts with /proc
        boolean result = false;
        if (exists()) {
            try {
                result = this.file.getCanonicalPath().startsWith(PROC);
            } catch (final IOException ignore) {
                // ignore
            }                        
        }

        // result
        return result;
    }
    
    @Override
    public Location getParent() {

        // if the file is root (/)
        // then getParentFile will return null
        // convert back to the RootLocation singleton
        final File parent = this.file.getParentFile();
        return (parent == null) ? RootLocation.getInstance() : new LocalLocation(this.file.getParentFile());
    }

    /**
     * True when the given local location resolves to any ancestor of this file, not only the
     * direct parent. This file itself is never compared. A null or non-local argument gives false.
     */
    @Override
    public boolean isParentOf(@Nullable final Location location) {

        // Is the given location an ancestor of this one?
        boolean result = false;

        // local locations only
        // canonical used to resolve symlinks etc
        if ((null != location) && (location instanceof LocalLocation)) {

            // cast
            final LocalLocation that = (LocalLocation) location;

            // walk up from this location's parents
            // and compare each one with the given location
            File parent = this.file;
            // An IOException skips just that ancestor, and the walk goes on up to the root.
            while (null != (parent = parent.getParentFile())) {
                try {

                    // canonical locations
                    final String a = parent.getCanonicalPath();
                    final String b = that.getCanonicalPath();

                    // compare
                    if (a.equals(b)) {
                        result = true;
                        break;
                    }
                }

                catch (final IOException iox) {

                    // continue to parent the parent
                }
            }
        }

        // result
        return result;
    }

    @Override
    public String getMimeType() {

        // not available
        return null;
    }

    @Override
    public boolean isDirectory() {
        return this.file.isDirectory();
    }

    @Override
    public boolean isFile() {
        return this.file.isFile();
    }

    /**
     * Only the last name element is tested, because the parent is canonicalized first. Example: if
     * /a links to /b, /a/c gives false, while a link at /a/c itself gives true.
     */
    @Override
    public boolean isSymlink() {

        // symlink if the canonical path differs from the absolute one
        boolean result = true;
        Check.notNull(this.file);
        try {

            // parent's canonical file
            final File parent = this.file.getParentFile();
            // The root has no parent, so its own canonical and absolute paths are compared.
            if (null == parent) {

                // is the canonical path the same?
                final boolean same = this.file.getCanonicalPath().equals(this.file.getAbsolutePath());
                if (same) {
                    result = false;
                }

            } else {

                // parent canonical path
                final String path = parent.getCanonicalPath();

                // recreate the file
                final File current = new File(path, this.file.getName());

                // is the canonical path the same?
                // resolving from the canonical parent means only
                // the last element decides whether this is a symlink
                final String c = current.getCanonicalPath();
                final String a = current.getAbsolutePath();
                if (c.equals(a)) {
                    result = false;
                }
            }
        }

        catch (final IOException iox) {

            // cannot resolve
            // assume this is not a symlink
            result = false;
        }

        // result
        // true if symlinked, otherwise false
        return result;
    }

    @Override
    public boolean isHidden() {

        // relies on the underlying file system
        // to determine whether something is hidden
        return this.file.isHidden();
    }

    @Override
    public long lastModified() {
        return this.file.lastModified();
    }

    @Override
    public boolean exists() {
        return this.file.exists();
    }

    /**
     * Any open failure, including a missing file or a directory, becomes code 7.
     */
    @Override
    public InputStream getInputStream() throws LocationException {
        try {
            return new FileInputStream(this.file);
        } catch (final FileNotFoundException fnfx) {
            throw new LocationException(LocationResult.NOT_FOUND);
        }
    }

    /**
     * Existing files are never overwritten: 6 is returned before anything is opened. The caller
     * keeps ownership of inputStream, and only the output stream is closed here.
     */
    @Override
    public int write(@NonNull final InputStream inputStream, final long size, @NonNull final Progress progress) {

        // check
        Check.notNull(inputStream);
        Check.notNegative(size);
        Check.notNull(progress);

        // streams
        OutputStream outputStream = null;

        // result
        int result;
        try {

            // already there
            if (this.file.exists()) {
                result = LocationResult.EXISTS;
            }

            else {

                // open
                outputStream = new FileOutputStream(this.file);

                // copy
                result = LocationResult.SUCCESS;
                final byte[] buffer = new byte[BUFFER_SIZE];
                // Copying runs until read signals end of stream. Cancellation is checked after
                // each chunk is written, so a cancelled copy leaves a partial file in place with
                // result 5.
                for (int count; (count = inputStream.read(buffer)) > 0; ) {

                    // write the data
                    outputStream.write(buffer, 0, count);
                    progress.addBytes(count);

                    // cancelled
                    if (progress.isCancelled()) {
                        result = LocationResult.CANCELLED;
                        break;
                    }
                }
            }
        } catch (final FileNotFoundException fnfx) {
            // Every failure maps to 2, and any partly written file stays in place.
            Log.warn("Could not copy the stream: File not found.", fnfx);
            result = LocationResult.FAILURE;
        } catch (final IOException iox) {
            Log.warn("Could not copy the stream: I/O error.", iox);
            result = LocationResult.FAILURE;
        } catch (final Exception error) {
            Log.error("Could not copy the stream: other error.", error);
            result = LocationResult.FAILURE;
        }

        finally {

            // close
            Closeables.close(outputStream);
        }

        // result
        return result;
    }

    @Override
    public long getSize() {
        // Returns 0 when the file does not exist.
        return this.file.length();
    }

    @Override
    public boolean canCopyLocally(@Nullable final Location other) {
        return false;
    }

    @Override
    public int copyLocally(@NonNull final Location target, @NonNull final Progress progress) {

        // check
        Check.notNull(target);
        Check.notNull(progress);

        throw new UnsupportedOperationException("Not supported");
    }

    /**
     * A null argument fails the check instead of returning false.
     */
    @Override
    public boolean canMoveLocally(final Location location) {

        // must be non-null
        Check.notNull(location);

        // same class
        return (location instanceof LocalLocation);
    }

    /**
     * The target must be another LocalLocation. An existing target gives 6 before cancellation is
     * looked at. Cancellation is checked only once, before the single rename.
     */
    @Override
    public int moveLocally(@NonNull final Location target, @NonNull final Progress progress) {

        // check
        Check.clazz(LocalLocation.class, target);
        Check.notNull(progress);

        // convert
        final LocalLocation local = (LocalLocation) target;

        // result code
        final int code;

        // overwriting is not supported
        if (local.file.exists())
            code = LocationResult.EXISTS;
        else if (progress.isCancelled())
            code = LocationResult.CANCELLED;

        // rename
        else if (this.file.renameTo(local.file))
            code = LocationResult.SUCCESS;
        else
            code = LocationResult.FAILURE;

        // result
        return code;
    }

    /**
     * Returns null, not an empty array, when the file is not a readable directory, because
     * listFiles returns null there.
     */
    @Override
    public Location[] list(@NonNull final Context context, boolean includeHidden) {

        // parameters
        Check.notNull(context);

        // list
        if (includeHidden)
            return convertArray(this.file.listFiles());

        else
            return convertArray(this.file.listFiles(HiddenFileFilter.INSTANCE));
    }

    /**
     * An existing path gives 6 even when it is a plain file.
     */
    @Override
    public int mkdirs() {

        // already there
        if (this.file.exists()) {
            return LocationResult.EXISTS;
        }

        // create the path
        else if (this.file.mkdirs()) {
            return LocationResult.SUCCESS;
        }

        // failed
        else {
            return LocationResult.FAILURE;
        }
    }

    /**
     * The new name is joined to the current parent. The file stays in its folder unless the name
     * itself contains separators.
     */
    @Override
    public int rename(@NonNull final String newName) {

        // see parent
        final File parent = this.file.getParentFile();
        if (null == parent) {

            // no target on root
            Log.warn("Cannot rename the file system root");
            return LocationResult.FAILURE;
        }

        // new location
        final File target = new File(parent, newName);

        // rename; an existing target is refused, as renameTo would replace it (a change of case
        // only finds the file itself on a case-insensitive storage)
        return (!target.exists() || newName.equalsIgnoreCase(this.file.getName())) && this.file.renameTo(target) ? LocationResult.SUCCESS : LocationResult.FAILURE;
    }

    /**
     * Canonical paths let two paths to one file through symlinks match. Any resolution failure
     * gives false.
     */
    @Override
    public boolean same(@NonNull final Location another) {

        // check
        Check.notNull(another);

        // allow any location
        boolean result = false;

        // same
        if (another instanceof LocalLocation) {

            // cast
            final LocalLocation that = (LocalLocation) another;
            try {

                // canonical
                final String a = this.file.getCanonicalPath();
                final String b = that.file.getCanonicalPath();

                // check
                result = a.equals(b);
            }

            catch (final IOException iox) {

                // issues with the path
                result = false;
            }
        }

        // same
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(final Object object) {

        // nullable
        boolean result = false;

        // we equal
        if (object != null)
            if (object == this) {
                result = true;
            }

            // file locations only
            else if (object instanceof LocalLocation) {

                // access
                final LocalLocation location = (LocalLocation) object;

                // equal files
                result = location.file.equals(this.file);
            }

        // case
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        return this.file.hashCode();
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return "LocalLocation(" + this.file.toString() + ")";
    }

    /**
     * Convert array.
     *
     * @param files file array
     * @return location array
     */
    private static Location[] convertArray(@Nullable final File[] files) {

        // array
        final LocalLocation[] locations;

        // create
        if (files == null)
            locations = null;

        // copy
        else {

            // create
            locations = new LocalLocation[files.length];

            // copy
            for (int i = 0; i < files.length; i++)
                locations[i] = new LocalLocation(files[i]);
        }

        // result
        return locations;
    }

    /**
     * Check path.
     *
     * @param path path to check
     */
    private static void checkPath(final String path) {

        // valid path
        Check.notNull(path);
        // An empty path throws StringIndexOutOfBoundsException here before the check runs.
        Check.that(path.charAt(0) == '/');
    }

    /**
     * Check path.
     *
     * @param file file to check
     */
    private static void checkPath(final File file) {

        // valid path
        Check.notNull(file);
        // A File built from an empty string has an empty path and also throws here.
        Check.that(file.getPath().charAt(0) == '/');
    }
}
