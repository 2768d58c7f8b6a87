/*
 * BillingService that does nothing. Its lifecycle and listener methods are empty, startPurchase
 * returns false without calling any listener, and it is built over EmptyBillingItems with a finder
 * that never matches.
 */
package com.zalvonex.android.billing.dummy;

import android.content.Intent;

import com.zalvonex.android.billing.BillingItem;
import com.zalvonex.android.billing.BillingService;

public class DummyBillingService extends BillingService {
    public DummyBillingService() {
        super(new DummyBillingItemFinder(new EmptyBillingItems()));
    }

    @Override
    public void setPurchaseListener(PurchaseListener listener) {

    }

    @Override
    public void setInventoryListener(InventoryListener listener) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Returns false, so the caller treats every activity result as not handled by billing.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean startPurchase(BillingItem item) {
        return false;
    }

    @Override
    public void startQueryInventory() {

    }
}
