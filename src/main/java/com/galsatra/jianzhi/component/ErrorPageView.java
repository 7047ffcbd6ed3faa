/*
 * Sets up an error placeholder: an icon, a main text line and a lighter second line stacked in a
 * centred vertical column. Callers tune it after construction through the setters, each of which
 * acts on a single child created in init. The icon and the second line can be shown or hidden
 * independently.
 */
package com.galsatra.jianzhi.component;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.utils.ViewUtils;
import com.rallenor.jianzhi.R;

/**
 * 错误页面
 * Builds its own children: an icon (hidden until setErrorIco), the main text and a second,
 * lighter content line, centred in a vertical column. Layouts only need the bare view.
 */
public class ErrorPageView extends LinearLayout {

    private ImageView ivIcon;
    private TextView tvText;
    private TextView tvContent;

    public ErrorPageView(Context context) {
        super(context);
        init(context);
    }

    public ErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ErrorPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the three child fields are set before any setter runs; a
     * constructor that skipped it would leave the setters with null fields.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        ivIcon = new ImageView(context);
        // GONE rather than INVISIBLE, so a page with no icon takes no room and the text sits at
        // the top of the centred column.
        ivIcon.setVisibility(View.GONE);
        addView(ivIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvText = new TextView(context);
        tvText.setGravity(Gravity.CENTER);
        // A single-argument setTextSize reads the value as sp, the same unit setErrorTextSize
        // uses.
        tvText.setTextSize(14);
        tvText.setTextColor(context.getResources().getColor(R.color.gray_666666));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margin is in pixels, so 10 dp is converted for the screen density before it is used.
        textParams.topMargin = ViewUtils.dip2px(context, 10);
        addView(tvText, textParams);

        // Starts visible but empty; setErrorContent shows it and hiddenErrorContent removes it
        // from the layout.
        tvContent = new TextView(context);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setTextSize(12);
        tvContent.setTextColor(context.getResources().getColor(R.color.gray_text_color));
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = ViewUtils.dip2px(context, 6);
        addView(tvContent, contentParams);
    }

    /**
     * 设置错误图标 and show it
     */
    public void setErrorIco(@DrawableRes int drawableRes) {
        ivIcon.setImageResource(drawableRes);
        ivIcon.setVisibility(View.VISIBLE);
    }

    public void setErrorText(String text) {
        tvText.setText(text);
    }

    /**
     * 设置第二行内容 and show it
     */
    public void setErrorContent(String content) {
        tvContent.setText(content);
        tvContent.setVisibility(View.VISIBLE);
    }

    public void hiddenErrorContent() {
        tvContent.setVisibility(View.GONE);
    }

    public void setErrorTextColor(@ColorInt int color) {
        tvText.setTextColor(color);
    }

    /**
     * size in sp
     */
    public void setErrorTextSize(float size) {
        tvText.setTextSize(size);
    }

    /**
     * 图标尺寸 in px
     */
    public void setErrorIconParams(int width, int height) {
        // The cast holds because init added the icon with LinearLayout params; passing the changed
        // object back through setLayoutParams triggers a new layout.
        LayoutParams params = (LayoutParams) ivIcon.getLayoutParams();
        params.width = width;
        params.height = height;
        ivIcon.setLayoutParams(params);
    }
}
