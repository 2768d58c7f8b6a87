/*
 * Asks for the name of a folder into which a local zip file is extracted and starts
 * UncompressZipAsyncTask for it. show() sets the parent root and the archive source before
 * attaching the fragment, and both are saved and restored across recreation. The input is
 * pre-filled with the archive's name without its extension. On OK the name is resolved as a child
 * of root; if that child already exists, a toast explains why and a new dialog is opened through
 * Operations.showUncompress with the same root and source.
 */
package com.zalvonex.files.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.operation.Operations;
import com.zalvonex.files.task.UncompressZipAsyncTask;
import com.zalvonex.vfs.Locations;
import com.zalvonex.vfs.local.LocalLocation;

import java.util.concurrent.atomic.AtomicReference;

public class UncompressZipDialog extends DialogFragment
{

    private static final String KEY_ROOT = "root";
    private static final String KEY_SOURCE = "source";

    /**
     * Both root and source must be set through the setters before the dialog is created. show()
     * does this. After a recreation they are restored from the saved state.
     */
    private LocalLocation root;
    private LocalLocation source;

    public void setRoot(LocalLocation root) {
        Check.notNull(root);
        this.root = root;
    }

    public void setSource(LocalLocation source) {
        Check.notNull(source);
        this.source = source;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_ROOT, root);
        outState.putSerializable(KEY_SOURCE, source);
    }

    @Override
    public @NonNull Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            root = (LocalLocation) savedInstanceState.getSerializable(KEY_ROOT);
            source = (LocalLocation) savedInstanceState.getSerializable(KEY_SOURCE);
        }
        final FilesActivity activity = (FilesActivity) getActivity();
        // Holds the EditText for the OK listener, which is built before the view is inflated; it
        // is filled further down, and the listener returns without acting if it is still empty.
        final AtomicReference<EditText> inputViewRef = new AtomicReference<EditText>();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_uncompress_zip_title);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                try {
                    EditText inputView = inputViewRef.get();
                    if (inputView == null) {
                        return;
                    }
                    final String filename = inputView.getText().toString();
                    // The typed text is used unchanged as the child's name under root.
                    final LocalLocation destination = root.getChild(filename);
                    // An existing destination is not overwritten: the user is told, and the dialog
                    // is opened again with the same root and source so another name can be
                    // entered, while this one closes as usual after the click.
                    if (destination.exists()) {
                        Resources res = activity.getResources();
                        CharSequence text = res.getString(R.string.toast_uncompress_error_exists, filename);
                        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
                        Operations.showUncompress(activity, root, source);
                        return;
                    }
                    // The dialog is dismissed before the task starts, so it is gone before
                    // extraction begins.
                    dialog.dismiss();
                    new UncompressZipAsyncTask(activity, source, destination).execute();
                } catch (Exception e) {
                    // Exceptions from resolving the destination, showing the message or starting
                    // the task are logged instead of leaving the click handler.
                    Log.error("Could not create a zip archive.", e);
                }
            }
        });

        builder.setNegativeButton(android.R.string.cancel, null);
        View v = View.inflate(activity, R.layout.dialog_single_input, null);
        builder.setView(v);

        TextView tv = (TextView) v.findViewById(R.id.message);
        tv.setText(R.string.uncompress_to);

        EditText inputView = (EditText) v.findViewById(R.id.input);
        inputViewRef.set(inputView);

        // The default folder name is the archive's name as returned by Locations.stripExtension.
        String defaultName = Locations.stripExtension(getActivity(), source);
        inputView.setText(defaultName);

        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * All three arguments are checked, then root and source are set before show(), so
     * onCreateDialog finds them when it runs.
     */
    public static UncompressZipDialog show(FragmentActivity activity, LocalLocation root, LocalLocation source) {
        Check.notNull(activity);
        Check.notNull(root);
        Check.notNull(source);
        UncompressZipDialog dialog = new UncompressZipDialog();
        dialog.setRoot(root);
        dialog.setSource(source);
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        return dialog;
    }

}
