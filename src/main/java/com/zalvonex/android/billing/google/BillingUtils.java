package com.zalvonex.android.billing.google;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Strings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BillingUtils {
    private static final String ENCRYPTED_PUBLIC_KEY_FILE = "google-inappbilling.pub";

    /**
     * Gets the public key. The key is stored encrypted in the assets; to transform it into the
     * real Base64-encoded public key, it is XORed with the XOR key returned by
     * {@link #getXorKey()}.
     */
    public static String getPublicKey(Context context) {
        String encryptedPublicKey = loadEncyptedPublicKey(context);

        return Strings.xorBase64(encryptedPublicKey, getXorKey());
    }

    /**
     * Returns the response code stored in the given bundle; a missing code counts as 0.
     */
    public static int getResponseCode(Bundle bundle) {
        Check.notNull(bundle);

        Object o = bundle.get("RESPONSE_CODE");
        return convertResponseCode(o);
    }

    /**
     * Returns the response code stored in the extras of the given intent; a missing code counts
     * as 0.
     */
    public static int getResponseCode(Intent intent) {
        Check.notNull(intent);

        Object o = intent.getExtras().get("RESPONSE_CODE");
        return convertResponseCode(o);
    }

    private static int convertResponseCode(Object o) {
        if (o == null)
            return 0;

        if (o instanceof Integer)
            return ((Integer) o);

        if (o instanceof Long)
            return ((Long)o).intValue();

        throw new RuntimeException("Unexpected type for response code: " + o.getClass().getName());
    }

    private static String loadEncyptedPublicKey(Context context) {
        Check.notNull(context);

        BufferedReader in;
        try {
            InputStream is = context.getAssets().open(ENCRYPTED_PUBLIC_KEY_FILE);
            in = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            String line;

            while ((line = in.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String getXorKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("g");
        sb.append("N");
        sb.append("a8");
        sb.append("i");
        sb.append("ehP");
        sb.append("o");
        sb.append("w");
        sb.append("eiH");
        sb.reverse();

        return sb.toString();

    }
}
