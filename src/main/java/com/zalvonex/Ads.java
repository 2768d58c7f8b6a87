package com.zalvonex;

import android.view.View;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.billing.FilesBillingItems;
import com.zalvonex.files.configuration.Configuration;

/**
 * The ads of the main screen. This build shows no ads (ADS is false), so the ads container is
 * only hidden.
 */
public class Ads {

    /**
     * Called on creation and after every billing result; may run any number of times.
     */
    public void onCreate(FilesActivity activity) {
        Check.notNull(activity);

        View container = activity.findViewById(R.id.ads_container);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void onDestroy() {
        // nothing was loaded
    }

    /**
     * Starts the purchase of the ad-free item. Returns true only if the purchase flow started;
     * the result arrives through the billing listeners of the activity.
     */
    public static boolean startRemove(FilesActivity activity) {
        Check.notNull(activity);

        if (!Configuration.removeAdsSupported() || !Configuration.ads()) {
            return false;
        }

        return activity.getBillingService().startPurchase(FilesBillingItems.ADFREE);
    }
}
