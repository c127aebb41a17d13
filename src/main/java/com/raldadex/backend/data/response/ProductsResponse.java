package com.raldadex.backend.data.response;

import com.raldadex.backend.base.data.response.BaseResponse;
import com.raldadex.backend.data.db.model.ProductModel;

import java.util.List;

public class ProductsResponse extends BaseResponse {
    /**
     * Null when the server omits the list, not empty.
     */
    public List<ProductModel> products;
}
