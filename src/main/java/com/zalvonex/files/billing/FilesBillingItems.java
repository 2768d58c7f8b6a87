package com.zalvonex.files.billing;

import com.zalvonex.android.billing.BillingItem;
import com.zalvonex.android.billing.BillingItems;

/**
 * The items that can be bought in the app.
 */
public class FilesBillingItems extends BillingItems {

    /**
     * Removes the ads. The Play SKU of the published app is not known; "adfree" is used instead.
     */
    public static final BillingItem ADFREE = new BillingItem(1, "adfree");

    public FilesBillingItems() {
        add(ADFREE);
    }
}
