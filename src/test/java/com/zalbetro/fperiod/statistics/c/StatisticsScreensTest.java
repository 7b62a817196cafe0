/*
 * Exercises the diary's sex, temperature and weight chart screens end to end. Each test records
 * entries through DiaryKit and opens a chart from its diary section title. It then reads back the
 * chart entries, the header, the date-range label and the detail lines for the selected day or
 * month. Touches are synthetic MotionEvents placed in chart value coordinates, and settle waits
 * out the screens' background loading. Dates come from the default Calendar, so day counts use
 * local midnights.
 */
package com.zalbetro.fperiod.statistics.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Diary.C.DiaryAdapter;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.M.SexModel;
import com.zalbetro.fperiod.Diary.M.TemperatureModel;
import com.zalbetro.fperiod.Diary.M.WeightModel;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.circle.v.CircleCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The diary's sex, temperature and weight charts, opened from their diary section titles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StatisticsScreensTest {

    @Test
    public void sexBarsByDayAndMonthDragAndTap() throws Exception {
        Activity home = AppRun.start();
        // daysAgo(0, 1) is the same time of day one calendar month back.
        Date monthAgo = daysAgo(0, 1);
        recordSex(monthAgo, DiaryKit.SEX_PROTECTED);
        recordSex(new Date(), DiaryKit.SEX_UNPROTECTED);
        recordSex(new Date(), DiaryKit.SEX_PROTECTED);
        Activity screen = openFromDiary(home, "Sex");
        BarChart chart = screen.findViewById(R.id.barChartView);
        // Day difference between local midnights; rounding absorbs a daylight-saving hour, e.g. 30
        // days that include a 23-hour day give 29.96, which rounds to 30.
        int days = (int) Math.round((dayBegin(new Date()).getTime() - dayBegin(monthAgo).getTime()) / 86400000.0);
        List<Float> bars = values(chart);
        // One bar per day from the first record to today, empty days included, so 30 days apart
        // gives 31 bars.
        assertEquals(days + 1, bars.size());
        assertEquals(1f, bars.get(0), 0f);
        assertEquals(2f, bars.get(days), 0f);
        // Before any tap the detail shows today, where two records give "2  times".
        assertDetail(screen, MZLanguage.transformTime(dayBegin(new Date())), "2  times");

        drag(chart, 3000);
        // Dragging far right reaches the oldest dates; the label then spans the first recorded day
        // and the 14 after it, a 15-day window.
        assertEquals(day(monthAgo) + " - " + day(daysAfter(monthAgo, 14)), text(screen, R.id.dateRangeLabel));
        // The tap at value point (0.5, 1) must select the oldest day.
        tap(chart, 0.5f, 1f);
        assertDetail(screen, MZLanguage.transformTime(dayBegin(monthAgo)), "1  times");

        screen.findViewById(R.id.monthBtn).performClick();
        settle();
        assertTrue(screen.findViewById(R.id.monthBtn).isSelected());
        // By month there are only two bars: the month-old record and today's two.
        assertEquals(List.of(1f, 2f), values(chart));
        assertDetail(screen, MZLanguage.transformMonth(dayBegin(new Date())), "2  times");
        tap(chart, 0.5f, 1f);
        assertDetail(screen, MZLanguage.transformMonth(dayBegin(monthAgo)), "1  times");
    }

    @Test
    public void deletedSexRecordNeitherCountsNorStretchesTheDates() throws Exception {
        Activity home = AppRun.start();
        Date first = daysAgo(20, 0);
        recordSex(first, DiaryKit.SEX_PROTECTED);
        recordSex(daysAgo(10, 0), DiaryKit.SEX_PROTECTED);
        recordSex(new Date(), DiaryKit.SEX_PROTECTED);
        DiaryKit.deleteSex(first); // as the diary's delete button does
        Activity screen = openFromDiary(home, "Sex");
        BarChart chart = screen.findViewById(R.id.barChartView);
        // With the first record deleted, the range runs from ten days ago to today: 11 bars, not
        // 21.
        assertEquals(11, values(chart).size());
        drag(chart, 300);
        // The label's start is the earliest remaining record, not the deleted one.
        assertEquals(day(daysAgo(10, 0)) + " - " + day(new Date()), text(screen, R.id.dateRangeLabel));
    }

    @Test
    public void temperatureDailyAveragesInTheUnitSetAndTap() throws Exception {
        Activity home = AppRun.start();
        recordTemperature(daysAgo(20, 0), 97.7f);
        recordTemperature(daysAgo(2, 0), 98.0f);
        recordTemperature(daysAgo(2, 0), 99.0f);
        recordTemperature(new Date(), 98.6f);
        Activity screen = openFromDiary(home, "Temperature");
        LineChart chart = screen.findViewById(R.id.lineChartView);
        // Fahrenheit is the unit before any switch, as the header shows.
        assertEquals("Basal temperature (°F)", text(screen, R.id.headTitle));
        // Line points exist only for days with records, with x counted in days from the first.
        // That gives 97.7 at 0, the two readings two days ago averaged to (98.0 + 99.0) / 2 = 98.5
        // at 18, and 98.6 at 20.
        assertPoints(chart, 0f, 97.7f, 18f, 98.5f, 20f, 98.6f);
        assertDetail(screen, MZLanguage.transformTime(dayBegin(new Date())), "98.6  °F");

        tap(chart, 18f, 98.5f);
        assertDetail(screen, MZLanguage.transformTime(dayBegin(daysAgo(2, 0))), "98.5  °F (Average)");
        drag(chart, 3000);
        // Dragged to the oldest end, the window again covers 15 days, from 20 to 6 days ago.
        assertEquals(day(daysAgo(20, 0)) + " - " + day(daysAgo(6, 0)), text(screen, R.id.dateRangeLabel));
    }

    @Test
    public void temperatureDayAxisShowsEachDayOnceInOrder() throws Exception {
        Activity home = AppRun.start();
        for (int days : new int[] {5, 2, 1, 0}) {
            recordTemperature(daysAgo(days, 0), 98f);
        }
        List<String> labels = xLabels(openFromDiary(home, "Temperature").findViewById(R.id.lineChartView));
        List<String> days = new ArrayList<>();
        // Candidate day-of-month labels from seven days ago to tomorrow, oldest first.
        for (int d = 7; d >= -1; d--) {
            days.add(new SimpleDateFormat("dd").format(daysAgo(d, 0)));
        }
        // There must be at least five labels, appearing as one unbroken run of that list, so no
        // day repeats, goes missing or comes out of order.
        assertTrue(labels.toString(), labels.size() >= 5 && Collections.indexOfSubList(days, labels) >= 0);
    }

    @Test
    public void temperatureRecordedInFahrenheitShowsInCelsiusOnceSwitched() throws Exception {
        Activity home = AppRun.start();
        recordTemperature(new Date(), 98.6f);
        // The unit is switched after recording: 98.6 °F is stored with the Fahrenheit unit name
        // and must show as (98.6 - 32) × 5 / 9 = 37 °C.
        SystemKit.switchAppUnit(SystemKit.AppTemperatureUnit);
        Activity screen = openFromDiary(home, "Temperature");
        assertEquals("Basal temperature (°C)", text(screen, R.id.headTitle));
        assertPoints(screen.findViewById(R.id.lineChartView), 0f, 37f);
        assertDetail(screen, MZLanguage.transformTime(dayBegin(new Date())), "37.0  °C");
    }

    @Test
    public void weightByDayAndMonthAndTap() throws Exception {
        Activity home = AppRun.start();
        Date monthAgo = daysAgo(0, 1);
        recordWeight(monthAgo, 130f);
        recordWeight(new Date(), 120f);
        recordWeight(new Date(), 121f);
        Activity screen = openFromDiary(home, "Weight");
        LineChart chart = screen.findViewById(R.id.lineChartView);
        int days = (int) Math.round((dayBegin(new Date()).getTime() - dayBegin(monthAgo).getTime()) / 86400000.0);
        assertEquals("Weight (lbs)", text(screen, R.id.headTitle));
        // Today's 120 and 121 lbs average to 120.5; the month-old 130 sits at x 0 and today's
        // average at x days.
        assertPoints(chart, 0f, 130f, days, 120.5f);
        assertDetail(screen, MZLanguage.transformTime(dayBegin(new Date())), "120.5  lbs (Average)");

        screen.findViewById(R.id.monthBtn).performClick();
        settle();
        // By month the points sit at x 0 and 1, and today's month keeps its average.
        assertPoints(chart, 0f, 130f, 1f, 120.5f);
        assertDetail(screen, MZLanguage.transformMonth(dayBegin(new Date())), "120.5  lbs (Average)");
        tap(chart, 0f, 130f);
        assertDetail(screen, MZLanguage.transformMonth(dayBegin(monthAgo)), "130.0  lbs");
    }

    @Test
    public void weightRecordedInPoundsShowsInKilogramsOnceSwitched() throws Exception {
        Activity home = AppRun.start();
        recordWeight(new Date(), 110.23f);
        SystemKit.switchAppUnit(SystemKit.AppWeightUnit);
        Activity screen = openFromDiary(home, "Weight");
        assertEquals("Weight (kg)", text(screen, R.id.headTitle));
        // 110.23 lbs is about 50.0 kg, well within the 0.01 tolerance.
        assertPoints(screen.findViewById(R.id.lineChartView), 0f, 50f);
        assertDetail(screen, MZLanguage.transformTime(dayBegin(new Date())), "50.0  kg");
    }

    // ---- the user's steps ----

    /** Opens the diary as the home screen's cycle card does, then a section's chart by its title. */
    private static Activity openFromDiary(Activity home, String section) throws InterruptedException {
        // find takes the first CircleCell in the window's view tree; clicking its card opens the
        // diary.
        find(home.getWindow().getDecorView(), CircleCell.class).cardView.performClick();
        Activity diary = AppRun.next();
        ListView list = find(diary.getWindow().getDecorView(), ListView.class);
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter wrapping
        // the DiaryAdapter.
        DiaryAdapter adapter = (DiaryAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Every item equal to the section title is clicked; the loop does not stop at the first.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(section)) {
                // the adapter hands out the one view it keeps for the section
                adapter.getView(i, null, list).findViewById(R.id.title_view).performClick();
            }
        }
        Activity screen = AppRun.next();
        settle();
        return screen;
    }

    /** The screens load and fill their detail on threads that wait up to 500 ms, then post back. */
    private static void settle() throws InterruptedException {
        // Sleeping in real time lets a background wait pass; idling then runs what that thread
        // posted to the main thread. The second round covers work posted during the first.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(600);
            AppRun.idle(Duration.ofSeconds(1));
        }
    }

    /**
     * Event clock shared by tap and drag; each gesture moves it 1000 ms on, so their timestamps
     * only increase.
     */
    private static long tapTime = SystemClock.uptimeMillis();

    private static void tap(BarLineChartBase<?> chart, float x, float y) {
        float[] p = {x, y};
        // Converts the value point to screen pixels in place, using the left axis scale.
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(p);
        tapTime += 1000;
        // Down and up at the same point and instant make a tap with no movement.
        chart.dispatchTouchEvent(MotionEvent.obtain(tapTime, tapTime, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(tapTime, tapTime, MotionEvent.ACTION_UP, p[0], p[1], 0));
        AppRun.idle(Duration.ofSeconds(1));
    }

    /** Drags the chart dx pixels to the right (towards older dates). */
    private static void drag(View chart, float dx) {
        long t = tapTime += 1000;
        // The drag starts a quarter of the width in, at mid height, leaving room for rightward
        // drags.
        float x = chart.getWidth() / 4f, y = chart.getHeight() / 2f;
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves 20 ms apart, each adding a fifth of dx: for dx 300 the pointer passes x +
            // 60, + 120 and so on up to + 300.
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
        AppRun.idle(Duration.ofSeconds(1));
    }

    // ---- records, as the diary's alerts make them ----

    private static void recordSex(Date date, int protection) throws InterruptedException {
        SexModel m = new SexModel();
        m.setRecordDate(date);
        m.setProtection(protection);
        DiaryKit.recordSex(m);
        // Keeps successive records at least 2 ms apart, so records made in a row do not share a
        // clock millisecond.
        Thread.sleep(2);
    }

    private static void recordTemperature(Date date, float value) throws InterruptedException {
        TemperatureModel m = new TemperatureModel();
        m.setRecordDate(date);
        m.setTemperature(value);
        // The record carries the unit currently set, so its value is read in that unit.
        m.setTemperatureUnit(SystemKit.getUnitName(SystemKit.AppTemperatureUnit));
        DiaryKit.recordTemperature(m);
        Thread.sleep(2);
    }

    private static void recordWeight(Date date, float value) throws InterruptedException {
        WeightModel m = new WeightModel();
        m.setRecordDate(date);
        m.setWeight(value);
        m.setWeightUnit(SystemKit.getUnitName(SystemKit.AppWeightUnit));
        DiaryKit.recordWeight(m);
        Thread.sleep(2);
    }

    // ---- reading the screen ----

    private static void assertDetail(Activity screen, String date, String detail) {
        assertEquals(date, text(screen, R.id.dateLabel));
        // chanceTitleLabel holds the count or value line, with two spaces before its unit.
        assertEquals(detail, text(screen, R.id.chanceTitleLabel));
    }

    private static void assertPoints(LineChart chart, float... xy) {
        List<? extends Entry> entries = chart.getLineData().getDataSets().get(0).getEntries();
        // xy holds x, y pairs; the count is checked first, so a missing or extra point fails
        // before the loop.
        assertEquals(xy.length / 2, entries.size());
        for (int i = 0; i < entries.size(); i++) {
            assertEquals(xy[2 * i], entries.get(i).getX(), 0.001f);
            assertEquals(xy[2 * i + 1], entries.get(i).getY(), 0.01f);
        }
    }

    /** The x labels as the chart draws them: the texts drawn wholly below its content area, left to right. */
    private static List<String> xLabels(LineChart chart) {
        List<String> out = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // paint.ascent() is negative, so y plus ascent is the top of the text; only texts
                // whose top is at or below the content bottom count as x labels.
                if (y + paint.ascent() >= chart.getViewPortHandler().contentBottom()) out.add(text);
            }
        });
        return out;
    }

    private static List<Float> values(BarChart chart) {
        List<Float> out = new ArrayList<>();
        for (Entry e : chart.getBarData().getDataSets().get(0).getEntries()) {
            out.add(e.getY());
        }
        return out;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> cls) {
        // Depth-first, parent before children; the first match wins and null means none was found.
        if (cls.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- dates ----

    private static Date daysAgo(int days, int months) {
        Calendar c = Calendar.getInstance();
        // Months come off before days; Calendar keeps the date valid, e.g. one month before 31
        // March is the last day of February.
        c.add(Calendar.MONTH, -months);
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }

    private static Date daysAfter(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static Date dayBegin(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Local midnight of the date's day in the default time zone.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static String day(Date date) {
        // The same yyyy/MM/dd form the date-range label is compared with.
        return new SimpleDateFormat("yyyy/MM/dd").format(date);
    }
}
