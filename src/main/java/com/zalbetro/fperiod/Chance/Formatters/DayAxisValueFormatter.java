/*
 * Turns a chart's x-axis value into a day label. The value is rounded to a day offset from the
 * start day stored at construction, and that day is shown as the localized "today" string or as
 * month/day.
 */
package com.zalbetro.fperiod.Chance.Formatters;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;

import java.util.Date;

public class DayAxisValueFormatter extends ValueFormatter {

    private Date startDate = new Date();
    public DayAxisValueFormatter(Date start) {
        super();
        startDate = MZDateUtils.getDayBegin(start);
    }
    @Override
    public String getFormattedValue(float value) {
        // Rounding maps nearby values to whole days, so with a start of 1 March both 1.6 and 2.4
        // give day 2 and label 03/03.
        Integer dayNo = Math.round(value);
        Date nextDate = MZDateUtils.getDatePlusDays(startDate, dayNo);

        if (MZDateUtils.isToday(nextDate)) {
            return MZLanguage.localized(R.string.今天);
        }
        return MZDateUtils.dateToStr(nextDate, "MM/dd");
    }
}
