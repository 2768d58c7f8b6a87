/*
 * Helpers around HttpURLConnection: disconnecting while tolerating failures, reading the response
 * or error body into a string, and adding a Basic Authorization header. Both readers follow one
 * pattern: fetch the stream, convert it with Streams.toString, close it in finally, and rethrow
 * any IOException as the unchecked NetworkTransferException.
 */
package com.zalvonex.android.core;

import android.util.Base64;
import android.util.Log;

import com.zalvonex.android.core.exception.NetworkTransferException;
import com.zalvonex.android.core.io.Streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

public final class HttpURLConnections {
    private static final String TAG = HttpURLConnections.class.getSimpleName();

    private HttpURLConnections() {}

    /**
     * Ignores null and logs any exception from disconnect as a warning instead of throwing it, so
     * callers can use this in finally blocks.
     */
    public static void disconnect(final HttpURLConnection urlConnection) {
        if (urlConnection != null) {
            try {
                urlConnection.disconnect();
            } catch (Exception e) {
                Log.w(Closeables.class.getSimpleName(), "Got Exception while disconnection am HttpURLConnection", e);
            }
        }
    }

    public static String getInputString(final HttpURLConnection urlConnection) {
        Check.notNull(urlConnection);

        String result;
        InputStream in = null;
        try {
            in = urlConnection.getInputStream();
            result = Streams.toString(in);
        } catch (IOException e) {
            throw new NetworkTransferException(e);
        } finally {
            Closeables.close(in);
        }

        return result;
    }

    public static String getErrorString(final HttpURLConnection urlConnection) {
        Check.notNull(urlConnection);

        String result;
        InputStream in = null;
        try {
            in = urlConnection.getErrorStream();
            result = Streams.toString(in);
        } catch (IOException e) {
            throw new NetworkTransferException(e);
        } finally {
            Closeables.close(in);
        }

        return result;
    }

    public static void setBasicAuthorizationHeader(final HttpURLConnection urlConnection, final String username,
            final String password) throws UnsupportedEncodingException {
        Check.notNull(urlConnection);
        Check.notEmpty(username);
        Check.notEmpty(password);

        // Joins the credentials with ':' and Base64-encodes their UTF-8 bytes; NO_WRAP keeps line
        // breaks out of the header value. For username "a" and password "b" the header is "Basic
        // YTpi".
        String usernameAndPassword = username + ":" + password;
        byte[] bytes = usernameAndPassword.getBytes("UTF-8");
        String encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
        String authorization = "Basic " + encoded;
        urlConnection.setRequestProperty("Authorization", authorization);
    }
}
