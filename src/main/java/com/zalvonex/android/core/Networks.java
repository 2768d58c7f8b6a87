/*
 * Tells whether the device has an active network that is connected. Answers false when the
 * connectivity service or the active network is missing.
 */
package com.zalvonex.android.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Networks {
    private Networks() {}

    /** True when there is an active network that is connected. */
    public static boolean isAvailable(final Context context) {
        Check.notNull(context);
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        final NetworkInfo info = manager.getActiveNetworkInfo();
        // An active network may still be connecting, hence the isConnected() check.
        return info != null && info.isConnected();
    }
}
