/*
 * onCreateDialog builds the dialog around a shared AtomicReference and onPrepareDialog refills
 * that reference before a showing, so the reference is the only link between the two. The
 * locations come from the bundle that Dialogs.showDelete fills; onPrepareDialog unmarshalls them
 * into the reference, and the OK handler takes them out with getAndSet(null) and starts
 * DeleteAsyncTask.
 */
package com.zalvonex.files.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.task.DeleteAsyncTask;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Locations;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Static helpers for the activity-managed dialog that confirms deleting locations. The locations
 * arrive with each preparation through the shared reference.
 */
public final class DeleteDialog {

    /**
     * The key under which Dialogs.showDelete stores the marshalled locations; onPrepareDialog
     * reads it back.
     */
    static final String KEY_LOCATIONS = "locations";

    private DeleteDialog() {
    }

    public static Dialog onCreateDialog(final FilesActivity activity, final AtomicReference<Location[]> parameter) {
        Check.notNull(activity);
        // The same reference has to reach onPrepareDialog, or the OK button finds null and deletes
        // nothing.
        Check.notNull(parameter);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_confirmation_delete_title);
        builder.setMessage(R.string.dialog_confirmation_delete_message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cleared after use, so each showing needs a fresh onPrepareDialog.
                Location[] locations = parameter.getAndSet(null);
                // A missing preparation or an array left empty after skipped entries deletes
                // nothing.
                if (locations != null && locations.length > 0) {
                    new DeleteAsyncTask(activity).execute(locations);
                }
            }
        });
        // Cancel leaves the reference set; the next onPrepareDialog overwrites it.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    public static void onPrepareDialog(FilesActivity activity, Dialog dialog, Bundle bundle, AtomicReference<Location[]> parameter) {
        Check.notNull(activity);
        Check.notNull(dialog);
        // The bundle comes from Dialogs.showDelete through the activity's showDialog call.
        Check.notNull(bundle);
        Check.notNull(parameter);
        // Locations that can no longer be unmarshalled are skipped.
        parameter.set(Locations.unmarshall(activity, bundle.getString(KEY_LOCATIONS)));
    }

}
