/*
 * Builds a tab in code: a vertical, centred LinearLayout with a square icon above a one-line
 * title, plus setters for the title, icon resource and text size. init, shared by both
 * constructors, creates the children, so the setters work right after construction.
 */
package com.galsatra.jianzhi.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.utils.ViewUtils;
import com.rallenor.jianzhi.R;

/**
 * 主页底部 tab: an icon and a title. Selection reaches both children, so a selector icon
 * switches and the title turns from grey to the title colour.
 */
public class MainTabItem extends LinearLayout {

    private ImageView ivIcon;
    private TextView tvTitle;

    public MainTabItem(Context context) {
        super(context);
        init(context);
    }

    public MainTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        ivIcon = new ImageView(context);
        // 22 dp square icon, converted to pixels for the current screen.
        int iconSize = ViewUtils.dip2px(context, 22);
        addView(ivIcon, new LayoutParams(iconSize, iconSize));

        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine(true);
        // ColorStateList takes the first matching state set: selected gets the title colour, and
        // the empty set matches every other state, giving grey.
        int[][] states = {{android.R.attr.state_selected}, {}};
        int[] colors = {context.getResources().getColor(R.color.title_color),
                context.getResources().getColor(R.color.gray_666666)};
        tvTitle.setTextColor(new ColorStateList(states, colors));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 2 dp gap between icon and title.
        titleParams.topMargin = ViewUtils.dip2px(context, 2);
        addView(tvTitle, titleParams);
    }

    public void setText(String text) {
        tvTitle.setText(text);
    }

    public void setIcon(@DrawableRes int resId) {
        ivIcon.setImageResource(resId);
    }

    /**
     * size in sp
     */
    public void setTextSize(float size) {
        tvTitle.setTextSize(size);
    }
}
