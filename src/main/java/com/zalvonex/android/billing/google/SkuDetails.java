/*
 * Holds one billing product's details, parsed once from its JSON text in the constructor and then
 * exposed through read-only getters. The item type is first passed to BillingItemType.check, and
 * the JSON must be non-empty before parsing. Malformed JSON surfaces as a JSONException from the
 * constructor. The raw text is kept only so that toString can print it.
 */
package com.zalvonex.android.billing.google;

import com.zalvonex.android.core.Check;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

	private static final String KEY_PRODUCT_ID = "productId";
	private static final String KEY_TYPE = "type";
	private static final String KEY_PRICE = "price";
	private static final String KEY_TITLE = "title";
	private static final String KEY_DESCRIPTION = "description";
	
	private final String itemType;
	private final String json;
	private final String sku;
	private final String type;
	private final String price;
	private final String title;
	private final String description;
	
	public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
		BillingItemType.check(itemType);
		Check.notEmpty(jsonSkuDetails);
		
		this.itemType = itemType;
		this.json = jsonSkuDetails;
		
		JSONObject jsonObject = new JSONObject(jsonSkuDetails);
		// optString returns an empty string, not null, when a key is absent, so the five parsed
		// getters never return null.
		this.sku = jsonObject.optString(KEY_PRODUCT_ID);
		this.type = jsonObject.optString(KEY_TYPE);
		this.price = jsonObject.optString(KEY_PRICE);
		this.title = jsonObject.optString(KEY_TITLE);
		this.description = jsonObject.optString(KEY_DESCRIPTION);
	}

	public String getItemType() {
		return this.itemType;
	}
	
	public String getSku() {
		return this.sku;
	}

	public String getType() {
		return this.type;
	}

	public String getPrice() {
		return this.price;
	}

	public String getTitle() {
		return this.title;
	}

	public String getDescription() {
		return this.description;
	}
	
	@Override
	public String toString() {
		return "SkuDetails:" + json;
	}
	
}
