// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, 1.1.x): a layout around one content
// view (its child in XML). Pulling the content down past the header height starts a refresh, pulling
// it up past the footer height starts a load-more; the listeners are called then, and the header or
// footer stays shown until finishRefresh() / finishLoadMore().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    /**
     * Content moves half as far as the finger.
     */
    private static final float DRAG_RATE = 0.5f;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    private int[] mPrimaryColors;
    private int mHeaderHeight;
    private int mFooterHeight;

    private boolean mEnableLoadMore = true;
    private boolean mDisableContentWhenRefresh = false;
    private boolean mDisableContentWhenLoading = false;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mEnableAutoLoadMore = true;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private int mState = STATE_NONE;
    private float mOffset;
    private float mDownY;
    private final int mTouchSlop;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (mEnableAutoLoadMore && mState == STATE_NONE && mContent != null && canLoadMore()
                    && mContent.canScrollVertically(-1) && !mContent.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs goes only to the ViewGroup base, so the srl XML attributes that the real
     * SmartRefreshLayout reads, such as srlEnableLoadMore or srlPrimaryColor, have no effect in
     * this stub; only the setters change these settings.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp(100);
        mFooterHeight = dp(60);
        RefreshHeader header = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(context, this) : null;
        mHeader = header != null ? header : new ClassicsHeader(context);
        RefreshFooter footer = sFooterCreator != null ? sFooterCreator.createRefreshFooter(context, this) : null;
        mFooter = footer != null ? footer : new ClassicsFooter(context);
        if (mPrimaryColors != null) {
            mHeader.setPrimaryColors(mPrimaryColors);
            mFooter.setPrimaryColors(mPrimaryColors);
        }
        addView(mHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        addView(mFooter.getView(), 1, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mRefreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.mRefreshListener = listener;
        this.mLoadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        this.mEnableLoadMore = enabled;
    }

    /**
     * Starts a refresh as if the content had been pulled down, unless one is already running.
     */
    public boolean autoRefresh() {
        if (mState == STATE_REFRESHING || mState == STATE_LOADING) {
            return false;
        }
        // Here the header is put at full height at once, without the animated pull that the real
        // autoRefresh plays.
        startRefresh();
        return true;
    }

    /**
     * Ends a running refresh and hides the header.
     */
    public void finishRefresh() {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            mHeader.onPulling(false);
            // The header vanishes at once here; the real finishRefresh first shows the header's
            // finished state and then animates it away.
            setOffset(0);
        }
    }

    /**
     * Ends a running load-more and hides the footer.
     */
    public void finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            mFooter.onPulling(false);
            // Likewise the footer snaps back at once, without the real library's finish animation.
            setOffset(0);
        }
    }

    @Override
    public void setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        // The creators run before the header and footer exist; the constructor applies the colours then.
        if (mHeader != null) {
            mHeader.setPrimaryColors(colors);
        }
        if (mFooter != null) {
            mFooter.setPrimaryColors(colors);
        }
    }

    @Override
    public void setHeaderHeight(float dp) {
        mHeaderHeight = dp(dp);
        if (mHeader != null) {
            mHeader.getView().getLayoutParams().height = mHeaderHeight;
            requestLayout();
        }
    }

    @Override
    public void setFooterHeight(float dp) {
        mFooterHeight = dp(dp);
        if (mFooter != null) {
            mFooter.getView().getLayoutParams().height = mFooterHeight;
            requestLayout();
        }
    }

    @Override
    public void setDisableContentWhenRefresh(boolean disable) {
        this.mDisableContentWhenRefresh = disable;
    }

    @Override
    public void setDisableContentWhenLoading(boolean disable) {
        this.mDisableContentWhenLoading = disable;
    }

    @Override
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        this.mEnableLoadMoreWhenContentNotFull = enabled;
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        this.mEnableAutoLoadMore = enabled;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        findContent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    /**
     * The content is the first child that is neither the header nor the footer.
     */
    private void findContent() {
        mContent = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A header or footer view declared as an XML child is not recognised here and, if it
            // comes first, becomes the content, whereas the real layout uses such children as its
            // header and footer.
            if ((mHeader == null || child != mHeader.getView()) && (mFooter == null || child != mFooter.getView())) {
                mContent = child;
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int contentHeight = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            LayoutParams lp = mContent.getLayoutParams();
            mContent.measure(getChildMeasureSpec(widthMeasureSpec, horizontalPadding, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height));
            contentWidth = mContent.getMeasuredWidth();
            contentHeight = mContent.getMeasuredHeight();
        }
        int width = resolveSize(contentWidth + horizontalPadding, widthMeasureSpec);
        int height = resolveSize(contentHeight + verticalPadding, heightMeasureSpec);
        int partWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontalPadding), MeasureSpec.EXACTLY);
        mHeader.getView().measure(partWidth, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        mFooter.getView().measure(partWidth, MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    /**
     * The header sits just above the top edge and the footer just below the bottom edge, both out
     * of sight; the pull offset moves them in together with the content.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        if (mContent != null && mContent.getVisibility() != GONE) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        View header = mHeader.getView();
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        View footer = mFooter.getView();
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        applyOffset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ((mState == STATE_REFRESHING && mDisableContentWhenRefresh)
                || (mState == STATE_LOADING && mDisableContentWhenLoading)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                if (mState == STATE_PULL_DOWN || mState == STATE_PULL_UP) {
                    mState = STATE_NONE;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfPulled(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mState == STATE_NONE) {
                    startDragIfPulled(ev.getY());
                }
                float dy = (ev.getY() - mDownY) * DRAG_RATE;
                if (mState == STATE_PULL_DOWN) {
                    setOffset(Math.max(0, dy));
                    mHeader.onPulling(mOffset >= mHeaderHeight);
                } else if (mState == STATE_PULL_UP) {
                    setOffset(Math.min(0, dy));
                    mFooter.onPulling(-mOffset >= mFooterHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_PULL_DOWN) {
                    if (mOffset >= mHeaderHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        mState = STATE_NONE;
                        setOffset(0);
                    }
                } else if (mState == STATE_PULL_UP) {
                    if (-mOffset >= mFooterHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startLoadMore();
                    } else {
                        mState = STATE_NONE;
                        setOffset(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * A move past the touch slop turns into a pull when the content is already at that end.
     */
    private boolean startDragIfPulled(float y) {
        if (mState != STATE_NONE) {
            return mState == STATE_PULL_DOWN || mState == STATE_PULL_UP;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && mRefreshListener != null && !canContentScroll(-1)) {
            mState = STATE_PULL_DOWN;
            mHeader.onPulling(false);
            return true;
        }
        if (dy < -mTouchSlop && canLoadMore() && !canContentScroll(1)) {
            mState = STATE_PULL_UP;
            mFooter.onPulling(false);
            return true;
        }
        return false;
    }

    private boolean canContentScroll(int direction) {
        return mContent != null && mContent.canScrollVertically(direction);
    }

    private boolean canLoadMore() {
        if (!mEnableLoadMore || mLoadMoreListener == null) {
            return false;
        }
        return mEnableLoadMoreWhenContentNotFull || canContentScroll(-1) || canContentScroll(1);
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        setOffset(mHeaderHeight);
        mHeader.onStarted();
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        setOffset(-mFooterHeight);
        mFooter.onStarted();
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        applyOffset();
    }

    private void applyOffset() {
        if (mContent != null) {
            mContent.setTranslationY(mOffset);
        }
        mHeader.getView().setTranslationY(mOffset);
        mFooter.getView().setTranslationY(mOffset);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
