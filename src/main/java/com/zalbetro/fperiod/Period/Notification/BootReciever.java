/*
 * On any broadcast it receives, rebuilds every period alarm through the shared PeriodNotification,
 * because AlarmManager alarms do not survive a reboot.
 */
package com.zalbetro.fperiod.Period.Notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//extend BroadcastReceiver接收系统广播
public class BootReciever extends BroadcastReceiver {

    //声明BroadcastReceiver接收到开机广播后的响应方法
    public void onReceive(Context context, Intent intent) {
        PeriodNotification.sharePeriodNotification().recreateNoti();
    }
}
