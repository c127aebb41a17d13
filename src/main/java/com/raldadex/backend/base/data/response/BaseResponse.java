package com.raldadex.backend.base.data.response;

import java.io.Serializable;

/**
 * Base class of the response classes
 */
public class BaseResponse implements Serializable {
    /**
     * Fields every response subclass inherits; absent values stay null or 0.
     */
    public String title;
    public String message;
    public String sessionId;
    public int statusCode;
}
