/*
 * Represents a Dropbox file or folder by its path plus a snapshot of its metadata (existence,
 * folder flag, server modification time, size), and turns Location operations into Dropbox API v2
 * calls through the shared client from Dropbox.getClient(). Instances come from root(), of(String)
 * or of(Metadata), which getChild, getParent, list and the marshaller use. Methods returning int
 * give LocationResult codes, and failures pass through handle, which logs them or, for an invalid
 * access token, restarts authentication. The snapshot is not refreshed after write, copy, move,
 * rename or mkdirs; delete is the only method that changes it.
 */
package com.zalvonex.vfs.dropbox;

import android.content.Context;

import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.DbxPathV2;
import com.dropbox.core.v2.files.DeletedMetadata;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.UploadUploader;
import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Files;
import com.zalvonex.android.core.Lists;
import com.zalvonex.android.core.Strings;
import com.zalvonex.android.core.Threads;
import com.zalvonex.files.Log;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.Progress;
import com.zalvonex.vfs.exception.LocationException;
import com.zalvonex.vfs.root.RootLocation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * <p>
 * Location for the Dropbox cloud storage service.
 * </p>
 * <p>
 * This implementation uses Dropbox API v2 and addresses files and folders by
 * their paths; the root is the empty path.
 * </p>
 * 
 */
public class DropboxLocation implements Location {

    private static final long serialVersionUID = 1L;

    /**
     * Normalized path; the empty string is the root, and identity in same, equals and hashCode
     * depends on this field alone.
     */
    private final String path;
    private final boolean directory;
    /**
     * Cached state taken at construction; delete is the only method that changes exists,
     * lastModified and bytes.
     */
    private boolean exists;
    private long lastModified;
    private long bytes;

    /**
     * lastModified and bytes must not be negative; the path is normalized before it is stored, so
     * paths that normalize alike compare equal.
     */
    public DropboxLocation(final String path, final boolean exists, final boolean directory, final long lastModified, final long bytes) {
        Check.notNull(path);
        Check.notNegative(lastModified);
        Check.notNegative(bytes);

        this.path = Files.normalizePath(path);
        this.exists = exists;
        this.directory = directory;
        this.lastModified = lastModified;
        this.bytes = bytes;
    }

    /**
     * Built locally without a request; the root always reports an existing folder with zero time
     * and size.
     */
    public static DropboxLocation root() {
        return new DropboxLocation("", true, true, 0L, 0L);
    }

    public static DropboxLocation of(final String path) throws DbxException {
        DropboxLocation result;

        // An empty path short-circuits to root(); any other path costs one metadata request, and
        // unlike getChild a missing path is not turned into a non-existent location here, so the
        // exception propagates.
        if (Strings.isEmpty(path)) {
            result = root();
        } else {
            Metadata metadata = Dropbox.getClient().files().getMetadata(path);
            result = of(metadata);
        }

        return result;
    }

    public static DropboxLocation of(final Metadata metadata) throws DbxException {
        DropboxLocation result;

        // The lower-cased path from the API is used, so locations built from metadata carry
        // lower-case paths whatever the case on the server.
        String path = metadata.getPathLower();

        if (metadata == null || metadata instanceof DeletedMetadata) {
            // A deleted entry becomes a non-existent, non-folder location with zero time and size.
            result = new DropboxLocation(path, false, false, 0L, 0L);
        } else if (metadata instanceof FileMetadata) {
            FileMetadata fileMetadata = (FileMetadata) metadata;
            // Server modification time in epoch milliseconds, or 0 when absent; for example a
            // 2048-byte file becomes exists=true, directory=false, bytes=2048.
            long lastModified = (fileMetadata.getServerModified() == null ? 0L : fileMetadata.getServerModified().getTime());
            result = new DropboxLocation(path, true, false, lastModified, fileMetadata.getSize());
        } else if (metadata instanceof FolderMetadata) {
            // Folders carry no time or size, so getSize and lastModified return 0 for them.
            result = new DropboxLocation(path, true, true, 0L, 0L);
        } else {
            // Any other Metadata subtype is rejected with an unchecked exception rather than
            // guessed at.
            throw new RuntimeException("Unknown metadata type: " + metadata.getClass());
        }

        return result;
    }

    @Override
    public Location getChild(final String basename) throws LocationException {
        Check.notEmpty(basename);

        // Only folders have children; calling this on a file throws LocationException with FAILURE
        // before any request is made.
        if (!isDirectory()) {
            throw new LocationException(LocationResult.FAILURE);
        }

        Location result;

        String absolutePath;
        // Under the root the child path is "/" plus the normalized name; deeper paths are joined
        // to this folder's path by Files.getName.
        if (isRoot()) {
            absolutePath = "/" + Files.normalizeName(basename);
        } else {
            absolutePath = Files.getName(path, basename);
        }

        try {
            Metadata metadata = Dropbox.getClient().files().getMetadata(absolutePath);
            result = DropboxLocation.of(metadata);
        } catch (GetMetadataErrorException e) {
            result = new DropboxLocation(absolutePath, false, false, 0L, 0L);
        } catch (Exception e) {
            int error = handle(e, "Could not get a child of a Dropbox location");
            throw new LocationException(error);
        }

        return result;
    }

    /**
     * Always true: no permission check is made against Dropbox for reading, writing or deleting
     * folders.
     */
    @Override
    public boolean isReadable() {
        return true;
    }

    @Override
    public boolean isWritable() {
        return true;
    }

    @Override
    public boolean canDeleteFolders() {
        return true;
    }

    @Override
    public int delete() {
        int result;

        try {
            Dropbox.getClient().files().delete(path);
            // The cached state changes only after the delete request returns without throwing: the
            // location no longer exists, its size becomes 0 and lastModified records the local
            // time of deletion.
            exists = false;
            lastModified = System.currentTimeMillis();
            bytes = 0L;
            result = LocationResult.SUCCESS;
        } catch (Exception e) {
            result = handle(e, "Could not delete a Dropbox location");
        }

        return result;
    }

    @Override
    public String getDisplayName(final Context context, final boolean showFullPath) {
        // The root shows the fixed label "Dropbox"; other locations show their full path or only
        // the last component.
        return isRoot() ? "Dropbox" : (showFullPath ? path : Files.getName(path));
    }

    @Override
    public String getAbsolutePath() {
        return path;
    }

    @Override
    public Location getParent() throws LocationException {
        Location instance;

        try {
            // The Dropbox root's parent is the app-wide RootLocation; any other parent is fetched
            // by path, which costs a metadata request unless the parent path is empty.
            if (isRoot()) {
                instance = RootLocation.getInstance();
            } else {
                String parentPath = DbxPathV2.getParent(path);
                instance = DropboxLocation.of(parentPath);
            }
        } catch (Exception e) {
            int error = handle(e, "Could not get the parent of a Dropbox location");
            throw new LocationException(error);
        }

        return instance;
    }

    @Override
    public boolean isParentOf(final Location other) {
        boolean result;
        if (other == null || !(other instanceof DropboxLocation)) {
            result = false;
        } else {
            DropboxLocation o = (DropboxLocation) other;
            // True when this path lies strictly under the other's path: this "/a/b" against other
            // "/a" tests "/a/b".startsWith("/a/") and gives true, while "/ab" does not match;
            // against the root, whose path is empty, the prefix is "/" and every non-root path
            // matches.
            result = this.path.startsWith(o.path + "/");
        }

        return result;
    }

    @Override
    public String getMimeType() {
        // No MIME type is derived for Dropbox entries; null is returned for every location.
        return null;
    }

    @Override
    public boolean isDirectory() {
        return directory;
    }

    @Override
    public boolean isFile() {
        return !directory;
    }

    @Override
    public boolean isSymlink() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    /**
     * The empty path marks the root, as built by root() and by of("").
     */
    public boolean isRoot() {
        return Strings.isEmpty(path);
    }

    @Override
    public long lastModified() {
        return lastModified;
    }

    @Override
    public boolean exists() {
        return exists;
    }

    @Override
    public InputStream getInputStream() throws LocationException {
        InputStream instance;

        try {
            // Returns the download's stream directly; the caller owns the returned stream.
            instance = Dropbox.getClient().files().download(path).getInputStream();
        } catch (Exception e) {
            int error = handle(e, "Could not get the parent of a Dropbox location");
            throw new LocationException(error);
        }

        return instance;
    }

    @Override
    public int write(final InputStream in, final long size, final Progress progress) {
        Check.notNull(in);
        Check.notNegative(size);
        Check.notNull(progress);

        int result;

        // Existing targets are never overwritten, and the cached exists flag, not a fresh server
        // check, decides EXISTS.
        if (exists()) {
            result = LocationResult.EXISTS;
        } else {
            // Held in an AtomicReference so that the canceller thread and the finally block both
            // reach the same uploader.
            final AtomicReference<UploadUploader> uploaderRef = new AtomicReference<>();

            try {
                UploadUploader uploader = Dropbox.getClient().files().upload(path);
                uploaderRef.set(uploader);

                final AtomicBoolean finished = new AtomicBoolean(false);

                // aborts the upload as soon as the progress gets cancelled
                Thread canceller = new Thread(new Runnable() {
                    @Override public void run() {
                        // Polls every 150 ms until the upload ends; the first poll that sees
                        // cancellation aborts the uploader once and stops, so a cancel is noticed
                        // within about one poll.
                        while (!finished.get()) {
                            Threads.sleep(150L);
                            UploadUploader uploader = uploaderRef.get();
                            if (uploader != null && progress.isCancelled()) {
                                uploader.abort();
                                break;
                            }
                        }
                    }
                });
                canceller.start();

                // finished is set even when the upload throws, so the canceller always ends.
                try {
                    uploader.uploadAndFinish(in);
                } finally {
                    finished.set(true);
                }
                // On normal completion, waits for the canceller thread to end before the result is
                // chosen.
                Threads.join(canceller);

                // The progress state at this point decides between CANCELLED and SUCCESS.
                if (progress.isCancelled()) {
                    result = LocationResult.CANCELLED;
                } else {
                    result = LocationResult.SUCCESS;
                }
            } catch (Exception e) {
                // An aborted upload surfaces as an exception; a NetworkIOException while progress
                // is cancelled is reported as CANCELLED instead of being logged as a failure.
                if (e instanceof NetworkIOException && progress.isCancelled()) {
                    result = LocationResult.CANCELLED;
                } else {
                    result = handle(e, "Could not write into a Dropbox location");
                }
            } finally {
                // The uploader is closed on every path that created it, including failures and
                // cancellation.
                UploadUploader uploader = uploaderRef.get();
                if (uploader != null) {
                    uploader.close();
                }
            }
        }

        return result;
    }

    @Override
    public boolean canCopyLocally(final Location to) {
        Check.notNull(to);

        // Only a Dropbox destination allows a server-side transfer; any other destination returns
        // false.
        return to instanceof DropboxLocation;
    }

    @Override
    public int copyLocally(final Location to, final Progress progress) {
        Check.clazz(DropboxLocation.class, to);
        Check.notNull(progress);

        int result;

        try {
            // to.exists() reads the destination's cached flag; an existing destination gives
            // EXISTS with no request.
            if (to.exists()) {
                result = LocationResult.EXISTS;
            } else {
                DropboxLocation dest = (DropboxLocation) to;
                Metadata metadata = Dropbox.getClient().files().copy(this.path, dest.path);
                if (metadata == null || metadata instanceof DeletedMetadata) {
                    result = LocationResult.FAILURE;
                } else {
                    // No bytes pass through the device, so the whole cached size is credited to
                    // progress at once after the server copy, e.g. 5000 for a 5000-byte file and 0
                    // for a folder.
                    progress.addBytes(bytes);
                    result = LocationResult.SUCCESS;
                }
            }
        } catch (Exception e) {
            result = handle(e, "Could not copy a Dropbox location locally");
        }

        return result;
    }

    @Override
    public boolean canMoveLocally(final Location to) {
        Check.notNull(to);

        return to instanceof DropboxLocation;
    }

    @Override
    public int moveLocally(final Location to, final Progress progress) {
        Check.clazz(DropboxLocation.class, to);
        Check.notNull(progress);

        int result;

        try {
            if (to.exists()) {
                result = LocationResult.EXISTS;
            } else {
                DropboxLocation dest = (DropboxLocation) to;
                // Same flow as copyLocally, but the server moves the entry; this object still
                // holds the old path afterwards.
                Metadata metadata = Dropbox.getClient().files().move(this.path, dest.path);
                if (metadata == null || metadata instanceof DeletedMetadata) {
                    result = LocationResult.FAILURE;
                } else {
                    progress.addBytes(bytes);
                    result = LocationResult.SUCCESS;
                }
            }
        } catch (Exception e) {
            result = handle(e, "Could not move a Dropbox location locally");
        }

        return result;
    }

    @Override
    public long getSize() {
        return bytes;
    }

    @Override
    public Location[] list(final Context context, final boolean showHiddenFiles) throws LocationException {
        Check.notNull(context);

        Location[] instances;

        try {
            DbxClientV2 client = Dropbox.getClient();

            Check.notNull(client);
            // Lists the folder page by page: each page's non-deleted entries become locations
            // through of(Metadata) with no extra request, and while getHasMore is true the cursor
            // of the last page fetches the next one.
            ListFolderResult result = client.files().listFolder(path);
            List<Metadata> resultEntries = result.getEntries();

            List<Location> list = new ArrayList<Location>();
            while (true) {
                for (Metadata metadata : Lists.safe(resultEntries)) {
                    // Proper list does NOT contain deleted locations
                    if (metadata != null && !(metadata instanceof DeletedMetadata)) {
                        list.add(DropboxLocation.of(metadata));
                    }
                }

                // Set up continuation
                if (result.getHasMore()) {
                    String cursor = result.getCursor();
                    result = client.files().listFolderContinue(cursor);
                    resultEntries = result.getEntries();
                } else {
                    break;
                }
            }

            // Entries keep the order in which the pages returned them; no sorting is applied.
            instances = list.toArray(new Location[0]);
        } catch (Exception e) {
            int error = handle(e, "Could not list a Dropbox location");
            throw new LocationException(error);
        }

        return instances;
    }

    @Override
    public int mkdirs() {
        int result;

        try {
            // Creates the folder at this path on the server; success does not change the cached
            // exists flag.
            Dropbox.getClient().files().createFolder(path);
            result = LocationResult.SUCCESS;
        } catch (Exception e) {
            result = handle(e, "Could not get the parent of a Dropbox location");
        }

        return result;
    }

    @Override
    public int rename(final String name) {
        Check.notEmpty(name);

        int result;

        try {
            // A slash would move the entry into another folder, so it is rejected; the
            // IllegalArgumentException is caught below and becomes FAILURE via handle instead of
            // reaching the caller.
            if (name.indexOf('/') >= 0) {
                throw new IllegalArgumentException("Invalid name: " + name);
            }

            if (isRoot()) {
                Log.warn("Cannot rename the Dropbox root (2)");
                result = LocationResult.FAILURE;
            } else {
                // A fresh metadata request confirms the entry still exists; a missing or deleted
                // entry gives NOT_FOUND.
                Metadata metadata = Dropbox.getClient().files().getMetadata(path);
                if (metadata != null && !(metadata instanceof DeletedMetadata)) {
                    String parentPath = DbxPathV2.getParent(path);
                    if (parentPath == null) {
                        // should never happen
                        Log.warn("Cannot rename the Dropbox root (2)");
                        result = LocationResult.FAILURE;
                    } else {
                        // The new path keeps the parent folder and replaces the last component,
                        // e.g. "/docs/a.txt" renamed to "b.txt" moves to "/docs/b.txt"; this
                        // object keeps the old path.
                        String absolutePath = parentPath + "/" + name;
                        Dropbox.getClient().files().move(path, absolutePath);
                        result = LocationResult.SUCCESS;
                    }
                } else {
                    result = LocationResult.NOT_FOUND;
                }
            }
        } catch (Exception e) {
            result = handle(e, "Could not rename a Dropbox location");
        }

        return result;
    }

    @Override
    public boolean same(final Location other) {
        Check.notNull(other);

        boolean result;

        if (!(other instanceof DropboxLocation)) {
            result = false;
        } else {
            // Paths are compared with String.equals, so two locations match only if their stored
            // paths are identical, letter case included.
            result = this.path.equals(((DropboxLocation) other).path);
        }

        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;

        if (obj != null) {
            if (obj == this) {
                result = true;
            } else if (obj instanceof DropboxLocation) {
                DropboxLocation data = (DropboxLocation) obj;
                // Equality delegates to same, and hashCode below hashes the same path, keeping the
                // two consistent.
                result = same(data);
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "Dropbox(" + path + ")";
    }

    /**
     * Maps every failure it returns from to FAILURE. For an invalid access token it first resets
     * the client and clears the stored token, then startAuthentication throws
     * DropboxUnlinkedException, so in that case it does not return and the exception leaves the
     * caller's catch block.
     */
    private int handle(final Exception e, final String onUnexpected) {
        Check.notNull(e);

        if (e instanceof InvalidAccessTokenException) {
            Dropbox.reset();
            Dropbox.startAuthentication();
        } else {
            Log.error(onUnexpected, e);
        }
        return LocationResult.FAILURE;
    }

}
