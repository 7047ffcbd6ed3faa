/*
 * A self-playing image carousel. refreshBanner(list) keeps only items whose type is
 * HOME_BANNER_TYPE, re-inflates the layout, adds one image per item to a HorizonScrollLayout and
 * builds one dot per item. A Handler message chain advances one screen every PLAY_TIME ms while
 * playing is true; a touch scroll stops the chain and the end of scrolling restarts it, while
 * onScreenChange moves the selected dot. The host calls onPause and onResume to stop and restart
 * play, and recycle to drop the handler. With no matching items the view is emptied and painted
 * green.
 */
package com.galsatra.jianzhi.component;

import android.content.Context;
import android.content.Intent;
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
import com.galsatra.jianzhi.activity.ZooerBrowserActivity;
import com.galsatra.jianzhi.entity.BannerItem;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ViewUtils;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class HomePageBanner extends RelativeLayout {

    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Holds only filtered items; cleared only when refreshBanner gets a non-empty list.
     */
    private List<BannerItem> adInfoList = new ArrayList<>();

    public static final int HOME_BANNER_TYPE = 1;

    private static final String bannerSolt = "07_00";

    private boolean playing = false;
    private static final int MSG_PLAY = 888;

    /**
     * Delay between automatic slides in milliseconds, i.e. 5 seconds.
     */
    private static final int PLAY_TIME = 5000;

    private HorizonScrollLayout mHorizonScrollLayout = null;
    private LinearLayout pointsLy = null;
    /**
     * Read only while images are built, so setCanClick affects the images created by the next
     * refresh.
     */
    private boolean isCanClick = true;

    public HomePageBanner(Context context) {
        super(context);
        init(context);
    }

    public HomePageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // In the layout editor preview init stops here, leaving inflater and the child views null.
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
        initBanner();
    }

    private void initBanner() {
        // Clearing first lets a repeated call replace the old layout, including after the view was
        // emptied by an empty list.
        this.removeAllViews();
        this.addView(inflater.inflate(R.layout.home_banner, null));
        mHorizonScrollLayout = (HorizonScrollLayout) findViewById(R.id.images);
        mHorizonScrollLayout.setEnableOverScroll(false);
        mHorizonScrollLayout.setLockAllWhenTouch(true);
        mHorizonScrollLayout.setScrollSlop(1.75f);
        mHorizonScrollLayout.setOnTouchScrollListener(new HorizonScrollLayout.OnTouchScrollListener() {

            @Override
            public void onScrollStateChanged(int touchState, int curScreenIndex) {
                // 1: 滑动中, 0: 静止
                if (1 == touchState) {
                    stopPlay();
                } else if (touchState == 0) {
                    startPlay();
                }
            }

            @Override
            public void onScroll(View v, float dx, float dy) {

            }

            @Override
            public void onScreenChange(int whichScreen) {
                if (adInfoList != null && adInfoList.size() > 0) {
                    updateDots(whichScreen);
                }
            }
        });
        pointsLy = (LinearLayout) findViewById(R.id.points);
    }


    public void refreshBanner(List<BannerItem> list) {
        // Stopping first keeps a queued MSG_PLAY from advancing views that are about to be
        // rebuilt.
        stopPlay();
        if (list != null && list.size() > 0) {
            adInfoList.clear();
            // Example: types 1, 2, 1 leave two items, so two images and two dots are built and
            // autoplay starts; if no item has type 1 the else branch empties the view.
            for (int i = 0; i < list.size(); i++) {
                BannerItem bannerItem = list.get(i);
                if (bannerItem.type == HOME_BANNER_TYPE) {
                    adInfoList.add(bannerItem);
                }
            }
            if (adInfoList.size() > 0) {
                // Re-inflating also gives a new, empty dot container, so updateDots builds dots
                // for the new item count.
                initBanner();
                refreshBanner();
            } else {
                this.setBackgroundColor(this.getResources().getColor(R.color.green));
                this.removeAllViews();
            }
        } else {
            this.setBackgroundColor(this.getResources().getColor(R.color.green));
            this.removeAllViews();
        }
    }

    private void refreshBanner() {
        mHorizonScrollLayout.removeAllViews();
        for (int i = 0; i < adInfoList.size(); i++) {
            ZLog.d("refreshBanner adInfoList i = " + i);
            // Final so the click listener captures this item rather than the loop variable.
            final BannerItem card = adInfoList.get(i);
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageURI(Uri.parse(card.pic));
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        // Items whose url is empty by TextUtil.isEmpty do nothing when tapped.
                        if (!TextUtil.isEmpty(card.url)) {
                            Intent intent = new Intent(context, ZooerBrowserActivity.class);
                            // Extras are keyed by these literal strings; the browser activity must
                            // read the same names.
                            intent.putExtra("com.rallenor.jianzhi.activity.showTitle", true);
                            intent.putExtra("com.rallenor.jianzhi.BROWSER_URL", card.url);
                            intent.putExtra("com.rallenor.jianzhi.activity.title.nocontent",true);
                            context.startActivity(intent);
                        }

                    } catch (Exception e) {
                        // A failed launch is only printed, so a tap cannot crash the banner.
                        e.printStackTrace();
                    }

                }
            });
            mHorizonScrollLayout.addView(imageView);

            // This must come after setOnClickListener, which makes a view clickable; set earlier,
            // the false would be overwritten.
            if (!isCanClick) {
                imageView.setClickable(false);
            } else {
                imageView.setClickable(true);
            }

        }
        // Marks the first dot selected; updateDots returns early for a single item, so one image
        // shows no dots.
        updateDots(0);
        // With one item there is no circular scrolling and no autoplay.
        if (adInfoList.size() > 1) {

            mHorizonScrollLayout.setCircle(true);

            startPlay();

        } else {
            mHorizonScrollLayout.setCircle(false);
            stopPlay();
        }
    }

    public void setCanClick(boolean isCanClick) {
        this.isCanClick = isCanClick;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view. Each
     * MSG_PLAY posts the next one, so a single chain runs until its message is removed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PLAY) {
                // When playing is false the message still reposts itself; only removeMessages in
                // stopPlay or recycle ends the chain.
                if (playing) {
                    mHorizonScrollLayout.displayNextScreen();
                }
                // Once recycle has nulled the field, the chain ends with this message.
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_PLAY, PLAY_TIME);
                }
            }
        }
    };

    private void startPlay() {
        playing = true;
        if (handler != null) {
            // Removing before sending keeps at most one MSG_PLAY queued; repeated calls only
            // restart the 5 s delay.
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

    public void recycle() {
        if (handler != null) {
            handler.removeMessages(MSG_PLAY);
            // After this the null checks make startPlay and stopPlay no-ops, so autoplay cannot
            // start again.
            handler = null;
        }
    }

    private void updateDots(int currentPosition) {
        // Fewer than two items means no dots are built or updated.
        if (adInfoList.size() < 2) {
            return;
        }
        int pointSize = pointsLy.getChildCount();
        // Dots are built only into an empty container; since every refresh re-inflates it, their
        // count equals the item count.
        if (pointSize == 0) {
            pointsLy.removeAllViews();
            ZLog.e("HomePagerBanner", "初始化点");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // One layout params object with 2-unit side margins is shared by every dot.
            lp.leftMargin = ViewUtils.getSpValueInt(2);
            lp.rightMargin = ViewUtils.getSpValueInt(2);
            for (int i = 0; i < adInfoList.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(lp);
                imageView.setImageResource(R.drawable.home_dot_normal);
                pointsLy.addView(imageView);
            }
        }
        for (int i = 0; i < adInfoList.size(); i++) {
            // The child-count bound skips indexes with no dot view. Example: 3 items and screen 2
            // give dot 2 selected and dots 0 and 1 normal.
            if (i < adInfoList.size() && i < pointsLy.getChildCount()) {
                ImageView iv = (ImageView) pointsLy.getChildAt(i);
                if (currentPosition == i) {
                    iv.setImageResource(R.drawable.home_dot_selected);
                } else {
                    iv.setImageResource(R.drawable.home_dot_normal);
                }
            }
        }
    }

    public void onPause() {
        stopPlay();
    }

    public void onResume() {
        // Resumes only with more than one item, the same rule refreshBanner uses to start play.
        if (adInfoList.size() > 1) {
            startPlay();
        }
    }
}
