/*
 * Constants for the two item type strings used with the Play billing calls. isValid is true only
 * for these two, and check throws IllegalArgumentException for anything else, null included.
 */
package com.zalvonex.android.billing.google;

public final class BillingItemType {
    public static final String INAPP = "inapp";

    public static final String SUBS = "subs";

    public static boolean isValid(String itemType) {
        return INAPP.equals(itemType) || SUBS.equals(itemType);
    }

    public static void check(String itemType) {
        if (! isValid(itemType))
            throw new IllegalArgumentException("Invalid item type: " + itemType);
    }

    private BillingItemType() {

    }
}
