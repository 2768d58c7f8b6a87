package com.zalvonex.files.task;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.FilesApplication;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.clipboard.Clipboard;
import com.zalvonex.files.dialog.FileOperationProgressDialog;
import com.zalvonex.files.utils.Messages;
import com.zalvonex.files.utils.UI;
import com.zalvonex.files.visitor.CopyVisitor;
import com.zalvonex.files.visitor.CountVisitor;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.Locations;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.exception.LocationException;

/**
 * A background task that copies the clipboard entries to a destination.
 */
public class CopyAsyncTask extends AbstractFileAsyncTask {

    // progress of the entire paste operation
    private com.zalvonex.vfs.Progress copyProgress;
    private CopyVisitor copyVisitor;
    private FileOperationProgressDialog dialog;
    /**
     * Tracks the overwrite dialog for the direct-copy path.
     */
    private final Overwrite overwrite = new Overwrite();

    private final Location destinationRoot;

    public CopyAsyncTask(final FilesActivity activity, final Location destinationRoot) {
        super(activity);

        // store the params
        Check.notNull(destinationRoot);
        this.destinationRoot = destinationRoot;

    }

    /**
     * Called on a background thread.
     *
     * @param unused Ignored.
     * @return The result code of the operation.
     */
    @Override
    protected Integer doInBackground(final Location... unused) {
        // The execute() arguments are unused. The entries come from the clipboard instead.
        try {
            // Set up the progress dialog
            dialog = FileOperationProgressDialog.showCopy(activity);

            // Take the entries from the clipboard and clear it
            Clipboard clipboard = FilesApplication.getClipboard();
            Location sourceRoot = clipboard.getSourceRoot();
            Location[] entries = clipboard.getEntries();
            // The clipboard is cleared before copying starts, so from here on the entries exist
            // only in this local array.
            clipboard.clear(activity);
            copyVisitor = new CopyVisitor(activity, sourceRoot, destinationRoot);
            copyProgress = copyVisitor.getProgress();
            dialog.setProgress(copyProgress);


            // optimize the copy operation if the source and the destination
            // can handle the optimization
            if (copyLocally(entries, sourceRoot)) {
                return LocationResult.SUCCESS;
            } else if (copyProgress.isStarted()) {
                // If copyLocally stopped in the middle of the work (for example because of an error)
                // don't start the fallback copy
                return LocationResult.SUCCESS;
            }

            // Count the entries; stop if counting was cancelled
            CountVisitor countVisitor = new CountVisitor();
            countVisitor.traverse(activity, entries);
            final com.zalvonex.vfs.Progress countProgress = countVisitor.getProgress();
            if (countProgress.isCancelled()) {
                return LocationResult.CANCELLED;
            }

            // A single file needs no "remember my choice" option
            if (countProgress.getProcessedFiles() == 1) {
                copyVisitor.setRememberMyChoice(false);
            }

            // Update the progress dialog
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.setMaxLocations(countProgress.getTotalLocations());
                    dialog.setMaxBytes(countProgress.getBytes());
                    dialog.enableContent();
                }
            });

            // Do the copying
            copyVisitor.traverse(activity, entries);
        } catch (LocationException e) {
            // stop copying
            copyProgress.cancel();
            UI.showToast(activity, e);
            // The exception carries its own result code, which becomes the task result. Only 1 and
            // 5 refresh the panel.
            return e.result;
        } catch (final DropboxUnlinkedException e) {
            // stop copying
            copyProgress.cancel();
            // An unlinked Dropbox session is reported as a cancel (5), so the panel still
            // refreshes.
            return LocationResult.CANCELLED;
        }
        return LocationResult.SUCCESS;
    }

    /**
     * Runs on the UI thread after {@link #publishProgress} is invoked. The specified values are the
     * values passed to {@link #publishProgress}.
     *
     * @param values The values indicating progress.
     * @see #publishProgress
     * @see #doInBackground
     */
    @Override
    protected void onProgressUpdate(final Void... values) {
        if (dialog != null && copyProgress != null && copyProgress.isStarted()
                && !copyProgress.isCancelled()) {
            dialog.setTitle(Messages.progress(activity, R.string.dialog_copy_progress_title));
            dialog.updateProgress(copyProgress);
        }
    }

    @Override
    protected void onPostExecute(final Integer result) {
        super.onPostExecute(result);
        // close the progress dialog on the ui thread
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Attempts to copy the files in a fast way by copying them directly, without traversing them.
     *
     * @param locations a list of locations
     * @param sourceRoot the root the locations are relative to
     * @return false if a location can't be copied locally, otherwise true
     */
    private boolean copyLocally(final Location[] locations, final Location sourceRoot) {
        Check.notNull(locations);
        Check.notNull(sourceRoot);

        // Every source must be able to copy locally to the destination
        for (final Location source : locations) {
            if (!source.canCopyLocally(destinationRoot)) {
                return false;
            }
        }

        // update the dialog
        dialog.setProgressType(FileOperationProgressDialog.PROGRESS_LOCATIONS);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Bytes are not counted on this path, so the byte maximum is 0.
                dialog.setMaxLocations(locations.length);
                dialog.setMaxBytes(0);
                dialog.enableContent();
            }
        });

        // "Remember my choice" is only offered when there is more than one entry.
        overwrite.setRememberMyChoice(locations.length > 1);
        copyProgress.start();
        for (int i = 0; i < locations.length; i++) {

            // stop if the copy operation was cancelled
            if (copyProgress.isCancelled()) {
                break;
            }

            try {
                final Location source = locations[i];
                copyProgress.setLastLocation(source);
                // The source's path relative to sourceRoot is recreated under destinationRoot.
                final String relative = Locations.getRelativeTo(activity, source, sourceRoot);
                final Location destination = destinationRoot.getChild(relative);

                // don't overwrite an existing destination without asking
                copyLocally(source, destination, false);
            } catch (LocationException e) {
                // stop copying
                copyProgress.cancel();
                UI.showToast(activity, e);
                break;
            } catch (DropboxUnlinkedException e) {
                // stop copying
                copyProgress.cancel();
                break;
            }
        }
        return true;
    }

    /**
     * Result 6 opens the overwrite dialog only when overwriteIfExists is false. The retry after deleting
     * the destination passes true, so a second 6 shows no dialog.
     */
    private void copyLocally(final Location source, final Location destination, final boolean overwriteIfExists) {
        Check.notNull(source);
        Check.notNull(destination);
        final int result = source.copyLocally(destination, copyProgress);
        // The retry after a delete was already counted by the first attempt.
        if (!overwriteIfExists) {
            copyProgress.process(source);
        }

        // 6: the destination already exists
        if (result == LocationResult.EXISTS) {
            // show the overwrite dialog if not overwriting
            if (!overwriteIfExists) {
                // 1 means the user chose to overwrite. Any other answer keeps the existing
                // destination.
                final int overwriteResult = this.overwrite.showOverwriteDialog(activity, source, destination, copyProgress);
                switch (overwriteResult) {
                    case Overwrite.OVERWRITE_YES: {
                        // first delete the destination file, then try to copy it
                        final int deleted = destination.delete();
                        if (deleted == LocationResult.SUCCESS) {
                            copyLocally(source, destination, true);
                        } else {
                            UI.showToast(activity, deleted);
                        }
                        break;
                    }
                    default: {
                        Log.info("Copying a file locally that exists but won't overwrite: %s", source);
                    }
                }
            }
        } else {
            // Every other code, success included, is passed to showToast.
            UI.showToast(activity, result);
        }
    }

}
