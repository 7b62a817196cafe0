/*
 * Action strings that PeriodNotification sets on alarm intents and that AlarmReceiver matches to
 * choose its branch.
 */
package com.zalbetro.fperiod.Period.Notification;

public class NotificationValues {
    public static final String TIMER_ACTION_REPEATING = "com.zalbetro.TIMER_ACTION_REPEATING";
    public static final String TIMER_ACTION = "com.zalbetro.TIMER_ACTION";
}
