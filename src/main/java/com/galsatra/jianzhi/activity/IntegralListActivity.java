/*
 * Shows the points records as tabs over a ZNViewPager, reusing the activity_my_publish layout.
 * onCreate binds the top bar and views, styles the tabs and adds their listener, then builds the
 * IntegralPagerAdapter and links the tabs to the pager.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.galsatra.jianzhi.adapter.IntegralPagerAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.component.ZNViewPager;
import com.galsatra.jianzhi.fragment.BaseFragment;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

public class IntegralListActivity extends BaseActivity {
	
	private IntegralPagerAdapter pagerAdapter;
	private TabLayout tabLayout;
	private ZNViewPager viewPager;
	private TopBarView topBarView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_publish);
		initTopBar();
		initView();
		initTab();
		initViewPager();
	}
	
	private void initTopBar() {
		topBarView = (TopBarView) findViewById(R.id.mypublish_topbar);
		topBarView.setActivity(this);
		topBarView.setTitle("积分记录");
	}
	
	private void initView() {
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		viewPager = (ZNViewPager) findViewById(R.id.viewpage);
	}
	
	private void initTab() {
		tabLayout.setSelectedTabIndicatorColor(ZooerApp
				.getAppSelf()
				.getResources()
				.getColor(R.color.green));
		// The indicator height and the padding are in pixels.
		tabLayout.setSelectedTabIndicatorHeight(6);
		tabLayout.setPadding(10, 0, 10, 0);
		
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				
			}
			
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				// When a tab loses selection, the fragment of its page gets onPageTurnBackground.
				// The cast requires every adapter item to be a BaseFragment. The listener reads
				// pagerAdapter, which initViewPager assigns right after initTab.
				if (tab == null) {
					return;
				}
				
				int index = tab.getPosition();
				if (index < pagerAdapter.getCount()
						&& pagerAdapter.getItem(index) != null) {
					((BaseFragment) pagerAdapter.getItem(index)).onPageTurnBackground();
				}
			}
			
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				ZLog.d("onTabReselected");
			}
		});
	}
	
	private void initViewPager() {
		pagerAdapter = new IntegralPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// setupWithViewPager builds the tabs from the adapter, so it has to follow setAdapter.
		tabLayout.setupWithViewPager(viewPager);
	}
}
