/*
 * Builds and prepares a dialog for renaming a bookmark, using the create-then-prepare flow:
 * onCreateDialog builds the dialog once and onPrepareDialog fills it each time it is shown.
 * createBundle packs the bookmark and its list position into the arguments that onPrepareDialog
 * reads back under the same keys. The title, the input text and the OK listener are all set in the
 * prepare step, so a reused dialog reflects the bookmark it was last prepared for. A non-empty
 * caption is handed, with the position, to RenameBookmarkTask.
 */
package com.zalvonex.files.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvonex.android.Analytics;
import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.bookmark.Bookmark;
import com.zalvonex.files.operation.RenameBookmarkTask;

public final class RenameBookmarkDialog
{

    /**
     * Argument keys shared by createBundle and onPrepareDialog; if one side changes without the
     * other, the lookups find nothing.
     */
    private static final String KEY_BOOKMARK = "bookmark";
    private static final String KEY_POSITION = "position";

    private RenameBookmarkDialog()
    {
    }

    public static Dialog onCreateDialog(Activity activity) {
        Check.notNull(activity);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Dummy title - the real title will be set when we prepare the dialog.
        builder.setTitle(R.string.dummy);
        // The OK button starts without a listener; onPrepareDialog replaces it with one bound to
        // the position being renamed.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_single_input, null, false);
        builder.setView(v);
        ((TextView)v.findViewById(R.id.message)).setText(R.string.rename_to);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static void onPrepareDialog(final FilesActivity activity, final Dialog dialog, Bundle args)
    {
        Check.notNull(activity);
        Check.notNull(dialog);
        Check.notNull(args);
        // createBundle stores the bookmark with putSerializable, so here it is read back as a
        // plain Object and cast.
        final Bookmark bookmark = (Bookmark) args.get(KEY_BOOKMARK);
        final int position = args.getInt(KEY_POSITION);
        String title = activity.getResources().getString(R.string.dialog_rename_bookmark_title,
                bookmark.getCaption());
        dialog.setTitle(title);

        EditText et = (EditText) dialog.findViewById(R.id.input);
        // Pre-fills the input with the current caption so the user edits it rather than retyping
        // it.
        et.setText(bookmark.getCaption());
        CharSequence text = activity.getResources().getText(android.R.string.ok);

        ((AlertDialog) dialog).setButton(AlertDialog.BUTTON_POSITIVE, text, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    AlertDialog d = (AlertDialog) dialog;
                    EditText e = (EditText) d.findViewById(R.id.input);
                    String caption = e.getText().toString();
                    // An empty caption starts nothing and the dialog just closes; any other text,
                    // including one equal to the old caption, is passed to the task.
                    if (caption.length() > 0) {
                        RenameBookmarkTask.run(position, caption, activity);
                    }
                } catch (Exception e) {
                    Log.error("Could not rename a bookmark.", e);
                }
            }
        });

        Analytics.onEvent("dialog", "show", "dialog_show_rename_bookmark");
    }

    /**
     * Builds the arguments onPrepareDialog expects; the position is the index that is later handed
     * to RenameBookmarkTask.
     */
    public static Bundle createBundle(Bookmark bookmark, int position) {
        Check.notNull(bookmark);
        Check.notNegative(position);
        Bundle args = new Bundle();
        args.putSerializable(KEY_BOOKMARK, bookmark);
        args.putInt(KEY_POSITION, position);
        return args;
    }

}
