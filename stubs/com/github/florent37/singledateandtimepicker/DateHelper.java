/* Stand-in for SingleDateAndTimePicker's DateHelper (not served here): makes the calendars the picker works with, in
   the device's time zone. */
package com.github.florent37.singledateandtimepicker;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateHelper {

    private final TimeZone timeZone = TimeZone.getDefault();

    public DateHelper() {
    }

    Calendar getCalendarOfDate(Date date) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(date == null ? new Date() : date);
        return calendar;
    }
}
