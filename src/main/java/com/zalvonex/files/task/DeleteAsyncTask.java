package com.zalvonex.files.task;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.dialog.FileOperationProgressDialog;
import com.zalvonex.files.utils.HistoryUtil;
import com.zalvonex.files.utils.Messages;
import com.zalvonex.files.utils.UI;
import com.zalvonex.files.visitor.CountVisitor;
import com.zalvonex.files.visitor.DeleteVisitor;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;
import com.zalvonex.vfs.search.SearchLocation;

/**
 * A background task that deletes files and folders and shows a progress dialog.
 */
public class DeleteAsyncTask extends AbstractFileAsyncTask {

    private final DeleteVisitor deleteVisitor;
    private FileOperationProgressDialog dialog;
    private final com.zalvonex.vfs.Progress deleteProgress;
    /**
     * Captured in the background so onPostExecute can leave a search-result view after deleting.
     */
    private Location currentLocation;

    public DeleteAsyncTask(final FilesActivity activity) {
        super(activity);
        deleteVisitor = new DeleteVisitor(activity);
        deleteProgress = deleteVisitor.getProgress();
    }

    /**
     * Called on a background thread.
     *
     * @param entries The {@link com.zalvonex.vfs.Location}s to delete asynchronously.
     * @return The result code of the operation.
     */
    @Override
    protected Integer doInBackground(final Location... entries) {
        // No entries is treated as a cancel (5), so the base class still refreshes the panel.
        if (entries == null || entries.length == 0) {
            return LocationResult.CANCELLED;
        }

        try {
            currentLocation = HistoryUtil.getCurrentLocation(activity);
            // Create and show the dialog
            dialog = FileOperationProgressDialog.showDelete(activity, deleteVisitor.getProgress());

            // Try a faster operation before trying the conventional, slower technique of deleting
            // each entry separately
            if (deleteLocally(entries)) {
                return LocationResult.SUCCESS;
            }

            // If deleteLocally stopped in the middle of the work (for example because of an error)
            // or already deleted everything, don't start the fallback operation
            if (deleteProgress.isStarted()) {
                return LocationResult.SUCCESS;
            }

            // Fallback method to traverse files and delete one by one:
            // count the entries first; stop if counting was cancelled
            CountVisitor countVisitor = new CountVisitor();
            countVisitor.traverse(activity, entries);

            if (countVisitor.getProgress().isCancelled()) {
                return LocationResult.CANCELLED;
            }

            // Update the progress dialog
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads the count progress inside the runnable, once counting has finished.
                    final com.zalvonex.vfs.Progress countProgress = countVisitor.getProgress();
                    dialog.setMaxLocations(countProgress.getTotalLocations());
                    dialog.setMaxBytes(countProgress.getBytes());
                    dialog.enableContent();
                }
            });

            // Do the deleting
            deleteVisitor.traverse(activity, entries);
            return LocationResult.SUCCESS;
        } catch (final DropboxUnlinkedException e) {
            // stop deleting
            deleteProgress.cancel();
        }
        return LocationResult.CANCELLED;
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
        if (dialog != null && deleteProgress != null && deleteProgress.isStarted()
                && !deleteProgress.isCancelled()) {
            dialog.setTitle(Messages.progress(activity, R.string.dialog_delete_progress_title));
            dialog.updateProgress(deleteProgress);
        }
    }

    @Override
    protected void onPostExecute(final Integer result) {
        super.onPostExecute(result);
        // close the progress dialog on the ui thread
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Search results may still list the deleted entries, so the search is cleared and the
        // panel goes back.
        if (currentLocation instanceof SearchLocation) {
            SearchLocation.clear(activity);
            activity.getPanel().navigateBackAndRemoveFuture();
        }
    }

    /**
     * Attempts to delete the locations directly, without traversing them. Returns false right away
     * if any of the locations can't delete folders.
     *
     * @param locations a list of locations to be deleted
     * @return true if deleting stopped early (cancelled or failed), otherwise false
     */
    private boolean deleteLocally(final Location[] locations) {
        Check.notNull(locations);

        // Every location must be able to delete folders
        for (final Location location : locations) {
            if (!location.canDeleteFolders()) {
                return false;
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.setMaxLocations(locations.length);
                dialog.setMaxBytes(0);
                dialog.enableContent();
            }
        });
        deleteProgress.start();
        for (int i = 0; i < locations.length; i++) {

            // stop if the delete operation was cancelled
            if (deleteProgress.isCancelled()) {
                return true;
            }

            final Location location = locations[i];
            deleteProgress.setLastLocation(location);
            // Each entry is deleted in one call, folders included, and a toast is shown for every
            // result code, success too.
            final int result = location.delete();
            UI.showToast(activity, result);
            // stop deleting if failed
            if (result != LocationResult.SUCCESS) {
                deleteProgress.cancel();
                return true;
            }
            // An entry counts as processed only after its delete returned 1.
            deleteProgress.process(location);
        }
        return false;
    }

}
