/*
 * Shares files with other apps. Each file gets a URI and a MIME type from its extension, and these
 * go into an ACTION_SEND or ACTION_SEND_MULTIPLE intent. That intent is wrapped in a chooser and
 * started from the given activity. Read permission on the URIs goes to whichever app the user
 * picks.
 */
package com.zalvonex.android.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.zalvonex.android.core.mime.Mime;

import java.io.File;
import java.util.ArrayList;

public final class Intents {
    private static final String ANY_TYPE = "*/*";

    private Intents() {}

    /** Shares one file through a chooser. */
    public static void send(final Activity activity, final File file, final String chooserTitle) {
        Check.notNull(activity);
        Check.notNull(file);

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getType(file));
        intent.putExtra(Intent.EXTRA_STREAM, getUri(activity, file));
        // Without this grant the receiving app could not open a FileProvider content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /** Shares several files through a chooser; the type is ANY_TYPE unless all files share one. */
    public static void send(final Activity activity, final File[] files, final CharSequence subject, final String chooserTitle) {
        Check.notNull(activity);
        Check.notEmpty(files);

        final ArrayList<Uri> uris = new ArrayList<Uri>();
        // Null means no file has been seen yet, so the first file's type is taken as it is.
        String type = null;
        for (File file : files) {
            uris.add(getUri(activity, file));
            final String fileType = getType(file);
            type = (type == null || type.equals(fileType)) ? fileType : ANY_TYPE;
        }

        final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    private static String getType(final File file) {
        final String mime = Mime.fromExtension(file.getAbsolutePath());
        return mime == null ? ANY_TYPE : mime;
    }

    /** From API 24 a file URI throws FileUriExposedException, so a FileProvider URI is used. */
    private static Uri getUri(final Context context, final File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the app's FileProvider and the file must lie under one of
            // its configured paths, or getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
