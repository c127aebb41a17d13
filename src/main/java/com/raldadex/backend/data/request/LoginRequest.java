package com.raldadex.backend.data.request;

import com.raldadex.backend.base.data.request.BaseRequest;
import com.raldadex.backend.data.model.LoginType;

public class LoginRequest extends BaseRequest {
    public String token;
    public String userId;
    public LoginType loginType;
    public String dId;

    /**
     * Arguments follow field order: token, userId, loginType, dId.
     */
    public LoginRequest(String token, String userId, LoginType loginType, String dId) {
        this.token = token;
        this.userId = userId;
        this.loginType = loginType;
        this.dId = dId;
    }

    /**
     * Leaves all fields null, including loginType.
     */
    public LoginRequest() {}
}
