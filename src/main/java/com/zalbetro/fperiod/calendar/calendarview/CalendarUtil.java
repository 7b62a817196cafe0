/*
 * Static helpers only, with the private constructor blocking instances. dipToPx sizes the
 * calendar's paints and rows, and getMonthDays builds the cell list that MonthView draws and
 * hit-tests.
 */
package com.zalbetro.fperiod.calendar.calendarview;

import android.content.Context;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Helpers for the month grid. Months are 1-based; weeks start on Sunday.
 */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    /**
     * Converts dp to whole pixels for the context's screen density, rounding to nearest.
     */
    public static int dipToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5f before truncating rounds to nearest: 46 dp at density 2.625 is 120.75, plus
        // 0.5 is 121.25, giving 121.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The days the grid shows for a month: the leading days of the previous month up to Sunday,
     * every day of the month, then the trailing days of the next month up to Saturday. The size is
     * always a multiple of 7 (4 to 6 weeks).
     */
    static List<Calendar> getMonthDays(int year, int month) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        GregorianCalendar c = new GregorianCalendar(year, month - 1, 1);
        // Counts the days before the 1st back to Sunday: a month starting on Wednesday
        // (DAY_OF_WEEK 4) has 3 leading days, and one starting on Sunday has none.
        int leading = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int count = leading + c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        // Rounds up to whole weeks: 3 leading days plus 31 gives 34, so 5 rows of 35 cells, with
        // the last cell taken from the next month.
        int rows = (count + 6) / 7;
        // Steps back to the first Sunday shown; add carries across month and year ends, so
        // January's leading days come from the previous year's December.
        c.add(java.util.Calendar.DAY_OF_MONTH, -leading);
        List<Calendar> days = new ArrayList<Calendar>();
        for (int i = 0; i < rows * 7; i++) {
            Calendar day = new Calendar();
            day.setYear(c.get(java.util.Calendar.YEAR));
            day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
            day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getYear() == year && day.getMonth() == month);
            // Today is read from the clock once per call and stays fixed until the grid is
            // rebuilt.
            day.setCurrentDay(c.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                    && c.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR));
            days.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
