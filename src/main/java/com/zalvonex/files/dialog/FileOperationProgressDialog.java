package com.zalvonex.files.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.exception.UnhandledCaseException;
import com.zalvonex.files.Device;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.utils.Bytes;
import com.zalvonex.files.utils.Messages;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Progress;

import java.util.concurrent.CountDownLatch;

/**
 * A (modal) dialog used to indicate the progress for one condition or operation (like e.g. a copy), on the initiative
 * of the user. Contains a text box showing the current location (absolute path, not just the file name), and optionally
 * a progress bar, and a textual display of progress meaning the number of items and/or the number of processed
 * bytes so far.
 */
public class FileOperationProgressDialog {

    public static final int PROGRESS_LOCATIONS = 1;
    public static final int PROGRESS_BYTES = 2;

    private final Activity activity;
    private final Dialog dialog;
    private final View dialogContent;
    private final View waitingProgressBar;
    private final ProgressBar progressBar;
    private final TextView locationView;
    private final TextView estimatedTimeLeftView;
    private final TextView locationProgressView;
    private final TextView byteProgressView;
    private Progress progress;
    private int progressType;
    private long maxBytes;
    private int maxLocations;

    private FileOperationProgressDialog(Activity activity, int title, int progressBarType) {
        Check.notNull(activity);
        Check.that(progressBarType == PROGRESS_LOCATIONS || progressBarType == PROGRESS_BYTES);

        this.activity = activity;
        this.progressType = progressBarType;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);

        builder.setCancelable(true);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dialog.cancel() also triggers the OnCancelListener, so onCancel() runs twice for
                // the button. Progress.cancel must tolerate that.
                onCancel();
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                FileOperationProgressDialog.this.onCancel();
            }
        });

        int layoutId = getLayoutId(activity);
        View view = activity.getLayoutInflater().inflate(layoutId, null, false);
        builder.setView(view);

        // Content stays hidden behind the indeterminate spinner until enableContent() is called,
        // for example once the totals are known.
        dialogContent = view.findViewById(R.id.dialogContent);
        dialogContent.setVisibility(View.INVISIBLE);

        waitingProgressBar = view.findViewById(R.id.waitingProgressBar);
        waitingProgressBar.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(false);
        // Same 0..MAX scale as the computations in updateProgressBar.
        progressBar.setMax(MAX);
        progressBar.setProgress(0);

        locationView = (TextView) view.findViewById(R.id.location);
        estimatedTimeLeftView = (TextView) view.findViewById(R.id.estimatedTimeLeft);
        locationProgressView = (TextView) view.findViewById(R.id.locationProgress);
        byteProgressView = (TextView) view.findViewById(R.id.byteProgress);

        // Create the AlertDialog object
        dialog = builder.create();
        dialog.setOwnerActivity(activity);
    }

    public void setProgress(Progress progress) {
        Check.notNull(progress);
        this.progress = progress;
    }

    /**
     * Copy and move dialogs start without a Progress until setProgress is called. A cancel before
     * then does nothing.
     */
    private void onCancel() {
        if (progress != null) {
            progress.cancel();
        }
    }

    public static FileOperationProgressDialog showCopy(Activity activity) {
        return show(activity, R.string.dialog_copy_progress_title, PROGRESS_BYTES);
    }

    public static FileOperationProgressDialog showMove(Activity activity) {
        return show(activity, R.string.dialog_move_progress_title, PROGRESS_BYTES);
    }

    public static FileOperationProgressDialog showDelete(Activity activity, Progress progress) {
        FileOperationProgressDialog dialog = show(activity, R.string.dialog_delete_progress_title, PROGRESS_LOCATIONS);
        dialog.setProgress(progress);
        return dialog;
    }

    public static FileOperationProgressDialog showCompressZip(Activity activity, Progress progress) {
        FileOperationProgressDialog dialog = show(activity, R.string.dialog_compress_progress_title, PROGRESS_BYTES);
        dialog.setProgress(progress);
        return dialog;
    }

    public static FileOperationProgressDialog showUncompressZip(Activity activity, Progress progress) {
        FileOperationProgressDialog dialog = show(activity, R.string.dialog_uncompress_progress_title, PROGRESS_BYTES);
        dialog.setProgress(progress);
        return dialog;
    }

    private static int getLayoutId(Context context) {

        if (Device.useCompactLayout(context)) {
            return R.layout.dialog_file_operation_progress_phone;
        } else {
            return R.layout.dialog_file_operation_progress_tablet;
        }
    }

    /**
     * Builds and shows the dialog on the UI thread and blocks the caller until that has run.
     * Called from the UI thread, runOnUiThread runs the block inline, so the wait returns at once.
     * Returns null if construction threw, or if the wait was interrupted before the block ran.
     */
    private static FileOperationProgressDialog show(final Activity activity, final int title, final int progressType) {
        // A one-element array lets the anonymous Runnable hand the instance back, since captured
        // locals must be effectively final.
        final FileOperationProgressDialog[] result = new FileOperationProgressDialog[1];

        // Wait for the dialog to actually show before returning
        final CountDownLatch latch = new CountDownLatch(1);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = new FileOperationProgressDialog(activity, title, progressType);

                    // If only show() throws, result[0] is still returned, though the dialog is not
                    // on screen.
                    result[0].dialog.show();
                }
                catch (Exception e) {
                    Log.info("Got exception during dialog.show()", e);
                }
                finally {
                    // Always count down, even after an exception, so the calling thread can never
                    // block forever.
                    latch.countDown();
                }
            }
        });

        try {
            latch.await();
        }
        catch (InterruptedException e) {
            // Interrupted before the dialog was shown; continue and return what we have.
        }

        return result[0];
    }

    /**
     * Sets the title of the dialog.
     *
     * @param title The title.
     */
    public void setTitle(final CharSequence title) {
        if (dialog != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.setTitle(title);
                }
            });
        }
    }

    /**
     * Sets the maximum number of locations that will be processed by the current operation. This value is used to display
     * the progress when using the {@link #PROGRESS_LOCATIONS} progress bar type.
     *
     * @param maxLocations The number of locations (files, directories ...) that will be processed by the current operation.
     */
    public void setMaxLocations(int maxLocations) {
        // Zero disables both the item text and the location-based bar.
        Check.notNegative(maxLocations);
        this.maxLocations = maxLocations;
    }

    /**
     * Set the maximum number of bytes that will be processed by the current operation. This value is used to display the
     * progress when using the {@link #PROGRESS_BYTES} progress bar type.
     *
     * @param maxBytes The number of bytes that will be processed by the current operation.
     */
    public void setMaxBytes(long maxBytes) {
        // Zero disables both the byte text and the byte-based bar.
        Check.notNegative(maxBytes);
        this.maxBytes = maxBytes;
    }

    public void setProgressType(int progressType) {
        Check.that(progressType == PROGRESS_LOCATIONS || progressType == PROGRESS_BYTES);
        this.progressType = progressType;
    }

    public void dismiss() {
        try {
            dialog.dismiss();
        }
        catch (IllegalArgumentException e) {
            // The dialog's window may already be gone; nothing to do.
        }
    }

    public void enableContent() {
        dialogContent.setVisibility(View.VISIBLE);
        waitingProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Updates the operation progress meaning the numbers of items and/or the number of processed bytes so far, depending on the
     * values used with {@link #setMaxLocations(int)} / {@link #setMaxBytes(long)}.
     *
     * @param progress The latest progress data received for the current operation. Must not be <code>null</code>.
     */
    public void updateProgress(final Progress progress) {
        Check.notNull(progress);

        // Work is posted to the UI thread because views may only be touched there. An exception in
        // one step skips the remaining steps of this update only.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateLocationProgress(progress);
                    updateBytesProgress(progress);
                    updateLocation(progress);
                    updateProgressBar(progress);
                    updateEstimatedTime(progress);
                } catch (Exception e) {
                    Log.info("Could not update the progress dialog", e);
                }
            }
        });
    }

    private void updateLocationProgress(Progress progress) {
        Check.notNull(progress);

        // With maxLocations 0, the item text is never written.
        if (maxLocations > 0) {
            final int skipped = progress.getSkipped();
            int locations = progress.getTotalLocations();
            final StringBuilder itemMessage = new StringBuilder(100);
            itemMessage.append(locations).append(" / ");
            // The plural form follows the total, not the current count, for example "3 / 10
            // items".
            itemMessage.append(activity.getResources().getQuantityString(R.plurals.items, maxLocations, maxLocations));
            if (skipped > 0) {
                itemMessage.append(" (");
                itemMessage.append(skipped);
                itemMessage.append(" ");
                itemMessage.append(activity.getResources().getString(R.string.skipped));
                itemMessage.append(")");
            }

            // Already on the UI thread here, so this runs inline.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    locationProgressView.setText(itemMessage);
                }
            });
        }
    }

    private void updateBytesProgress(Progress progress) {
        Check.notNull(progress);

        if (maxBytes > 0) {
            String text = Bytes.format(progress.getBytes(), 2, activity);
            text += " / ";
            text += Bytes.format(maxBytes, 2, activity);
            byteProgressView.setText(text);
        }
    }

    private void updateLocation(Progress progress) {
        Check.notNull(progress);

        Location location = progress.getLastLocation();
        if (location != null) {
            locationView.setText(location.getAbsolutePath());
        }
    }

    private void updateProgressBar(Progress progress) {
        Check.notNull(progress);

        switch (progressType) {
            case PROGRESS_LOCATIONS:
                if (maxLocations > 0) {
                    int totalItems = progress.getTotalLocations();
                    // The long cast avoids int overflow, since totalItems * 10000 exceeds int past
                    // about 214748 items. Example: 50 of 200 items gives 50 * 10000 / 200 = 2500,
                    // a quarter of the bar.
                    progressBar.setProgress((int) (totalItems * (long) MAX / maxLocations));
                }
                break;
            case PROGRESS_BYTES:
                if (maxBytes > 0) {
                    long currentBytes = progress.getBytes();
                    // getBytes() is long, so the product is computed in long.
                    progressBar.setProgress((int) (currentBytes * MAX / maxBytes));
                }
                break;
            default:
                // Unreachable while progressType is only set through the checked constructor and
                // setProgressType.
                throw new UnhandledCaseException(progressType);
        }
    }

    private void updateEstimatedTime(Progress progress) {
        long currentSize;
        long maxSize;
        switch (progressType) {
            case PROGRESS_LOCATIONS:
                currentSize = progress.getTotalLocations();
                maxSize = maxLocations;
                break;
            case PROGRESS_BYTES:
                currentSize = progress.getBytes();
                maxSize = maxBytes;
                break;
            default:
                throw new UnhandledCaseException(progressType);
        }

        // Example: 30 of 120 items after 4000 ms gives 16000 ms expected and (16000 - 4000) / 1000
        // = 12, shown as 13 s. No estimate is shown before 3 s, before the first unit of work or
        // while the maximum is still unknown.
        if (currentSize > 0 && maxSize > 0) {
            long elapsedMillis = progress.getElapsedMillis();
            if (elapsedMillis >= 3000) {
                long expectedMillis = (elapsedMillis * maxSize) / currentSize;
                long timeLeft = (expectedMillis - elapsedMillis) / 1000;
                estimatedTimeLeftView.setText(Messages.formatTime(timeLeft + 1, activity));
            }
        }
    }

    private final static int MAX = 10 * 1000;
}
