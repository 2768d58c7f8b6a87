/*
 * A stand-in for Dropbox's OAuth sign-in. The real flow (Auth.startOAuth2Authentication, a browser
 * or the Dropbox app, then com.dropbox.core.android.AuthActivity) ends with AuthActivity keeping
 * the result Intent in its static field "result", from which Auth.getOAuth2Token() reads the token
 * that Dropbox.setAccessTokenIfAny stores on resume. approve() sets that result as the real
 * AuthActivity does after the user approves, without any network or browser.
 */
package com.zalvonex.stubs.dropbox;

import android.content.Intent;

import com.dropbox.core.android.AuthActivity;

public final class DropboxSignIn {

    /** The token this stand-in hands out, and the one DropboxServer accepts by default. */
    public static final String TOKEN = "stub-dropbox-access-token";

    private DropboxSignIn() {
    }

    /** Leaves token as the result of an approved sign-in, for Auth.getOAuth2Token() to read. */
    public static void approve(final String token) {
        Intent result = new Intent();
        result.putExtra(AuthActivity.EXTRA_ACCESS_TOKEN, token);
        result.putExtra(AuthActivity.EXTRA_ACCESS_SECRET, token);
        result.putExtra(AuthActivity.EXTRA_UID, "1");
        AuthActivity.result = result;
    }
}
