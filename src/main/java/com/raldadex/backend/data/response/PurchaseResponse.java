package com.raldadex.backend.data.response;

import com.raldadex.backend.base.data.response.BaseResponse;
import com.raldadex.backend.data.model.UserInventoryModel;

public class PurchaseResponse extends BaseResponse {
    public UserInventoryModel inventory;
    /**
     * Defaults to false when the server omits it.
     */
    public boolean consumeImmediately;
}
