/*
 * Checks MZAlertView and MZAlertDatePicker shown over the home screen through XPopup. Confirm runs
 * the callback, whose check mark animation then closes the alert; the close button dismisses with
 * only the dismiss callback. A date picker whose default lies before its minimum confirms the
 * minimum.
 */
package com.zalbetro.fperiod.Common.AlertView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lxj.xpopup.XPopup;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MZAlertViewTest {

    private static MZAlertView show(Activity activity) {
        MZAlertView alert = new MZAlertView(activity, "Reminder", "Turn on notifications?");
        alert.confirmText = "Turn on";
        new XPopup.Builder(activity).asCustom(alert).show();
        return alert;
    }

    @Test
    public void confirmRunsTheCallbackAndTheCheckMarkClosesTheAlert() throws Exception {
        Activity home = AppRun.start();
        MZAlertView alert = show(home);
        List<Boolean> results = new ArrayList<>();
        // As the app's alerts do: act, then let the check mark close the alert.
        alert.callBack = (ok, error) -> {
            results.add(ok);
            alert.confirmBtn.hookAnimation();
        };
        // Lets XPopup attach the alert and lay it out before its texts are read.
        AppRun.idle(Duration.ofMillis(100));
        List<String> texts = AppRun.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Reminder", "Turn on notifications?", "Turn on")));

        alert.confirmBtn.performClick();
        // The callback has already run, with ok true, by the time performClick returns.
        assertEquals(List.of(true), results);
        // Looper time drives the animations and real time covers any part running off the looper;
        // a last idle then runs what that real time queued.
        AppRun.idle(Duration.ofSeconds(1));
        Thread.sleep(800);
        AppRun.idle(Duration.ofMillis(100));
        // No parent means the alert was removed from the window's views.
        assertNull(alert.getParent());
        assertFalse(AppRun.texts(home.getWindow().getDecorView()).contains("Reminder"));
    }

    @Test
    public void datePickerConfirmsTheDayItsWheelShows() {
        Activity home = AppRun.start();
        Date today = MZDateUtils.getTodayBegin();
        Date min = MZDateUtils.getDatePlusDays(today, -7);
        // The minimum is 7 days ago and the maximum today; the default, 10 days ago, lies below
        // the minimum.
        MZAlertDatePicker picker = new MZAlertDatePicker(home, "End", null, min, today, MZDateUtils.getDatePlusDays(today, -10));
        List<Date> confirmed = new ArrayList<>();
        picker.confirmCallBack = confirmed::add;
        new XPopup.Builder(home).asCustom(picker).show();
        AppRun.idle(Duration.ofMillis(100));

        // A default before the first day shows, and is confirmed as, the first day.
        picker.confirmBtn.performClick();
        assertTrue(MZDateUtils.isSameDay(min, confirmed.get(0)));
    }

    @Test
    public void closeButtonDismissesWithoutConfirming() {
        Activity home = AppRun.start();
        MZAlertView alert = show(home);
        List<String> events = new ArrayList<>();
        alert.callBack = (ok, error) -> events.add("confirm");
        alert.dismissCallBack = (ok, error) -> events.add("dismiss");
        AppRun.idle(Duration.ofMillis(100));

        alert.findViewById(R.id.close_btn).performClick();
        assertNull(alert.getParent());
        // Only the dismiss callback ran; closing never counts as confirming.
        assertEquals(List.of("dismiss"), events);
    }
}
