/*
 * Drives AutoSlideView2 under Robolectric with pictures served by a local TestServer. show builds
 * an activity, attaches the view, passes it the URLs and idles the main looper. The tests check
 * that each URL becomes a page, and that pages advance on their own after more than 800 ms. They
 * also check that clicks and page changes reach their listeners with the page position, that a
 * failed download leaves its page empty, that a swipe is kept, and that the timer runs only while
 * the view is attached.
 */
package com.galrolor.baselibrary.view;

import static com.galrolor.baselibrary.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.galrolor.baselibrary.R;
import com.galrolor.baselibrary.TestServer;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import view.CImageView;

@RunWith(RobolectricTestRunner.class)
public class AutoSlideView2Test {

    private TestServer server;

    @After
    public void tearDown() {
        // Every test creates server before anything else, so it is set here; a delay of 0 stops it
        // without waiting.
        server.server.stop(0);
    }

    /**
     * Builds a picture that is width pixels wide and 5 high as PNG, so the decoded width tells
     * which URL a page shows.
     */
    private static byte[] png(int width) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private AutoSlideView2 show(List<String> urls) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoSlideView2 slideView = new AutoSlideView2(activity);
        activity.setContentView(slideView);
        slideView.initData(activity, urls);
        // Idles the main looper so that work posted while the view is attached and the pager is
        // filled runs before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return slideView;
    }

    private static int width(CImageView imageView) {
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void showsPagesFromUrlsAndAdvances() throws Exception {
        server = new TestServer();
        List<String> urls = new ArrayList<>();
        for (int width = 10; width <= 30; width += 10) {
            server.serve("/" + width + ".png", 200, png(width));
            urls.add(server.url("/" + width + ".png"));
        }
        final List<Integer> clicked = new ArrayList<>();
        final List<Integer> changes = new ArrayList<>();
        AutoSlideView2 slideView = show(urls);
        slideView.setOnItemClickListener((view, position) -> clicked.add(position));
        slideView.setOnPageChange(changes::add);
        ViewPager viewPager = (ViewPager) slideView.findViewById(R.id.viewPager);
        assertEquals(3, viewPager.getAdapter().getCount());

        long start = System.currentTimeMillis();
        // The first page change is expected only after the timer has fired, more than 800 ms after
        // start.
        waitFor(() -> viewPager.getCurrentItem() == 1);
        assertTrue(System.currentTimeMillis() - start > 800);
        assertEquals(1, slideView.getCurrentItem());
        assertEquals(Arrays.asList(1), changes);

        // Each download runs on its own thread, so the test waits until all three pages have their
        // drawables set.
        waitFor(() -> viewPager.getChildCount() == 3
                && ((CImageView) viewPager.getChildAt(0)).getDrawable() != null
                && ((CImageView) viewPager.getChildAt(1)).getDrawable() != null
                && ((CImageView) viewPager.getChildAt(2)).getDrawable() != null);
        List<Integer> widths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            widths.add(width((CImageView) viewPager.getChildAt(i)));
        }
        // Child order in the ViewPager need not match page order, so only the set of widths is
        // compared.
        assertTrue(widths.toString(), widths.containsAll(Arrays.asList(10, 20, 30)));

        // The 20-wide picture is the second URL, so clicking its page must report position 1.
        viewPager.getChildAt(widths.indexOf(20)).performClick();
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test
    public void missingPictureLeavesItsPageEmpty() throws Exception {
        server = new TestServer();
        server.serve("/10.png", 200, png(10));
        // A 404 makes getInputStream throw in CImageView, so that page never gets a bitmap.
        server.serve("/missing.png", 404, new byte[0]);
        AutoSlideView2 slideView = show(Arrays.asList(server.url("/missing.png"), server.url("/10.png")));
        ViewPager viewPager = (ViewPager) slideView.findViewById(R.id.viewPager);

        waitFor(() -> viewPager.getChildCount() == 2
                && ((CImageView) viewPager.getChildAt(1)).getDrawable() != null);
        assertEquals(10, width((CImageView) viewPager.getChildAt(1)));
        // Gives the failed download time to finish before the test checks that its page is still
        // empty.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((CImageView) viewPager.getChildAt(0)).getDrawable());
    }

    @Test
    public void swipeKeepsItsPage() throws Exception {
        server = new TestServer();
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            urls.add(server.url("/" + i + ".png"));
        }
        AutoSlideView2 slideView = show(urls);
        ViewPager viewPager = (ViewPager) slideView.findViewById(R.id.viewPager);
        viewPager.setCurrentItem(1, false);
        viewPager.beginFakeDrag();
        // A drag of 200 pixels to the left pulls in the next page, moving from page 1 towards page
        // 2.
        viewPager.fakeDragBy(-200);
        viewPager.endFakeDrag();
        // Each round advances the main looper clock by 50 ms and steps the pager's scroller, so
        // the settle animation can finish.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            viewPager.computeScroll();
        }
        assertEquals(2, viewPager.getCurrentItem());
        assertEquals(2, slideView.getCurrentItem());
    }

    @Test
    public void oneTimerRunsOnlyWhileAttached() throws Exception {
        server = new TestServer();
        List<String> urls = Arrays.asList(server.url("/a.png"), server.url("/b.png"), server.url("/c.png"));
        AutoSlideView2 slideView = show(urls);
        // A second initData on the same view must not start a second timer.
        slideView.initData(slideView.getContext(), urls);
        ViewGroup parent = (ViewGroup) slideView.getParent();
        parent.removeView(slideView);
        // While the view is detached, 1.3 s must pass without a page change.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, slideView.getCurrentItem());

        parent.addView(slideView);
        waitFor(() -> slideView.getCurrentItem() == 1);
        // A second timer would move the page again, so 300 ms later the page must still be 1.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, slideView.getCurrentItem());
    }
}
