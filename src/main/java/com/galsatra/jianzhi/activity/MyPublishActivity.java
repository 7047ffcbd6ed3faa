/*
 * Shows the user's published items in tabs backed by a ZNViewPager and MyPublishPagerAdapter;
 * setupWithViewPager links the tabs to the pages. When a tab loses selection, its fragment's
 * onPageTurnBackground is called. Each time the screen resumes, it sends an empty message 1017
 * through the application's event dispatcher.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.galsatra.jianzhi.adapter.MyPublishPagerAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.component.ZNViewPager;
import com.galsatra.jianzhi.fragment.BaseFragment;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

public class MyPublishActivity extends BaseActivity {

    private TopBarView	topBarView;
	private TabLayout tabLayout;
	private ZNViewPager viewPager;
    private MyPublishPagerAdapter pagerAdapter;//适配器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        initTopBar();
		initView();
        // The tab listener reads pagerAdapter, which initViewPager assigns right after; tabs only
        // exist once setupWithViewPager has run there.
        initTab();
        initViewPager();
    }

	private void initView() {
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		viewPager = (ZNViewPager) findViewById(R.id.viewpage);
	}

	/**
	 * 创建titlebar
	 */
	private void initTopBar() {
		topBarView = (TopBarView) findViewById(R.id.mypublish_topbar);
		topBarView.setActivity(this);
		topBarView.setTitle("我的发布");
	}
	/**
	 * 加载tab
	 */
	private void initTab() {
		tabLayout.setSelectedTabIndicatorColor(ZooerApp.getAppSelf().getResources().getColor(R.color.green));
		// The indicator height and the padding are raw pixel values, not dp.
		tabLayout.setSelectedTabIndicatorHeight(6);
		tabLayout.setPadding(10,0,10,0);
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				if(tab ==null)
					return ;
				int position = tab.getPosition();
				// The position is checked against getCount() before the cast, and the cast expects
				// every page to be a BaseFragment.
				if (position < pagerAdapter.getCount() && pagerAdapter.getItem(position) != null) {
					((BaseFragment) pagerAdapter.getItem(position)).onPageTurnBackground();
				}
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				ZLog.d("onTabReselected");
			}
		});
	}
	private void initViewPager() {
		pagerAdapter = new MyPublishPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, including the first one right after onCreate.
		ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1017);
	}
}
