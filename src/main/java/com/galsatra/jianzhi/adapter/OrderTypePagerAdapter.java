/*
 * Hosts three order pages in a pager: position 0 is EntryOrderFragment, 1 is OrderHomeFragment and
 * 2 is HelpOrderFragment. getItem returns the fragment held in a per-position soft-reference
 * cache. It creates one through getViewByType only when none is cached or the cached one was
 * collected. The count is fixed at 3 rather than derived from the switch, so adding a page means
 * changing both getCount and getViewByType.
 */
package com.galsatra.jianzhi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.galsatra.jianzhi.fragment.EntryOrderFragment;
import com.galsatra.jianzhi.fragment.HelpOrderFragment;
import com.galsatra.jianzhi.fragment.other.OrderHomeFragment;
import com.galsatra.jianzhi.utils.ZLog;

import java.lang.ref.SoftReference;

public class OrderTypePagerAdapter extends FragmentPagerAdapter {

    private SparseArray<SoftReference<Fragment>> viewCache = new SparseArray<>();

    public OrderTypePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ZLog.d("OrderTypePagerAdapter", "instantiateItem POS: " + position);
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ZLog.d("OrderTypePagerAdapter", "destroyItem POS: " + position);
    }

    /**
     * Any position outside 0 to 2 matches no case and yields null.
     */
    private Fragment getViewByType(int type) {
        Fragment f = null;
        switch (type) {
            case 0:
                f = new EntryOrderFragment();
                break;
            case 1:
                f = new OrderHomeFragment();
                break;

            case 2:
                f = new HelpOrderFragment();
                break;
        }
        return f;
    }

    @Override
    public Fragment getItem(int position) {
        SoftReference<Fragment> reference = viewCache.get(position);
        Fragment fragment = null;
        if (reference != null && reference.get() != null) {
            fragment = reference.get();
        }

        // Covers both a first request for the position and a soft reference cleared by the
        // collector; the new fragment replaces the old cache entry.
        if (fragment == null) {
            fragment = getViewByType(position);
            viewCache.put(position, new SoftReference<>(fragment));
        }

        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
