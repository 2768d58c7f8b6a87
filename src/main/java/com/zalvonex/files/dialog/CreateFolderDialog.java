/*
 * Shows an AlertDialog with one text field and, on OK, passes the trimmed name with the activity
 * to CreateFolderTask, so the folder it goes into comes from the activity, not from this dialog.
 * The fragment keeps no fields, so it needs nothing from onSaveInstanceState to be recreated.
 */
package com.zalvonex.files.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.task.CreateFolderTask;

/**
 * Fragment dialog that asks for a folder name, then creates that folder in the current location.
 */
public class CreateFolderDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host must be a FilesActivity, since CreateFolderTask takes that type; another host
        // throws ClassCastException.
        final FilesActivity activity = (FilesActivity) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_create_folder_title);
        View v = View.inflate(activity, R.layout.dialog_single_input, null);
        builder.setView(v);
        // The title says it all, so the prompt line is hidden.
        v.findViewById(R.id.message).setVisibility(View.GONE);
        // Final so the listener reads the text when OK is pressed, not when the dialog is built.
        final EditText input = (EditText) v.findViewById(R.id.input);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty name closes the dialog without starting a task.
                String name = input.getText().toString().trim();
                if (name.length() > 0) {
                    // Example: typing "  Docs " creates a task for "Docs"; apart from trimming,
                    // the name is passed on unchanged.
                    new CreateFolderTask(activity, name).execute();
                }
            }
        });
        // Cancel has no listener and only dismisses the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    public static CreateFolderDialog show(FragmentActivity activity) {
        Check.notNull(activity);
        CreateFolderDialog dialog = new CreateFolderDialog();
        // Uses the support fragment manager under the tag "dialog", shared with CompressZipDialog.
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        return dialog;
    }

}
