/*
 * Supplies a three-page fragment pager whose page count and tab titles both come from the title
 * array, so the two stay in step. getItem first looks in a per-position cache of soft references.
 * It builds a fresh MyPublishFragment through getViewByType only when that slot is empty or its
 * fragment has been collected. instantiateItem and destroyItem log each position as the pager
 * requests or releases it.
 */
package com.galsatra.jianzhi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.galsatra.jianzhi.fragment.MyPublishFragment;
import com.galsatra.jianzhi.utils.ZLog;

import java.lang.ref.SoftReference;

public class MyPublishPagerAdapter extends FragmentPagerAdapter {
    private SparseArray<SoftReference<Fragment>> viewCache = new SparseArray<>();
    private String[] title = {"全部", "待付款", "待评价"};

    public MyPublishPagerAdapter(FragmentManager fm) {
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
     * Positions 0, 1 and 2 each yield MyPublishFragment.newInstance with that same number; any
     * other value matches no case and returns null.
     */
    public Fragment getViewByType(int type) {
        Fragment f = null;
        switch (type) {
            case 0:
                f = MyPublishFragment.newInstance(0);
                break;

            case 1:
                f = MyPublishFragment.newInstance(1);
                break;

            case 2:
                f = MyPublishFragment.newInstance(2);
                break;

        }

        return f;
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public Fragment getItem(int position) {
        // A soft reference lets the cached fragment be collected under memory pressure; when that
        // happens the slot is refilled with a new instance below.
        SoftReference<Fragment> reference = viewCache.get(position);
        Fragment fragment = null;
        if (reference != null && reference.get() != null) {
            fragment = reference.get();
        }

        if (fragment == null) {
            fragment = getViewByType(position);
            viewCache.put(position, new SoftReference<Fragment>(fragment));
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must lie within 0 to 2, the bounds of title; anything else throws.
        return title[position];
    }
}
