/*
 * Serializable event that carries a BaseResponse; the no-argument constructor leaves response
 * null.
 */
package com.raldadex.network;

import com.raldadex.backend.base.data.response.BaseResponse;

import java.io.Serializable;

public class ErrorReceivedEvent implements Serializable{
    public BaseResponse response;

    public ErrorReceivedEvent(BaseResponse response) {
        this.response = response;
    }

    public ErrorReceivedEvent() {
    }
}
