/*
 * Supplies three balance tabs (all, income and expenses), each a BalanceFragment built from the
 * tab index, the stored time and the manager flag. getItem reuses a fragment held through a soft
 * reference for each position. It builds a new one when none exists or the old one has been
 * reclaimed.
 */
package com.galsatra.jianzhi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.galsatra.jianzhi.fragment.BalanceFragment;
import com.galsatra.jianzhi.utils.ZLog;

import java.lang.ref.SoftReference;

public class BalancePagerAdapter extends FragmentPagerAdapter {

    /**
     * Keyed by page position. Soft references let memory pressure drop a cached fragment, after
     * which getItem builds it again.
     */
    public SparseArray<SoftReference<Fragment>> viewCache = new SparseArray<>();
    private String[] title = {"全部", "收入", "支出"};
    private String time = "";
    public boolean isManager;

    public BalancePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ZLog.d("MyPublishPagerAdapter", "instantiateItem POS: " + position);
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only logs and does not call the superclass, so the fragment is not detached when its
        // page leaves the pager window.
        ZLog.d("MyPublishPagerAdapter", "destroyItem POS: " + position);
    }

    public Fragment getViewByType(int position) {
        // Positions outside 0 to 2 return null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = BalanceFragment.newInstance(0, time, isManager);
                break;
            case 1:
                fragment = BalanceFragment.newInstance(1, time, isManager);
                break;
            case 2:
                fragment = BalanceFragment.newInstance(2, time, isManager);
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

        SoftReference<Fragment> reference = viewCache.get(position);
        Fragment fragment = null;

        if (reference != null && reference.get() != null) {
            fragment = reference.get();
        }
        if (fragment == null) {
            fragment = getViewByType(position);
            viewCache.put(position, new SoftReference<>(fragment));
        }
        ZLog.e("1111", "111");
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }

    /**
     * Used only when a fragment is next created; fragments already cached keep the time they were
     * built with.
     */
    public void setDateTime(String time) {
        this.time = time;
    }
}
