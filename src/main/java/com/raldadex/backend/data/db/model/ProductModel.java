package com.raldadex.backend.data.db.model;

import java.io.Serializable;

public class ProductModel implements Serializable {
    /**
     * Boxed so an unset id is null; discount and order default to 0.
     */
    public Long id;
    public String productId;
    public String promo;
    public int discount;
    public int order;
}
