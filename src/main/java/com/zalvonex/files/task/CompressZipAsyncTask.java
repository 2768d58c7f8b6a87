/*
 * Compresses a selection of local files into one zip archive with zip4j on a background thread,
 * showing a progress dialog. doInBackground rejects any non-local location, then runs two passes:
 * a CountVisitor totals locations and bytes to size the dialog, and a CompressZipVisitor writes
 * the archive. The base class fires publishProgress every 100 ms from onPreExecute, and
 * onProgressUpdate copies the compress visitor's progress into the dialog once compressing has
 * begun. The result code is FAILURE, CANCELLED or SUCCESS, and onPostExecute stops the timer
 * through the base class before dismissing the dialog.
 */
package com.zalvonex.files.task;

import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.dialog.FileOperationProgressDialog;
import com.zalvonex.files.utils.Messages;
import com.zalvonex.files.visitor.CompressZipVisitor;
import com.zalvonex.files.visitor.CountVisitor;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.local.LocalLocation;

import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class CompressZipAsyncTask extends AbstractFileAsyncTask {

    private final CompressZipVisitor compressVisitor;
    /**
     * Assigned on the background thread in doInBackground but read on the UI thread, and stays
     * null if the task fails before the dialog is shown.
     */
    private FileOperationProgressDialog dialog;
    /**
     * The visitor's own progress object, read by the periodic UI updates while compressing runs.
     */
    private final com.zalvonex.vfs.Progress compressProgress;

    public CompressZipAsyncTask(final FilesActivity activity, final LocalLocation rootLocation,
                                final LocalLocation zipLocation) {
        super(activity);

        final ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        parameters.setReadHiddenFiles(true);
        parameters.setEncryptFiles(false);
        // Zip4j stores entries relative to this folder path, so archive entry names are relative
        // to rootLocation.
        parameters.setDefaultFolderPath(rootLocation.getAbsolutePath());
        compressVisitor = new CompressZipVisitor(activity, parameters, zipLocation);
        compressProgress = compressVisitor.getProgress();
    }

    @Override
    protected Integer doInBackground(final Location... locations) {
        // compressing is only supported on local files
        for (Location location : locations) {
            // All locations are checked before any work, so a mixed selection fails before the
            // dialog appears.
            if (!(location instanceof LocalLocation)) {
                Log.warn("Compressing is only supported on local files");
                return LocationResult.FAILURE;
            }
        }
        // create and show the dialog
        dialog = FileOperationProgressDialog.showCompressZip(activity, compressProgress);
        try {
            // count the files
            final CountVisitor countVisitor = new CountVisitor();
            // Each location is traversed twice: once here for totals and once more when
            // compressing.
            countVisitor.traverse(activity, locations);
            final com.zalvonex.vfs.Progress countProgress = countVisitor.getProgress();
            // A cancelled count returns CANCELLED, which the base class treats like success and
            // refreshes the panel.
            if (countVisitor.getProgress().isCancelled()) {
                return LocationResult.CANCELLED;
            }
            // update the dialog on the ui thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dialog widgets are touched here on the UI thread, since doInBackground runs
                    // off it.
                    dialog.setMaxLocations(countProgress.getTotalLocations());
                    dialog.setMaxBytes(countProgress.getBytes());
                    dialog.enableContent();
                }
            });
            // compress the files
            compressVisitor.traverse(activity, locations);
            // Reached only when both traversals return without throwing.
            return LocationResult.SUCCESS;
        } catch (final Exception e) {
            // Any exception from counting or compressing lands here and gives FAILURE, for which
            // the base class does not refresh the panel.
            Log.error("Could not compress the selection into a zip file.", e);
        }
        return LocationResult.FAILURE;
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
    protected void onProgressUpdate(Void... values) {
        // Timer ticks start before the dialog exists and keep coming during counting; this guard
        // skips them until the compress visitor has started and skips them after a cancel.
        if (dialog != null && compressProgress != null && compressProgress.isStarted()
                && !compressProgress.isCancelled()) {
            dialog.setTitle(Messages.progress(activity, R.string.dialog_compress_progress_title));
            dialog.updateProgress(compressVisitor.getProgress());
        }
    }

    @Override
    protected void onPostExecute(final Integer result) {
        // The base class shuts down the progress timer first, so no further updates reach the
        // dialog after it is dismissed.
        super.onPostExecute(result);
        // close the progress dialog on the ui thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null when the task returned FAILURE for a non-local location before the dialog
                // was created.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
