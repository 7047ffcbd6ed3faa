/*
 * Replaces the default smooth scroll with a LinearSmoothScroller whose time per pixel is scaled by
 * speedFactor. A setter changes the factor for every later smoothScrollToPosition call.
 */
package com.galsatra.jianzhi.component;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 可调平滑滚动速度的 LinearLayoutManager
 * Only smoothScrollToPosition is affected: the default is 25 ms per inch; setSpeedSlow makes it
 * 100 ms and setSpeedFast 10 ms.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    private static final float MILLISECONDS_PER_INCH = 25f;

    private float speedFactor = 1f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction toward the target comes from LinearLayoutManager's own
                // calculation.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi and factor 1, 25 / 480 ≈ 0.052, so 1000 px
                // takes about 52 ms; factor 4 makes it about 208 ms.
                return MILLISECONDS_PER_INCH * speedFactor / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * 慢速
     */
    public void setSpeedSlow() {
        speedFactor = 4f;
    }

    /**
     * 快速
     */
    public void setSpeedFast() {
        speedFactor = 0.4f;
    }
}
