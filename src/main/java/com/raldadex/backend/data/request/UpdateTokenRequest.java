package com.raldadex.backend.data.request;

import com.raldadex.backend.base.data.request.BaseRequest;

public class UpdateTokenRequest extends BaseRequest {
    public String registrationId;
    public String s;
    public String locale;
    public String n;

    /**
     * All four are Strings, so a swapped argument goes unnoticed by the compiler.
     */
    public UpdateTokenRequest(String registrationId, String s, String locale, String n) {
        this.registrationId = registrationId;
        this.s = s;
        this.locale = locale;
        this.n = n;
    }

    public UpdateTokenRequest() {}
}
