/*
 * Sets up a two-page ViewPager in the given activity and pages it in response to clicks.
 * initColmirViewPager must run first, because it assigns the pager field that viewPagerClick uses.
 * It also keeps a count in default shared preferences that limits how many times a swipe hint
 * plays.
 */
package com.elvalia.layoutlib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.elvalia.ads.CustomPagerAdapter;

public class LayoutHelper {

    ViewPager viewPagerColmir;
    /**
     * Child view ids given to the adapter, one per page. Pages 0 and 1 are the only indices this
     * class selects.
     */
    static int[] colmirViewPagerIdArray =
            new int[]{R.id.view_pager_bottom_child_0,
                    R.id.view_pager_bottom_child_1};

    public void initColmirViewPager(Activity activity) {

        viewPagerColmir = activity.findViewById(R.id.circle_12_viewpager);
        final String viewPagerAnimCount = "viewPagerAnimCount";
        viewPagerColmir.setAdapter(new CustomPagerAdapter(activity, colmirViewPagerIdArray));

        final SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        int storedAnimIndex = appPreferences.getInt(viewPagerAnimCount, 0);

        // The count reads as 0 when absent. Calls that find 0, 1 or 2 play the hint and write 1, 2
        // or 3, and from the fourth call on the hint is skipped.
        if (storedAnimIndex < 3) {

            viewPagerColmir.postDelayed(new Runnable() {
                public void run() {
                    viewPagerColmir.setCurrentItem(1, true);
                }
            }, 2500);

            viewPagerColmir.postDelayed(new Runnable() {
                public void run() {
                    viewPagerColmir.setCurrentItem(0, true);
                }
            }, 3400);

            // the hint animation is only played on the first few start ups
            storedAnimIndex++;
            SharedPreferences.Editor editor = appPreferences.edit();
            editor.putInt(viewPagerAnimCount, storedAnimIndex);
            editor.commit();
        }
    }

    /**
     * Returns true only when the id matches one of the two arrow ids, telling the caller the click
     * was handled.
     */
    public boolean viewPagerClick(int viewId) {
        boolean value = false;
        if (viewId == R.id.colmir_pager_to_next) {
            viewPagerColmir.setCurrentItem(1, true);
            value = true;
        } else if (viewId == R.id.colmir_pager_to_prev) {
            viewPagerColmir.setCurrentItem(0, true);
            value = true;
        }
        return value;
    }
}
