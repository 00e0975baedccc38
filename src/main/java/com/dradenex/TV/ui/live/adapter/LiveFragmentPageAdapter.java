/*
 * Pages a caller-supplied fragment list in a ViewPager, with an optional title array for tab
 * labels. setData swaps both the list and the titles, then notifies the pager. clear removes the
 * fragments the base adapter attached to a container by rebuilding their tags with
 * makeFragmentName. Only the three-argument constructor stores the FragmentManager, so clear
 * removes nothing for adapters built otherwise.
 */
package com.dradenex.TV.ui.live.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class LiveFragmentPageAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private FragmentTransaction mCurTransaction;
    private FragmentManager mFragmentManager;
    private String[] titles;


    public LiveFragmentPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public LiveFragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> datas) {
        super(fm);
        this.fragments = datas;
    }

    public LiveFragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> datas, String[] titles) {
        super(fm);
        this.mFragmentManager = fm;
        this.fragments = datas;
        this.titles = titles;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array must have an entry for every page index, so its length must be at least
        // getCount().
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The fragment list must be set, through a constructor or setData, before the pager asks
        // for a count.
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited result keeps existing pages in place on notifyDataSetChanged, so setData
        // alone reuses fragments already attached at the same positions unless clear removes them
        // first.
        return super.getItemPosition(object);
    }


    public void setData(ArrayList<Fragment> datas,String[] titles){
        fragments = datas;
        this.titles = titles;
        notifyDataSetChanged();
    }
    /**
     * Walks every page index, finds the attached fragment by its tag and removes it in one
     * transaction; nothing happens if the list or FragmentManager is null.
     */
    public void clear(ViewGroup container) {
        if (fragments != null) {
            if (mFragmentManager != null) {
                if (mCurTransaction == null) {
                    mCurTransaction = mFragmentManager.beginTransaction();
                }
                for (int position = 0; position < fragments.size(); position++) {
                    // The default item id is the position, so with container id 5 the page at
                    // position 1 is found under tag "android:switcher:5:1".
                    final long itemId = getItemId(position);
                    String name = makeFragmentName(container.getId(), itemId);
                    Fragment fragment = mFragmentManager.findFragmentByTag(name);
                    if (fragment != null) {// 根据对应的ID，找到fragment，删除它
                        mCurTransaction.remove(fragment);
                    }
                }
                // Commits synchronously and allows state loss, so the fragments are gone by the
                // time this returns, even after state has been saved.
                mCurTransaction.commitNowAllowingStateLoss();
                // Resetting lets the next clear start a fresh transaction instead of reusing a
                // committed one.
                mCurTransaction = null;
            }
        }

    }

    private String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
