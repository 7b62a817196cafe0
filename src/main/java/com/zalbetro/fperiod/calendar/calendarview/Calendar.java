/*
 * Value object for one grid cell, filled through its setters by CalendarUtil.getMonthDays.
 * Equality and hashing rest on the date alone, so the selected day is found again in a rebuilt
 * grid.
 */
package com.zalbetro.fperiod.calendar.calendarview;

/**
 * One day of the month grid. The month is 1-based (January is 1). isCurrentMonth tells whether the
 * day belongs to the month the grid shows; isCurrentDay whether it is today.
 */
public class Calendar {

    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private boolean currentDay;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    /**
     * Two days are equal when year, month and day match, whichever month grid they came from.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar other = (Calendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Agrees with equals because it uses only year, month and day. Month 3, day 5 of year Y
        // gives Y*10000 + 305, which is distinct for each 1-based month and day while the year is
        // not negative.
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        // No zero padding: month 3, day 5 of year Y prints as Y-3-5.
        return year + "-" + month + "-" + day;
    }
}
