package com.zalvonex.files.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.vfs.dropbox.Dropbox;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;

/**
 * Static helpers for the activity-managed debug dialog. Each button runs a Dropbox helper and
 * closes the dialog.
 */
public final class DebugDialog {

    private DebugDialog() {
    }

    public static Dialog onCreateDialog(final FilesActivity activity) {
        Check.notNull(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.main_menu_debug);
        builder.setNegativeButton(android.R.string.cancel, null);
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_debug, null, false);
        builder.setView(v);
        // Created before the listener, so the listener can dismiss it.
        final Dialog dialog = builder.create();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                switch (view.getId()) {
                    case R.id.debug_dropbox_clear_token:
                        // reset also drops the cached client, which would go on with the old token.
                        Dropbox.reset();
                        break;
                    case R.id.debug_dropbox_create_session:
                        try {
                            Dropbox.startAuthentication();
                        } catch (DropboxUnlinkedException e) {
                            // Always thrown while the sign-in runs; the token is read on resume.
                            Log.info("Dropbox authentication started");
                        }
                        break;
                    case R.id.debug_dropbox_store_fake_access_token:
                        Dropbox.reset();
                        Dropbox.storeFakeToken(activity);
                        break;
                }
            }
        };
        v.findViewById(R.id.debug_dropbox_clear_token).setOnClickListener(listener);
        v.findViewById(R.id.debug_dropbox_create_session).setOnClickListener(listener);
        v.findViewById(R.id.debug_dropbox_store_fake_access_token).setOnClickListener(listener);
        return dialog;
    }

    public static void onPrepareDialog(Dialog dialog) {
        Check.notNull(dialog);
        // No preparation needed: the buttons hold no state.
    }

}
