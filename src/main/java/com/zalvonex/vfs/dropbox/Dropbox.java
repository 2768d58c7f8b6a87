package com.zalvonex.vfs.dropbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.DbxClientV2;
import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Strings;
import com.zalvonex.files.FilesApplication;
import com.zalvonex.files.Log;
import com.zalvonex.vfs.exception.DropboxUnlinkedException;

public final class Dropbox {

    private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";

    private static final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";

    private static final String CLIENT_IDENTIFIER = "ZalvonexFileManager/1.6-google";

    private static final String PREFERENCES_NAME = "dropbox";
    private static final String KEY_ACCESS_TOKEN = "key";
    private static final String KEY_HOST = "host";

    private static DbxClientV2 client;

    private Dropbox() {
    }

    /**
     * Launches the OAuth2 flow and then always throws DropboxUnlinkedException, so callers never
     * get a normal return. The token is picked up later by setAccessTokenIfAny.
     */
    public static void startAuthentication() {
        Auth.startOAuth2Authentication(FilesApplication.get().getApplicationContext(), APP_KEY);

        // throw an exception while waiting for authentication
        throw new DropboxUnlinkedException();
    }

    /** Resets the API client and clears the stored token. */
    public static synchronized void reset() {
        // The client is dropped before the token is cleared, so the next getClient finds no token
        // and starts authentication again.
        client = null;
        Context context = FilesApplication.get().getApplicationContext();
        clearToken(context);
    }

    /** Returns the shared client, creating it on first use. */
    public static synchronized DbxClientV2 getClient() {
        // Synchronized, so concurrent callers share one client. If createClient throws, client
        // stays null and the next call tries again.
        if (client == null) {
            client = createClient();
        }

        return client;
    }

    /**
     * <p>
     * Returns a new Dropbox client instance.
     * </p>
     * <p>
     * NOTE: if no access token is stored, this method starts the
     * authentication and throws. See {@link #startAuthentication()}.
     * </p>
     */
    public static DbxClientV2 createClient() {
        Context context = FilesApplication.get().getApplicationContext();
        DbxRequestConfig.Builder builder = DbxRequestConfig.newBuilder(CLIENT_IDENTIFIER);
        // A set host, e.g. "http://127.0.0.1:8080", sends the requests there instead of to Dropbox.
        String host = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_HOST, null);
        if (!Strings.isEmpty(host)) {
            builder.withHttpRequestor(new HostRequestor(host));
        }
        DbxRequestConfig config = builder.build();
        // A missing token reads as null, and an empty string is treated the same as a missing
        // token.
        String key = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_ACCESS_TOKEN, null);
        if (Strings.isEmpty(key)) {
            startAuthentication();
            // startAuthentication always throws, so this is never reached. It only gives this
            // branch a way to end without a return value.
            throw new RuntimeException("BUG: unreachable code");
        } else {
            return new DbxClientV2(config, key);
        }
    }

    /**
     * Reads the possibly created AccessToken from the OAuth2 flow, and stores
     * it into the Shared Preferences.
     */
    public static void setAccessTokenIfAny(final Context context) {
        Check.notNull(context);

        // When no token comes back, nothing is written, so an earlier stored token is kept. A
        // client already cached by getClient keeps its old token until reset.
        String key = Auth.getOAuth2Token();
        if (!Strings.isEmpty(key)) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_ACCESS_TOKEN, key);
            // commit writes synchronously, so the token is stored before this method returns.
            editor.commit();
        }
    }

    /** Removes the Access Token from the Shared Preferences. */
    public static void clearToken(final Context context) {
        Check.notNull(context);

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_ACCESS_TOKEN);
        editor.commit();

        Log.info("Dropbox token cleared");
    }

    /** Stores a fake Access Token into the Shared Preferences. */
    public static void storeFakeToken(final Context context) {
        Check.notNull(context);

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Any non-empty value makes createClient build a client instead of starting
        // authentication.
        editor.putString(KEY_ACCESS_TOKEN, "fakeKey");
        editor.commit();

        Log.info("Dropbox fake token stored");
    }

}
