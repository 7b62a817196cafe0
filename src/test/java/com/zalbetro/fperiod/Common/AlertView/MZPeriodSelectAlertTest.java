package com.zalbetro.fperiod.Common.AlertView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lxj.xpopup.XPopup;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MZPeriodSelectAlertTest {

    /** A tap on the wheel rows rows below its centre (row height as the wheel lays out 7 rows of 65 px text). */
    private static void tapRowsBelow(WheelPicker wheel, int rows) {
        float rowHeight = Math.max(65 * 1.5f, (wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 7f);
        float y = wheel.getHeight() / 2f + rows * rowHeight;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
    }

    @Test
    public void wheelChoiceBecomesTheSavedCycleLength() throws Exception {
        Activity home = AppRun.start();
        MZPeriodSelectAlert alert = new MZPeriodSelectAlert(home);
        new XPopup.Builder(home).asCustom(alert).show();
        List<Boolean> results = new ArrayList<>();
        alert.callBack = (ok, error) -> results.add(ok);
        AppRun.idle(Duration.ofMillis(100));
        assertTrue(AppRun.texts(alert).toString(), AppRun.texts(alert).contains("28 days"));

        alert.findViewById(R.id.cycle_item).performClick();
        Thread.sleep(300);
        AppRun.idle(Duration.ofMillis(100));
        assertEquals(8, alert.pickerView.getCurrentItemPosition());   // 28 days
        tapRowsBelow(alert.pickerView, 2);
        View confirm = alert.findViewById(R.id.alert_confirm);
        confirm.performClick();

        assertEquals(List.of(true), results);
        assertEquals("30", UserModel.shareUserInforModel().getPeriodDays());
        assertEquals("30", MZUserKit.obtainUserModel().getPeriodDays());
        AppRun.idle(Duration.ofSeconds(1));
        Thread.sleep(800);
        AppRun.idle(Duration.ofMillis(100));
        assertNull(alert.getParent());
    }
}
