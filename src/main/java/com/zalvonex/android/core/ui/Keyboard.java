/*
 * Hides the soft keyboard of an activity by posting a runnable to its UI thread that picks a
 * window token and asks the input method manager to hide the input for it.
 */
package com.zalvonex.android.core.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalvonex.android.core.Check;

public final class Keyboard {
    private Keyboard() {}

    /** Hides the soft keyboard. Safe to call from any thread: the work is posted to the UI thread. */
    public static void hide(final Activity activity) {
        Check.notNull(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = activity.getCurrentFocus();
                // With no focused view the decor view still supplies the window's token, so the
                // hide request has a target.
                if (view == null) {
                    view = activity.getWindow().getDecorView();
                }
                final InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // If the service lookup yields null, nothing is hidden.
                if (manager != null) {
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }
}
