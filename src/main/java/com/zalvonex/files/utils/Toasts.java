package com.zalvonex.files.utils;

import android.app.Activity;
import android.widget.Toast;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.vfs.Location;

/**
 * Provides common {@code Toast} messages.
 */
public final class Toasts {

    private Toasts() {

    }

    /**
     * Shows a simple {@code Toast} with a custom message on the UI thread.
     */
    public static void show(final Activity activity, final CharSequence message,
            final int duration) {
        Check.notNull(activity);
        Check.notNull(message);
        // Posting through runOnUiThread lets callers on background threads show a toast. On the UI
        // thread the runnable runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, duration).show();
            }
        });
    }

    /**
     * Shows a simple {@code Toast} with a string resource message on the UI thread.
     */
    public static void show(final Activity activity, final int message,
            final int duration) {
        Check.notNull(activity);
        // message is a string resource id, resolved by Toast.makeText when the runnable runs. It
        // is not checked here.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, duration).show();
            }
        });
    }

    /**
     * Shows a {@code Toast} letting the user know that the location
     * cannot be opened because it doesn't exist.
     */
    public static void showDoesNotExistToast(FilesActivity activity, Location location) {
        Check.notNull(activity);
        Check.notNull(location);
        // The absolute path fills the placeholder in the string.
        final String text = activity.getResources().getString(
                R.string.toast_cannot_open_doesnt_exist, location.getAbsolutePath());
        show(activity, text, Toast.LENGTH_LONG);
    }

    /**
     * Shows a {@code Toast} letting the user know that the location
     * cannot be opened because it is not a folder.
     */
    public static void showNotFolderToast(FilesActivity activity, Location location) {
        Check.notNull(activity);
        Check.notNull(location);
        final String text = activity.getResources().getString(
                R.string.toast_cannot_open_not_folder, location.getAbsolutePath());
        show(activity, text, Toast.LENGTH_LONG);
    }

    /**
     * Shows a {@code Toast} letting the user know that the folder cannot be
     * displayed.
     */
    public static void showCannotOpenFolderToast(Activity activity, Location location) {
        Check.notNull(activity);
        Check.notNull(location);
        // This uses a short duration, while the other location messages here use a long one.
        final String text = activity.getResources().getString(
                R.string.toast_cannot_open_folder, location.getAbsolutePath());
        show(activity, text, Toast.LENGTH_SHORT);
    }

    /**
     * Shows a {@code Toast} letting the user know how to add a Files widget to
     * the desktop.
     */
    public static void showWidgetPickerHelp(Activity activity) {
        Check.notNull(activity);
        final String text = activity.getResources().getString(
                R.string.toast_widget_picker_help);
        show(activity, text, Toast.LENGTH_LONG);
    }

    /**
     * Shows a {@code Toast} letting the user know that a connection error has occured.
     */
    public static void showConnectionError(Activity activity) {
        Check.notNull(activity);
        show(activity, R.string.toast_connection_error, Toast.LENGTH_SHORT);
    }

    /**
     * Shows a {@code Toast} letting the user know that the storage device is full.
     */
    public static void showStorageFull(Activity activity) {
        Check.notNull(activity);
        show(activity, "Storage is full", Toast.LENGTH_SHORT);
    }

    /**
     * Provides {@code Toast}s related to creation of a folder.
     */
    public static final class CreateFolder {

        private CreateFolder() {

        }

        /**
         * Shows a {@code Toast} letting the user know the location already exists.
         */
        public static void showAlreadyExists(Activity activity, Location location) {
            Check.notNull(activity);
            Check.notNull(location);
            // The text shows the display name, not the absolute path used by the messages above.
            final String displayName = location.getDisplayName(activity, false);
            final String text = activity.getString(
                    R.string.toast_create_folder_error_exists, displayName);
            Toasts.show(activity, text, Toast.LENGTH_LONG);
        }

        /**
         * Shows a {@code Toast} letting the user know the folder could not be created.
         */
        public static void showCouldNotCreate(Activity activity, Location location) {
            Check.notNull(activity);
            Check.notNull(location);
            final String displayName = location.getDisplayName(activity, false);
            final String text = activity.getString(
                    R.string.toast_create_folder_error_other, displayName);
            Toasts.show(activity, text, Toast.LENGTH_LONG);
        }

        /**
         * Shows a {@code Toast} letting the user know the folder has been
         * successfully created.
         */
        public static void showSuccess(Activity activity, Location location) {
            Check.notNull(activity);
            Check.notNull(location);
            final String displayName = location.getDisplayName(activity, false);
            final String message = activity.getString(
                    R.string.toast_create_folder_success, displayName);
            Toasts.show(activity, message, Toast.LENGTH_LONG);
        }

    }
}
