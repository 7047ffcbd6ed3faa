// Stand-in for baiiu DropDownMenu (com.baiiu.filter): a row of tabs over the content (its children
// in XML). Tapping a tab opens that tab's panel over the dimmed content, tapping it again, the dimmed
// area or calling close() closes it.
package com.baiiu.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;

public class DropDownMenu extends LinearLayout {

    private static final int TAB_TEXT_COLOR = 0xFF333333;
    private static final int TAB_SELECTED_COLOR = 0xFF2295FF;

    private final LinearLayout mTabs;
    private final FrameLayout mBody;
    private final View mMask;
    private final FrameLayout mContainer;
    private MenuAdapter mMenuAdapter;
    private int mOpenPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(HORIZONTAL);
        mTabs.setBackgroundColor(0xFFFFFFFF);
        mBody = new FrameLayout(context);
        mMask = new View(context);
        mMask.setBackgroundColor(0x88000000);
        mMask.setVisibility(GONE);
        mMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mContainer = new FrameLayout(context);
        mContainer.setVisibility(GONE);
    }

    /**
     * Moves the children from XML into the content area below the tabs.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            mBody.addView(child);
        }
        mBody.addView(mMask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBody.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(mTabs, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        super.addView(mBody, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * Builds one tab and one (hidden) panel per menu of the adapter, replacing any earlier ones.
     */
    public void setMenuAdapter(MenuAdapter adapter) {
        close();
        this.mMenuAdapter = adapter;
        mTabs.removeAllViews();
        mContainer.removeAllViews();
        int count = adapter.getMenuCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getMenuTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(TAB_TEXT_COLOR);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOpenPosition == position) {
                        close();
                    } else {
                        open(position);
                    }
                }
            });
            mTabs.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

            View panel = adapter.getView(i, mContainer);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = adapter.getBottomMargin(i);
            panel.setVisibility(GONE);
            mContainer.addView(panel, i, lp);
        }
    }

    /**
     * Shows the text on the tab at position.
     */
    public void setPositionIndicatorText(int position, String text) {
        if (position < 0 || position >= mTabs.getChildCount()) {
            return;
        }
        ((TextView) mTabs.getChildAt(position)).setText(text);
    }

    /**
     * Hides the open panel, if any.
     */
    public void close() {
        if (mOpenPosition == -1) {
            return;
        }
        mOpenPosition = -1;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setVisibility(GONE);
        }
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(TAB_TEXT_COLOR);
        }
        mContainer.setVisibility(GONE);
        mMask.setVisibility(GONE);
    }

    /**
     * Panel and mask appear here, and vanish in close(), at once; the real DropDownMenu animates
     * them in and out.
     */
    private void open(int position) {
        if (mMenuAdapter == null) {
            return;
        }
        mOpenPosition = position;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == position ? TAB_SELECTED_COLOR : TAB_TEXT_COLOR);
        }
        mMask.setVisibility(VISIBLE);
        mContainer.setVisibility(VISIBLE);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
