/*
 * Displays the receipt image whose address arrives in the "pic" extra, loaded through a Fresco
 * SimpleDraweeView with a titled top bar.
 */
package com.galsatra.jianzhi.activity;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.utils.TextUtil;
import com.rallenor.jianzhi.R;

/**
 * 外卖小票
 */

public class TakeawayPicActivity extends BaseActivity {
    private SimpleDraweeView img;
    private TopBarView topBarView;
    private String pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        pic = getIntent().getStringExtra("pic");
        initTopBar();
        initView();
    }

    private void initView() {
        img = findViewById(R.id.takeaway_pic);
        // A missing or empty address leaves the image view unset rather than parsing an empty URI.
        if (!TextUtil.isEmpty(pic)){
            img.setImageURI(Uri.parse(pic));
        }
    }

    private void initTopBar() {
        topBarView = findViewById(R.id.takeaway_pic_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("外卖小票");
    }

}
