/*
 * Tests AutoScrollViewPager on a three-page adapter inside a Robolectric activity, moving the main
 * looper's clock forward to check the timing. With a 3000 ms interval, the pager should advance
 * one page per interval and wrap from the last page to the first. stopAutoScroll should halt it. A
 * finger held down should keep the page still, and a full interval should restart after the finger
 * lifts.
 */
package com.tencent.ibg.uilibrary.banner;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollViewPagerTest {
    private AutoScrollViewPager pager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new AutoScrollViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Three pages, so the wrap from page 2 back to 0 shows up on the third advance.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("Banner " + position);
                // The view is added to the container and returned as its own key, which
                // isViewFromObject matches by identity.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager);
        pager.setInterval(3000);
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due in that
     * span.
     */
    private void wait(int millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sends a touch at (10, 10), using the current uptime as both the down time and the event
     * time.
     */
    private void touch(int action) {
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void scrollsEveryIntervalAndWrapsToTheFirstPage() {
        pager.startAutoScroll();
        // 2999 ms is one short of the interval, so the page must change on exactly the next
        // millisecond.
        wait(2999);
        assertEquals(0, pager.getCurrentItem());
        wait(1);
        assertEquals(1, pager.getCurrentItem());
        wait(3000);
        assertEquals(2, pager.getCurrentItem());
        // The third advance wraps from page 2 back to page 0.
        wait(3000);
        assertEquals(0, pager.getCurrentItem());

        pager.stopAutoScroll();
        // 9000 ms covers three intervals, and the page still must not move after stopping.
        wait(9000);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aTouchHoldsThePageUntilTheFingerLifts() {
        pager.startAutoScroll();
        wait(1000);
        // The finger goes down 1000 ms in, and the following 9000 ms would otherwise hold three
        // advances.
        touch(MotionEvent.ACTION_DOWN);
        wait(9000);
        assertEquals(0, pager.getCurrentItem());

        touch(MotionEvent.ACTION_UP);
        // After the lift the timer starts over: a full 3000 ms from ACTION_UP must pass before
        // page 1, not the 2000 ms left of the first interval.
        wait(2999);
        assertEquals(0, pager.getCurrentItem());
        wait(1);
        assertEquals(1, pager.getCurrentItem());
    }
}
