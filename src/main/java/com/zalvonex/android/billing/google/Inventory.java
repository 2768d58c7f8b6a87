/*
 * Keeps SKU details and purchases in two maps keyed by SKU, filled by the package-level add
 * methods and read through the public getters. A later entry with the same SKU replaces the
 * earlier one.
 */
package com.zalvonex.android.billing.google;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> skuMap;

    private final Map<String, Purchase> purchaseMap;

    Inventory() {
        this.skuMap = new HashMap<String, SkuDetails>();
        this.purchaseMap = new HashMap<String, Purchase>();
    }

    public SkuDetails getSkuDetails(String sku) {
        return this.skuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return this.purchaseMap.get(sku);
    }

    public boolean hasDetails(String sku) {
        return this.skuMap.containsKey(sku);
    }

    public boolean hasPurchase(String sku) {
        return this.purchaseMap.containsKey(sku);
    }

    /**
     * Lists the SKUs that have a purchase, not those that only have details; the copy can be
     * changed without touching the map.
     */
    List<String> getSkus() {
        return new ArrayList<String>(this.purchaseMap.keySet());
    }

    List<String> getSkus(String itemType) {
        BillingItemType.check(itemType);

        // Only INAPP gets past this point: SUBS passes check but is rejected here, so asking for
        // subscriptions throws UnsupportedOperationException.
        if (! BillingItemType.INAPP.equals(itemType))
            throw new UnsupportedOperationException("Only in-app purchases are supported");

        List<String> skus = new ArrayList<String>();

        for (Purchase purchase : this.purchaseMap.values()) {
            if (purchase.getItemType().equals(itemType))
                skus.add(purchase.getSku());
        }

        return skus;
    }

    List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(this.purchaseMap.values());
    }

    void addSkuDetails(SkuDetails d){
        this.skuMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        this.purchaseMap.put(p.getSku(), p);
    }
}
