package com.zalbetro.fperiod.Common.AlertView;

import static com.zalbetro.fperiod.setting.c.SettingActivityTest.dragWheel;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.openSettings;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.row;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.settle;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.setting.c.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MZPeriodSelectAlertTest {

    private static void openPeriodAlert(SettingActivity setting) {
        row(setting, R.string.修改周期).performClick();
        AppRun.idle(Duration.ofMillis(500));
    }

    @Test
    public void periodLengthIsSavedAloneAndAnUntouchedWheelSavesNothing() throws Exception {
        SettingActivity setting = openSettings(AppRun.start());
        assertEquals("6", MZUserKit.obtainUserModel().getMensesDays());
        openPeriodAlert(setting);
        setting.findViewById(R.id.period_item).performClick();
        settle();
        setting.findViewById(R.id.alert_confirm).performClick();
        settle();
        assertEquals(null, setting.findViewById(R.id.period_item));
        assertEquals("6", MZUserKit.obtainUserModel().getMensesDays());

        openPeriodAlert(setting);
        setting.findViewById(R.id.period_item).performClick();
        settle();
        dragWheel(setting.findViewById(R.id.picker), 2, 65, 7);
        setting.findViewById(R.id.alert_confirm).performClick();
        settle();
        assertEquals("8", MZUserKit.obtainUserModel().getMensesDays());
        assertEquals("28", MZUserKit.obtainUserModel().getPeriodDays());
        assertEquals("28 days", row(setting, R.string.修改周期).inputTextField.getText().toString());

        openPeriodAlert(setting);
        assertEquals("8 days", ((TextView) setting.findViewById(R.id.period_value)).getText().toString());
    }
}
