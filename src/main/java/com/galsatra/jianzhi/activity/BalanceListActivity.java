/*
 * Shows historical transactions as tabbed pages: BalancePagerAdapter supplies the fragments for a
 * ZNViewPager tied to a TabLayout, and isManager from the Intent is handed to the adapter. The top
 * bar's date icon opens a time picker; the chosen value is stored on the adapter and pushed
 * through refresh to each cached BalanceFragment that has not been collected. When a tab is left,
 * its fragment gets onPageTurnBackground.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.galsatra.jianzhi.adapter.BalancePagerAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.component.ZNViewPager;
import com.galsatra.jianzhi.fragment.BalanceFragment;
import com.galsatra.jianzhi.fragment.BaseFragment;
import com.galsatra.jianzhi.utils.TimeSelectDialog;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.lang.ref.SoftReference;

/**
 * 用于展示历史交易
 */
public class BalanceListActivity extends BaseActivity{

    private TabLayout tabLayout;
    private ZNViewPager viewPager;

    private BalancePagerAdapter pagerAdapter;
    private TopBarView topBarView;
    private boolean isManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);

        // Defaults to false when the caller sets no isManager extra.
        isManager = getIntent().getBooleanExtra("isManager",false);

        // initView must come before initTab and initViewPager, which both use the views it finds.
        initTopBar();
        initView();
        initTab();
        initViewPager();
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.mypublish_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("历史交易");
        topBarView.setRightImage(R.drawable.ic_date);
        topBarView.setRightImageOnClickListener(v -> {

            // A throwaway TextView is passed, so only the callback's dateTime value is used here.
            TimeSelectDialog.chooseDisTime(new TextView(this), this, dateTime -> {

                // The adapter keeps the chosen date time; pages already built are refreshed by the
                // loop below.
                pagerAdapter.setDateTime(dateTime);

                // 刷新已缓存的页面
                for (int i = 0; i < pagerAdapter.viewCache.size(); i++) {
                    // Entries are soft references, so the garbage collector may have cleared a
                    // page; null entries and cleared references are skipped.
                    SoftReference<Fragment> reference = pagerAdapter.viewCache.get(i);
                    Fragment fragment = null;
                    if (reference != null && reference.get() != null)
                        fragment = reference.get();
                    if (fragment!=null){
                        ((BalanceFragment)fragment).refresh(dateTime);
                    }
                }
            });
        });
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ZNViewPager) findViewById(R.id.viewpage);
    }

    private void initTab() {
        tabLayout.setSelectedTabIndicatorColor(ZooerApp.getAppSelf().getResources().getColor(R.color.green));
        // Indicator height is 6 pixels and the strip gets 10 pixels of side padding.
        tabLayout.setSelectedTabIndicatorHeight(6);
        tabLayout.setPadding(10,0,10,0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The position is checked against the adapter count before getItem is used, and a
                // null item is skipped.
                if (tab == null)
                    return;
                int pos = tab.getPosition();
                if (pos< pagerAdapter.getCount() && pagerAdapter.getItem(pos)!=null)
                    ((BaseFragment)pagerAdapter.getItem(pos)).onPageTurnBackground();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ZLog.d("onTabReselected");
            }
        });

    }

    private void initViewPager() {
        pagerAdapter = new BalancePagerAdapter(getSupportFragmentManager());
        // isManager is set before setAdapter, so it is in place before the pager asks for any
        // page.
        pagerAdapter.isManager = isManager;
        viewPager.setAdapter(pagerAdapter);
        // Builds the tabs from the adapter's pages, so the adapter must be attached first.
        tabLayout.setupWithViewPager(viewPager);
    }


}
