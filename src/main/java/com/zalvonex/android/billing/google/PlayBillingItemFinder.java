/*
 * Matches items by Google Play SKU. The market ID must be a non-null String and is cast directly,
 * so a non-String ID throws ClassCastException; otherwise it matches an item whose googleSku has
 * the same text.
 */
package com.zalvonex.android.billing.google;

import com.zalvonex.android.billing.BillingItem;
import com.zalvonex.android.billing.BillingItemFinder;
import com.zalvonex.android.billing.BillingItems;
import com.zalvonex.android.core.Check;

public class PlayBillingItemFinder extends BillingItemFinder {
    public PlayBillingItemFinder(BillingItems items) {
        super(items);
    }

    @Override
    protected boolean hasMarketId(BillingItem item, Object marketId) {
        Check.notNull(item);
        Check.notNull(marketId);

        String googleSku = (String)marketId;

        return googleSku.equals(item.getGoogleSku());
    }
}
