/*
 * Draws a grey tag bar above the first row of each run of equal tags and keeps the top row's bar
 * pinned at the top of the list. getItemOffsets reserves the gap, onDraw paints the bar into it
 * behind the rows, and onDrawOver paints the pinned bar over them. All three read mDatas through
 * getTag and isGroupStart, so the list passed to setmDatas must match the adapter's rows. Offsets
 * only change on the next layout pass.
 */
package com.galsatra.jianzhi.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.galsatra.jianzhi.IndexBar.bean.BaseIndexTagBean;

import java.util.List;

/**
 * 分组标题与悬停标题
 * Draws a title bar with the item's index tag above the first item of each tag group, and keeps
 * the current group's title stuck to the top of the list (pushed up by the next group's title).
 * Adapter positions are taken as positions in the data list; rows past its end (a footer) get
 * no title.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private static final int COLOR_TITLE_BG = Color.parseColor("#FFEEEEEE");
    private static final int COLOR_TITLE_FONT = Color.parseColor("#FF999999");

    /**
     * Not final so setmDatas can swap it; the list is held by reference, so in-place edits show up
     * on the next draw.
     */
    private List<? extends BaseIndexTagBean> mDatas;
    private final Paint mPaint;
    /**
     * Reused by drawTitle for text measurement instead of allocating one per bar.
     */
    private final Rect mBounds = new Rect();
    private final int mTitleHeight;
    private final int mTitlePaddingLeft;

    public SuspensionDecoration(Context context, List<? extends BaseIndexTagBean> datas) {
        mDatas = datas;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 30dp truncated to whole pixels, e.g. 90 px at density 3.0; the same height is used for
        // the offset and the drawn bars, so they line up.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        mTitlePaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        // Given in sp, so the title text follows the user's font scale.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Returns this for chaining; it does not redraw or relayout the list.
     */
    public SuspensionDecoration setmDatas(List<? extends BaseIndexTagBean> datas) {
        mDatas = datas;
        return this;
    }

    /**
     * Null means "no title": out-of-range positions such as a footer or NO_POSITION (-1), a null
     * bean, or a bean with a null tag.
     */
    private String getTag(int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return null;
        }
        BaseIndexTagBean bean = mDatas.get(position);
        return bean == null ? null : bean.getBaseIndexTag();
    }

    private boolean isGroupStart(int position) {
        String tag = getTag(position);
        if (tag == null) {
            return false;
        }
        // Tags A, A, B give group starts at 0 and 2 only; a previous row with a null tag also
        // makes this row a start.
        return position == 0 || !tag.equals(getTag(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Layout position rather than adapter position, so it matches the row as currently laid
        // out.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (isGroupStart(position)) {
            // Only the top edge gets space; onDraw fills it.
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (isGroupStart(position)) {
                // Subtracting topMargin puts the bar's bottom edge right at the top of the
                // reserved gap's lower end, just above the row's margin.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, bottom, getTag(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing to pin on an empty list.
        if (parent.getChildCount() == 0) {
            return;
        }
        // Child 0 is taken as the topmost visible row; its tag is the one pinned.
        View first = parent.getChildAt(0);
        int position = ((RecyclerView.LayoutParams) first.getLayoutParams()).getViewLayoutPosition();
        String tag = getTag(position);
        if (tag == null) {
            return;
        }
        int top = parent.getPaddingTop();
        String nextTag = getTag(position + 1);
        boolean pushed = false;
        // When the first visible row ends its group, the next title pushes this one up.
        if (nextTag != null && !nextTag.equals(tag) && first.getHeight() + first.getTop() < mTitleHeight + top) {
            // Save and the matching restore keep the translation to this bar only.
            c.save();
            pushed = true;
            // Row bottom at 50 px, top padding 0, title 90 px: shift by -40, so the pinned bar's
            // bottom meets the row's bottom as the next group's bar arrives.
            c.translate(0, first.getHeight() + first.getTop() - mTitleHeight - top);
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(),
                top, top + mTitleHeight, tag);
        if (pushed) {
            c.restore();
        }
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        mPaint.setColor(COLOR_TITLE_BG);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(COLOR_TITLE_FONT);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // Baseline at top + (title height + text height) / 2 centres the text vertically; text 30
        // px high in a 90 px bar sits with its baseline 60 px below top.
        c.drawText(tag, left + mTitlePaddingLeft, top + (mTitleHeight + mBounds.height()) / 2f, mPaint);
    }
}
