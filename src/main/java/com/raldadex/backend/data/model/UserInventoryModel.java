package com.raldadex.backend.data.model;

import java.io.Serializable;

public class UserInventoryModel implements Serializable {
    /**
     * Kept as a String; nothing here parses or checks the date.
     */
    public String validUntil;

    public String productId;
    public String productName;
}
