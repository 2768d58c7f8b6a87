/*
 * Asks the user whether to overwrite an existing destination and lets a worker thread block until
 * an answer arrives. The static show() creates and shows the dialog on the UI thread, waits on a
 * one-shot latch until the instance exists, and then links the remember-my-choice checkbox to the
 * button labels. Each button stores a code in the public result field and counts down the instance
 * latch, which releases await(). Callers call show(), then await() off the UI thread, because the
 * button handlers that release it run on the UI thread, and only then read result.
 */
package com.zalvonex.files.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.vfs.Location;

import java.util.concurrent.CountDownLatch;

public class OverwriteDialog {

    /**
     * Codes stored in result. RESULT_NONE remains if no handled button is pressed, and the _ALL
     * codes are chosen only when the checkbox is ticked.
     */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_OVERWRITE = 1;
    public static final int RESULT_OVERWRITE_ALL = 2;
    public static final int RESULT_SKIP = 3;
    public static final int RESULT_SKIP_ALL = 4;
    public static final int RESULT_CANCEL = 5;

    private final Activity activity;
    private final CheckBox checkBox;
    private final AlertDialog dialog;
    /**
     * One-shot latch released by the button listener; await() blocks on it until the user answers.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    /**
     * Written by the listener on the UI thread; because the latch is counted down after the write,
     * the thread returning from await() sees the value.
     */
    public int result = RESULT_NONE;

    public static OverwriteDialog show(final Activity activity, final Location location, final boolean rememberMyChoice) {
        Check.notNull(activity);
        Check.notNull(location);

        Log.info("creating OverwriteDialog for %s", location);

        // A one-element array lets the UI-thread runnable hand the instance it creates back to
        // this thread.
        final OverwriteDialog[] result = new OverwriteDialog[1];
        // This latch only waits for construction and is separate from the instance latch that
        // waits for the answer.
        final CountDownLatch latch = new CountDownLatch(1);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                result[0] = new OverwriteDialog(activity, location, rememberMyChoice);
                result[0].show();
                latch.countDown();
            }
        });

        try {
            // An interrupt ends the wait early without rethrowing, and execution continues below.
            latch.await();
        } catch (InterruptedException e) {
            // continue
        }

        final OverwriteDialog instance = result[0];
        // The buttons are looked up after the dialog has been shown; the null checks in the
        // listener cover buttons that are not available.
        final Button overwriteButton = instance.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button skipButton = instance.dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

        instance.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (overwriteButton != null && skipButton != null) {
                    // Ticking the box switches to the "all" labels, for example from overwrite
                    // this to overwrite all, matching the codes that the listener then picks.
                    overwriteButton.setText(isChecked ? R.string.dialog_overwrite_overwrite_all : R.string.dialog_overwrite_overwrite_this);
                    skipButton.setText(isChecked ? R.string.dialog_overwrite_skip_all : R.string.dialog_overwrite_skip_this);
                }
            }
        });

        return instance;
    }

    public OverwriteDialog(final Activity activity, final Location location, final boolean rememberMyChoice) {
        Check.notNull(activity);
        Check.notNull(location);

        this.activity = activity;

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case AlertDialog.BUTTON_NEGATIVE:
                        result = RESULT_CANCEL;
                        dialog.dismiss();
                        latch.countDown();
                        break;

                    case AlertDialog.BUTTON_POSITIVE:
                        // A ticked checkbox gives RESULT_OVERWRITE_ALL (2), and an unticked one
                        // gives RESULT_OVERWRITE (1).
                        result = checkBox.isChecked() ? RESULT_OVERWRITE_ALL : RESULT_OVERWRITE;
                        dialog.dismiss();
                        latch.countDown();
                        break;

                    case AlertDialog.BUTTON_NEUTRAL:
                        result = checkBox.isChecked() ? RESULT_SKIP_ALL : RESULT_SKIP;
                        dialog.dismiss();
                        latch.countDown();
                        break;

                    default:
                        // Any other button index leaves result at RESULT_NONE but still releases
                        // the waiting thread.
                        Log.error("BUG! unhandled case: %s", which);
                        dialog.dismiss();
                        latch.countDown();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_overwrite_title);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.dialog_overwrite_overwrite_this, listener);
        builder.setNeutralButton(R.string.dialog_overwrite_skip_this, listener);
        builder.setNegativeButton(R.string.dialog_overwrite_cancel, listener);

        RelativeLayout view = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.dialog_overwrite, null, false);
        builder.setView(view);

        TextView path = (TextView) view.findViewById(R.id.relative_path);
        path.setText(activity.getResources().getString(R.string.path) + ": " + location.getAbsolutePath());

        checkBox = (CheckBox) view.findViewById(R.id.rememberMyChoice);
        // When remembering is not offered, the checkbox is taken out of the layout so the user
        // cannot tick it.
        if (!rememberMyChoice) {
            checkBox.setVisibility(View.INVISIBLE);
            view.removeView(checkBox);
            view.requestLayout();
        }

        dialog = builder.create();
    }

    /**
     * Posting to the UI thread lets this be called from any thread.
     */
    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.info("showing the dialog");
                dialog.show();
            }
        });
    }

    /**
     * Returns true once a button has released the latch, and false only if the wait was
     * interrupted, in which case result may still be RESULT_NONE.
     */
    public boolean await() {
        boolean result = false;
        try {
            Log.info("await start");
            latch.await();
            Log.info("await stop");
            result = true;
        } catch (InterruptedException e) {
            // continue
        }
        return result;
    }
}
