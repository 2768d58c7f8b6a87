/*
 * Confirms overwriting an existing ZIP file before compression starts. show() sets root,
 * destination and selection on a new fragment and displays it. onSaveInstanceState writes these
 * three into the Bundle, and onCreateDialog reads them back when the fragment has been recreated.
 * The message names the destination. OK starts a CompressZipAsyncTask with root and destination
 * and passes the selection to execute; Cancel only dismisses.
 */
package com.zalvonex.files.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.task.CompressZipAsyncTask;
import com.zalvonex.vfs.local.LocalLocation;

/**
 * This dialog is used for asking user whether to overwrite an existing ZIP file or not.
 */
public class OverwriteZipDialog extends DialogFragment {

    /**
     * Bundle keys that must match between onSaveInstanceState and the restore in onCreateDialog.
     */
    private static final String KEY_ROOT = "root";
    private static final String KEY_DESTINATION = "destination";
    private static final String KEY_SELECTION = "selection";

    /**
     * Filled by the setters before show(), or restored from the saved state. onCreateDialog reads
     * destination, and the OK handler reads all three.
     */
    private LocalLocation root;
    private LocalLocation destination;
    private LocalLocation[] selection;

    public void setRoot(LocalLocation root) {
        Check.notNull(root);
        this.root = root;
    }

    public void setDestination(final LocalLocation destination) {
        Check.notNull(destination);
        this.destination = destination;
    }

    public void setSelection(LocalLocation[] selection) {
        // The selection is checked with Check.notEmpty, while the other setters check only for
        // null.
        Check.notEmpty(selection);
        this.selection = selection;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fields are saved because a recreated fragment is a new instance built without the
        // setters.
        outState.putSerializable(KEY_ROOT, root);
        outState.putSerializable(KEY_DESTINATION, destination);
        outState.putSerializable(KEY_SELECTION, selection);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        // A non-null state means the fragment was recreated, so the fields are restored from the
        // Bundle instead of coming from show().
        if (savedInstanceState != null) {
            root = (LocalLocation) savedInstanceState.getSerializable(KEY_ROOT);
            destination = (LocalLocation) savedInstanceState.getSerializable(KEY_DESTINATION);
            selection = (LocalLocation[]) savedInstanceState.getSerializable(KEY_SELECTION);
        }
        // The host must be a FilesActivity, because CompressZipAsyncTask is created with it.
        final FilesActivity activity = (FilesActivity) this.getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_overwrite_title);

        builder.setPositiveButton(android.R.string.ok, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts compression into destination, with the selection array passed as the
                // task's execute arguments.
                new CompressZipAsyncTask(activity, root, destination).execute(selection);
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        View view = View.inflate(getActivity(), R.layout.dialog_message, null);

        // replace the text in the layout
        String message = activity.getResources().getString(R.string.dialog_confirm_overwrite_message, destination.getDisplayName(getActivity(), false));
        // The shared dialog_message layout is reused, and only its message text is replaced.
        TextView messageView = (TextView) view.findViewById(R.id.message);
        messageView.setText(message);

        builder.setView(view);

        // Get the AlertDialog from create()
        return builder.create();
    }

    public static OverwriteZipDialog show(final FragmentActivity activity, final LocalLocation root, final LocalLocation destination, final LocalLocation[] selection) {
        Check.notNull(activity);
        Check.notNull(root);
        Check.notNull(destination);
        // Only null is checked here; setSelection also applies Check.notEmpty to the array.
        Check.notNull(selection);

        OverwriteZipDialog fragment = new OverwriteZipDialog();
        fragment.setRoot(root);
        fragment.setDestination(destination);
        // The setters run before show(), so the fields are already set when onCreateDialog runs.
        fragment.setSelection(selection);
        fragment.show(activity.getSupportFragmentManager(), "dialog");
        return fragment;
    }
}
