/*
 * Checks under Robolectric that the home screen's statistics cell charts stored periods. Two
 * periods are inserted, the app is started again, and the test reads back the bar chart's two data
 * sets, its axis labels and the two average labels. Cycle lengths are in the first data set and
 * period lengths in the second, newest first.
 */
package com.zalbetro.fperiod.statistics.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.RecordBlock;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StatisticsCellTest {

    /**
     * Returns midnight of the day that lies offset days from today, so the gap between any two of
     * these dates is a whole number of days whatever the time the test runs.
     */
    private static Date day(int offset) {
        return MZDateUtils.getDayBegin(MZDateUtils.getDatePlusDays(new Date(), offset));
    }

    /**
     * Returns the bar heights of a data set in entry order, casting each entry to BarEntry.
     */
    private static List<Float> values(IBarDataSet set) {
        List<Float> out = new ArrayList<>();
        for (Object e : set.getEntries()) {
            out.add(((BarEntry) e).getY());
        }
        return out;
    }

    @Test
    public void homeStatisticsDrawRecordedCyclesAndPeriods() {
        AppRun.start();
        // Each pair gives begin and end day offsets. The older period runs from 45 to 40 days ago
        // and the newer one from 12 to 8 days ago.
        for (int[] p : new int[][]{{-45, -40}, {-12, -8}}) {
            RecordBlock block = new RecordBlock();
            block.setBeginDate(day(p[0]));
            block.setEndDate(day(p[1]));
            assertTrue(MZUserKit.insertRecordBlock(block));
        }

        // The app is started again after the inserts, so the home screen is built from the stored
        // records.
        HomeActivity home = (HomeActivity) AppRun.start();
        StatisticsCell cell = home.homeAdapter.statisticsCell;
        BarData data = cell.chartView.getBarData();
        // Newest first: the current cycle runs to the predicted begin (28 days), the one before it 33 days.
        assertEquals(List.of(28f, 33f), values(data.getDataSets().get(0)));
        // Period lengths are end minus begin: 12 to 8 days ago gives 4, and 45 to 40 days ago
        // gives 5.
        assertEquals(List.of(4f, 5f), values(data.getDataSets().get(1)));
        assertEquals(MZLanguage.localized(R.string.本次), cell.chartView.getXAxis().getFormattedLabel(0f));
        // Bar 1 is the older cycle. Its label is its begin date, 45 days ago, with the year on a
        // second line.
        assertEquals(MZLanguage.transformTime(day(-45), false) + "\n" + MZDateUtils.getYearOfDay(day(-45)),
                cell.chartView.getXAxis().getFormattedLabel(1f));
        // Each label is the mean of its two bars: (28 + 33) / 2 = 30.5 and (4 + 5) / 2 = 4.5.
        assertEquals("30.5 days", ((TextView) cell.findViewById(R.id.period_label)).getText().toString());
        assertEquals("4.5 days", ((TextView) cell.findViewById(R.id.mense_label)).getText().toString());
    }
}
