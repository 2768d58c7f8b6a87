package com.zalvonex.files.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Files;
import com.zalvonex.files.R;
import com.zalvonex.files.utils.Bytes;
import com.zalvonex.files.utils.Messages;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Progress;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A (modal) dialog used to indicate the progress when operations impose a blocking wait time for the user.
 * <p>
 * The dialog has a title, a progress bar, a text field showing the displayed location, and a text field showing the
 * estimated time left for the data to be fetched.
 * </p>
 *
 */
public class FetchDialog extends DialogFragment {

    private Location location;
    private Progress progress;
    private TextView estimatedTimeLeftView;
    private ProgressBar progressBar;
    private TextView byteProgressView;
    private long size;
    /**
     * Set at the end of onCreateDialog. Until then the view fields are still null, so setTitle and
     * updateProgress do nothing.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    private void setLocation(Location location) {
        Check.notNull(location);
        this.location = location;
        // The size is read once, here. A size of zero or less leaves the bar, the byte text and
        // the time left untouched in updateProgress.
        this.size = location.getSize();
    }

    private void setProgress(Progress progress) {
        Check.notNull(progress);
        this.progress = progress;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_fetch_progress_title);

        View view = View.inflate(getActivity(), R.layout.dialog_fetch_for_open, null);

        TextView locationView = (TextView) view.findViewById(R.id.location);
        locationView.setText(location.getDisplayName(getActivity(), true));

        estimatedTimeLeftView = (TextView) view.findViewById(R.id.estimatedTimeLeft);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        byteProgressView = (TextView) view.findViewById(R.id.byteProgress);

        builder.setView(view);

        builder.setCancelable(true);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dialog.cancel() also fires the OnCancelListener below, so this path reaches
                // progress.cancel() twice. Progress.cancel must tolerate repeated calls.
                progress.cancel();
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progress.cancel();
            }
        });

        // Make note that the dialog contains elements and is ready to be manipulated.
        initialized.set(true);

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // This instance is retained, so the dismiss message of the old dialog must not remove it
        // once the recreated activity shows the new dialog.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Show the dialog for the specified activity.
     */
    public static FetchDialog show(FragmentActivity activity, Location location, Progress progress) {
        Check.notNull(activity);
        Check.notNull(location);
        Check.notNull(progress);

        FetchDialog dialog = new FetchDialog();
        dialog.setLocation(location);
        dialog.setProgress(progress);
        // The progress is a live object that no saved state can hold, and the fetch task keeps this
        // instance, so the instance itself is kept when the activity is recreated.
        dialog.setRetainInstance(true);
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        return dialog;
    }

    /**
     * Sets the title of the dialog.
     *
     * @param title The title.
     */
    public void setTitle(CharSequence title) {
        Check.notNull(title);

        if (initialized.get()) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.setTitle(title);
            }
        }
    }

    /**
     * Updates the progress using the specified byte counts. The byte count received is only displayed if the maximum number
     * of bytes is set.
     *
     * @param bytesProgress How many bytes have been processed by the operation so far.
     */
    public void updateProgress(long startedAtMillis, long pauseTime, long bytesProgress) {
        // show() commits the fragment asynchronously, so updates can arrive before onCreateDialog
        // has built the views. Those updates are dropped.
        if (!initialized.get()) return;

        Context context = getActivity();

        // getActivity() is null while the fragment is detached. Skip the update rather than format
        // text without a context.
        if (context == null) return;

        if (size > 0) { // Is the item size known?
            // Number of bytes displayed in the progress bar.
            int progress = (int) (MAX * bytesProgress / size); //we have to scale up the byte count - into an integer range divisible by 10 - then scale down
            progressBar.setProgress(progress);

            // Number of bytes displayed in the byte progress view.
            String byteProgress = "" + Bytes.format(bytesProgress, 2, context) + " / " + Bytes.format(size, 2, context);
            byteProgressView.setText(byteProgress);
        }

        if (bytesProgress > 0 && size > 0) {
            // 1) Remove pause time from total time elapsed to ensure that we only have the actual elapsed time.
            //
            // 2) An elapsed time of a couple of seconds is not enough for a meaningful measurement, so don't
            // bother calculating anything until at least a minimum of time has elapsed.
            long totalTimeElapsed = System.currentTimeMillis() - startedAtMillis - pauseTime;
            if (totalTimeElapsed > 3000) {
                // Linear extrapolation. Example: 25 of 100 bytes after 6000 ms gives 24000 ms
                // expected and (24000 - 6000) / 1000 = 18 s left. With the +1 below, 19 s is
                // shown.
                long totalTimeExpected = (size * totalTimeElapsed) / bytesProgress;
                long timeLeft = (totalTimeExpected - totalTimeElapsed) / 1000;
                // The +1 offsets the truncating division, so a few hundred remaining milliseconds
                // show as 1 s rather than 0.
                estimatedTimeLeftView.setText(Messages.formatTime(timeLeft+1, context));
            }
        }

    }

    /**
     * Picks Download on external storage if it exists. Otherwise it uses the app's own downloads
     * folder, then the app's external files folder. The file name is the last segment of the
     * location's path. Nothing is created on disk.
     */
    public static File getTmpFile(Context context, Location location) {

        Check.notNull(context);
        Check.notNull(location);

        String name = Files.getName(location.getAbsolutePath());

        File tmpDir = Environment.getExternalStorageDirectory();

        tmpDir = new File(tmpDir, "Download");
        if (!tmpDir.exists()) {
            File external = context.getExternalFilesDir(null);
            tmpDir = new File(external, Environment.DIRECTORY_DOWNLOADS);
            if (!tmpDir.exists()) {
                tmpDir = external;
            }
        }

        File target = new File(tmpDir, name);

        return target;
    }

    /**
     * Bar scale. 10000 steps give 0.01 % resolution.
     */
    private final static int MAX = 10 * 1000;
}
