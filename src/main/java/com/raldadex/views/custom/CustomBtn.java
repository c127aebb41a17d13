package com.raldadex.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CustomBtn extends AppCompatButton {

    public CustomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    /**
     * Runs from the constructor: onFontApplied fires only when attrs is null, while all-caps is
     * turned off in every case.
     */
    public final void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            onFontApplied();
        }
        // don't autocase button text to upper
        setAllCaps(false);
    }

    /**
     * Called when no attributes were given, so the default font applies.
     */
    public void onFontApplied() {

    }
}
