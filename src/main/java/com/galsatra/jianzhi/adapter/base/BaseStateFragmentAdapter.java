/*
 * Serves a list of fragments as ViewPager pages through FragmentStatePagerAdapter, with optional
 * tab titles in an array indexed like the list. setChangeData clears old fragments out of the
 * FragmentManager before new ones are shown. The two title setters differ only in whether the
 * pager is refreshed.
 */
package com.galsatra.jianzhi.adapter.base;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

public class BaseStateFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private String[] title;
    private FragmentManager fragmentManager;

    public BaseStateFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] title) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
        this.title = title;
    }


    /**
     * Removes each given fragment in one transaction and runs it at once with
     * executePendingTransactions, so they are gone before the caller continues; the adapter's own
     * fragment list is not changed.
     */
    public void setChangeData(List<Fragment> oldFragmentList){
        if(fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment fg : oldFragmentList) {
                ft.remove(fg);
            }
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
    }


    /**
     * Leaves fragmentManager and title null, so setChangeData does nothing and getPageTitle
     * returns an empty string.
     */
    public BaseStateFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Because the superclass is not called, a page scrolled away keeps its fragment in the
     * FragmentManager instead of having it removed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (title != null && title.length > 0) {
            return title[position];
        } else {
            return "";
        }

    }

    public void setPageTitle(int position, String title) {
        if (this.title != null && position >= 0 && position < this.title.length) {
            this.title[position] = title;
            notifyDataSetChanged();
        }
    }

    /**
     * Makes the same bounds-checked edit as setPageTitle but without notifyDataSetChanged, so the
     * new title appears only after something else refreshes the pager.
     */
    public void setPageTitleNoUpdate(int position, String title) {
        if (this.title != null && position >= 0 && position < this.title.length) {
            this.title[position] = title;
        }
    }
}
