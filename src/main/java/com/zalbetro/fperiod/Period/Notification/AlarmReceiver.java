/*
 * Turns alarm broadcasts scheduled by PeriodNotification.createNotification into visible
 * notifications. The scheduler packs a title, body and id into the intent extras. onReceive
 * unpacks them, builds a notification on the channel that PeriodNotification registers, and posts
 * it under that id, so a later alarm with the same id replaces the earlier notification.
 * Broadcasts with the repeating action are only logged.
 */
package com.zalbetro.fperiod.Period.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.zalbetro.fperiod.Common.MLog;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.guide.TransitionActivity;

//extend BroadcastReceiver接收系统广播
public class AlarmReceiver extends BroadcastReceiver {
    private NotificationManager mNotifyManager = null;
    private static final int NOTIFICATION_FLAG = 3;

    //声明BroadcastReceiver接收到期广播后的响应方法
    public void onReceive(Context context, Intent intent) {
        intent = new Intent(intent);
        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (intent.getAction().equals(NotificationValues.TIMER_ACTION_REPEATING)) {
            //判断是否为周期闹钟
            MLog.i("alarm_receiver", "周期闹钟");
        } else if (intent.getAction().equals(NotificationValues.TIMER_ACTION)) {
            MLog.i("alarm_receiver", "定时闹钟");
            String title = intent.getStringExtra("notiTitle");
            String body = intent.getStringExtra("notiBody");
            // An id missing from the extras falls back to 0, which then becomes the id passed to
            // notify.
            int notiId = intent.getIntExtra("notiId", 0);
            Intent resultIntent = new Intent (context, TransitionActivity.class);
            // Tapping the notification opens TransitionActivity; request code 0 with
            // FLAG_UPDATE_CURRENT makes every notification share one PendingIntent that is updated
            // in place.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // CHANNEL_ID must name a registered channel; the first call to sharePeriodNotification
            // creates that channel.
            Notification notification = new NotificationCompat.Builder(context, PeriodNotification.sharePeriodNotification().CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon_app)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setContentIntent(resultPendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_LOW)
                    .setAutoCancel(true)
                    .build();
            mNotifyManager.notify(notiId, notification);
        }
    }

}
