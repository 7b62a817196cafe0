/*
 * Covers the pregnancy-chance page opened from home. With two periods recorded, the first test
 * checks today's labels and the phase colours of the curve's data sets, then drags the chart and
 * taps a point to see the labels move to that day. A second test checks that PregnancyKit's chance
 * parts cover a short cycle.
 */
package com.zalbetro.fperiod.Chance;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.RecordBlock;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PregnancyChanceActivityTest {

    @Test
    public void homeChanceOpensThePhaseColouredCurveAndATappedPointShowsItsDay() throws Exception {
        MZUserKit.userLogout();
        // Two periods 28 days apart, the later one beginning 22 days ago: its first day is chart x
        // 0, so today is x 22.
        MZUserKit.insertRecordBlock(block(-50, -44));
        MZUserKit.insertRecordBlock(block(-22, -16));
        AppRun.start().findViewById(R.id.title_label).performClick();
        PregnancyChanceActivity activity = (PregnancyChanceActivity) AppRun.next();
        // Real and looper time both pass so the page's startup work is done before its labels are
        // read.
        Thread.sleep(300);
        AppRun.idle(Duration.ofSeconds(2));
        TextView chance = activity.findViewById(R.id.chanceTitleLabel);
        TextView date = activity.findViewById(R.id.dateLabel);
        assertEquals(MZLanguage.localized(R.string.低) + "  " + MZLanguage.localized(R.string.怀孕几率), chance.getText().toString());
        assertEquals(MZLanguage.transformTime(MZDateUtils.getTodayBegin()), date.getText().toString());

        LineChart chart = activity.findViewById(R.id.chartView);
        List<Integer> colours = new ArrayList<>();
        for (ILineDataSet set : chart.getLineData().getDataSets()) colours.add(set.getColor(0));
        // There is one data set per phase, coloured MENSTRUATION, SAFE, DANGEROUS, SAFE in that
        // order.
        assertEquals(Arrays.asList(activity.getColor(R.color.MENSTRUATION_COLOR), activity.getColor(R.color.SAFE_COLOR),
                activity.getColor(R.color.DANGEROUS_COLOR), activity.getColor(R.color.SAFE_COLOR)), colours);

        // Drags the curve ten days back, to the fertile days, and taps the day of highest chance.
        float from = pixel(chart, 21, 0)[0], to = 2 * from - pixel(chart, 11, 0)[0];
        // to lies as far right of from as x 11 lies left of it, so the finger moves right by ten
        // days' width and earlier days come into view. For example, if x 21 sits at 800 px and x
        // 11 at 500 px, then to is 1100.
        touch(chart, MotionEvent.ACTION_DOWN, 0, from);
        touch(chart, MotionEvent.ACTION_MOVE, 100, (from + to) / 2);
        touch(chart, MotionEvent.ACTION_MOVE, 200, to);
        // A last move at the same point 400 ms later ends the drag standing still before the
        // finger lifts.
        touch(chart, MotionEvent.ACTION_MOVE, 600, to);
        touch(chart, MotionEvent.ACTION_UP, 700, to);
        // Data set 2 is the DANGEROUS-coloured one, and its entry 5 is the point tapped.
        Entry peak = chart.getLineData().getDataSets().get(2).getEntries().get(5);
        assertEquals(13f, peak.getX(), 0f);
        float[] xy = pixel(chart, peak.getX(), peak.getY());
        touch(chart, MotionEvent.ACTION_DOWN, 0, xy[0], xy[1]);
        touch(chart, MotionEvent.ACTION_UP, 50, xy[0], xy[1]);
        // x 13 is nine days before today's x 22, so the label must show the date 9 days ago.
        Date day = MZDateUtils.getDatePlusDays(MZDateUtils.getTodayBegin(), 13 - 22);
        assertEquals(MZLanguage.localized(R.string.高) + "  " + MZLanguage.localized(R.string.怀孕几率), chance.getText().toString());
        assertEquals(MZLanguage.transformTime(day), date.getText().toString());
    }

    @Test
    public void chanceDaysFillAShortCycleExactly() {
        int days = 0;
        // With arguments 5 and 20, the parts' sizes must add up to exactly 20 days, with none lost
        // or repeated.
        for (List<Integer> part : PregnancyKit.shared().getChanceArrayWith(5, 20)) days += part.size();
        assertEquals(20, days);
    }

    private static float[] pixel(LineChart chart, float x, float y) {
        float[] xy = {x, y};
        // The left axis transformer turns chart values into screen pixels, writing over the array
        // in place.
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(xy);
        return xy;
    }

    /**
     * Shared by all events of one gesture: it is set on ACTION_DOWN and reused as the down time of
     * the moves and the up.
     */
    private static long downTime;

    private static void touch(LineChart chart, int action, long after, float... xy) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        float y = xy.length > 1 ? xy[1] : chart.getHeight() / 2f;
        // Each event's time is the down time plus after, so the after values lay out the gesture's
        // timeline.
        chart.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + after, action, xy[0], y, 0));
        AppRun.idle(Duration.ofMillis(50));
    }

    private static RecordBlock block(int beginDay, int endDay) {
        RecordBlock block = new RecordBlock();
        block.setBeginDate(MZDateUtils.getDatePlusDays(MZDateUtils.getTodayBegin(), beginDay));
        block.setEndDate(MZDateUtils.getDatePlusDays(MZDateUtils.getTodayBegin(), endDay));
        return block;
    }
}
