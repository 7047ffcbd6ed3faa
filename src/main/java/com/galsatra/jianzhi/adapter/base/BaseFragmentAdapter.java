/*
 * Serves a fixed list of fragments as ViewPager pages through FragmentPagerAdapter, with a title
 * array indexed by the same position. getPageTitle reads that array, and setPageTitle edits it in
 * place and refreshes the pager.
 */
package com.galsatra.jianzhi.adapter.base;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {
   private List<Fragment> fragments;
   private String[] title;
    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments,String[] title) {
        super(fm);
        this.fragments = fragments;
        this.title = title;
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
        return title[position];
    }

    /**
     * Out-of-range positions are ignored. A valid change is logged at error level under tag
     * "title", and notifyDataSetChanged lets an attached tab strip read the new title.
     */
    public void setPageTitle(int position, String title) {
        if (position >= 0 && position < this.title.length) {
            this.title[position] = title;
            Log.e("title",title);
            notifyDataSetChanged();
        }
    }
}
