/*
 * Shows a fragment dialog of file details whose contents are filled in asynchronously by
 * PopulateDetailsAsyncTask. onCreateDialog builds an AlertDialog around the details layout and
 * hands the dialog, its view and the location to the task. The task is kept in a field so that
 * onDismiss can stop and cancel it. The location is saved and restored across recreation in the
 * same way as in the other fragment dialogs.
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

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.task.PopulateDetailsAsyncTask;
import com.zalvonex.vfs.Location;

public class ShowDetailsDialog extends DialogFragment
{

    private static final String KEY_LOCATION = "location";

    /**
     * Set through show(), or restored from the saved state after a recreation.
     */
    private Location location;
    private PopulateDetailsAsyncTask populateTask;

    private void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_LOCATION, location);
    }

    @Override
    public @NonNull Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {

        super.onCreateDialog(savedInstanceState);

        if (savedInstanceState != null) {
            location = (Location) savedInstanceState.getSerializable(KEY_LOCATION);
        }

        final FilesActivity activity = (FilesActivity) getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Placeholder title.
        builder.setTitle(R.string.dummy);
        builder.setPositiveButton(android.R.string.ok, null);
        View v = View.inflate(getActivity(), R.layout.dialog_file_details, null);
        builder.setView(v);

        final AlertDialog dialog = builder.create();

        // The task starts as soon as the dialog is built, before it is shown; a new task is
        // started on every creation, including after a recreation.
        populateTask = new PopulateDetailsAsyncTask(activity, dialog, v);
        populateTask.execute(location);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The task is null if onCreateDialog has not run; otherwise both the task's own stop
        // request and AsyncTask cancellation, allowed to interrupt the running thread, are issued.
        if (populateTask != null) {
            populateTask.requestStop();
            populateTask.cancel(true);
        }
    }

    /**
     * The location is set before attaching the fragment, so onCreateDialog can pass it to the
     * task.
     */
    public static ShowDetailsDialog show(FragmentActivity context, Location location) {
        Check.notNull(location);
        ShowDetailsDialog dialog = new ShowDetailsDialog();
        dialog.setLocation(location);
        dialog.show(context.getSupportFragmentManager(), "dialog");
        return dialog;
    }

}
