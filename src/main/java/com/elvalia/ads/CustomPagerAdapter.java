/*
 * Lets a ViewPager page through child views already in its layout: positions map to ids, and pages
 * are never inflated or removed.
 */
package com.elvalia.ads;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages are the views with the given ids that already sit in the pager.
 */
public class CustomPagerAdapter extends PagerAdapter {

    int[] ids;

    public CustomPagerAdapter(Context context, int[] ids) {
        this.ids = ids;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return container.findViewById(ids[position]);
    }

    /**
     * Nothing is removed because the views belong to the layout; removing one would make
     * findViewById return null when its page came back.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
