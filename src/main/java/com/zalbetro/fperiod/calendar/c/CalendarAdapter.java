package com.zalbetro.fperiod.calendar.c;

/**
 * CalendarActivity declares a field of this type but never creates or uses it, so the class has no
 * members.
 */
public class CalendarAdapter {
}
