/*
 * Shows a fragment dialog that asks for a new name for a location and starts a RenameTask only
 * when the name actually changes. show() creates the fragment, sets the location and attaches it
 * to the fragment manager. The location is written into the saved state and read back in
 * onCreateDialog, so it survives the fragment being recreated. The input is pre-filled with the
 * current name, and the OK listener compares the typed text against the name derived again from
 * the location's absolute path.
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

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Files;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.task.RenameTask;
import com.zalvonex.vfs.Location;

public final class RenameDialog extends DialogFragment
{

    private static final String KEY_LOCATION = "location";

    /**
     * Set by show() before the dialog is created, or restored from the saved state; onCreateDialog
     * uses it straight away for the title and the input.
     */
    private Location location;

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_LOCATION, location);
    }

    @Override
    public @NonNull Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        
        // A recreated fragment is a new instance whose field was never set, so the value written
        // in onSaveInstanceState is read back here.
        if (savedInstanceState != null) {
            location = (Location) savedInstanceState.getSerializable(KEY_LOCATION);
        }
        
        Resources res = getResources();
        final FilesActivity activity = (FilesActivity) getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The title shows the location's display name, while the input gets the name that
        // Files.getName derives from the absolute path.
        final String path = location.getDisplayName(activity, false);
        final String locationName = Files.getName(location.getAbsolutePath());
        builder.setTitle(res.getString(R.string.dialog_rename_title, path));

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                AlertDialog d = (AlertDialog) dialog;
                EditText e = (EditText) d.findViewById(R.id.input);

                // The current name is derived again at click time instead of reusing locationName;
                // a null result stops here with a warning and no task.
                String name = Files.getName(location.getAbsolutePath());
                if (name == null) {
                    Log.warn("locationName was null");
                    return;
                }
                CharSequence inputName = e.getText();
                if (inputName == null) {
                    Log.warn("inputName was null");
                    return;
                }
                // An empty entry, or one identical to the current name, starts no task, so
                // pressing OK on an unchanged name does nothing.
                if (inputName.length() == 0 || name.equals(inputName.toString())) {
                    return;
                }

                // The task receives the field's text as returned by getText, while the comparison
                // above used its toString form.
                new RenameTask(activity, location, e.getText()).execute();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, null);
        View v = View.inflate(getActivity(), R.layout.dialog_single_input, null);
        builder.setView(v);

        EditText et = (EditText) v.findViewById(R.id.input);
        et.setText(locationName);

        ((TextView) v.findViewById(R.id.message)).setText(R.string.rename_to);

        return builder.create();
    }

    /**
     * The location is set before show(), because onCreateDialog runs later and reads the field.
     */
    public static RenameDialog show(FragmentActivity activity, Location location) {
        Check.notNull(activity);
        Check.notNull(location);
        RenameDialog dialog = new RenameDialog();
        dialog.setLocation(location);
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        return dialog;
    }
    
}
