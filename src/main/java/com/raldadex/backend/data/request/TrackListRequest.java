package com.raldadex.backend.data.request;

import com.raldadex.backend.base.data.request.BaseRequest;

/**
 * Carries no fields of its own beyond the BaseRequest type.
 */
public class TrackListRequest extends BaseRequest {
}
