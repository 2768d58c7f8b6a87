package com.zalvonex.android.billing.dummy;

import com.zalvonex.android.billing.BillingItems;

/**
 * A collection without items.
 */
public class EmptyBillingItems extends BillingItems {
}
