/*
 * Builds a list dialog that opens a local file as text, audio, image or video when its type is
 * unknown. Callers build the dialog once with onCreateDialog and call onPrepareDialog before each
 * showing. onPrepareDialog puts the location from the Bundle into the shared AtomicReference and
 * retitles the dialog. The click handler reads that reference, asks Operations for an open intent
 * using the matching MIME wildcard, starts it, and then clears the reference, so onPrepareDialog
 * must run again before the next showing.
 */
package com.zalvonex.files.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.operation.Operations;
import com.zalvonex.vfs.Location;
import com.zalvonex.vfs.Locations;
import com.zalvonex.vfs.local.LocalLocation;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The open as dialog is used when opening files with unknown extension.
 */
public final class OpenAsDialog {

    /**
     * Bundle key that onPrepareDialog passes to Locations.get to find the file to open.
     */
    public static final String KEY_LOCATION = "location";

    private OpenAsDialog() {
        // disallow
    }

    public static Dialog onCreateDialog(final Context context, final AtomicReference<LocalLocation> parameter) {
        Check.notNull(context);
        Check.notNull(parameter);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Placeholder title only; onPrepareDialog replaces it with one that names the file.
        builder.setTitle(R.string.dummy);
        builder.setNegativeButton(android.R.string.cancel, null);

        final Resources res = context.getResources();

        final CharSequence[] options = new CharSequence[] { //
                res.getString(R.string.dialog_open_as_text), //
                res.getString(R.string.dialog_open_as_audio), //
                res.getString(R.string.dialog_open_as_image), //
                res.getString(R.string.dialog_open_as_video) //
        };

        final String[] mimeTypes = new String[] { //
                "text/*", //
                "audio/*", //
                "image/*", //
                "video/*" //
        };

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String mimeType = null;
                try {
                    // which is the tapped row index, 0 to 3, and it picks the MIME wildcard at the
                    // same position.
                    mimeType = mimeTypes[which];
                    Intent intent = Operations.getOpenIntent(context, parameter.get(), mimeType);
                    Check.notNull(intent);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // expected to happen
                    Log.info("Activity not found when trying to open a file as %s", mimeType, e);
                } catch (Exception e) {
                    Log.error("Got Exception while trying to open a file as %s", mimeType, e);
                }
                // The reference is cleared whether opening succeeded or threw an exception.
                parameter.set(null);
            }
        });

        return builder.create();
    }

    public static void onPrepareDialog(Context context, Dialog dialog, Bundle bundle, AtomicReference<LocalLocation> parameter) {
        Check.notNull(context);
        Check.notNull(dialog);
        Check.notNull(bundle);
        Check.notNull(parameter);

        Location location = Locations.get(bundle, KEY_LOCATION);
        // Any location that is not local is rejected with an exception, before the reference or
        // the title is touched.
        if (!(location instanceof LocalLocation)) {
            throw new IllegalArgumentException("Only LocalLocation instances are accepted");
        }
        parameter.set((LocalLocation) location);

        String path = location.getDisplayName(context, false);
        dialog.setTitle(context.getResources().getString(R.string.dialog_open_as_title, path));
    }
}
