/*
 * Text view that behaves as AppCompatTextView, calling the final applyFont hook once after the
 * superclass constructor.
 */
package com.raldadex.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTv extends AppCompatTextView {

    public CustomTv(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public final void applyFont() {

    }
}
