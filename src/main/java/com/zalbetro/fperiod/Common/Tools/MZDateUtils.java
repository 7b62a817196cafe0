/*
 * Static date helpers built on Joda DateTime, Apache Commons DateUtils, Calendar and java.time,
 * all working in the default time zone. Calendar-day checks go through DateUtils.isSameDay, and
 * the day and month begin helpers truncate with Calendar. The difference helpers count whole units
 * with Joda, so the ...Num variants first truncate to midnight to count calendar days instead.
 * Formatting returns an empty string for a null date and null when formatting fails.
 */
package com.zalbetro.fperiod.Common.Tools;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.DateUtils;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Minutes;
import org.joda.time.Seconds;

public class MZDateUtils {

    public static boolean isToday(Date date) {
        return DateUtils.isSameDay(date, new Date());
    }

    public static boolean isYesterday(Date date) {
        // Subtracts one calendar day through Joda rather than 24 hours, so the local time of day
        // is kept.
        return DateUtils.isSameDay(date, getDateMinusDays(new Date(), 1));
    }

    public static Date getTomorrow() {
        return getDatePlusDays(new Date(),1);
    }

    public static Date getYesterday() {
        return getDateMinusDays(new Date(),1);
    }

    public static boolean isInFuture(Date date) {
        // Strict instant comparison with the current time; an equal instant gives false.
        if (date.after(new Date())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isInFutureDay(Date date) {
        // A later time today returns false; only a later calendar day counts.
        if (date.after(new Date()) && !isSameDay(date, new Date())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isInPast(Date date) {
        if (date.before(new Date())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isInPastDay(Date date) {
        if (date.before(new Date()) && !isSameDay(date, new Date())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joda fields read in the default time zone; getYearOfDay returns the calendar year.
     */
    public static int getDayOfMonth(Date date) {
        return new DateTime(date).getDayOfMonth();
    }

    public static int getHourOfDay(Date date) {
        return new DateTime(date).getHourOfDay();
    }

    public static int getYearOfDay(Date date) {
        return new DateTime(date).getYear();
    }

    /**
     * The two-argument forms pass besideDay true, so any later instant counts, even minutes later
     * on the same day.
     */
    public static boolean dateIsLater(Date date1, Date withDate) {
        return dateIsLater(date1, withDate, true);
    }

    /**
     * Adding the same-day case means 09:00 compared with 18:00 of the same day gives true although
     * it is earlier.
     */
    public static boolean dateIsLaterOrSameDay(Date date1, Date withDate) {
        return dateIsLater(date1, withDate, true) || isSameDay(date1, withDate);
    }

    /**
     * With besideDay false, a later instant on the same calendar day returns false, so only a
     * later day counts.
     */
    public static boolean dateIsLater(Date date1, Date withDate, boolean besideDay) {
        if (date1.after(withDate)) {
            if (besideDay) {
                return true;
            } else {
                return !DateUtils.isSameDay(date1, withDate);
            }
        } else {
            return false;
        }
    }

    public static boolean dateIsEarlier(Date date1, Date withDate) {
        return dateIsEarlier(date1, withDate, true);
    }

    public static boolean dateIsEarlierOrSameDay(Date date1, Date withDate) {
        return dateIsEarlier(date1, withDate, true) || isSameDay(date1, withDate);
    }

    public static boolean dateIsEarlier(Date date1, Date withDate, boolean besideDay) {
        if (date1.before(withDate)) {
            if (besideDay) {
                return true;
            } else {
                return !DateUtils.isSameDay(date1, withDate);
            }
        } else {
            return false;
        }
    }

    public static boolean isSameDay(Date date1, Date date2) {
        return DateUtils.isSameDay(date1, date2);
    }

    public static boolean isSameMonth(Date date1, Date date2) {
        // Both dates move to the first of their month at midnight, so equal days there mean the
        // same year and month.
        return DateUtils.isSameDay(getMonthBegin(date1), getMonthBegin(date2));
    }

    public static Date getTodayBegin() {
        return getDayBegin(new Date());
    }

    public static Date getDayBegin(Date date) {
        Calendar startDate = Calendar.getInstance();
        // A null date falls back to the current time instead of failing.
        if (date != null) {
            startDate.setTime(date);
        }
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), 0,0,0);
        // set(year, month, day, hour, minute, second) leaves milliseconds untouched, so they are
        // cleared separately to reach exact midnight.
        startDate.set(Calendar.MILLISECOND, 0);
        return startDate.getTime();
    }

    public static Date getMonthBegin(Date date) {
        Calendar startDate = Calendar.getInstance();
        if (date != null) {
            startDate.setTime(date);
        }
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), 1, 0,0,0);
        startDate.set(Calendar.MILLISECOND, 0);
        return startDate.getTime();
    }

    public static Integer getDaysAfterDate(Date thisDate, Date comparedDate) {
        DateTime startDate = new DateTime(thisDate);
        DateTime endDate = new DateTime(comparedDate);
        // Arguments are reversed so the count is positive when thisDate is later; Joda counts
        // whole days, so 20:00 on the 1st to 08:00 on the 3rd gives 1.
        return Days.daysBetween(endDate, startDate).getDays();
    }

    public static Integer getMinutesAfterDate(Date thisDate, Date comparedDate) {
        DateTime startDate = new DateTime(thisDate);
        DateTime endDate = new DateTime(comparedDate);
        return Minutes.minutesBetween(endDate, startDate).getMinutes();
    }

    public static Integer getDaysNumAfterDate(Date thisDate, Date comparedDate) {
        // Truncating both to midnight first makes that same example give 2, a count of calendar
        // days.
        return getDaysAfterDate(getDayBegin(thisDate), getDayBegin(comparedDate));
    }

    public static Integer getDaysBeforeDate(Date thisDate, Date comparedDate) {
        DateTime startDate = new DateTime(thisDate);
        DateTime endDate = new DateTime(comparedDate);
        // Opposite sign to getDaysAfterDate: positive when comparedDate is later.
        return Days.daysBetween(startDate, endDate).getDays();
    }

    /**
     * Day of month is ignored. It returns the absolute month difference. Across years it counts
     * from the earlier date's month to the later one's; November of one year to February of the
     * next gives (12 - 11) + 2 + 0 * 12 = 3.
     */
    public static Integer getMonthsAfterDate(Date thisDate, Date comparedDate) {
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        // The earlier date always goes into startCalendar, so the result is never negative.
        startCalendar.setTime(thisDate.before(comparedDate) ? thisDate : comparedDate);
        endCalendar.setTime(thisDate.before(comparedDate) ? comparedDate : thisDate);
        int startYear = startCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR);
        if (startYear == endYear) {
            return Math.abs(startCalendar.get(Calendar.MONTH) - endCalendar.get(Calendar.MONTH));
        } else {
            // Months remaining in the start year after its month; a start in January (index 0)
            // leaves 11.
            int monthOfStartDate = 12 - (startCalendar.get(Calendar.MONTH) + 1);
            int monthOfEndDate = endCalendar.get(Calendar.MONTH) + 1;
            // endYear is above startYear here, so the Math.abs term counts the whole years in
            // between; January of one year to March two years later gives 11 + 3 + 1 * 12 = 26.
            int total = monthOfStartDate + monthOfEndDate + Math.abs(endYear - startYear - 1) * 12;
            return total;
        }
    }

    public static Integer getMonthNumAfterDate(Date thisDate, Date comparedDate) {
        return getMonthsAfterDate(getDayBegin(thisDate), getDayBegin(comparedDate));
    }

    public static Integer getSecondsAfterDate(Date nowDate, Date oldDate) {
        DateTime now = new DateTime(nowDate);
        DateTime old = new DateTime(oldDate);
        // Positive when nowDate is after oldDate, counted in whole seconds.
        return Seconds.secondsBetween(old,now).getSeconds();
    }

    public static Date getDatePlusMonths(Date date, Integer months) {
        // Joda keeps the day of month where it can and otherwise uses the month's last day, so the
        // 31st plus one month into a 30-day month lands on the 30th.
        return new DateTime(date).plusMonths(months).toDate();
    }

    public static Date getDatePlusDays(Date date, Integer days) {
        return new DateTime(date).plusDays(days).toDate();
    }

    public static Date getDateMinusYears(Date date, Integer years) {
        return new DateTime(date).minusYears(years).toDate();
    }

    public static Date getDateMinusMonths(Date date, Integer months) {
        return new DateTime(date).minusMonths(months).toDate();
    }


    public static Date getDateMinusDays(Date date, Integer days) {
        return new DateTime(date).minusDays(days).toDate();
    }

    public static Date getDatePlusHours(Date date, Integer hours) {
        return new DateTime(date).plusHours(hours).toDate();
    }

    public static Date getDateMinusHours(Date date, Integer hours) {
        return new DateTime(date).minusHours(hours).toDate();
    }

    public static Date getDatePlusMinutes(Date date, Integer minutes) {
        return new DateTime(date).plusMinutes(minutes).toDate();
    }

    public static Date getDateMinusMinutes(Date date, Integer minutes) {
        return new DateTime(date).minusMinutes(minutes).toDate();
    }

    /**
     * Joda pattern with an explicit locale; a null date gives an empty string.
     */
    public static String dateToStr(Date date, String formateStr, Locale locale) {
        if (date == null) {
            return "";
        }
        String str = new DateTime(date).toString(formateStr, locale);
        if (str == null) {
            return null;
        } else {
            return str;
        }
    }

    public static String dateToStr(Date date, String formateStr) {
        if (date == null) {
            return "";
        }
        // The pattern uses the default locale; an invalid pattern throws here, outside the try,
        // while a failure during formatting returns null.
        SimpleDateFormat formatter = new SimpleDateFormat(formateStr);
        String str = null;
        try {
            str = formatter.format(date);
        }
        catch (Exception e) {
            str = null;
        }
        if (str == null) {
            return null;
        } else {
            return str;
        }
    }

    public static Date stringToDate(String string, String formateStr) {
        // An invalid pattern throws here; a null or unparsable string is caught and gives null.
        SimpleDateFormat formatter = new SimpleDateFormat(formateStr);
        Date date = null;
        try {
            date = formatter.parse(string);
        } catch (Exception e) {
            date = null;
        }
        if (date == null) {
            return null;
        } else {
            return date;
        }
    }

    /**
     * SHORT styles follow the default locale's conventions.
     */
    public static String dateToLocalizedDate(Date date){
        return dateToLocalized(date, DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT));
    }

    public static String dateToLocalizedDateTime(Date date){
        return dateToLocalized(date, DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT));
    }

    public static String dateToLocalized(Date date, DateTimeFormatter formatter) {
        if (date == null) {
            return "";
        }
        // The instant is shifted to the system default zone first, so the wall-clock time shown is
        // local.
        LocalDateTime localDateTime = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
        String str = null;
        try {
            // A formatting failure is reported as null, distinct from the empty string used for a
            // null date.
            str = localDateTime.format(formatter);
        }
        catch (Exception e) {
            str = null;
        }
        if (str == null) {
            return null;
        } else {
            return str;
        }
    }
}
