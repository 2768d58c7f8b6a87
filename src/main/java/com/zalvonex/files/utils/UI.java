package com.zalvonex.files.utils;

import android.app.Activity;
import android.widget.ListView;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.exception.UnhandledCaseException;
import com.zalvonex.vfs.LocationResult;
import com.zalvonex.vfs.exception.LocationException;

/**
 * Provides helper methods for the UI.
 */
public final class UI {

    /**
     * Shows a {@code Toast} notifying the user that the requested operation
     * cannot be completed.
     *
     * @param e the cause
     */
    public static void showToast(Activity activity, LocationException e) {
        Check.notNull(activity);
        Check.notNull(e);
        // Only the exception's result code decides which message, if any, is shown.
        showToast(activity, e.result);
    }

    /**
     * Shows a {@code Toast} notifying the user that the requested operation
     * cannot be completed.
     *
     * @param result the result of the failed operation
     * @see LocationResult
     */
    public static void showToast(Activity activity, int result) {
        Check.notNull(activity);
        // The code is validated first. Among valid codes only 3 and 4 produce a toast; 1, 2, 5, 6
        // and 7 are silent, and any other value throws.
        LocationResult.check(result);
        switch (result) {
        case LocationResult.SUCCESS:
        case LocationResult.FAILURE:
        case LocationResult.CANCELLED:
        case LocationResult.EXISTS:
        case LocationResult.NOT_FOUND:
            // no action is required for the cases above
            break;
        case LocationResult.CONNECTION_ERROR:
            Toasts.showConnectionError(activity);
            break;
        case LocationResult.STORAGE_FULL:
            Toasts.showStorageFull(activity);
            break;
        default:
            throw new UnhandledCaseException(result);
        }
    }

    /**
     * Clears all selections on a given {@code ListView} instance.
     */
    public static void clearChoices(Activity activity, final ListView listView) {
        Check.notNull(activity);
        // A null list is ignored. Clearing runs on the UI thread, and requestLayout makes the list
        // lay out again so the cleared checks show.
        if (listView != null) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.clearChoices();
                        listView.requestLayout();
                    }
                });
            } catch (Exception e) {
                // silently ignore
            }
        }
    }

}
