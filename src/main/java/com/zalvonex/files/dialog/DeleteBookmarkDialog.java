package com.zalvonex.files.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.bookmark.BookmarkFragment;
import com.zalvonex.files.operation.DeleteBookmarkTask;

/**
 * Static helpers for the activity-managed dialog that confirms removing a bookmark. Its position
 * arrives with each preparation through the shared parameters.
 */
public final class DeleteBookmarkDialog {

    static final String KEY_POSITION = "position";

    /**
     * Filled by onPrepareDialog and read by the OK button.
     */
    public static final class Parameters {
        private BookmarkFragment fragment;
        private int position;
    }

    private DeleteBookmarkDialog() {
    }

    public static Dialog onCreateDialog(FilesActivity activity, final Parameters parameters) {
        Check.notNull(activity);
        Check.notNull(parameters);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_confirmation_delete_bookmark_title);
        builder.setMessage(R.string.dialog_confirmation_delete_bookmark_message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cleared after use, so each showing needs a fresh onPrepareDialog.
                BookmarkFragment fragment = parameters.fragment;
                parameters.fragment = null;
                if (fragment != null) {
                    DeleteBookmarkTask.run(fragment, parameters.position);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    public static void onPrepareDialog(FilesActivity activity, Dialog dialog, Bundle args, Parameters parameters) {
        Check.notNull(activity);
        Check.notNull(dialog);
        Check.notNull(args);
        Check.notNull(parameters);
        // The fragment cannot travel in a Bundle, so it is looked up in the activity.
        parameters.fragment = (BookmarkFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.bookmarkFragment);
        parameters.position = args.getInt(KEY_POSITION);
    }

}
