/*
 * Image view that can tint its drawable and clip its drawing to a rounded rectangle, both read
 * from XML attributes in the constructor, where 0 means off. The clip path is built lazily from
 * the measured size and cached; pathValid marks it current, and onMeasure or setRounded clear it
 * so the next draw rebuilds it. Loading a new image resource or URI reapplies the stored tint,
 * since the new drawable carries no filter.
 */
package com.raldadex.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.raldadex.R;

public class CustomIv extends AppCompatImageView {

    public int tintColor = 0;
    /**
     * False makes getRoundRectPath rebuild roundRectPath before its next use.
     */
    public boolean pathValid;
    public int cornerRadius;
    public Path roundRectPath;
    /**
     * Records that a filter was set, so the filter is cleared only when a tint of 0 follows a real
     * tint.
     */
    public boolean tintApplied = false;

    public CustomIv(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundRectPath = new Path();
        setContentDescription(" ");
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomIv);
        // 0 in either means none.
        tintColor = a.getColor(R.styleable.CustomIv_iv_tint, 0);
        cornerRadius = a.getDimensionPixelSize(R.styleable.CustomIv_iv_corner_radius, 0);
        a.recycle();
        applyTint(tintColor);
    }

    private Path getRoundRectPath() {
        if (pathValid) {
            return roundRectPath;
        }
        // Example: a 200 by 100 view with cornerRadius 16 gets a 200 by 100 rectangle with 16 px
        // corner radii.
        roundRectPath.reset();
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        RectF bounds = new RectF(0, 0, w, h);
        roundRectPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
        pathValid = true;
        return roundRectPath;
    }

    public void applyTint(int color) {
        this.tintColor = color;
        if (tintColor != 0) {
            tintApplied = true;
            Drawable d = getDrawable();
            if (tintColor != 0 && d != null) {
                // mutate gives this view its own drawable state so the filter doesn't reach other
                // users of the same resource; SRC_IN keeps the image's alpha and replaces its
                // colour.
                d.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            }
        } else if (tintApplied) {
            tintApplied = false;
            Drawable d = getDrawable();
            if (d != null) {
                d.mutate().clearColorFilter();
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (cornerRadius != 0) {
            canvas.clipPath(getRoundRectPath());
            super.dispatchDraw(canvas);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (cornerRadius != 0) {
            canvas.clipPath(getRoundRectPath());
            super.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cornerRadius != 0) {
            canvas.clipPath(getRoundRectPath());
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w0 = getMeasuredWidth();
        int h0 = getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w1 = getMeasuredWidth();
        int h1 = getMeasuredHeight();
        // Only a size change invalidates the path, so repeated measures at the same size reuse it.
        if (w1 != w0 || h1 != h0) {
            pathValid = false;
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        applyTint(tintColor);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        applyTint(tintColor);
    }

    public void setRounded(int px) {
        cornerRadius = px;
        pathValid = false;
        // postInvalidate works from any thread and schedules a redraw, which rebuilds the path at
        // the new radius.
        postInvalidate();
    }
}
