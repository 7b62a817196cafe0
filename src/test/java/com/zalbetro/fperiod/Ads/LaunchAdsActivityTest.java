/*
 * Drives the launch ad page through its real-time countdown. launchPage opens the page the
 * launcher asks for, and waitForStart polls while recording the skip button's text. The tests
 * check that the page leaves for HomeActivity exactly once, whether the countdown runs out, is
 * skipped, or the page is destroyed first.
 */
package com.zalbetro.fperiod.Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.guide.TransitionActivity;
import com.zalbetro.fperiod.home.c.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchAdsActivityTest {

    /** The launcher opens the launch page; its ad loads and the countdown starts. */
    public static Activity launchPage() {
        // setup carries the launcher through create and resume, during which it finishes and asks
        // for the next page; with no ad-free date saved, that page is LaunchAdsActivity.
        Robolectric.buildActivity(TransitionActivity.class).setup();
        Activity page = AppRun.next();
        assertEquals(LaunchAdsActivity.class, page.getClass());
        return page;
    }

    /**
     * The countdown ticks on a java.util.Timer, in real time: lets up to `millis` of real time pass with the main
     * looper running, noting each new text of the skip button, until an activity is started.
     */
    private static Intent waitForStart(TextView skipBtn, List<String> seen, long millis) throws InterruptedException {
        // The deadline is measured on the wall clock; each pass sleeps 50 ms and then runs 50 ms
        // of looper time, so the loop runs about millis / 50 times.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            AppRun.idle(Duration.ofMillis(50));
            String text = skipBtn.getText().toString();
            // Only changes are appended, so seen holds each distinct text once, in the order
            // shown.
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(text)) seen.add(text);
            // getNextStartedActivity removes the intent it returns, so a later call sees only
            // starts made after this one.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    @Test
    public void countdownRunsThenLeavesForHome() throws Exception {
        Activity page = launchPage();
        TextView skipBtn = page.findViewById(R.id.skipBtn);
        List<String> seen = new ArrayList<>();
        Intent next = waitForStart(skipBtn, seen, 8000);

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
        // Skip 4 .. Skip 1, one a second (a slow start may pass the first before it is read).
        assertEquals(seen.toString(), "Skip 1", seen.get(seen.size() - 1));
        for (int i = 1; i < seen.size(); i++) {
            // substring(5) drops the "Skip " prefix: "Skip 3" gives 3, so the next text must be
            // "Skip 2".
            assertEquals(seen.toString(), "Skip " + (Integer.parseInt(seen.get(i - 1).substring(5)) - 1), seen.get(i));
        }
        // At least three of the four texts must have been seen, so the countdown really ran rather
        // than jumping to its end.
        assertTrue(seen.toString(), seen.size() >= 3);
        assertEquals(HomeActivity.class, AppRun.launch(next).getClass());
    }

    @Test
    public void skipLeavesOnceAndStopsTheCountdown() throws Exception {
        Activity page = launchPage();
        TextView skipBtn = page.findViewById(R.id.skipBtn);
        skipBtn.performClick();
        // The skip click records the start at once, with no looper time passing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Past the end of the countdown: the page does not start home a second time.
        List<String> seen = new ArrayList<>();
        assertNull(waitForStart(skipBtn, seen, 6000));
        // A single entry means the button's text never changed after the skip, so no later tick
        // reached it.
        assertEquals(1, seen.size());
    }

    @Test
    public void leavingThePageStopsTheCountdown() throws Exception {
        Robolectric.buildActivity(TransitionActivity.class).setup();
        AppRun.idle(Duration.ofMillis(500));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The page is built through a controller instead of AppRun.launch, so the test can drive
        // its lifecycle by hand below.
        ActivityController<LaunchAdsActivity> page = Robolectric.buildActivity(LaunchAdsActivity.class, intent).setup();
        AppRun.idle(Duration.ofMillis(500));
        TextView skipBtn = page.get().findViewById(R.id.skipBtn);
        page.pause().stop().destroy();

        // The countdown's end no longer starts home from the closed page.
        assertNull(waitForStart(skipBtn, new ArrayList<>(), 6000));
    }
}
