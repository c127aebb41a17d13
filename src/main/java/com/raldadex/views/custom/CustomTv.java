package com.raldadex.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import e.b.q.x;

public class CustomTv extends x {

    public CustomTv(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    /**
     * Called from the constructor and has no body, so the inherited typeface stays.
     */
    public final void applyFont() {

    }
}
