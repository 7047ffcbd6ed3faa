/*
 * Pages its children horizontally as full-width screens in a row by moving the view's own scroll
 * position. Touches go through onInterceptTouchEvent and onTouchEvent, which start a drag once a
 * move is horizontal enough, scroll by clamped steps, and on lift pick a target screen from the
 * fling velocity or the nearest half-screen. snapToScreen then starts the Scroller, and
 * computeScroll plays it out frame by frame. In circle mode a snap may run one screen past either
 * end; dispatchDraw paints the wrapped-in screen there, and finishScroll jumps back to the
 * matching real screen once the animation ends. mCurScreen changes when a snap starts, not when it
 * lands.
 */
package com.galsatra.jianzhi.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

/**
 * 横向分屏滑动容器
 * Each child fills one screen, side by side. A horizontal drag pages one screen at a time; a
 * fling or a drag past half a screen moves on, anything less snaps back. With setCircle(true)
 * the last screen is followed by the first (and the first preceded by the last). Listeners get
 * the touch state (1 while a finger drags, 0 when it lets go), every scroll position and each
 * new current screen.
 */
public class HorizonScrollLayout extends ViewGroup {

    public static final int TOUCH_STATE_REST = 0;
    public static final int TOUCH_STATE_SCROLLING = 1;

    private static final int SNAP_VELOCITY = 600;// dp/s
    /**
     * Upper bound in milliseconds for a snap animation; snapToScreen grows the duration with
     * distance up to this.
     */
    private static final int MAX_SNAP_DURATION = 600;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    /**
     * Distance in pixels a finger must move across before a drag can start.
     */
    private int mTouchSlop;
    private int mSnapVelocity;

    /**
     * Kept as a real child index: snapToScreen stores the target modulo the child count, so a
     * circle snap toward -1 or count records the last or first screen.
     */
    private int mCurScreen = 0;
    // True from snapToScreen until the snap has ended and a wrapped position is set back.
    private boolean mSnapping = false;
    private int mTouchState = TOUCH_STATE_REST;
    /**
     * X of the last handled move; before a drag starts it holds the down point, which the slop
     * test measures against.
     */
    private float mLastMotionX;
    private float mLastMotionY;

    private boolean mEnableOverScroll = true;
    private boolean mLockAllWhenTouch = false;
    private float mScrollSlop = 1.0f;
    private boolean mCircle = false;

    private OnTouchScrollListener mListener;

    public interface OnTouchScrollListener {
        /**
         * @param scrollState   TOUCH_STATE_SCROLLING (1) when a drag starts, TOUCH_STATE_REST (0)
         *                      when the finger lifts
         * @param currentScreen 当前屏
         */
        void onScrollStateChanged(int scrollState, int currentScreen);

        /**
         * 滚动中, with the layout's scroll position.
         */
        void onScroll(View view, float scrollX, float scrollY);

        /**
         * 当前屏变化
         */
        void onScreenChange(int displayScreen);
    }

    public HorizonScrollLayout(Context context) {
        this(context, null);
    }

    public HorizonScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizonScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Fling threshold in pixels per second; at density 2 it is 1200.
        mSnapVelocity = (int) (SNAP_VELOCITY * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 是否允许拖过首尾屏 (with resistance, up to a third of a screen)
     */
    public void setEnableOverScroll(boolean enable) {
        mEnableOverScroll = enable;
    }

    /**
     * true: while dragging, no parent may take the touch stream.
     */
    public void setLockAllWhenTouch(boolean lock) {
        mLockAllWhenTouch = lock;
    }

    /**
     * A drag counts as horizontal only when it moves slop times further across than down.
     */
    public void setScrollSlop(float slop) {
        // A non-positive slop falls back to 1, so the across distance only has to beat the down
        // distance.
        mScrollSlop = slop > 0 ? slop : 1.0f;
    }

    /**
     * 循环滚动 (needs two or more screens)
     */
    public void setCircle(boolean circle) {
        mCircle = circle;
        // Redraws so dispatchDraw adds or drops the wrapped copy at once.
        invalidate();
    }

    public void setOnTouchScrollListener(OnTouchScrollListener listener) {
        mListener = listener;
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    /**
     * 显示下一屏; from the last screen it goes on to the first only in circle mode.
     */
    public void displayNextScreen() {
        int count = getChildCount();
        // Ignored while a finger drags; with one screen there is nothing to page to.
        if (count < 2 || mTouchState == TOUCH_STATE_SCROLLING) {
            return;
        }
        if (!mScroller.isFinished()) {
            // Lands a running snap first, so mCurScreen and the scroll position agree before the
            // next target is computed.
            finishScroll();
        }
        int next = mCurScreen + 1;
        // In circle mode next may equal count; snapToScreen scrolls one screen past the end and
        // later wraps to screen 0.
        if (next >= count && !mCircle) {
            return;
        }
        snapToScreen(next);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        mScroller.forceFinished(true);
        mSnapping = false;
        mCurScreen = 0;
        scrollTo(0, 0);
    }

    private boolean isCircleActive() {
        // A single screen has nothing to wrap to, so circle mode is off below two children.
        return mCircle && getChildCount() > 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Each child gets the full inner width exactly, so one screen fills the view.
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int childHeightSpec;
        int vPadding = getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.EXACTLY) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - vPadding), MeasureSpec.EXACTLY);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - vPadding), MeasureSpec.AT_MOST);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            // The tallest visible child sets the wrap-content height.
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = maxChildHeight + vPadding;
            if (heightMode == MeasureSpec.AT_MOST) {
                // Example: children 300 tall, padding 20 and AT_MOST 250 give 250.
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Screens are spaced by the full view width, so screen i starts at scrollX i * width.
            int left = childLeft + i * width;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
        // Pulls the current screen back into range after children were removed.
        if (mCurScreen >= getChildCount()) {
            mCurScreen = Math.max(0, getChildCount() - 1);
        }
        // Only when idle; a running snap or drag keeps its position instead of jumping to the
        // screen.
        if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
            scrollTo(mCurScreen * width, 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isCircleActive()) {
            return;
        }
        // While wrapping, the first screen is drawn again after the last one (or the last before
        // the first), so the move looks continuous.
        int count = getChildCount();
        int width = getWidth();
        int scrollX = getScrollX();
        // Example with 3 screens of width 1000: scrollX 2300 shows part of screen 0, which is
        // drawn at 3000 to 4000.
        if (scrollX > (count - 1) * width) {
            canvas.save();
            canvas.translate(count * width, 0);
            drawChild(canvas, getChildAt(0), getDrawingTime());
            canvas.restore();
        } else if (scrollX < 0) {
            canvas.save();
            canvas.translate(-count * width, 0);
            drawChild(canvas, getChildAt(count - 1), getDrawingTime());
            canvas.restore();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame applies the Scroller's position and posts another frame until the
            // animation ends.
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            notifyScroll();
            postInvalidate();
        } else if (mSnapping) {
            finishScroll();
        }
    }

    /**
     * Ends a running snap at once and moves a wrapped position back onto the real screen.
     */
    private void finishScroll() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mSnapping = false;
        // The position comes from mCurScreen rather than the Scroller, which is what turns
        // count*width back into 0.
        scrollTo(mCurScreen * getWidth(), 0);
        notifyScroll();
    }

    private void notifyScroll() {
        if (mListener != null) {
            mListener.onScroll(this, getScrollX(), getScrollY());
        }
    }

    /**
     * 滚动到指定屏. In circle mode -1 and getChildCount() are allowed and wrap around.
     */
    private void snapToScreen(int whichScreen) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        if (isCircleActive()) {
            // Circle mode allows one step past either end: -1 and count.
            whichScreen = Math.max(-1, Math.min(whichScreen, count));
        } else {
            whichScreen = Math.max(0, Math.min(whichScreen, count - 1));
        }
        int width = getWidth();
        int delta = whichScreen * width - getScrollX();
        // Wraps into range: with 3 screens, -1 becomes 2 and 3 becomes 0.
        int newScreen = (whichScreen + count) % count;
        boolean changed = newScreen != mCurScreen;
        mCurScreen = newScreen;
        // Set even when delta is 0, so computeScroll still calls finishScroll to settle the
        // position.
        mSnapping = true;
        if (delta != 0) {
            // Duration grows with distance: width 1000 and delta 300 give 200 + 120 = 320 ms; a
            // whole screen reaches the 600 cap.
            int duration = Math.min(MAX_SNAP_DURATION, 200 + Math.abs(delta) * 400 / Math.max(1, width));
            mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
        }
        invalidate();
        if (changed && mListener != null) {
            mListener.onScreenChange(mCurScreen);
        }
    }

    private void snapToDestination() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        // Nearest screen by halves: width 1000 and scrollX 1600 give floor(2.1) = 2, while scrollX
        // 1400 gives 1.
        int dest = (int) Math.floor((getScrollX() + width / 2f) / width);
        snapToScreen(dest);
    }

    private boolean startDragIfHorizontal(float x, float y) {
        float dx = Math.abs(x - mLastMotionX);
        float dy = Math.abs(y - mLastMotionY);
        // Example with slop 2: dx 30 and dy 14 start a drag (30 > 28), but dy 16 does not.
        if (dx > mTouchSlop && dx > dy * mScrollSlop) {
            mTouchState = TOUCH_STATE_SCROLLING;
            // Moves the reference to the current point, so the first drag step is 0 instead of a
            // jump by the slop distance.
            mLastMotionX = x;
            mLastMotionY = y;
            if (mLockAllWhenTouch) {
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps ancestors, such as a vertical list, from taking the gesture for the
                    // rest of this touch.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            if (mListener != null) {
                mListener.onScrollStateChanged(TOUCH_STATE_SCROLLING, mCurScreen);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two screens, touches go straight to the children.
        if (getChildCount() < 2) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
            // Once dragging, every further move is taken without another slop test.
            return true;
        }
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                mTouchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfHorizontal(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                break;
        }
        // Returning true takes the stream from the child, which then receives a cancel, and this
        // view's onTouchEvent gets the moves.
        return mTouchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() < 2) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event of the gesture is fed in, so the velocity at lift covers the whole drag.
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    // Catching a moving layout lands it on its target screen first.
                    finishScroll();
                }
                mLastMotionX = x;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState != TOUCH_STATE_SCROLLING) {
                    // Reached when no child took the down event; the same slop test as in
                    // interception applies.
                    if (!startDragIfHorizontal(x, y)) {
                        break;
                    }
                    if (!mScroller.isFinished()) {
                        finishScroll();
                    }
                }
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;
                mLastMotionY = y;
                // A finger moving left (x falling) gives a positive delta and scrolls toward later
                // screens.
                scrollBy(clampDelta(deltaX), 0);
                notifyScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // Units of 1000 give pixels per second, the same unit as mSnapVelocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    mTouchState = TOUCH_STATE_REST;
                    if (mListener != null) {
                        mListener.onScrollStateChanged(TOUCH_STATE_REST, mCurScreen);
                    }
                    int width = getWidth();
                    // base is the screen whose left edge is at or left of the current position:
                    // width 1000 and scrollX 1700 give 1, scrollX 2300 gives 2.
                    int base = width == 0 ? mCurScreen : (int) Math.floor(getScrollX() / (float) width);
                    // A fast rightward fling goes to base, a fast leftward one to base + 1, and
                    // slower lifts pick the nearest screen.
                    if (velocityX > mSnapVelocity) {
                        snapToScreen(base);
                    } else if (velocityX < -mSnapVelocity) {
                        snapToScreen(base + 1);
                    } else {
                        snapToDestination();
                    }
                }
                // Also reached for taps that never became a drag, so each gesture ends idle with
                // its tracker released.
                mTouchState = TOUCH_STATE_REST;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
        return true;
    }

    /**
     * Limits a drag step to the allowed range: one extra screen on each side in circle mode, a
     * third of a screen at half speed with over-scroll, otherwise the first and last screen.
     */
    private int clampDelta(int deltaX) {
        int width = getWidth();
        int count = getChildCount();
        int scrollX = getScrollX();
        int min;
        int max;
        if (isCircleActive()) {
            // Circle mode lets the drag run one full screen past either end, matching the wrapped
            // targets snapToScreen allows.
            min = -width;
            max = count * width;
        } else if (mEnableOverScroll) {
            min = -width / 3;
            // Example with 3 screens of width 900: the range is -300 to 2100.
            max = (count - 1) * width + width / 3;
            if ((scrollX < 0 && deltaX < 0) || (scrollX > (count - 1) * width && deltaX > 0)) {
                // Moves that push further past an edge count half, as resistance; integer division
                // turns -5 into -2.
                deltaX /= 2;
            }
        } else {
            min = 0;
            max = (count - 1) * width;
        }
        int target = Math.max(min, Math.min(max, scrollX + deltaX));
        // Returns the step actually allowed, which is 0 when already at the limit.
        return target - scrollX;
    }
}
