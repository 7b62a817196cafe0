/*
 * Robolectric tests of the diary screen covering records, notes, mood and symptom marks, day
 * browsing, deleting in edit mode, and opening charts. Helpers find a section by scrolling the
 * diary ListView until a row's title_label starts with the given title, then work on that row's
 * grid or input. Alerts are driven as a user would: tap the add tile, type one character at a
 * time, simulate the soft keyboard opening and closing, and confirm, with real sleeps around the
 * screen's delays. Results are checked both on screen and in today's data read through DiaryKit.
 */
package com.zalbetro.fperiod.Diary.C;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WindowConfiguration;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.Kit.DiaryKitTest;
import com.zalbetro.fperiod.Diary.M.DiaryModel;
import com.zalbetro.fperiod.Diary.M.MarkModel;
import com.zalbetro.fperiod.Diary.M.WeightModel;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.calendar.v.CalendarCell;
import com.zalbetro.fperiod.calendar.v.CalendarOperationButton;
import com.zalbetro.fperiod.home.c.HomeActivity;
import com.zalbetro.fperiod.statistics.c.StatisticsActivity;
import com.zalbetro.fperiod.statistics.c.TemperatureStatisticsActivity;
import com.zalbetro.fperiod.statistics.c.WeightAnalysisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DiaryActivityTest {
    /**
     * Records added through the alerts show the current hour with the minutes zeroed; the value is
     * computed once when the test instance is built.
     */
    private final String hour = MZDateUtils.dateToStr(new Date(), "HH") + ":00";

    @Test
    public void protectedSexIsRecordedAtTheCurrentHour() throws Exception {
        Activity diary = openDiary();
        View alert = add(diary, "Sex");
        View confirm = alert.findViewById(R.id.alert_confirm);
        // Confirm stays disabled until a protection type is chosen, and the second type choice
        // saves protection value 2.
        assertFalse(confirm.isEnabled());
        ((ViewGroup) alert.findViewById(R.id.type_view)).getChildAt(1).performClick();
        confirm(confirm);
        assertEquals(Arrays.asList("Sex", hour), texts(diary, "Sex"));
        assertEquals(2, (int) today().getSexList().get(0).getProtection());
    }

    @Test
    public void temperatureIsRecordedInTheUnitSet() throws Exception {
        Activity diary = openDiary();
        View alert = add(diary, "Basal");
        assertEquals("°F", ((TextView) alert.findViewById(R.id.unit)).getText().toString());
        // Typing 985 digit by digit yields 98.50, because the field places the decimal point
        // itself.
        type(diary, alert, "985");
        assertEquals("98.50", ((EditText) alert.findViewById(R.id.input_view)).getText().toString());
        confirm(alert.findViewById(R.id.alert_confirm));
        assertEquals(Arrays.asList("Basal temperature (°F)", "98.50", hour), texts(diary, "Basal"));
    }

    @Test
    public void temperatureOutOfRangeIsClearedAndAHundredFahrenheitTakesThreeDigits() throws Exception {
        Activity diary = openDiary();
        View alert = add(diary, "Basal");
        EditText input = alert.findViewById(R.id.input_view);
        type(diary, alert, "985");
        // 365 becomes 36.50, which is below the 95.00 °F lower bound, so the field is cleared, the
        // range tip is shown and confirm is disabled.
        type(diary, alert, "365");
        assertEquals("", input.getText().toString());
        assertEquals("95.00 °F - 104.00 °F", ((TextView) alert.findViewById(R.id.tip_view)).getText().toString());
        assertFalse(alert.findViewById(R.id.alert_confirm).isEnabled());
        // At 100 °F and above the whole part needs three digits, so 1012 becomes 101.20 rather
        // than 10.12.
        type(diary, alert, "1012");
        assertEquals("101.20", input.getText().toString());
        confirm(alert.findViewById(R.id.alert_confirm));
        assertEquals(101.2f, today().getTemperatureList().get(0).getTemperature(), 0.001f);
    }

    @Test
    public void weightIsRecordedInTheUnitSet() throws Exception {
        Activity diary = openDiary();
        View alert = add(diary, "Weight");
        type(diary, alert, "130.5");
        // 900 is outside the accepted weight range, so confirm stays disabled until a valid value
        // is typed again.
        type(diary, alert, "900");
        assertFalse(alert.findViewById(R.id.alert_confirm).isEnabled());
        type(diary, alert, "130.5");
        confirm(alert.findViewById(R.id.alert_confirm));
        assertEquals(Arrays.asList("Weight (lbs)", "130.50", hour), texts(diary, "Weight"));
        assertEquals("lbs", today().getWeightList().get(0).getWeightUnit());
    }

    @Test
    public void noteIsSavedWhenItLosesFocusAndRemovedWhenEmptied() {
        Activity diary = openDiary();
        // The note keeps focus until the day changes, and moving to the previous day saves it with
        // its surrounding spaces trimmed.
        writeNote(diary, "  slept well ");
        day(diary, R.id.leftButton);
        assertEquals("slept well", today().getNoteData().get(0).getContent());
        day(diary, R.id.rightButton);
        assertEquals("slept well", note(diary).getText().toString());
        // A note of only whitespace counts as empty, and changing day then deletes the saved note.
        writeNote(diary, " ");
        day(diary, R.id.leftButton);
        day(diary, R.id.rightButton);
        assertEquals("", note(diary).getText().toString());
        assertTrue(today().getNoteData().isEmpty());
    }

    @Test
    public void moodAndSymptomMarksToggleAndStayAfterChangingDay() {
        Activity diary = openDiary();
        mark(diary, "Mood", 0).performClick();
        mark(diary, "Symptoms", 0).performClick();
        // The second tap turns symptom cell 2 off again, leaving symptoms empty; cell 0 of this
        // section sets the flow, which is why flow reads HEAVY.
        mark(diary, "Symptoms", 2).performClick();
        mark(diary, "Symptoms", 2).performClick();
        MarkModel saved = today().getMarkData().get(0);
        assertEquals(Arrays.asList("HAPPY", "", "HEAVY"), Arrays.asList(saved.getMood(), saved.getSymptoms(), saved.getFlow()));
        day(diary, R.id.leftButton);
        day(diary, R.id.rightButton);
        // After the reload, selected marks draw their title in TEXT_COLOR and unselected marks use
        // another color.
        int selected = diary.getColor(R.color.TEXT_COLOR);
        assertEquals(selected, title(mark(diary, "Mood", 0)).getCurrentTextColor());
        assertEquals(selected, title(mark(diary, "Symptoms", 0)).getCurrentTextColor());
        assertFalse(selected == title(mark(diary, "Symptoms", 2)).getCurrentTextColor());
    }

    @Test
    public void daysAreBrowsedBackAndForwardUpToToday() {
        Activity diary = openDiary();
        // Today weighs 60 and yesterday 61; two days back has no record, so its Weight section
        // shows only its title.
        recordWeight(new Date(), 60f);
        recordWeight(MZDateUtils.getDateMinusDays(new Date(), 1), 61f);
        day(diary, R.id.leftButton);
        day(diary, R.id.leftButton);
        Date twoDaysAgo = MZDateUtils.getDateMinusDays(new Date(), 2);
        assertTrue(AppRun.texts(list(diary)).contains(MZLanguage.transformTime(MZDateUtils.getDayBegin(twoDaysAgo))));
        assertEquals(Arrays.asList("Weight (lbs)"), texts(diary, "Weight"));
        day(diary, R.id.rightButton);
        assertEquals("61.00", texts(diary, "Weight").get(1));
        day(diary, R.id.rightButton);
        assertEquals("60.00", texts(diary, "Weight").get(1));
        // Back on today, the header's right arrow is hidden, because days cannot move past today.
        list(diary).setSelection(0);
        AppRun.idle(Duration.ofMillis(100));
        assertFalse(list(diary).findViewById(R.id.rightButton).isShown());
    }

    @Test
    public void longPressEntersEditModeWhereARecordIsDeleted() {
        Activity diary = openDiary();
        recordWeight(new Date(), 60f);
        // Two records plus the add tile make three cells, and in edit mode the add tile at index 2
        // is hidden.
        recordWeight(new Date(), 62f);
        day(diary, R.id.leftButton);
        day(diary, R.id.rightButton);
        grid(diary, "Weight").getChildAt(0).performLongClick();
        AppRun.idle(Duration.ofMillis(100));
        assertTrue(footer(diary, R.id.edit_btn).isShown());
        assertFalse(grid(diary, "Weight").getChildAt(2).isShown());
        // Cell 1 is deleted before cell 0, so each tap lands on a record that is still present.
        // The footer's edit button then leaves edit mode, which brings setting_btn back.
        grid(diary, "Weight").getChildAt(1).findViewById(R.id.deleteButton).performClick();
        AppRun.idle(Duration.ofMillis(100));
        grid(diary, "Weight").getChildAt(0).findViewById(R.id.deleteButton).performClick();
        AppRun.idle(Duration.ofMillis(100));
        footer(diary, R.id.edit_btn).performClick();
        AppRun.idle(Duration.ofMillis(100));
        assertTrue(footer(diary, R.id.setting_btn).isShown());
        day(diary, R.id.leftButton);
        day(diary, R.id.rightButton);
        assertEquals(Arrays.asList("Weight (lbs)"), texts(diary, "Weight"));
        assertTrue(today().getWeightList().isEmpty());
    }

    @Test
    public void recordsScrolledBackOntoTheAddTilesViewShowTheirTextAndOpenNoAlert() throws Exception {
        Activity diary = openDiary();
        // Eight records of each kind plus the add tile fill nine cells in each section grid.
        for (int i = 0; i < 8; i++) {
            recordWeight(new Date(), 60f + i);
            DiaryKitTest.recordSex(new Date(), DiaryKit.SEX_PROTECTED);
        }
        day(diary, R.id.leftButton);
        day(diary, R.id.rightButton);
        for (String section : new String[] {"Sex", "Weight"}) {
            // Three rows of cells, one shown: down to the add tile's row and back up.
            GridView grid = grid(diary, section);
            // Three 200 px scrolls down and three back up return to the first row, after cells
            // have been reused for other positions on the way.
            for (int dy : new int[] {200, 200, 200, -200, -200, -200}) grid.scrollListBy(dy);
            // A record cell has no tap action.
            for (int c = 0; c < 3; c++) assertFalse(grid.getChildAt(c).performClick());
        }
        assertEquals(4, texts(diary, "Sex").size());
        // Only the first row is checked: the title, then the value and 00:00 for each of three
        // weights, which were recorded at the day's start.
        assertEquals(Arrays.asList("Weight (lbs)", "60.00", "00:00", "61.00", "00:00", "62.00", "00:00"), texts(diary, "Weight"));
        // Cell 2 must not show the add tile's content image once it holds a record again.
        assertFalse(grid(diary, "Weight").getChildAt(2).findViewById(R.id.content_imageview).isShown());
    }

    @Test
    public void sectionTitlesOpenTheirCharts() {
        Activity diary = openDiary();
        String[] titles = {"Sex", "Basal", "Weight"};
        Class<?>[] charts = {StatisticsActivity.class, TemperatureStatisticsActivity.class, WeightAnalysisActivity.class};
        for (int i = 0; i < titles.length; i++) {
            section(diary, titles[i]).findViewById(R.id.title_view).performClick();
            // Each title tap starts one activity, taken in order from the application's queue of
            // started activities.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(charts[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void opensFromTheCalendarOnTheDayTapped() {
        HomeActivity home = (HomeActivity) AppRun.start();
        home.homeAdapter.calendarCell.performClick();
        Activity calendar = AppRun.next();
        CalendarCell cell = calendar.findViewById(R.id.calendarCell);
        View month = cell.calendarView.getChildAt(0);
        // The first of this month sits in the first row, in its weekday's column (weeks start on Sunday).
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int column = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        float x = month.getPaddingLeft() + (column + 0.5f) * (month.getWidth() - month.getPaddingLeft() - month.getPaddingRight()) / 7;
        float y = month.getPaddingTop() + 10;
        // A down and an up at the same point, 10 ms apart, is dispatched as a tap that selects
        // that day.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle(Duration.ofMillis(100));
        ((CalendarOperationButton) calendar.findViewById(R.id.diaryButton)).imageView.performClick();
        Activity diary = AppRun.next();
        assertEquals(DiaryActivity.class, diary.getClass());
        // The diary's header shows the tapped day, formatted the way MZLanguage formats a day's
        // beginning.
        assertTrue(AppRun.texts(list(diary)).contains(MZLanguage.transformTime(MZDateUtils.getDayBegin(first.getTime()))));
    }

    private static Activity openDiary() {
        HomeActivity home = (HomeActivity) AppRun.start();
        home.homeAdapter.circleCell.cardView.performClick();
        Activity diary = AppRun.next();
        assertEquals(DiaryActivity.class, diary.getClass());
        return diary;
    }

    private static DiaryModel today() {
        return DiaryKit.getDiaryDataWithDate(new Date());
    }

    /**
     * Saves a weight in lbs at the start of the given day, then sleeps 2 ms so consecutive records
     * are created in different milliseconds.
     */
    private static void recordWeight(Date date, float value) {
        WeightModel weight = new WeightModel();
        weight.setRecordDate(MZDateUtils.getDayBegin(date));
        weight.setWeight(value);
        weight.setWeightUnit("lbs");
        DiaryKit.recordWeight(weight);
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a day arrow in the list's header. */
    private static void day(Activity a, int button) {
        // The header holding the day arrows is the list's first row, so the list is scrolled to
        // the top before the arrow is looked up. The 300 ms idle afterwards lets the new day's
        // rows be built.
        list(a).setSelection(0);
        AppRun.idle(Duration.ofMillis(100));
        View arrow = list(a).findViewById(button);
        assertTrue(arrow.isShown());
        arrow.performClick();
        AppRun.idle(Duration.ofMillis(300));
    }

    private static EditText note(Activity a) {
        return section(a, "Note").findViewById(R.id.input_view);
    }

    /** Types into the note; it keeps the focus until the list moves on. */
    private static void writeNote(Activity a, String text) {
        EditText note = note(a);
        note.requestFocus();
        note.setText(text);
    }

    private static View mark(Activity a, String section, int index) {
        View cell = grid(a, section).getChildAt(index);
        // Idles after looking up the cell so updates from earlier taps are applied, then returns
        // the cell found before the idle.
        AppRun.idle(Duration.ofMillis(100));
        return cell;
    }

    private static TextView title(View cell) {
        return cell.findViewById(R.id.title_label);
    }

    /** Taps the add tile of a section and returns the alert it opens, once built and its wheel set. */
    private static View add(Activity a, String section) throws Exception {
        GridView grid = grid(a, section);
        // The add tile is the grid's last child. The sleep covers the alert's real-time setup
        // before a final idle, and the alert is then the last view in the content frame.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        AppRun.idle(Duration.ofMillis(100));
        Thread.sleep(150);
        AppRun.idle(Duration.ofMillis(100));
        ViewGroup content = a.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** Types into the alert's field and closes the keyboard. */
    private static void type(Activity a, View alert, String text) {
        EditText input = alert.findViewById(R.id.input_view);
        input.requestFocus();
        input.setText("");
        // Clears the field, then appends one character at a time so the field's handling of each
        // change runs for every digit, as with keystrokes.
        for (char c : text.toCharArray()) input.append(String.valueOf(c));
        keyboard(a);
    }

    private static void confirm(View button) throws Exception {
        assertTrue(button.isEnabled());
        button.performClick();
        AppRun.idle(Duration.ofSeconds(1));
        // The sleep outlasts the 500 ms check mark shown on a real thread before the entry is
        // saved, and the idle afterwards applies the save.
        Thread.sleep(700);
        AppRun.idle(Duration.ofMillis(500));
    }

    /** The host's soft keyboard: shown (the window's visible frame loses its lower third), then hidden again. */
    private static void keyboard(Activity a) {
        View decor = a.getWindow().getDecorView();
        WindowConfiguration window = RuntimeEnvironment.getApplication().getResources()
                .getDisplayAdjustments().getConfiguration().windowConfiguration;
        // A copy of the app bounds is kept so it can be put back at the end; null bounds stay
        // null.
        Rect bounds = window.getAppBounds() == null ? null : new Rect(window.getAppBounds());
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        // Cutting a third of the visible frame's height off the bottom and dispatching a global
        // layout reads as the keyboard opening. Restoring the bounds and dispatching again reads
        // as it closing.
        window.setAppBounds(frame.left, frame.top, frame.right, frame.bottom - frame.height() / 3);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        window.setAppBounds(bounds);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        AppRun.idle(Duration.ofMillis(100));
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.listView);
    }

    /** A view of the list's footer, scrolled to. */
    static View footer(Activity a, int id) {
        // The footer is the list's last row, so the list scrolls to the end before the view is
        // searched for.
        list(a).setSelection(list(a).getCount() - 1);
        AppRun.idle(Duration.ofMillis(100));
        return list(a).findViewById(id);
    }

    private static GridView grid(Activity a, String section) {
        return section(a, section).findViewById(R.id.grid_view);
    }

    private static List<String> texts(Activity a, String section) {
        return AppRun.texts(section(a, section));
    }

    /** The shown diary section whose title starts with title, scrolling the list to it. */
    static View section(Activity a, String title) {
        ListView list = list(a);
        // Scrolls one position at a time and checks every child on screen, because ListView only
        // holds views for visible rows. Fails the test when no title matches.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            AppRun.idle(Duration.ofMillis(100));
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView label = list.getChildAt(c).findViewById(R.id.title_label);
                if (label != null && label.getText().toString().startsWith(title)) return list.getChildAt(c);
            }
        }
        throw new AssertionError("no section " + title);
    }
}
