/*
 * Shows a list of image URLs as swipeable pages in a HorizonScrollLayout, with a row of dots that
 * marks the current page, and moves to the next page every five seconds. The public
 * refreshBanner(List) copies the URLs and re-inflates the layout if an earlier empty refresh
 * removed it. The private refreshBanner() then builds one image per URL, redraws the dots and
 * starts or stops auto-play. Auto-play is a single MSG_PLAY message on handler that posts itself
 * again after each tick, and the playing flag decides whether a tick turns the page. Touch
 * scrolling and the host's onPause, onResume and recycle calls start, stop or end that cycle.
 */
package com.galsatra.jianzhi.component;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.utils.ViewUtils;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailsBanner extends RelativeLayout {

	public static final int HOME_BANNER_TYPE = 1;// 首页banner
	private static final String bannerSolt = "07_00";// 广告位code
	private static final int PLAY_TIME = 5000;// 广告切换时长
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Holds the URLs in page order. Its size decides whether dots are drawn and whether auto-play
	 * runs, which needs more than one image.
	 */
	private List<String> adInfoList = new ArrayList<String>();
	/**
	 * A tick only turns the page while this is true, but the tick still posts the next one.
	 */
	private boolean playing = false;
	private HorizonScrollLayout mHorizonScrollLayout = null;
	private LinearLayout pointsLy = null;
	private static final int MSG_PLAY = 888;
	private boolean isCanClick = true;

	public ShopDetailsBanner(Context context) {
		super(context);
		init(context);
	}

	public ShopDetailsBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ShopDetailsBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// In the layout editor preview nothing is set up, so context, inflater and the child views
		// all stay null.
		if (isInEditMode())
			return;
		this.context = context;
		inflater = LayoutInflater.from(context);
		initBanner();
	}

	private void initBanner() {
		// Clears any earlier content so that calling this again does not stack a second banner
		// layout.
		removeAllViews();
		View view = inflater.inflate(R.layout.home_banner, null);
		addView(view);

		mHorizonScrollLayout = (HorizonScrollLayout) findViewById(R.id.images);
		mHorizonScrollLayout.setEnableOverScroll(false);
		mHorizonScrollLayout.setLockAllWhenTouch(true);
		mHorizonScrollLayout.setScrollSlop(1.75f);
		mHorizonScrollLayout
				.setOnTouchScrollListener(new HorizonScrollLayout.OnTouchScrollListener() {

					@Override
					public void onScrollStateChanged(int state, int step) {
						// State 1 pauses while the user drags. State 0 restarts the timer from
						// scratch, so the next automatic turn comes a full PLAY_TIME after the
						// drag ends.
						if (1 == state) {// 手动滚动的时候不要自动发消息进行滚动
							stopPlay();
						} else if (state == 0) {
							startPlay();
						}

					}

					@Override
					public void onScroll(View v, float distancX, float distancY) {
					}

					@Override
					public void onScreenChange(int currentIndex) {
						if (null == adInfoList || adInfoList.size() <= 0)
							return;
						updateDots(currentIndex);
					}

				});
		pointsLy = (LinearLayout) findViewById(R.id.points);
	}

	/**
	 * A single pending MSG_PLAY keeps the cycle going: each tick advances when playing is set and
	 * then posts the next tick, until removeMessages or recycle breaks the chain.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_PLAY) {
				if (playing) {
					mHorizonScrollLayout.displayNextScreen();
				}
				// After recycle sets handler to null, this tick is the last one.
				if (handler != null)
					handler.sendEmptyMessageDelayed(MSG_PLAY, PLAY_TIME);
			}
		}

	};

	/**
	 * Null or empty data clears the banner and makes the background transparent. Any other data
	 * replaces the current images and restarts auto-play as needed.
	 */
	public void refreshBanner(List<String> newData) {
		stopPlay();

		if (null == newData || newData.size() <= 0) {
			setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
			// This also detaches the inflated layout, so mHorizonScrollLayout and pointsLy point
			// at views that are no longer shown until initBanner runs again.
			removeAllViews();
			return;
		}
		adInfoList.clear();
		for (int i = 0; i < newData.size(); i++) {
			
			String picUrl = newData.get(i);
			adInfoList.add(picUrl);
		}
		if (adInfoList.size() > 0) {
			// No children means an earlier empty refresh removed the layout, so the layout is
			// inflated again before images are added to it.
			if (getChildCount() == 0) {
				initBanner();
			}
			refreshBanner();
		} else {
			setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
			removeAllViews();
		}
	}

	private void refreshBanner() {
		// Drops the old pages before the new ones are added.
		mHorizonScrollLayout.removeAllViews();
		for (int i = 0; i < adInfoList.size(); i++) {
			ZLog.d("refreshBanner adInfoList i = " + i);
			String info = adInfoList.get(i);
			SimpleDraweeView imageView = new SimpleDraweeView(context);
			LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(ll);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageURI(Uri.parse(info));
			mHorizonScrollLayout.addView(imageView);
			// The clickable state is fixed when a page is built, so setCanClick only affects pages
			// built by later refreshes.
			if (!isCanClick) {
				imageView.setClickable(false);
			} else {
				imageView.setClickable(true);
			}
		}
		updateDots(0);

		// 如果图片的数量只有一张，则不进行滚动处理
		if (adInfoList.size() > 1) {
			// Circular scrolling wraps from the last page to the first, so auto-play loops through
			// all images.
			mHorizonScrollLayout.setCircle(true);
			startPlay();
		} else {
			mHorizonScrollLayout.setCircle(false);
			stopPlay();
		}
	}
	
	public void setCanClick(boolean canClick) {
		isCanClick=canClick;
	}

	/**
	 * Removing any pending tick first keeps only one chain alive; without it, each call would add
	 * another chain and turn pages more often.
	 */
	private void startPlay() {
		playing = true;
		if (handler != null) {
			handler.removeMessages(MSG_PLAY);
			handler.sendEmptyMessageDelayed(MSG_PLAY, PLAY_TIME);
		}
	}

	private void stopPlay() {
		playing = false;
		if (handler != null) {
			handler.removeMessages(MSG_PLAY);
		}
	}

	/**
	 * 回收资源
	 */
	public void recycle() {
		// Once handler is null, startPlay and stopPlay skip their handler calls, so auto-play
		// cannot resume on this instance.
		if (handler != null) {
			handler.removeMessages(MSG_PLAY);
			handler = null;
		}
	}

	/**
	 * Rebuilds every dot on each call. No dots are drawn for fewer than two images. For example,
	 * with 3 images and first = 1 the dots are normal, selected, normal.
	 */
	private void updateDots(int first) {
		pointsLy.removeAllViews();
		if (adInfoList.size() < 2)
			return;
		ImageView dotIV = null;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// One params object is shared by all dots, giving each a left and right margin of
		// ViewUtils.getSpValueInt(2.0f).
		params.leftMargin = ViewUtils.getSpValueInt(2.0f);
		params.rightMargin = ViewUtils.getSpValueInt(2.0f);
		for (int i = 0; i < adInfoList.size(); i++) {
			dotIV = new ImageView(context);
			dotIV.setLayoutParams(params);
			if (first == i) {
				dotIV.setImageResource(R.drawable.home_dot_selected);
			} else {
				dotIV.setImageResource(R.drawable.home_dot_normal);
			}
			pointsLy.addView(dotIV);
		}
	}

	public void onPause() {
		stopPlay();
	}

	/**
	 * Uses the same more-than-one-image rule as refreshBanner, so a single image never auto-plays
	 * after a resume.
	 */
	public void onResume() {
		if (adInfoList.size() > 1)
			startPlay();
	}

}
