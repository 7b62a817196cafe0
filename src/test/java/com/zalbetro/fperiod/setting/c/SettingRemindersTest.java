/*
 * Turns the reminders row of the settings screen on, changes the cycle, then turns the row off,
 * checking each time the alarm scheduled for the "period tomorrow" notification. tomorrowReminder
 * reads Robolectric's shadow alarm manager for the alarm whose PendingIntent carries that
 * notification's request code. eveningOfDay gives the 20:30 trigger time expected for a day
 * counted from today. The test first records a period from the home screen, so the cycle it checks
 * starts today.
 */
package com.zalbetro.fperiod.setting.c;

import static com.zalbetro.fperiod.setting.c.SettingActivityTest.openSettings;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.row;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.settle;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.dragWheel;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Period.Notification.PeriodNotification;
import com.zalbetro.fperiod.Period.Notification.PeriodNotificationId;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.setting.v.MZInputField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SettingRemindersTest {

    /** When the "period tomorrow" reminder is set for, or null when it is not. */
    private static Long tomorrowReminder() {
        // Alarms are looked up through the notification helper's context, not the settings
        // activity's.
        Context context = PeriodNotification.sharePeriodNotification().mContext;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Returns the first alarm whose request code matches; other reminders scheduled
            // alongside are skipped.
            if (shadowOf(alarm.operation).getRequestCode() == PeriodNotificationId.NOTI_MENSTRUATION_B1) {
                return alarm.getTriggerAtMs();
            }
        }
        return null;
    }

    private static long eveningOfDay(int day) {
        // Worked example: eveningOfDay(27) is the start of today plus 27 days, then plus 20 hours
        // and 30 minutes, as epoch milliseconds.
        Date date = MZDateUtils.getDatePlusDays(MZDateUtils.getTodayBegin(), day);
        return MZDateUtils.getDatePlusMinutes(MZDateUtils.getDatePlusHours(date, 20), 30).getTime();
    }

    @Test
    public void remindersTurnOnFollowTheCycleAndTurnOff() throws Exception {
        Activity home = AppRun.start();
        home.findViewById(R.id.record_btn).performClick();
        // Each tap opens a confirm alert; idling the main looper lets it show before its confirm
        // button is clicked.
        AppRun.idle(Duration.ofMillis(500));
        home.findViewById(R.id.alert_confirm).performClick();
        settle();
        SettingActivity setting = openSettings(home);
        MZInputField reminders = row(setting, R.string.通知提醒);
        // With reminders never turned on, the row reads R.string.关.
        assertEquals(setting.getString(R.string.关), reminders.inputTextField.getText().toString());

        reminders.performClick();
        AppRun.idle(Duration.ofMillis(500));
        setting.findViewById(R.id.alert_confirm).performClick();
        settle();
        assertEquals(setting.getString(R.string.开), reminders.inputTextField.getText().toString());
        // Next period on day 28: the evening before; the reminders' channel lights in the app's colour.
        assertEquals(Long.valueOf(eveningOfDay(27)), tomorrowReminder());
        Context context = PeriodNotification.sharePeriodNotification().mContext;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel "1" must exist once reminders are on; otherwise getNotificationChannel returns
        // null and this line throws.
        assertEquals(setting.getColor(R.color.STYLE_COLOR), manager.getNotificationChannel("1").getLightColor());

        row(setting, R.string.修改周期).performClick();
        AppRun.idle(Duration.ofMillis(500));
        setting.findViewById(R.id.cycle_item).performClick();
        settle();
        dragWheel(setting.findViewById(R.id.picker), 2, 65, 7);
        setting.findViewById(R.id.alert_confirm).performClick();
        settle();
        // With the new cycle length picked, the reminder moves two days later, to the evening of
        // day 29.
        assertEquals(Long.valueOf(eveningOfDay(29)), tomorrowReminder());

        reminders.performClick();
        AppRun.idle(Duration.ofMillis(500));
        setting.findViewById(R.id.alert_confirm).performClick();
        settle();
        assertEquals(setting.getString(R.string.关), reminders.inputTextField.getText().toString());
        // Turning reminders off must cancel the alarm, not only change the row's text.
        assertEquals(null, tomorrowReminder());
    }
}
