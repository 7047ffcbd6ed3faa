// Stand-in for PhotoDraweeView (me.relex.photodraweeview) on Fresco: a SimpleDraweeView whose picture
// is fitted into the view once update() gives its size, and can then be zoomed (pinch, or double tap
// to switch between 1x and 2x) and moved while zoomed.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    private float mTransX;
    private float mTransY;
    private int mImageWidth = -1;
    private int mImageHeight = -1;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                zoomTo(target, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale <= MIN_SCALE) {
                    return false;
                }
                mTransX -= distanceX;
                mTransY -= distanceY;
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(mScale < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * Size of the loaded picture in px; resets any zoom so the whole picture fits the view.
     */
    public void update(int imageWidth, int imageHeight) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mScale = 1f;
        mTransX = 0;
        mTransY = 0;
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled = mGestureDetector.onTouchEvent(event) || handled;
        if (mScale > MIN_SCALE && getParent() != null) {
            // While zoomed the drag moves the picture, not the pager around it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float factor = scale / mScale;
        mTransX = focusX - (focusX - mTransX) * factor;
        mTransY = focusY - (focusY - mTransY) * factor;
        mScale = scale;
        applyMatrix();
    }

    /**
     * Keeps the zoomed picture covering the view where it can: it is not moved further than its
     * fitted size allows.
     */
    private void applyMatrix() {
        int width = getWidth();
        int height = getHeight();
        if (mScale <= MIN_SCALE) {
            mScale = MIN_SCALE;
            mTransX = 0;
            mTransY = 0;
        } else if (width > 0 && height > 0) {
            float shownWidth = width;
            float shownHeight = height;
            if (mImageWidth > 0 && mImageHeight > 0) {
                float fit = Math.min((float) width / mImageWidth, (float) height / mImageHeight);
                shownWidth = mImageWidth * fit;
                shownHeight = mImageHeight * fit;
            }
            mTransX = clamp(mTransX, width, shownWidth);
            mTransY = clamp(mTransY, height, shownHeight);
        }
        mMatrix.reset();
        mMatrix.postScale(mScale, mScale);
        mMatrix.postTranslate(mTransX, mTransY);
        invalidate();
    }

    /**
     * The fitted picture is centred in the view; zoomed, its edges may not come inside the view's
     * edges unless it is smaller than the view on that axis, in which case it stays centred.
     */
    private float clamp(float trans, int viewSize, float shownSize) {
        float scaled = shownSize * mScale;
        float start = (viewSize - shownSize) / 2f * mScale;
        if (scaled <= viewSize) {
            return (viewSize - scaled) / 2f - start;
        }
        float min = viewSize - (start + scaled);
        float max = -start;
        return Math.max(min, Math.min(max, trans));
    }
}
