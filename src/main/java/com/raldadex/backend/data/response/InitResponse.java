package com.raldadex.backend.data.response;

import com.raldadex.backend.base.data.response.BaseResponse;
import com.raldadex.backend.data.model.MessageModel;

public class InitResponse extends BaseResponse {
    public String url;
    public MessageModel welcomeMessage;
    /**
     * A long that stays 0 when the server omits it.
     */
    public long maintenance;
}
