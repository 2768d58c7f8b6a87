/*
 * Static helpers for links: opening a URL in a viewing app, sharing it through a chooser, joining
 * path pieces with exactly one slash, and opening an HTTP input stream. The intent helpers and
 * getInputStream log a caught exception and report it as false or null instead of throwing.
 */
package com.zalvonex.android.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Urls {

    private static final String TAG = Urls.class.getSimpleName();

    private Urls() {
        // Prevent instantiation
    }

    public static boolean openUrl(final Activity activity, final String url) {
        boolean result;
        // Any exception, including no app being able to handle the view intent, is logged and
        // turned into false.
        try {
            final Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            result = true;

        } catch (final Exception ex) {
            Log.e(TAG, "Could not open the page: " + url, ex);
            result = false;
        }
        return result;
    }

    public static boolean shareUrl(final Activity activity, final String url, final int chooserTitleId) {
        Check.notNull(activity);
        Check.notEmpty(url);
        boolean result;
        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The subject is fixed text; only the URL goes in the message body.
            intent.putExtra(Intent.EXTRA_SUBJECT, "My dive");
            intent.putExtra(Intent.EXTRA_TEXT, url);
            // A chooser makes the system ask which app to share with, titled by the given string
            // resource.
            activity.startActivity(Intent.createChooser(intent, activity.getString(chooserTitleId)));
            result = true;
        } catch (final Exception ex) {
            Log.e(TAG, "Could not share a dive: " + url, ex);
            result = false;
        }
        return result;
    }

    public static String concat(final String a, final String b) {
        // Null only when both parts are null; if one part is empty the other is returned
        // unchanged.
        if ((a == null) && (b == null)) {
            return null;
        }

        if (Strings.isEmpty(a)) {
            return b;
        }

        if (Strings.isEmpty(b)) {
            return a;
        }

        return stripTrailingSlashes(a) + "/" + stripLeadingSlashes(b);
    }

    public static String stripLeadingSlashes(final String str) {
        if (!Strings.isEmpty(str)) {
            final int length = str.length();
            int s = 0;
            for (int i = 0; (i < length) && (str.charAt(i) == '/'); ++i) {
                ++s;
            }
            // A string made only of slashes becomes empty rather than a substring.
            return (s == length) ? "" : str.substring(s, length);
        }
        return str;
    }

    public static String stripTrailingSlashes(final String str) {
        if (!Strings.isEmpty(str)) {
            final int length = str.length();
            int e = 0;
            for (int i = length - 1; (i >= 0) && (str.charAt(i) == '/'); --i) {
                ++e;
            }
            // Counts slashes from the end, so "a//" loses two characters and gives "a".
            return (e == length) ? "" : str.substring(0, length - e);
        }
        return str;
    }

    public static InputStream getInputStream(final String url) {
        Check.notEmpty(url);
        InputStream result;
        try {
            final URL u = new URL(url);
            final HttpURLConnection connection = (HttpURLConnection) u.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // The caller owns the returned stream and must close it.
            result = connection.getInputStream();
        } catch (final IOException ex) {
            Log.e(TAG, "Could not get an InputStream for link: " + url, ex);
            result = null;
        }
        return result;
    }

}
