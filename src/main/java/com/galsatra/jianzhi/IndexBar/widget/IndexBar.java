/*
 * Draws a vertical letter index as evenly spaced rows, one per entry of mIndexDatas, each centred
 * in the view's width. The row height is recomputed whenever the size or the index list changes.
 * Drawing and touch both use it: a touch's y divided by the row height picks the entry. Pressing
 * maps the entry to the first source item with that tag and scrolls the LinearLayoutManager there.
 * The source list, layout manager and hint view are only held, so the list passed in must be the
 * same one the adapter shows.
 */
package com.galsatra.jianzhi.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galsatra.jianzhi.IndexBar.bean.BaseIndexPinyinBean;
import com.galsatra.jianzhi.IndexBar.helper.IIndexBarDataHelper;
import com.galsatra.jianzhi.IndexBar.helper.IndexBarDataHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 右侧字母索引条
 * setmSourceDatas sorts the given list in place by pinyin and fills each item's tag, so the list
 * must be handed to the adapter after it. Touching a letter shows it in the pressed-hint view and
 * scrolls the list so the first item with that tag is at the top. With setNeedRealIndex(true)
 * only the tags present in the data are shown, otherwise A-Z and #.
 */
public class IndexBar extends View {

    /**
     * Default index list: 26 letters then "#", matching the tags the data helper can assign.
     */
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Translucent black shown behind the bar while a finger is down.
     */
    private static final int PRESSED_BACKGROUND = 0x39000000;

    /**
     * The entries actually drawn and hit-tested: either the full default list or, with real index
     * on, the tags found in the data, in sorted order.
     */
    private final List<String> mIndexDatas = new ArrayList<>();
    private boolean isNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private IIndexBarDataHelper mDataHelper = new IndexBarDataHelperImpl();

    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    /**
     * Height of one row in pixels: the padded inner height divided by the number of entries, 0
     * when there are none.
     */
    private float mGapHeight;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mPaint.setColor(Color.parseColor("#666666"));
        // The full list is shown until setNeedRealIndex(true) and a data set replace it.
        mIndexDatas.addAll(Arrays.asList(INDEX_STRING));
    }

    /**
     * 按下时显示当前字母的 TextView (hidden again when the finger lifts)
     */
    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    /**
     * 是否只显示数据中出现的索引
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        // Switching off restores the full list at once; switching on changes nothing until the
        // next setmSourceDatas, so it must be called before that.
        if (!needRealIndex) {
            mIndexDatas.clear();
            mIndexDatas.addAll(Arrays.asList(INDEX_STRING));
        }
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * 设置数据源: sorts it and fills the tags (see the class comment).
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        if (sourceDatas != null && !sourceDatas.isEmpty()) {
            // The list is sorted in place and tagged before tags are collected, so the collected
            // tags come out as A-Z, then "#".
            mDataHelper.sortSourceDatas(sourceDatas);
            if (isNeedRealIndex) {
                mIndexDatas.clear();
                // getSortedIndexDatas only appends tags the list lacks, which is why the list is
                // cleared first.
                mDataHelper.getSortedIndexDatas(sourceDatas, mIndexDatas);
            }
        }
        // The entry count may have changed; before the first layout mHeight is still 0, so the
        // value is only right once onSizeChanged has run.
        computeGapHeight();
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int wantWidth = 0;
        Rect bounds = new Rect();
        for (String index : mIndexDatas) {
            mPaint.getTextBounds(index, 0, index.length(), bounds);
            wantWidth = Math.max(wantWidth, bounds.width());
        }
        // Wanted width is the widest label plus horizontal padding plus 12dp; the height is left
        // to the parent.
        wantWidth += getPaddingLeft() + getPaddingRight()
                + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        int width;
        // EXACTLY uses the given width, AT_MOST caps the wanted width, and UNSPECIFIED takes it as
        // is.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(wantWidth, widthSize);
        } else {
            width = wantWidth;
        }
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        computeGapHeight();
    }

    private void computeGapHeight() {
        if (mIndexDatas.isEmpty()) {
            mGapHeight = 0;
            return;
        }
        // Example: 540 px tall, no padding and 27 entries gives 20 px rows.
        mGapHeight = (mHeight - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getPaddingTop();
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String index = mIndexDatas.get(i);
            // Centres each label in row i by taking the row middle minus half of ascent+descent
            // (ascent is negative). Example: row 2 of 20 px rows, ascent -11 and descent 3 gives a
            // baseline of 0+40+10+4 = 54.
            float baseline = top + mGapHeight * i + mGapHeight / 2
                    - (fontMetrics.ascent + fontMetrics.descent) / 2;
            float x = (mWidth - mPaint.measureText(index)) / 2;
            canvas.drawText(index, x, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN falls through, so the first touch also selects an entry.
                setBackgroundColor(PRESSED_BACKGROUND);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (mGapHeight > 0 && !mIndexDatas.isEmpty()) {
                    // Example: 20 px rows, top padding 10 and y=55 give (55-10)/20 = 2.25, so
                    // entry 2 ("C" in the default list). Touches above or below the bar clamp to
                    // the first or last entry.
                    int pressI = (int) ((event.getY() - getPaddingTop()) / mGapHeight);
                    pressI = Math.max(0, Math.min(pressI, mIndexDatas.size() - 1));
                    onIndexPressed(mIndexDatas.get(pressI));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any other action, including a second finger's pointer events, also clears the
            // pressed state.
            default:
                setBackgroundColor(Color.TRANSPARENT);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    private void onIndexPressed(String text) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(text);
        }
        if (mLayoutManager != null) {
            int position = getPosByTag(text);
            if (position != -1) {
                // Offset 0 puts the item at the top; a letter with no items, which can appear when
                // real index is off, leaves the list where it is.
                mLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    /**
     * 第一个该索引的数据位置, -1 when no item has it.
     */
    private int getPosByTag(String tag) {
        // The list is sorted, so the first match found is the start of that letter's section.
        if (mSourceDatas == null || tag == null) {
            return -1;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                return i;
            }
        }
        return -1;
    }
}
