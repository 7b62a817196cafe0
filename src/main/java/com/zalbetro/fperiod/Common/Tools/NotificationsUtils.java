/*
 * Makes one call into NotificationManagerCompat for the context's package; the answer covers the
 * app as a whole, not single channels.
 */
package com.zalbetro.fperiod.Common.Tools;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Tells whether the user allows this app's notifications.
 */
public class NotificationsUtils {
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
