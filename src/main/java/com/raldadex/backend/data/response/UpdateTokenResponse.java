package com.raldadex.backend.data.response;

import com.raldadex.backend.base.data.response.BaseResponse;

/**
 * Carries no fields of its own beyond the BaseResponse type.
 */
public class UpdateTokenResponse extends BaseResponse {
}
