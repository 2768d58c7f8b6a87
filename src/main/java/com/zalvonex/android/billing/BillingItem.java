package com.zalvonex.android.billing;

import com.zalvonex.android.core.Check;

/**
 * Represents an item for purchase.
 */
public final class BillingItem {
    private final int id;

    private final String googleSku;

    public BillingItem(int id, String googleSku) {
        Check.notNegative(id);
        Check.notEmpty(googleSku);

        this.id = id;
        this.googleSku = googleSku;
    }

    /**
     * Returns the item ID. This ID can be used to reference the item in the code.
     */
    public final int getId() {
        return id;
    }

    /**
     * Returns the Google Play SKU for this item. Useful when constructing a subclass of
     * {@link BillingItemFinder} to find a specific item in a list of items.
     *
     * @see com.zalvonex.android.billing.google.PlayBillingItemFinder
     */
    public final String getGoogleSku() {
        return googleSku;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;

        if (o == this)
            return true;

        if (this.getClass() == o.getClass()) {
            BillingItem other = (BillingItem)o;
            return this.id == other.id;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    @Override
    public String toString() {
        return BillingItem.class.getSimpleName() +
                "[id: " + this.id +
                ", googleSku: " + this.googleSku + "]";
    }
}
