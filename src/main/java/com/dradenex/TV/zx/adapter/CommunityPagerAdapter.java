/*
 * Supplies a ViewPager with a fixed list of fragments and their tab titles. A position indexes
 * both the fragment list and the titles array, so the two must have the same length and order.
 */
package com.dradenex.TV.zx.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 社群分类页：每个分类一页，标题为分类名
 */
public class CommunityPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> mFragments;
    private final String[] mTitles;

    public CommunityPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        // With this behavior only the current page's fragment is resumed; the other pages go no
        // further than started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages; the titles array is not checked here.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
