// Stand-in for Play billing's Purchase (no registry serves it): a purchase, read from the store's JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import f.a.a.a.e_2;

public class Purchase {
    public final JSONObject json;

    public Purchase(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    /** The answer to queryPurchases: the owned purchases, null when the client is not connected. */
    public static class PurchasesResult {
        public final e_2 result;
        public final List<Purchase> list;

        public PurchasesResult(e_2 result, List<Purchase> list) {
            this.result = result;
            this.list = list;
        }

        public List<Purchase> getPurchasesList() {
            return list;
        }
    }
}
