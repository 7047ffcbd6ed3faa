/*
 * Three-page pager for the integral screen, with the titles "全部", "增加" and "减少". getItem first
 * looks in a per-position cache of soft references and only builds a new IntegralFragment through
 * getViewByType when nothing is cached or the cached fragment has been collected. getCount and
 * getPageTitle both read the same title array, so the pages and their titles stay in step.
 */
package com.galsatra.jianzhi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.galsatra.jianzhi.fragment.IntegralFragment;
import com.galsatra.jianzhi.utils.ZLog;

import java.lang.ref.SoftReference;

/**
 * 积分界面PagerAdapter
 */
public class IntegralPagerAdapter extends FragmentPagerAdapter {

    private String[] title = {"全部", "增加", "减少"};
    /**
     * Keyed by page position; a SoftReference lets the garbage collector reclaim a cached
     * fragment, after which getItem builds a new one.
     */
    private SparseArray<SoftReference<Fragment>> viewCache = new SparseArray<>();

    public IntegralPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ZLog.d("MyPublishPagerAdapter", "instantiateItem POS: " + position);
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ZLog.d("MyPublishPagerAdapter", "destroyItem POS: " + position);
    }

    /**
     * Position 0, 1 or 2 is passed straight to IntegralFragment.newInstance; any other position
     * returns null.
     */
    public Fragment getViewByType(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = IntegralFragment.newInstance(0);
                break;
            case 1:
                fragment = IntegralFragment.newInstance(1);
                break;
            case 2:
                fragment = IntegralFragment.newInstance(2);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Reuse the cached fragment when its reference is still set, e.g. a second call for
        // position 1 returns the same instance unless it was collected in between.
        SoftReference<Fragment> ref = viewCache.get(position);
        if (ref != null) {
            fragment = ref.get();
        }
        if (fragment == null) {
            fragment = getViewByType(position);
            ref = new SoftReference<>(fragment);
            viewCache.put(position, ref);
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be 0..2, the range getCount reports; anything else throws
        // ArrayIndexOutOfBoundsException.
        return title[position];
    }

}
