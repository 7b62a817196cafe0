/*
 * Checks the period select alert, both shown directly over home and opened from settings. A wheel
 * choice becomes the saved value in UserModel's shared model and in MZUserKit's stored model, and
 * confirming without turning the wheel saves nothing. tapRowsBelow taps the cycle wheel, while the
 * settings test drags the period wheel with the shared helper.
 */
package com.zalbetro.fperiod.Common.AlertView;

import static com.zalbetro.fperiod.setting.c.SettingActivityTest.dragWheel;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.openSettings;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.row;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lxj.xpopup.XPopup;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.setting.c.SettingActivity;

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
        // Rows are the larger of 97.5 px and a seventh of the content height: a 700 px wheel
        // without padding gives 100 px rows, while a 600 px one gives 85.7 and so 97.5.
        float rowHeight = Math.max(65 * 1.5f, (wheel.getHeight() - wheel.getPaddingTop() - wheel.getPaddingBottom()) / 7f);
        // Two rows below the centre of that 700 px wheel is y = 350 + 2 × 100 = 550.
        float y = wheel.getHeight() / 2f + rows * rowHeight;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        // Down and up 50 ms apart at one point make a tap, not a drag.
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
        // The alert opens showing a 28-day cycle.
        assertTrue(AppRun.texts(alert).toString(), AppRun.texts(alert).contains("28 days"));

        alert.findViewById(R.id.cycle_item).performClick();
        // Real time and looper time let the wheel open before its position is read.
        Thread.sleep(300);
        AppRun.idle(Duration.ofMillis(100));
        // Index 8 holds 28, so two rows further is 30, the value expected below.
        assertEquals(8, alert.pickerView.getCurrentItemPosition());   // 28 days
        tapRowsBelow(alert.pickerView, 2);
        View confirm = alert.findViewById(R.id.alert_confirm);
        confirm.performClick();

        assertEquals(List.of(true), results);
        // The cycle length is kept under getPeriodDays, both in the shared model and in the one
        // MZUserKit stores.
        assertEquals("30", UserModel.shareUserInforModel().getPeriodDays());
        assertEquals("30", MZUserKit.obtainUserModel().getPeriodDays());
        AppRun.idle(Duration.ofSeconds(1));
        Thread.sleep(800);
        AppRun.idle(Duration.ofMillis(100));
        assertNull(alert.getParent());
    }

    @Test
    public void periodLengthIsSavedAloneAndAnUntouchedWheelSavesNothing() throws Exception {
        SettingActivity setting = openSettings(AppRun.start());
        // The period and cycle values before any change, kept to compare against.
        int menses = Integer.parseInt(UserModel.shareUserInforModel().getMensesDays());
        String cycle = row(setting, R.string.修改周期).inputTextField.getText().toString();
        row(setting, R.string.修改周期).performClick();
        AppRun.idle(Duration.ofMillis(500));
        setting.findViewById(R.id.period_item).performClick();
        settle();
        // Confirms an untouched wheel: the alert closes and the period stays.
        setting.findViewById(R.id.alert_confirm).performClick();
        settle();
        assertNull(setting.findViewById(R.id.period_item));
        assertEquals(String.valueOf(menses), UserModel.shareUserInforModel().getMensesDays());

        row(setting, R.string.修改周期).performClick();
        AppRun.idle(Duration.ofMillis(500));
        setting.findViewById(R.id.period_item).performClick();
        settle();
        // Drags two rows down on the period wheel, with 65 and 7 as this wheel's values for the
        // helper.
        dragWheel(setting.findViewById(R.id.picker), 2, 65, 7);
        setting.findViewById(R.id.alert_confirm).performClick();
        settle();
        assertEquals(String.valueOf(menses + 2), MZUserKit.obtainUserModel().getMensesDays());
        // Saving the period alone leaves the cycle row's text as it was.
        assertEquals(cycle, row(setting, R.string.修改周期).inputTextField.getText().toString());

        row(setting, R.string.修改周期).performClick();
        AppRun.idle(Duration.ofMillis(500));
        // Reopening the alert shows the saved period.
        assertEquals((menses + 2) + " days", ((TextView) setting.findViewById(R.id.period_value)).getText().toString());
    }
}
