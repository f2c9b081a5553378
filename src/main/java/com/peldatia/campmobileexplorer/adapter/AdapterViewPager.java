/*
 * Feeds a ViewPager exactly two pages: a tree page at position 0 and an explorer page at position
 * 1. Each page is inflated when the pager asks for it and handed to ExplorerMainActivity for
 * setup. The inflated view itself serves as the page key, so isViewFromObject compares identity
 * and destroyItem removes that same view.
 */
package com.peldatia.campmobileexplorer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.peldatia.android.dodolfileexplorer.R;
import com.peldatia.campmobileexplorer.activity.ExplorerMainActivity;

public class AdapterViewPager extends PagerAdapter {

    private LayoutInflater mLayoutInflater;
    ExplorerMainActivity mMainActivity;

    public AdapterViewPager(Context context, ExplorerMainActivity activity) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mMainActivity = activity;
    }

    @Override
    public int getCount() {
        // Fixed at 2, matching the two positions that instantiateItem handles.
        return 2;
    }

    @Override
    public float getPageWidth(int position) {
        // Page 0 takes 80% of the pager width, so part of page 1 stays visible beside it.
        if (position == 0)
            return 0.8f;
        return 1f;
    }

    @Override
    public Object instantiateItem(View container, int position) {

        View view_to_add = null;

        if (position == 0) {
            view_to_add = mLayoutInflater.inflate(R.layout.inflated_1_tree_layout, null);
            // Setup runs again each time the pager re-creates this page after destroying it.
            mMainActivity.initializationViewPage1(view_to_add);
        } else if (position == 1) {
            view_to_add = mLayoutInflater.inflate(R.layout.inflated_2_explorer_layout, null);
            mMainActivity.initializationViewPage2(view_to_add);
        }

        ((ViewPager) container).addView(view_to_add, 0);

        // Returning the view makes it the key that isViewFromObject matches against.
        return view_to_add;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

}
