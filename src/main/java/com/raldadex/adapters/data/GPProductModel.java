package com.raldadex.adapters.data;

import com.android.billingclient.api.SkuDetails;

import java.io.Serializable;

/**
 * Ordered only by the order field; other fields play no part in comparison.
 */
public class GPProductModel implements Serializable,Comparable {
    public String currency;
    public String promo;
    public int discount;
    public float price;
    public String period;
    public String desc;
    public String productId;
    public String title;
    public int order;

    public SkuDetails skuDetails;

    @Override
    public int compareTo(Object o) {
        // Comparing against a non-GPProductModel throws ClassCastException.
        GPProductModel model = (GPProductModel)o;
        // Ascending: a lower order sorts first; equal orders compare as 0.
        return this.order - model.order;
    }
}
