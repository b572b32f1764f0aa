/*
 * Exercises LayoutHelper through a minimal host activity that inflates the pager layout, lets the
 * helper set up the pager, and routes click ids to viewPagerClick. The test relaunches the
 * activity several times on one looper to check the first-start hint animation, then uses the
 * arrow buttons.
 */
package com.elvalia.layoutlib;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Holds the README's example, a caller's activity showing the bottom pager, and runs it. */
@RunWith(RobolectricTestRunner.class)
public class LayoutHelperTest {

    public static class PagerActivity extends AppCompatActivity {
        final LayoutHelper layoutHelper = new LayoutHelper();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_colmir_pager);
            layoutHelper.initColmirViewPager(this);
        }

        public void myClickHandler(View view) {
            layoutHelper.viewPagerClick(view.getId());
        }
    }

    /**
     * Prints the page before asserting, so a failing run shows the value at each step.
     */
    static void expectPage(int expected, ViewPager pager, String when) {
        System.out.println("page " + pager.getCurrentItem() + " " + when);
        assertEquals(expected, pager.getCurrentItem());
    }

    @Test
    public void hintPlaysOnFirstThreeStartsAndArrowsMovePager() {
        PagerActivity activity = null;
        ViewPager pager = null;
        // Each start builds a new activity. On the first three the pager is on page 1 at 2.5 s and
        // back on 0 by 3.4 s, while the fourth never moves, so the start count must outlive a
        // single activity.
        for (int start = 1; start <= 4; start++) {
            activity = Robolectric.setupActivity(PagerActivity.class);
            pager = activity.findViewById(R.id.circle_12_viewpager);
            idleMainLooper(2500, MILLISECONDS);
            expectPage(start <= 3 ? 1 : 0, pager, "at 2.5 s of start " + start);
            idleMainLooper(900, MILLISECONDS);
            expectPage(0, pager, "at 3.4 s of start " + start);
        }
        activity.findViewById(R.id.colmir_pager_to_next).performClick();
        expectPage(1, pager, "after next");
        activity.findViewById(R.id.colmir_pager_to_prev).performClick();
        expectPage(0, pager, "after previous");
        // The helper is expected to return false for a page child's id.
        assertFalse(activity.layoutHelper.viewPagerClick(R.id.view_pager_bottom_child_0));
    }

    /**
     * Checks only that the circle 6 layout's button 5 exists in SelectImageActivity.
     */
    @Test
    public void previewScreenShowsCircle6Layout() {
        assertNotNull(Robolectric.setupActivity(SelectImageActivity.class).findViewById(R.id.circle_6_button_5));
    }
}
