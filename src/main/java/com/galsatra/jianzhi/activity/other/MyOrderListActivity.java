/*
 * Shows the user's orders in two tabs, take-out orders and help orders, each a fragment held in a
 * ViewPager that cannot be swiped and is driven by a TabLayout. onCreate binds the views first,
 * then wires the back and search buttons, then builds the tabs, because the last two steps use the
 * views found in the first. The search button opens SearchOrderActivity, marked as coming from
 * this screen and carrying the current value of time.
 */
package com.galsatra.jianzhi.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.adapter.base.BaseFragmentAdapter;
import com.galsatra.jianzhi.component.ZNViewPager;
import com.galsatra.jianzhi.fragment.other.myorder.MyOrderHelpFragment;
import com.galsatra.jianzhi.fragment.other.myorder.MyOrderTakeOutFragment;
import com.rallenor.jianzhi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyOrderListActivity extends BaseActivity{

    private ImageView iv_back;
    private TabLayout tabLayout;
    private ZNViewPager viewpage;
    private BaseFragmentAdapter adapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles pair with mFragments by index, so the take-out fragment, added first, takes the first
     * title; reordering one without the other mislabels the tabs.
     */
    private final String[] mTitles = {"外卖订单", "互帮订单"};
    private ImageView ivSearch;
    /**
     * Sent as the "time" extra to the search screen; this class never assigns it, so unless it is
     * set from outside it stays empty.
     */
    public String time = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.new_activity_my_order_list);
        initView();
        inintListener();
        initTab();
    }

    private void initTab() {

        MyOrderTakeOutFragment mHomeFrgment = MyOrderTakeOutFragment.getInstance(1);
        mFragments.add(mHomeFrgment);

        MyOrderHelpFragment mRankFragment = MyOrderHelpFragment.getInstance(2);
        mFragments.add(mRankFragment);

        adapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles);
        viewpage.setAdapter(adapter);
        viewpage.setScrollEnable(false);//设置不可左右滑动
        tabLayout.setupWithViewPager(viewpage);//关联ViewPager，和ViewPaer一起使用
    }

    private void initView() {
        iv_back = findViewById(com.galsatra.baselibs.R.id.iv_back);
        ivSearch = findViewById(R.id.iv_search);
        tabLayout = findViewById(R.id.tab_layout);
        viewpage = findViewById(R.id.viewpage);
    }
    public String getToday() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        String date = df.format(new Date());// new Date()为获取当前系统时间
        // The first ten characters of the yyyy-MM-dd HH:mm:ss pattern are the date part, so the
        // time of day is dropped.
        String today = date.substring(0, 10);
        return today;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void inintListener() {
        iv_back.setOnClickListener(v -> finish());
        ivSearch.setOnClickListener(v -> {
            Intent intent = new Intent(MyOrderListActivity.this ,SearchOrderActivity.class);
            intent.putExtra("isFromMine",true);
            intent.putExtra("time",time);
            startActivity(intent);
        });
    }



}
