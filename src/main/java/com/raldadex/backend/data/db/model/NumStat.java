package com.raldadex.backend.data.db.model;

import java.io.Serializable;

public class NumStat implements Serializable {
    /**
     * Boxed so an unset id is null; mse and mss default to 0.
     */
    public Long id;

    public long mse;
    public long mss;
}
