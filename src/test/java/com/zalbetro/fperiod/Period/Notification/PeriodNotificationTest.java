/*
 * Robolectric tests of period reminders. Turning on the reminder switch in settings schedules one
 * AlarmManager alarm per reminder id. When an alarm fires it posts a notification, and a boot
 * broadcast schedules the alarms again. An ongoing period adds more ids. The shadows of the alarm
 * and notification services show what was scheduled and posted. @Before resets the reminder
 * singleton and the user data so each test starts with nothing.
 */
package com.zalbetro.fperiod.Period.Notification;

import static com.zalbetro.fperiod.Data.C.SignInActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Common.AlertView.MZAlertView;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Define.PeroidType.OperateStatus;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.RecordBlock;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.Period.Perform.MZTools;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.guide.TransitionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PeriodNotificationTest {
    /**
     * JUnit makes a new instance for each test, so these fields always belong to the current
     * test's application.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * No period and reminders off, as on a first start. The user model and the reminder singleton
     * outlive a test; the singleton is dropped so it takes this test's application context.
     */
    @Before
    public void clear() throws Exception {
        // The private static field must keep this name; the next sharePeriodNotification call then
        // creates a new instance.
        Field shared = PeriodNotification.class.getDeclaredField("periodNotification");
        shared.setAccessible(true);
        shared.set(null, null);
        UserModel.shareUserInforModel().deleteCurrentRecord();
        MZUserKit.userLogout();
        // Switches reminders off, so nothing is scheduled until a test switches them on.
        PeriodNotification.sharePeriodNotification().closeNoti();
    }

    @Test
    public void settingsSwitchSchedulesRemindersAnAlarmPostsOneAndABootReschedules() throws Exception {
        // The two periods begin 28 days apart, so the next begin is predicted at -22 + 28 = day 6.
        MZUserKit.insertRecordBlock(block(-50, -44));
        MZUserKit.insertRecordBlock(block(-22, -16));
        AppRun.start().findViewById(R.id.setting_btn).performClick();
        Activity settings = AppRun.next();
        // row finds the settings row by its localized label.
        row(settings.getWindow().getDecorView(), MZLanguage.localized(R.string.通知提醒)).performClick();
        AppRun.idle(Duration.ofMillis(100));
        // Confirming the popup turns reminders on, and the idle lets the scheduling finish.
        popup(settings, MZAlertView.class).confirmBtn.performClick();
        AppRun.idle(Duration.ofSeconds(1));

        // Next period expected in 6 days: 2 and 1 days before it, 2 and 7 days late, each at 20:30.
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // These are exactly these four ids, sorted, and no others.
        assertEquals(Arrays.asList(101, 102, 104, 106), ids(scheduled));
        ScheduledAlarm twoDaysBefore = scheduled.stream()
                .filter(alarm -> shadowOf(alarm.operation).getSavedIntent().getIntExtra("notiId", 0) == 102).findFirst().get();
        // Day 6 minus 2 is day 4 from today's midnight; adding 20 hours and 30 minutes gives the
        // trigger time.
        Date at = MZDateUtils.getDatePlusMinutes(MZDateUtils.getDatePlusHours(MZDateUtils.getDatePlusDays(MZDateUtils.getTodayBegin(), 4), 20), 30);
        assertEquals(at.getTime(), twoDaysBefore.getTriggerAtMs());

        // Sending the PendingIntent fires the alarm as the system would. The idle lets the
        // receiver post the notification.
        twoDaysBefore.operation.send();
        AppRun.idle(Duration.ofSeconds(1));
        Notification reminder = shadowOf(notifications).getNotification(102);
        assertEquals(MZLanguage.localized(R.string.月经快来啦), reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MZLanguage.localized(R.string.预计两天之后月经就要来喽), reminder.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the reminder must open TransitionActivity.
        assertEquals(TransitionActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        // The reminders' channel has id "1".
        assertEquals(app.getColor(R.color.STYLE_COLOR), notifications.getNotificationChannel("1").getLightColor());

        PeriodNotification.sharePeriodNotification().cancleAllAlarm();
        // After cancelling, no alarm is left, so the boot check below counts only alarms scheduled
        // again.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppRun.idle(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(101, 102, 104, 106), ids(shadowOf(alarms).getScheduledAlarms()));
    }

    @Test
    public void anOngoingPeriodAlsoGetsEndRemindersAndNoneComeWhileSwitchedOff() {
        AppRun.start();
        // Logs a period that began two days ago. Reminders are still off from @Before, so nothing
        // is scheduled.
        MZTools.logPeriodDate(MZDateUtils.getDatePlusDays(MZDateUtils.getTodayBegin(), -2), OperateStatus.BEGIN_MAKE, (ok, error) -> { });
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        PeriodNotification.sharePeriodNotification().launchNoti();
        // Launching reminders adds 107, 109, 110 and 111 for the ongoing period to the usual four.
        assertEquals(Arrays.asList(101, 102, 104, 106, 107, 109, 110, 111), ids(shadowOf(alarms).getScheduledAlarms()));
    }

    /** The reminder ids of the alarms, in ascending order. */
    private static List<Integer> ids(List<ScheduledAlarm> scheduled) {
        List<Integer> ids = new ArrayList<>();
        // Each alarm's id comes from the notiId extra of its PendingIntent's intent, and is 0 when
        // the extra is missing.
        for (ScheduledAlarm alarm : scheduled) ids.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("notiId", 0));
        Collections.sort(ids);
        return ids;
    }

    private static RecordBlock block(int beginDay, int endDay) {
        RecordBlock block = new RecordBlock();
        // Both ends are whole-day offsets from today's midnight.
        block.setBeginDate(MZDateUtils.getDatePlusDays(MZDateUtils.getTodayBegin(), beginDay));
        block.setEndDate(MZDateUtils.getDatePlusDays(MZDateUtils.getTodayBegin(), endDay));
        return block;
    }


    /**
     * Searches from the last child, so the popup added most recently wins. It throws an
     * AssertionError when none of that type is shown.
     */
    private static <T extends View> T popup(Activity activity, Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
