/*
 * Schedules period and ovulation reminders as exact AlarmManager alarms, which AlarmReceiver turns
 * into notifications. A lazily created singleton registers the channel and loads the on/off switch
 * from SharedPreferences, and launchNoti and closeNoti write that stored switch. recreateNoti
 * first cancels the eight known alarms; then, when reminders are on and a record exists, it
 * derives each date from the user's begin date, period length and menses length. Each alarm's
 * request code equals its notification id, which is how cancleAllAlarm finds the alarm again.
 */
package com.zalbetro.fperiod.Period.Notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalbetro.fperiod.Common.MLog;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class PeriodNotification {

    private static volatile PeriodNotification periodNotification;
    /**
     * The first call creates the instance, registers its channel and loads the stored switch into
     * notiOpened; later calls return the cached object without rereading preferences.
     */
    public static PeriodNotification sharePeriodNotification(){
        if (periodNotification == null) {
            synchronized (PeriodNotification.class){
                periodNotification = new PeriodNotification();
                periodNotification.createNotificationChannel();
                periodNotification.isNotiOpened();
            }
        }
        return periodNotification;
    }

    public String CHANNEL_ID = "1";
    /**
     * Field initialisers run in order, so mContext must be set before mNotifyManager reads it
     * below; both need BaseApplication to already hold a context.
     */
    public Context mContext = BaseApplication.getContext();
    private Integer count = 5;
    private NotificationManager mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * In-memory copy of the PeriodNoti preference; recreateNoti checks it only after cancelling,
     * so when it is false every reminder is cleared and none is rescheduled.
     */
    public boolean notiOpened;

    private UserModel user = UserModel.shareUserInforModel();

    public PeriodNotification(){}


    public void recreateNoti(){

        // Cancelling before the early returns means that switching reminders off, or having no
        // record, still clears every scheduled alarm.
        cancleAllAlarm();
        if (!notiOpened) return;
        Log.i("NotiLog", "=================================");
        if (!MZUserKit.isExitAnyRecord()){
            MLog.i(ContentValues.TAG,"recreateNoti: 当前没有任何姨妈记录，不再添加提醒");
            return;
        }

        // 当代经期
        Date periodEndDate = specificTime(MZDateUtils.getDateMinusDays(MZDateUtils.getDayBegin(MZDateUtils.getDatePlusDays(user.getBeginDate(), Integer.valueOf(user.getMensesDays()))), 1));
        // The same base day plus two days, at 20:30; in the example above, the 6th plus 2 gives
        // the 8th.
        Date periodStartDate = specificTime(MZDateUtils.getDatePlusDays(MZDateUtils.getDayBegin(MZDateUtils.getDatePlusDays(user.getBeginDate(), Integer.valueOf(user.getMensesDays()))), 2));
        // Predicted next start is the begin day plus the period length; a begin on the 1st with 28
        // days gives the 29th. The result has no clock time added, so each offset below adds its
        // own.
        Date nextMenBeginDate = MZDateUtils.getDatePlusDays(MZDateUtils.getDayBegin(user.getBeginDate()), Integer.valueOf(user.getPeriodDays()));
        Date nextMenseDateEnd1 = specificTime(MZDateUtils.getDateMinusDays(nextMenBeginDate, 1));
        Date nextMenseDateEnd2 = specificTime(MZDateUtils.getDateMinusDays(nextMenBeginDate, 2));
        Date nextMenseDatePlus2 = specificTime(MZDateUtils.getDatePlusDays(nextMenBeginDate, 2));
        Date nextMenseDatePlus7 = specificTime(MZDateUtils.getDatePlusDays(nextMenBeginDate, 7));
        // Ovulation is taken as 14 days before the next start, the 15th in the example, and its
        // warning as 16 days before, the 13th; both fire at 08:30 instead of 20:30.
        Date ovuDateMinus2 = specificTimeInMorning(MZDateUtils.getDateMinusDays(nextMenBeginDate, 16));
        Date ovuDate = specificTimeInMorning(MZDateUtils.getDateMinusDays(nextMenBeginDate, 14));

        createNotification(MZLanguage.localized(R.string.预计明天月经就要来喽), MZLanguage.localized( R.string.注意不要吃寒凉食物_记得带姨妈巾哦), PeriodNotificationId.NOTI_MENSTRUATION_B1, nextMenseDateEnd1);
        createNotification(MZLanguage.localized(R.string.月经快来啦), MZLanguage.localized(R.string.预计两天之后月经就要来喽), PeriodNotificationId.NOTI_MENSTRUATION_B2, nextMenseDateEnd2);
        createNotification(MZLanguage.localized(R.string.月经还没来吗), MZLanguage.localized(R.string.记得及时记录哦), PeriodNotificationId.NOTI_MENSTRUATION_2, nextMenseDatePlus2);
        createNotification(MZLanguage.localized(R.string.月经还没来吗), MZLanguage.localized(R.string.已经延迟7天啦), PeriodNotificationId.NOTI_MENSTRUATION_7, nextMenseDatePlus7);
        createNotification(MZLanguage.localized(R.string.高怀孕几率), MZLanguage.localized( R.string.距离排卵日还有2天), PeriodNotificationId.NOTI_OVU_B2, ovuDateMinus2);
        createNotification(MZLanguage.localized(R.string.排卵日), MZLanguage.localized(R.string.排卵日), PeriodNotificationId.NOTI_OVU_DAY, ovuDate);
        // The two menses-end reminders are set only while the current period has no recorded end
        // date.
        if (user.getManuEndDate() == null){
            createNotification(MZLanguage.localized(R.string.月经要结束啦), MZLanguage.localized(R.string.预计明天月经就要走喽), PeriodNotificationId.NOTI_MENSES_END_B1, periodEndDate);
            createNotification(MZLanguage.localized(R.string.月经还没结束吗), MZLanguage.localized(R.string.记得及时记录哦), PeriodNotificationId.NOTI_MENSES_END_2, periodStartDate);
        }
        // Scheduling stops here unless SystemKit.isApkInDebug reports true; in that case a test
        // alarm is added 5 seconds out under id 300, which is not in cancleAllAlarm's list.
        if (!SystemKit.isApkInDebug(BaseApplication.getContext())) return;
        // Test
        createNotification("5s","TestContent5s", 300, DateUtils.addSeconds(new Date(),5));
    }

    public void createNotification(String notiTitle, String notiBody, Integer notiId, Date notiDate){

        // A reminder whose moment has already passed is not set, so partway through a cycle only
        // the later reminders are armed.
        if (MZDateUtils.isInPast(notiDate)) return;
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent timerIntent = new Intent(mContext, AlarmReceiver.class);
        timerIntent.setAction(NotificationValues.TIMER_ACTION);
        timerIntent.putExtra("notiTitle", notiTitle);
        timerIntent.putExtra("notiBody", notiBody);
        timerIntent.putExtra("notiId", notiId);
        // Request code notiId with FLAG_CANCEL_CURRENT makes a second call with the same id
        // replace the earlier alarm, carrying the new extras, instead of adding a second alarm.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, notiId, timerIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Fires at the wall-clock time and wakes the device, even when it is idle.
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, notiDate.getTime(), pi);
        count += 3;
    }

    public void cancleAllAlarm(){
        // Clears notifications already on screen as well as the pending alarms below.
        mNotifyManager.cancelAll();
        ArrayList<Integer> notiArray = new ArrayList<Integer>(Arrays.asList(PeriodNotificationId.NOTI_MENSTRUATION_B1,
                PeriodNotificationId.NOTI_MENSTRUATION_B2,
                PeriodNotificationId.NOTI_MENSTRUATION_2,
                PeriodNotificationId.NOTI_MENSTRUATION_7,
                PeriodNotificationId.NOTI_MENSES_END_B1,
                PeriodNotificationId.NOTI_MENSES_END_2,
                PeriodNotificationId.NOTI_OVU_B2,
                PeriodNotificationId.NOTI_OVU_DAY));
        // Each intent is rebuilt with the same component, action and request code as the scheduled
        // one; extras take no part in PendingIntent matching, so this finds the alarm, and
        // am.cancel removes it.
        for (Integer notiId : notiArray) {
            Intent timerIntent = new Intent(mContext, AlarmReceiver.class);
            timerIntent.setAction(NotificationValues.TIMER_ACTION);
            PendingIntent pi = PendingIntent.getBroadcast(mContext, notiId, timerIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
        }
    }

    public void closeNoti(){
        cancleAllAlarm();
        SharedPreferences pre = BaseApplication.getContext().getSharedPreferences("dataSharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        // Only the stored switch is written here; the in-memory notiOpened keeps its value until
        // isNotiOpened runs.
        editor.putBoolean("PeriodNoti", false);
        editor.apply();
    }

    public boolean isNotiOpened(){
        SharedPreferences pre = BaseApplication.getContext().getSharedPreferences("dataSharedPreferences", Context.MODE_PRIVATE);
        // Defaults to false, so reminders stay off until launchNoti has stored true.
        boolean periodNoti = pre.getBoolean("PeriodNoti", false);
        notiOpened = periodNoti;
        return periodNoti;
    }

    public void launchNoti(){
        SharedPreferences pre = BaseApplication.getContext().getSharedPreferences("dataSharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("PeriodNoti", true);
        editor.apply();
        // Set in memory before recreateNoti runs, so its notiOpened check passes without rereading
        // preferences.
        notiOpened = true;
        recreateNoti();
    }

    /**
     * Runs once per process, from the singleton. Creating a channel whose id already exists only
     * updates its name and description and keeps the importance the user chose.
     */
    private void createNotificationChannel() {
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Period Reminder", importance);
        channel.setDescription("This is Period Reminder");
        channel.setImportance(importance);
        channel.setLightColor(mContext.getColor(R.color.STYLE_COLOR));
        // Register the channel with the system
        mNotifyManager.createNotificationChannel(channel);
    }


    public void sendNotification(){
    }

    /**
     * Shifts a date by 20 hours and 30 minutes; a midnight input gives 20:30 on the same day.
     */
    public Date specificTime(Date date){
        return MZDateUtils.getDatePlusMinutes(MZDateUtils.getDatePlusHours(date, 20), 30);
    }

    /**
     * Shifts a date by 8 hours and 30 minutes; a midnight input gives 08:30 on the same day.
     */
    public Date specificTimeInMorning(Date date){
        return MZDateUtils.getDatePlusMinutes(MZDateUtils.getDatePlusHours(date, 8), 30);
    }

}
