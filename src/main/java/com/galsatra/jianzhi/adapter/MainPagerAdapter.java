/*
 * Pager for the main screen's five tabs: home, jobs, orders, help and mine. getItem serves each
 * page from a soft-reference cache keyed by position and falls back to getViewByType, which
 * creates that position's fragment. getPageTab builds the matching tab view from the titles and
 * icon selectors, which share the same index.
 */
package com.galsatra.jianzhi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.component.MainTabItem;
import com.galsatra.jianzhi.fragment.HelpFragment;
import com.galsatra.jianzhi.fragment.HomeFragment;
import com.galsatra.jianzhi.fragment.JobFragmentNew;
import com.galsatra.jianzhi.fragment.MineFragment;
import com.galsatra.jianzhi.fragment.OrderFragment;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.lang.ref.SoftReference;

/**
 * 主内容区的PagerAdapter
 */

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * A soft reference lets a cached fragment be collected; getItem then creates a fresh one.
     */
    private SparseArray<SoftReference<Fragment>> viewCache = new SparseArray<>();
    private String[] titles = {"首页", "兼职", "订单", "互帮", "我的"};
    /**
     * Parallel to titles: index i holds the selector icon for tab i, so both arrays must keep the
     * same length and order.
     */
    private int[] res = {
            R.drawable.main_tab_home_selector,
            R.drawable.main_tab_job_selector,
            R.drawable.main_tab_order_selector,
            R.drawable.main_tab_help_selector,
            R.drawable.main_tab_mine_selector};

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ZLog.d("MainPageAdapter", "instantiateItem POS: " + position);
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ZLog.d("MainPageAdapter", "destroyItem POS: " + position);
    }

    /**
     * Maps position 0..4 to a new fragment of the matching type; any other position gives null.
     */
    private Fragment getViewByType(int position) {
        Fragment ret = null;
        switch (position) {
            case 0:
                ret = new HomeFragment();
                break;
            case 1:
                ret = new JobFragmentNew();
                break;
            case 2:
                ret = new OrderFragment();
                break;
            case 3:
                ret = new HelpFragment();
                break;
            case 4:
                ret = new MineFragment();
                break;
        }
        return ret;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment ret = null;
        // Returns the cached fragment if it is still reachable; otherwise a new one is created and
        // cached for later calls.
        SoftReference<Fragment> ref = viewCache.get(position);
        if (null != ref) {
            ret = ref.get();
        }
        if (null == ret) {
            ret = getViewByType(position);
            viewCache.put(position, new SoftReference<>(ret));
        }
        return ret;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }


    /**
     * Builds a fresh MainTabItem on each call from the application context, vertical with text
     * size 12; position must be 0..4 or the array reads throw.
     */
    public View getPageTab(int position) {
        MainTabItem tabItem = new MainTabItem(ZooerApp.getAppSelf());
        tabItem.setText(titles[position]);
        tabItem.setIcon(res[position]);
        tabItem.setTextSize(12);
        tabItem.setOrientation(LinearLayout.VERTICAL);
        return tabItem;
    }
}
