package com.raldadex.adapters.data;

import java.io.Serializable;

/**
 * Pairs a label with an icon value; both are set only through the constructor.
 */
public class SubscriptionProperty implements Serializable {

    public SubscriptionProperty(String text, int icon) {
        this.text = text;
        this.icon = icon;
    }

    public String text;
    public int icon;
}
