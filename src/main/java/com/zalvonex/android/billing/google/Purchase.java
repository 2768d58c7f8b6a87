package com.zalvonex.android.billing.google;

import com.zalvonex.android.core.Check;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as reported by Google Play: the JSON purchase data and its signature.
 */
public class Purchase {

    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_PURCHASE_TOKEN = "purchaseToken";

    private final String itemType;
    private final String json;
    private final String sku;
    private final String token;

    /**
     * Throws JSONException if the data is not a JSON object. Missing fields read as "".
     */
    public Purchase(String itemType, String jsonPurchaseData, String signature) throws JSONException {
        BillingItemType.check(itemType);
        Check.notNull(jsonPurchaseData);

        this.itemType = itemType;
        this.json = jsonPurchaseData;

        JSONObject jsonObject = new JSONObject(jsonPurchaseData);
        this.sku = jsonObject.optString(KEY_PRODUCT_ID);
        this.token = jsonObject.optString(KEY_PURCHASE_TOKEN);
    }

    public String getItemType() {
        return this.itemType;
    }

    public String getSku() {
        return this.sku;
    }

    public String getToken() {
        return this.token;
    }

    @Override
    public String toString() {
        return "Purchase(type: " + this.itemType + "): " + this.json;
    }
}
