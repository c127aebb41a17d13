package com.raldadex.fcm;

import java.io.Serializable;

/**
 * Filled from string-valued push data, so every field arrives as text first.
 */
public class PushData implements Serializable {
    public String title;
    public String message;
    public  String image_url;
    public int pageId;
    /**
     * Object so Gson leaves the raw value; pageId 243 expects a TrackModel JSON string here.
     */
    public Object extraContent;
    public boolean override;
}
