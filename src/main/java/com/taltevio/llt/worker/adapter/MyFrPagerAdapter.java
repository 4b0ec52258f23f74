/*
 * Serves fragments and page titles by position straight from the two lists it is given. It keeps
 * references to those lists rather than copies. getCount follows the fragment list, so the titles
 * list needs at least as many entries.
 */
package com.taltevio.llt.worker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages over the given fragments, titled by the given titles in the same order.
 */
public class MyFrPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> mTitles;
    private ArrayList<Fragment> mList;

    public MyFrPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> list) {
        super(fm);
        mTitles = titles;
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment already in the list, so each page keeps the same instance.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
