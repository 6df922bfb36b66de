/*
 * Builds an ImagesPagerLayout in a Robolectric activity with two network pages and one resource
 * page. It checks that images load from BackEndServer, that the resource page keeps its drawable,
 * and that clicks report their item. It also checks autoplay, which moves one page every 5 s and
 * wraps to the first, and that it stops while a finger is down and restarts its count when the
 * finger lifts. Time is driven through the paused main looper, so delayed tasks run only when the
 * test advances the clock.
 */
package com.ixradex.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.ixradex.R;
import com.ixradex.TestSupport;
import com.ixradex.model.Picture;
import com.ixradex.stub.BackEndServer;
import com.ixradex.view.viewpager.ImagesPagerLayout;
import com.ixradex.view.viewpager.NetworkImageView;
import com.ixradex.view.viewpager.PagerItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 19: pages from URLs or resources, dots, autoplay that wraps and pauses on a touch, clicks. */
@RunWith(RobolectricTestRunner.class)
public class ImagesPagerLayoutTest {

    /**
     * Advances the paused main looper's clock, so delayed tasks such as the autoplay step run in
     * order without real waiting.
     */
    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at the centre of the view, with no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void showsPagesWithDotsAutoplaysWrapsPausesOnTouchAndReportsClicks() throws Exception {
        TestSupport.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImagesPagerLayout<PagerItem> layout = new ImagesPagerLayout<>(activity, null);
        activity.setContentView(layout);
        List<PagerItem> items = List.of(new Picture(BackEndServer.IMG_URL + "/car/1.png"),
                new Picture() { public int getResId() { return R.drawable.ic_launcher; } }, new Picture(BackEndServer.IMG_URL + "/car/2.png"));
        layout.setPagerItemList(items);
        List<PagerItem> clicked = new ArrayList<>();
        layout.setOnAdClickLisnter(clicked::add);
        // Runs pending main-thread work so the pager has created its page views before they are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) layout.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, layout.findViewById(R.id.pointLayout).getVisibility());
        NetworkImageView first = (NetworkImageView) pager.getChildAt(0).findViewById(R.id.netWorkImageView);
        NetworkImageView second = (NetworkImageView) pager.getChildAt(1).findViewById(R.id.netWorkImageView);
        assertEquals(items.get(0).getImageUrl(), first.getImageURL());
        // the stand-in's picture of brand 1 (Volley hands it over after a 100 ms batch delay)
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
            return first.getDrawable() != null;
        });
        // The pixel at (8,8) must equal the expected colour of the served picture, which shows
        // that the decoded network bitmap is the one displayed.
        assertEquals(0xFF3F6A91, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(8, 8));
        // Forces a layout pass on the resource page. Its drawable must still be the one created
        // from ic_launcher afterwards.
        second.layout(0, 0, 1, 1); // the resource page keeps its picture through a layout
        assertEquals(R.drawable.ic_launcher, shadowOf(second.getDrawable()).getCreatedFromResId());
        pager.getChildAt(0).performClick();
        assertEquals(List.of(items.get(0)), clicked);

        // autoplay: a page every 5 s, past the last back to the first
        for (int page : new int[] {1, 2, 0}) {
            idleFor(5);
            assertEquals(page, pager.getCurrentItem());
        }

        // a finger on the pager holds it; autoplay goes on 5 s after it is lifted
        touch(layout, MotionEvent.ACTION_DOWN);
        // While the finger is down, 12 s, which would otherwise be two autoplay steps, leaves the
        // pager on page 0.
        idleFor(12);
        assertEquals(0, pager.getCurrentItem());
        touch(layout, MotionEvent.ACTION_UP);
        // Four seconds after lifting nothing has moved, and the next second moves to page 1. The 5
        // s count therefore restarts at the lift.
        idleFor(4);
        assertEquals(0, pager.getCurrentItem());
        idleFor(1);
        assertEquals(1, pager.getCurrentItem());
    }
}
