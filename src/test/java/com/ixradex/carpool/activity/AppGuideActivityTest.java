/*
 * Tests that the three-page guide leaves only on an upward fling made on its last page. A fling on
 * the first page changes nothing. On the last page the fling clears the first-launch flag in
 * SharedDao, starts CarPoolActivity and finishes the guide.
 */
package com.ixradex.carpool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.ixradex.carpool.R;
import com.ixradex.carpool.common.SharedDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the guide's pages and the upward fling that leaves them. */
@RunWith(RobolectricTestRunner.class)
public class AppGuideActivityTest {

    @Test
    public void upwardFlingOnTheLastPageOpensTheSearchScreen() {
        AppGuideActivity guide = Robolectric.buildActivity(AppGuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pagerGuide);
        assertEquals(3, pager.getAdapter().getCount());
        SharedDao dao = new SharedDao(guide);

        // The guide starts on page 0, where a fling starts nothing and leaves the first-launch
        // flag set.
        flingUp(pager); // on the first page
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertTrue(dao.isFirstLaunchApp());
        assertFalse(guide.isFinishing());

        // Index 2 is the last of the three pages; false skips the scroll animation so the page
        // changes at once.
        pager.setCurrentItem(2, false);
        flingUp(pager);
        // Leaving the guide clears the flag, so later launches go to the search screen (see
        // LogoActivityTest).
        assertFalse(dao.isFirstLaunchApp());
        assertEquals(CarPoolActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    private static void flingUp(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        // The pointer moves from y 500 to y 100 over 20 ms, an upward fling.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
