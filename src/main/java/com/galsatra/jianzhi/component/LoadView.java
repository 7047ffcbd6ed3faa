/*
 * Draws a loading indicator of three small images in a row that take turns in the middle slot,
 * each one enlarged and raised while it sits there. The constructors build the views in initView.
 * The animations need the real on-screen spacing, so a layout listener measures it once and then
 * builds, combines and starts a single looping animator set, because isStart begins as true.
 * startAnima and stopAnima toggle that set and keep isStart in step, and LoadingDialog reads that
 * flag through isStart().
 */
package com.galsatra.jianzhi.component;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallenor.jianzhi.R;

public class LoadView extends RelativeLayout {


    private ImageView left;
    private ImageView center;
    private ImageView right;
    private Context context;

    /**
     * Horizontal distance in pixels between neighbouring circles, measured after layout as
     * right.getX() minus center.getX(); every translation keyframe is a multiple of it.
     */
    private float circulaInterval;
    /**
     * Image resources for the left, center and right circle, in that order.
     */
    private int[] colors = {R.mipmap.tuo1, R.mipmap.tuo2, R.mipmap.tuo3};
    private AnimatorSet animSet = new AnimatorSet();
    /**
     * Circle side in dp before scaling; circularRate is the scale a circle reaches in the middle
     * slot, so 24 dp grows to about 43 dp.
     */
    private int circularHW = 24;
    private float circularRate = 1.8f;

    private boolean isStart = true;

    /**
     * Margin applied on all four sides of every circle; it goes straight to setMargins, so it is
     * in pixels, not dp.
     */
    private int circulaMargin = 34;

    /**
     * Length of one full cycle in ms; it is set on the whole animator set, which overrides each
     * child's own duration.
     */
    private int animaDuration = 2000;

    /**
     * Guards the global layout listener so the animations are built only on the first layout pass;
     * the listener stays registered, and later passes do nothing.
     */
    private boolean isDrawEnd = false;

    public LoadView(Context context) {
        super(context);
        setWillNotDraw(false);
        this.context = context;
        initView();
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        this.context = context;
        initView();
    }

    /**
     * These ids only matter inside the inner RelativeLayout, where center is placed RIGHT_OF
     * ID_IV1 and right is placed RIGHT_OF ID_IV2.
     */
    @IdRes
    final int ID_IV1 = 1;
    @IdRes
    final int ID_IV2 = 2;
    @IdRes
    final int ID_IV3 = 3;

    private void initView() {
        // Clears existing children so this view holds only the one inner row built below.
        this.removeAllViews();
        RelativeLayout relativeLayout = new RelativeLayout(context);
        left = new ImageView(context);
        left.setId(ID_IV1);
        left.setImageResource(colors[0]);
        LayoutParams left_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        left_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        left_params.addRule(RelativeLayout.CENTER_VERTICAL);
        left_params.setMargins(circulaMargin, circulaMargin, circulaMargin, circulaMargin);
        left_params.height = dip2px(circularHW);
        left_params.width = dip2px(circularHW);
        relativeLayout.addView(left, left_params);


        center = new ImageView(context);
        center.setId(ID_IV2);
        center.setImageResource(colors[1]);
        LayoutParams center_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center_params.addRule(RelativeLayout.RIGHT_OF, ID_IV1);
        center_params.addRule(RelativeLayout.CENTER_VERTICAL);
        center_params.setMargins(circulaMargin, circulaMargin, circulaMargin, circulaMargin);
        center_params.height = dip2px(circularHW);
        center_params.width = dip2px(circularHW);
        relativeLayout.addView(center, center_params);


        right = new ImageView(context);
        right.setId(ID_IV3);
        right.setImageResource(colors[2]);
        LayoutParams right_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        right_params.addRule(RelativeLayout.RIGHT_OF, ID_IV2);
        right_params.addRule(RelativeLayout.CENTER_VERTICAL);
        right_params.setMargins(circulaMargin, circulaMargin, circulaMargin, circulaMargin);
        right_params.height = dip2px(circularHW);
        right_params.width = dip2px(circularHW);
        relativeLayout.addView(right, right_params);

        // The inner row is centered, and its height is circularHW times circularRate, 24 × 1.8 =
        // 43.2 dp, so a fully grown circle fits vertically.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        params.height = dip2px(circularHW * circularRate);
        addView(relativeLayout, params);

        // Animations need the laid-out positions, so they are built once after the first layout
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isDrawEnd) {
                    circulaInterval = right.getX() - center.getX();
                    initAnima();
                    isDrawEnd = true;
                }
            }
        });
    }

    private void initAnima() {
        initLeftAnima();

        initCenterAnima();

        initRightAnima();

        setAnima();
    }

    ObjectAnimator animatranslationXL;
    ObjectAnimator animatorScaleXL;
    ObjectAnimator animatorScaleYL;
    ObjectAnimator animatranslationZL;

    private void initLeftAnima() {
        // Keyframes fall at 0, 1/3, 2/3 and the end of the cycle. Left moves into the middle slot,
        // then to the right slot, then back home, and it is enlarged and raised only at the 1/3
        // mark, when it is in the middle.
        animatranslationXL = ObjectAnimator.ofFloat(left, "translationX", 0f, circulaInterval, circulaInterval * 2f, 0f);
        animatranslationXL.setRepeatCount(ValueAnimator.INFINITE);
        animatorScaleXL = ObjectAnimator.ofFloat(left, "scaleX", 1f, circularRate, 1f, 1f);
        animatorScaleXL.setRepeatCount(ValueAnimator.INFINITE);
        animatorScaleYL = ObjectAnimator.ofFloat(left, "scaleY", 1f, circularRate, 1f, 1f);
        animatorScaleYL.setRepeatCount(ValueAnimator.INFINITE);
        animatranslationZL = ObjectAnimator.ofFloat(left, "translationZ", 1f, 3f, 1f, 1f);
        animatranslationZL.setRepeatCount(ValueAnimator.INFINITE);
    }

    ObjectAnimator animatranslationXC;
    ObjectAnimator animatorScaleXC;
    ObjectAnimator animatorScaleYC;
    ObjectAnimator animatranslationZC;

    private void initCenterAnima() {
        // Center starts in the middle at full size, moves to the right slot at 1/3 and to the left
        // slot at 2/3, then returns to the middle and grows again at the end.
        animatranslationXC = ObjectAnimator.ofFloat(center, "translationX", 0f, circulaInterval, -circulaInterval, 0f);
        animatranslationXC.setRepeatCount(ValueAnimator.INFINITE);
        animatorScaleXC = ObjectAnimator.ofFloat(center, "scaleX", circularRate, 1f, 1f, circularRate);
        animatorScaleXC.setRepeatCount(ValueAnimator.INFINITE);
        animatorScaleYC = ObjectAnimator.ofFloat(center, "scaleY", circularRate, 1f, 1f, circularRate);
        animatorScaleYC.setRepeatCount(ValueAnimator.INFINITE);
        animatranslationZC = ObjectAnimator.ofFloat(center, "translationZ", 3f, 1f, 1f, 3f);
        animatranslationZC.setRepeatCount(ValueAnimator.INFINITE);
    }

    ObjectAnimator animatranslationXR;
    ObjectAnimator animatorScaleXR;
    ObjectAnimator animatorScaleYR;
    ObjectAnimator animatranslationZR;

    private void initRightAnima() {
        // Right jumps to the left slot (−2 intervals) at 1/3, reaches the middle (−1 interval) at
        // 2/3 where it is enlarged, then returns home. At every keyframe exactly one circle sits
        // in the middle at scale circularRate.
        animatranslationXR = ObjectAnimator.ofFloat(right, "translationX", 0f, -circulaInterval * 2f, -circulaInterval, 0f);
        animatranslationXR.setRepeatCount(ValueAnimator.INFINITE);
        animatorScaleXR = ObjectAnimator.ofFloat(right, "scaleX", 1f, 1f, circularRate, 1f);
        animatorScaleXR.setRepeatCount(ValueAnimator.INFINITE);
        animatorScaleYR = ObjectAnimator.ofFloat(right, "scaleY", 1f, 1f, circularRate, 1f);
        animatorScaleYR.setRepeatCount(ValueAnimator.INFINITE);
        animatranslationZR = ObjectAnimator.ofFloat(right, "translationZ", 1f, 1f, 3f, 1f);
        animatranslationZR.setRepeatCount(ValueAnimator.INFINITE);

    }

    /**
     * All twelve animators run together; with a linear interpolator and 2000 ms per cycle, each
     * step between keyframes takes about 667 ms.
     */
    private void setAnima() {
        animSet.play(animatranslationXL).with(animatorScaleXL).with(animatorScaleYL).with(animatranslationZL)
                .with(animatranslationXC).with(animatorScaleXC).with(animatorScaleYC).with(animatranslationZC)
                .with(animatranslationXR).with(animatorScaleXR).with(animatorScaleYR).with(animatranslationZR);
        animSet.setDuration(animaDuration);
        animSet.setInterpolator(new LinearInterpolator());
        if (isStart) {
            startAnima();
        }
    }

    /**
     * Cancels only a running set; when nothing was started, isStart is left unchanged.
     */
    public void stopAnima() {
        if (animSet.isStarted()) {
            animSet.cancel();
            isStart = false;
        }

    }

    /**
     * An already running set is skipped, so repeated calls do not restart the cycle.
     */
    public void startAnima() {
        if (!animSet.isStarted()) {
            animSet.start();
            isStart = true;
        }

    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * Converts dp to px with rounding: 24 dp at density 3 gives 72 + 0.5 = 72.5, which truncates
     * to 72.
     */
    private int dip2px(float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Reapplies center gravity on every layout pass, after the children have been placed.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setGravity(Gravity.CENTER);
    }


}
