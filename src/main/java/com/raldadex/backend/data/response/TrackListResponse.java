package com.raldadex.backend.data.response;

import com.raldadex.backend.base.data.response.BaseResponse;
import com.raldadex.backend.data.model.TrackModel;

import java.util.List;

public class TrackListResponse extends BaseResponse {
    /**
     * Null when the server omits the list, not empty.
     */
    public List<TrackModel> tracks;
}
