package com.raldadex.backend.data.request;

import com.raldadex.backend.base.data.request.BaseRequest;

public class TrackRequest extends BaseRequest {
    public String number;
    public String name;

    public boolean ona;
    public boolean ofna;

    /**
     * Two adjacent booleans: swapping ona and ofna compiles silently.
     */
    public TrackRequest(String number, String name, boolean ona, boolean ofna) {
        this.number = number;
        this.name = name;
        this.ona = ona;
        this.ofna = ofna;
    }

    public TrackRequest() {}
}
