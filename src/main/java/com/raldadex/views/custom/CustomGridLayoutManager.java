/*
 * Grid layout manager that reports vertical over-scroll: after each vertical scroll it tells an
 * optional listener when more than 40 pixels of the requested distance went unconsumed.
 */
package com.raldadex.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomGridLayoutManager extends GridLayoutManager {
    public CustomGridLayoutManager.ScrollListener scrollListener;

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = super.scrollVerticallyBy(dx, recycler, state);

        // The remainder is the part of the request the grid could not scroll, as at the end of the
        // content. Example: dx 100 with consumed 50 leaves 50 and fires; consumed 70 leaves 30 and
        // doesn't.
        int left = dx - consumed;
        if (left > 40 && scrollListener != null) {
            scrollListener.onScrolledPastThreshold();
        }
        return consumed;
    }

    public interface ScrollListener {
        void onScrolledPastThreshold();
    }
}
