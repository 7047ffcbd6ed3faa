/*
 * Full-screen, zoomable viewer for one image whose address arrives in the "imgUrl" extra. initView
 * wires up the pager listener and the top bar's back button, and then initData wraps the address
 * in a list. DraweePagerAdapter builds one PhotoDraweeView per page, loaded through Fresco. Page
 * changes rewrite the title as "current/total".
 */
package com.galsatra.jianzhi.activity;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.galsatra.jianzhi.component.MultiTouchViewPager;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

public class PhotoWallActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * initData reads neither of these keys; it reads the key "imgUrl".
     */
    public  static final String KEY_POSITION           = "position";
    public  static final String KEY_IMG_DATA           = "img";

    private DraweePagerAdapter  adapter;
    protected MultiTouchViewPager viewpager;
    protected TopBarView topbar;
    /**
     * Addresses to page through. initData fills it once, and the same instance is shared with the
     * adapter and with onPageSelected.
     */
    private ArrayList<String> list = new ArrayList<>();
    private String imgUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_photo_wall);
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() == null){
            return;
        }
        imgUrl = getIntent().getStringExtra("imgUrl");
        list.add(imgUrl);
        if (list == null || list.isEmpty()) {
            finish();
        } else {
            adapter = new DraweePagerAdapter(list);
            viewpager.setAdapter(adapter);
            // Passing false jumps to the first page without the smooth-scroll animation.
            viewpager.setCurrentItem(0,false);
            // With the single address added above, the title becomes "1/1".
            setTitle("1/" + list.size());
            ZLog.d("PhotoWallActivity", "list.size=" + list.size());
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public class DraweePagerAdapter extends PagerAdapter {

        private List<String> list;

        public DraweePagerAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added. This works because
            // isViewFromObject treats the page object and its view as one and the same.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String url = list.get(position);
            // A fresh zoomable view is created for each page the pager asks for.
            final PhotoDraweeView photoDraweeView = new PhotoDraweeView(container.getContext());

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            builder.setUri(Uri.parse(url));
            // Passes the view's current controller so Fresco's builder can reuse it.
            builder.setOldController(photoDraweeView.getController());
            builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // Without image info there are no dimensions, so the resize step is skipped.
                    if (imageInfo == null) {
                        return;
                    }
                    // Hands the decoded width and height to the zoomable view so its scaling
                    // matches the image, for example 1080 by 720.
                    photoDraweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            photoDraweeView.setController(builder.build());
            // If adding the view fails, the stack trace is printed and the view is still returned
            // as the page object.
            try {
                container.addView(photoDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return photoDraweeView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check: instantiateItem returns the view itself as the page key.
            return view == object;
        }
    }

    private void initView() {
        viewpager = (MultiTouchViewPager) findViewById(R.id.viewpager);
        viewpager.addOnPageChangeListener(this);
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.setTitle("查看大图");
        // The back arrow on the top bar closes the viewer.
        topbar.mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position is zero-based, so position 0 with one item gives "1/1".
        setTitle(position+1+"/"+list.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
