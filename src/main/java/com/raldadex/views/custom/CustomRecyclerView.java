/*
 * Recycler view that, at construction, reads its span count from the rv_span_count attribute
 * (default 1) and installs its own vertical, non-reversed CustomGridLayoutManager, then forwards
 * scroll-threshold listeners to that manager.
 */
package com.raldadex.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldadex.R;

public class CustomRecyclerView extends RecyclerView {

    public CustomGridLayoutManager gridLayoutManager;
    public int spanCount = 1;


    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRv);
            if (a != null) {
                try {
                    // If reading the attribute throws, the span count falls back to 1 instead of
                    // failing inflation.
                    spanCount = a.getInt(R.styleable.CustomRv_rv_span_count, 1);
                } catch (Exception e) {
                    spanCount = 1;
                }
                a.recycle();
            }
        }
        gridLayoutManager = new CustomGridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
        setLayoutManager(gridLayoutManager);
    }

    public void setListener(CustomGridLayoutManager.ScrollListener scrollListener) {
        // Passing null removes the listener, since the manager checks for null before calling it.
        gridLayoutManager.scrollListener = scrollListener;
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        // Returns the field built in the constructor, typed as GridLayoutManager so callers need
        // no cast.
        return gridLayoutManager;
    }
}
