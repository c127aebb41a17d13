package com.raldadex.backend.data.request;

import com.raldadex.backend.base.data.request.BaseRequest;

public class NumberStatsRequest extends BaseRequest {
    /**
     * Boxed so either value may be sent as null.
     */
    public Long trackId;
    public Long date;

    public NumberStatsRequest(Long trackId, Long date) {
        this.trackId = trackId;
        this.date = date;
    }

    public NumberStatsRequest() {}
}
