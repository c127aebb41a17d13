package com.raldadex.backend.data.model;

import java.io.Serializable;

/**
 * isOnline and name drive the push title and toast color in the push handler.
 */
public class TrackModel implements Serializable {
    public long id;
    public String number;
    public String name;
    public boolean ona;
    public boolean ofna;
    public long lastSeen;
    public boolean isOnline;
}
