package com.zalvonex.android.billing;

import android.content.Intent;

import com.zalvonex.android.core.Check;

import java.util.List;

/**
 * An in-app billing back end for one market. Results arrive through the listeners.
 */
public abstract class BillingService {

    /**
     * Maps the market's product ids to {@link BillingItem}s.
     */
    protected final BillingItemFinder itemFinder;

    public BillingService(BillingItemFinder itemFinder) {
        Check.notNull(itemFinder);

        this.itemFinder = itemFinder;
    }

    public abstract void setPurchaseListener(PurchaseListener listener);

    public abstract void setInventoryListener(InventoryListener listener);

    /**
     * Connects to the market. Call from the activity's onCreate.
     */
    public abstract void onCreate();

    /**
     * Disconnects from the market. Call from the activity's onDestroy.
     */
    public abstract void onDestroy();

    /**
     * Returns true if the result belonged to a purchase started by this service.
     */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Returns true if the purchase flow was started.
     */
    public abstract boolean startPurchase(BillingItem item);

    public abstract void startQueryInventory();

    /**
     * Gets notified of the outcome of a purchase.
     */
    public interface PurchaseListener {
        void onSuccess(BillingItem item);

        void onError();
    }

    /**
     * Gets notified of the items the user owns.
     */
    public interface InventoryListener {
        void onSuccess(List<BillingItem> inventory);

        void onError();
    }
}
