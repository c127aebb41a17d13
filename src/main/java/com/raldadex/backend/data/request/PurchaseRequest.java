package com.raldadex.backend.data.request;

import com.raldadex.backend.base.data.request.BaseRequest;

public class PurchaseRequest extends BaseRequest {
    public String orderId;
    public String productId;
    public String token;

    /**
     * Takes productId first and orderId last, unlike the field order, so check call sites.
     */
    public PurchaseRequest(String productId, String token, String orderId) {
        this.orderId = orderId;
        this.productId = productId;
        this.token = token;
    }

    public PurchaseRequest() {}
}
