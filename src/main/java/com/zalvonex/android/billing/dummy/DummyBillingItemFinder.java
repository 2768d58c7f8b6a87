/*
 * Item finder that never matches: hasMarketId is always false, so get always returns null,
 * whatever items it was given.
 */
package com.zalvonex.android.billing.dummy;

import com.zalvonex.android.billing.BillingItem;
import com.zalvonex.android.billing.BillingItemFinder;
import com.zalvonex.android.billing.BillingItems;

class DummyBillingItemFinder extends BillingItemFinder {
    public DummyBillingItemFinder(BillingItems items) {
        super(items);
    }

    @Override
    protected boolean hasMarketId(BillingItem item, Object marketId) {
        return false;
    }
}
