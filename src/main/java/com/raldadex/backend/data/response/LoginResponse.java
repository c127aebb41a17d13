package com.raldadex.backend.data.response;

import com.raldadex.backend.base.data.response.BaseResponse;

public class LoginResponse extends BaseResponse {
    /**
     * Defaults to false when the server omits it.
     */
    public boolean isAdEnabled;
}
