/*
 * Feeds each touch the RecyclerView passes it into a GestureDetectorCompat. Subclasses implement
 * onItemClick, which the detector's single-tap callback calls with the tapped row's holder.
 */
package com.galsatra.jianzhi.component.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 条目点击
 * A touch listener that turns a single tap on a row into onItemClick with that row's holder.
 * The touch itself is never consumed, so rows keep their own pressed states and scrolling.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetectorCompat gestureDetector;
    private final RecyclerView recyclerView;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Coordinates are in the RecyclerView's space, so the child under the
                        // finger is the tapped row; a tap between rows finds none and nothing is
                        // reported.
                        View child = OnRecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null) {
                            RecyclerView.ViewHolder vh = OnRecyclerItemClickListener.this.recyclerView.getChildViewHolder(child);
                            // NO_POSITION marks a holder not laid out at a position, so such a row
                            // gets no click.
                            if (vh != null && vh.getLayoutPosition() != RecyclerView.NO_POSITION) {
                                onItemClick(vh);
                            }
                        }
                        return true;
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // false leaves the gesture with the rows and the list; the detector only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);
}
