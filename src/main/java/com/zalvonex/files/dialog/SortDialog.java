/*
 * Creates and prepares the sorting-options dialog in the create-then-prepare flow. onPrepareDialog
 * loads the stored SortingSettings from the activity's private preferences and writes them into
 * the dialog's controls before showing it. The OK listener reads the controls back, saves them to
 * the same preferences and refreshes the panel, so the new order applies at once.
 */
package com.zalvonex.files.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.settings.SortingSettings;

public class SortDialog {

    public static Dialog onCreateDialog(final FilesActivity activity) {
        Check.notNull(activity);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_sorting_title);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Reads the choices from the dialog's views, the reverse of settings.update in
                    // onPrepareDialog; both sides use the activity's private preferences.
                    SortingSettings settings = SortingSettings.load((AlertDialog) dialog);
                    SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
                    settings.save(preferences);
                    activity.getPanel().refresh();
                } catch (Exception e) {
                    Log.warn("Could not save the sorting settings.", e);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_sort, null, false);
        builder.setView(v);
        Dialog dialog = builder.create();
        return dialog;
    }

    public static void onPrepareDialog(FilesActivity activity, Dialog dialog) {
        Check.notNull(activity);
        Check.notNull(dialog);
        SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
        SortingSettings settings = SortingSettings.load(preferences);
        // The controls are reloaded from storage on every prepare, so edits cancelled in an
        // earlier opening do not reappear.
        settings.update((AlertDialog) dialog);
        dialog.show();
    }

}
