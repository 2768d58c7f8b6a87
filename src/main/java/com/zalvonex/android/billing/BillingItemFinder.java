package com.zalvonex.android.billing;

import com.zalvonex.android.core.Check;

import java.util.Collection;

/**
 * Utility class that is used to find a {@link com.zalvonex.android.billing.BillingItem}.
 */
public abstract class BillingItemFinder {
    private final BillingItems items;

    public BillingItemFinder(BillingItems items) {
        Check.notNull(items);

        this.items = items;
    }

    /**
     * Find a {@link com.zalvonex.android.billing.BillingItem} that has the given market ID. If
     * such an item is not found, {@code null} will be returned.
     */
    public BillingItem get(Object marketId) {
        Collection<BillingItem> billingItems = this.items.getBillingItems();

        for (BillingItem item : billingItems) {
            if (this.hasMarketId(item, marketId))
                return item;
        }

        return null;
    }

    /**
     * Returns {@code true} if the given {@code BillingItem} has the given {@code marketId}.
     * Typically this involves doing an equality check between the given market ID and some market-
     * specific property of the given {@code BillingItem}.
     */
    protected abstract boolean hasMarketId(BillingItem item, Object marketId);
}
