/*
 * Holds a set of BillingItem objects that subclasses fill through the protected add methods;
 * getBillingItems hands out the live set itself, which BillingItemFinder walks when it looks up an
 * item by market ID.
 */
package com.zalvonex.android.billing;

import com.zalvonex.android.core.Check;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A collection of {@link com.zalvonex.android.billing.BillingItem}s.
 */
public abstract class BillingItems {
    /**
     * BillingItem equality compares only the ID, so adding a second item with an ID already
     * present leaves the first one in place.
     */
    private final Set<BillingItem> items =
            new HashSet<BillingItem>();

    /**
     * Returns the full list of {@link com.zalvonex.android.billing.BillingItem}s.
     */
    public Collection<BillingItem> getBillingItems() {
        return this.items;
    }

    protected void add(BillingItem item) {
        Check.notNull(item);

        this.items.add(item);
    }

    protected void addAll(Collection<BillingItem> items) {
        Check.notNull(this.items);

        this.items.addAll(items);
    }

    protected void addAll(BillingItem[] items) {
        Check.notNull(this.items);

        for (int i = 0; i < items.length; ++i) {
            this.items.add(items[i]);
        }
    }
}
