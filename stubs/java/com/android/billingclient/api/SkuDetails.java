// Stand-in for Play billing's SkuDetails (no registry serves it): a product's details, read from the store's JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        b = new JSONObject(json);
    }

    public String getSku() {
        return b.optString("productId");
    }

    public String getType() {
        return b.optString("type");
    }

    public String getPriceCurrencyCode() {
        return b.optString("price_currency_code");
    }

    /** The price before any introductory offer: original_price_micros, else price_amount_micros. */
    public long getOriginalPriceAmountMicros() {
        return b.optLong("original_price_micros", b.optLong("price_amount_micros"));
    }

    public String getDescription() {
        return b.optString("description");
    }

    public String getTitle() {
        return b.optString("title");
    }

    /** Null for a product without a period (in-app). */
    public String getSubscriptionPeriod() {
        return b.optString("subscriptionPeriod", null);
    }

    /** The package name, "" when absent. */
    public String c() {
        return b.optString("packageName");
    }
}
