/*
 * show puts the target folder and selection on a new fragment; onCreateDialog takes them back from
 * the saved state after a recreation, proposes a zip name and wires the OK button. OK resolves the
 * typed name under root and, by whether that file exists, either hands everything to
 * OverwriteZipDialog or starts CompressZipAsyncTask.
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
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.task.CompressZipAsyncTask;
import com.zalvonex.vfs.Locations;
import com.zalvonex.vfs.local.LocalLocation;

/**
 * Fragment dialog that asks for the name of a zip file under root, then compresses the selection
 * into it. An existing zip is only overwritten after OverwriteZipDialog confirms it.
 */
public class CompressZipDialog extends DialogFragment {

    /**
     * Bundle keys used by onSaveInstanceState to store root and selection and by onCreateDialog to
     * read them back; both must use the same keys.
     */
    private static final String KEY_ROOT = "root";
    private static final String KEY_SELECTION = "selection";

    /**
     * Set through show() before the dialog is created, or restored from the saved state.
     */
    private LocalLocation root;
    private LocalLocation[] selection;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A recreated fragment starts with null fields, so without this the selection.length read
        // in onCreateDialog would fail after a configuration change.
        outState.putSerializable(KEY_ROOT, root);
        outState.putSerializable(KEY_SELECTION, selection);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Null on first creation, when show() has already set the fields; otherwise the saved
        // values fill the fields of the recreated fragment.
        if (savedInstanceState != null) {
            root = (LocalLocation) savedInstanceState.getSerializable(KEY_ROOT);
            selection = (LocalLocation[]) savedInstanceState.getSerializable(KEY_SELECTION);
        }

        // The host must be a FilesActivity, as both follow-up steps take that type; any other host
        // throws ClassCastException.
        final FilesActivity activity = (FilesActivity) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_compress_zip_title);
        View v = View.inflate(activity, R.layout.dialog_single_input, null);
        builder.setView(v);
        // The title says it all, so the prompt line is hidden.
        v.findViewById(R.id.message).setVisibility(View.GONE);
        final EditText input = (EditText) v.findViewById(R.id.input);
        // A single item suggests its own name, several items the name of the folder.
        String defaultName = selection.length == 1
                ? Locations.stripExtension(activity, selection[0])
                : root.getDisplayName(activity, false);
        // Example: several items selected under a root shown as Photos propose Photos.zip.
        input.setText(defaultName + ".zip");

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Surrounding spaces are trimmed; a blank name returns early and the dialog
                    // closes with nothing created.
                    String name = input.getText().toString().trim();
                    if (name.length() == 0) {
                        return;
                    }
                    // The name is used as typed, so ".zip" is not added back if the user removed
                    // it.
                    LocalLocation zip = root.getChild(name);
                    // OverwriteZipDialog gets the same root, target and selection, so it can start
                    // the compression itself once the overwrite is confirmed.
                    if (zip.exists()) {
                        OverwriteZipDialog.show(activity, root, zip, selection);
                    } else {
                        new CompressZipAsyncTask(activity, root, zip).execute(selection);
                    }
                } catch (Exception e) {
                    // A failure from getChild, exists or starting a dialog or task is only logged,
                    // and nothing is compressed.
                    Log.error("Could not create a zip archive.", e);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    public static CompressZipDialog show(FragmentActivity activity, LocalLocation root, LocalLocation[] selection) {
        Check.notNull(activity);
        Check.notNull(root);
        // Checked here because onCreateDialog reads selection.length and selection[0].
        Check.notEmpty(selection);
        CompressZipDialog dialog = new CompressZipDialog();
        dialog.root = root;
        dialog.selection = selection;
        // Shown under the tag "dialog", the same tag CreateFolderDialog uses.
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        return dialog;
    }

}
