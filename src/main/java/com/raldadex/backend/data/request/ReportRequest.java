package com.raldadex.backend.data.request;

import com.raldadex.backend.base.data.request.BaseRequest;

/**
 * The body of ApiService.report. Nothing fills it, so it carries no fields of its own.
 */
public class ReportRequest extends BaseRequest {
}
