/*
 * Notification ids for each reminder, which also serve as AlarmManager request codes, so each
 * value must stay unique; cancleAllAlarm lists all eight.
 */
package com.zalbetro.fperiod.Period.Notification;

public class PeriodNotificationId {
    public static final int NOTI_MENSTRUATION_B1 = 101; // 经期提醒-明天你的大姨妈要来了
    public static final int NOTI_MENSTRUATION_B2 = 102; // 预计两天之后月经就要来喽
    public static final int NOTI_MENSTRUATION_2 = 104;  // 月经还没来吗：月经延迟2天时的通知
    public static final int NOTI_MENSTRUATION_7 = 106;  // 月经还没来吗：月经延迟7天时的通知
    public static final int NOTI_MENSES_END_B1 = 107;  // 月经要结束啦：预计明天月经就要走喽
    public static final int NOTI_MENSES_END_2 = 109;  // 月经还没结束吗：经期结束后2天时的通知
    public static final int NOTI_OVU_B2 = 110;  // 高怀孕几率：距离排卵日还有2天
    public static final int NOTI_OVU_DAY = 111;  // 排卵日
}
