/*
 * Checks that the home screen's calendar starts on the current month, moves forward with the right
 * arrow, and returns with its return button. The label is compared against the localized
 * month-year format, and the static CalendarCell.currentMonthDate is checked as the source of the
 * shown month.
 */
package com.zalbetro.fperiod.calendar.v;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CalendarCellTest {

    @Test
    public void homeCalendarShowsThisMonthAndMovesToTheNextOne() {
        HomeActivity home = (HomeActivity) AppRun.start();
        CalendarCell cell = home.homeAdapter.calendarCell;
        TextView label = cell.findViewById(R.id.calendarLabel);
        String format = home.getString(R.string.format_month_year);
        assertEquals(MZDateUtils.dateToStr(new Date(), format), label.getText().toString());
        // On the current month the edit button shows, and the return button appears only once
        // another month is shown.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.edit_btn).getVisibility());

        cell.findViewById(R.id.rightButton).performClick();
        // A one-second idle lets the month change finish before the label is read.
        AppRun.idle(Duration.ofSeconds(1));
        Date next = MZDateUtils.getDatePlusMonths(MZDateUtils.getMonthBegin(new Date()), 1);
        assertEquals(MZDateUtils.dateToStr(next, format), label.getText().toString());
        // After paging, the static field holds the first moment of the next month, built from
        // getMonthBegin.
        assertEquals(next, CalendarCell.currentMonthDate);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.return_btn).getVisibility());

        cell.findViewById(R.id.return_btn).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        assertEquals(MZDateUtils.dateToStr(new Date(), format), label.getText().toString());
    }
}
