// Stand-in for the Play Store's billing service (no store runs here): what a test sets up. It holds the SKU
// catalogue and the owned purchases per SKU type ("subs" or "inapp"), and whether a checkout goes through
// (by default the buyer cancels). A test binds it in Robolectric as com.android.vending's billing service.
package com.android.billingclient.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingStore extends Binder {
    /** The store a client last connected to; ProxyBillingActivity checks out there. */
    public static BillingStore bound;
    public final Map<String, List<String>> details = new HashMap<>();
    public final Map<String, List<String>> owned = new HashMap<>();
    /** Whether a checkout goes through; when false the buyer cancels it. */
    public boolean approve;
    public String pendingSku, pendingType;
    public int orders;

    public void addSkuDetails(String type, String json) {
        list(details, type).add(json);
    }

    public void addPurchase(String type, String json) {
        list(owned, type).add(json);
    }

    public Bundle details(String type, List<String> skus) {
        ArrayList<String> found = new ArrayList<>();
        for (String json : list(details, type)) {
            if (skus.contains(field(json, "productId"))) {
                found.add(json);
            }
        }
        Bundle answer = code(0);
        answer.putStringArrayList("DETAILS_LIST", found);
        return answer;
    }

    public ArrayList<String> purchases(String type) {
        return new ArrayList<>(list(owned, type));
    }

    /** Item unavailable (4) when not in the catalogue, already owned (7), else a BUY_INTENT to check out. */
    public Bundle buy(Context context, String sku, String type) {
        if (find(details, type, "productId", sku) == null) {
            return code(4);
        }
        if (find(owned, type, "productId", sku) != null) {
            return code(7);
        }
        pendingSku = sku;
        pendingType = type;
        Bundle answer = code(0);
        Intent checkout = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, checkout, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    public int consume(String token) {
        for (String type : owned.keySet()) {
            String json = find(owned, type, "purchaseToken", token);
            if (json != null) {
                owned.get(type).remove(json);
                return 0;
            }
        }
        return 8;
    }

    /** The outcome of checking out the pending buy: user canceled (1), or OK with the new purchase, now owned. */
    public Bundle checkout(PendingIntent buyIntent) {
        String sku = pendingSku;
        pendingSku = null;
        if (buyIntent == null || sku == null) {
            return code(6);
        }
        if (!approve) {
            return code(1);
        }
        orders++;
        String json = "{\"orderId\":\"GPA." + orders + "\",\"productId\":" + JSONObject.quote(sku)
                + ",\"purchaseToken\":\"token-" + orders + "\",\"purchaseState\":0,\"acknowledged\":false}";
        addPurchase(pendingType, json);
        Bundle answer = code(0);
        ArrayList<String> purchases = new ArrayList<>();
        purchases.add(json);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        return answer;
    }

    public static Bundle code(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }

    static List<String> list(Map<String, List<String>> map, String type) {
        return map.computeIfAbsent(type, key -> new ArrayList<>());
    }

    static String find(Map<String, List<String>> map, String type, String name, String value) {
        for (String json : list(map, type)) {
            if (value.equals(field(json, name))) {
                return json;
            }
        }
        return null;
    }

    static String field(String json, String name) {
        try {
            return new JSONObject(json).optString(name);
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
    }
}
