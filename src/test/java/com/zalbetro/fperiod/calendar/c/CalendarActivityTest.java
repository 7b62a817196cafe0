/*
 * Robolectric tests for the calendar screen, which opens from the home screen's calendar. They
 * seed period blocks and diary notes, tap day cells with synthetic touch events, and then check
 * the stored user model, the started intents and the pixels drawn in the month grid. The helpers
 * layer on each other: showMonth pages the grid to a day's month, dayCell works out that day's
 * cell geometry by calendar arithmetic, and tapDay and pixel use the geometry to touch or sample
 * the cell. showMonth must always run before dayCell, because dayCell assumes the grid already
 * shows the day's month.
 */
package com.zalbetro.fperiod.calendar.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Common.AlertView.MZAlertDatePicker;
import com.zalbetro.fperiod.Common.AlertView.MZAlertView;
import com.zalbetro.fperiod.Common.AlertView.MZMonthYearPicker;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Diary.C.DiaryActivity;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.M.NoteModel;
import com.zalbetro.fperiod.Period.Block.RecordBlock;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.calendar.v.CalendarCell;
import com.zalbetro.fperiod.calendar.v.CalendarOperationButton;
import com.zalbetro.fperiod.home.c.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

/**
 * The fixed screen qualifiers keep cell sizes, and so every pixel offset below, stable. NATIVE
 * graphics makes drawing into a Bitmap produce real pixels, which the colour assertions depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarActivityTest {
    /**
     * Started fresh for every test; its calendar cell is the way into CalendarActivity.
     */
    private HomeActivity home;

    /** Each test starts the app with no period recorded (the user model outlives a test). */
    @Before
    public void startWithNoRecord() {
        // Both resets run before the app starts, so the home screen is built from an empty record.
        UserModel.shareUserInforModel().deleteCurrentRecord();
        MZUserKit.userLogout();
        home = (HomeActivity) AppRun.start();
    }

    @Test
    public void homeCalendarRecordsTwoPeriodsShowsADiaryDayAndDeletesOne() throws Exception {
        // Thirty days back lies between the two periods added below (-50..-44 and -22..-16), so
        // the tapped note day is outside any period.
        Date noteDay = daysFromToday(-30);
        NoteModel note = new NoteModel();
        note.setId(1);
        note.setContent("Headache after work");
        // Ten hours past the day's start keeps the note's timestamp inside noteDay.
        note.setRecordDate(MZDateUtils.getDatePlusHours(noteDay, 10));
        DiaryKit.recordNote(note);

        View homeChance = home.findViewById(R.id.title_label);
        // With no period recorded this label is hidden; after two periods are added it must show.
        assertEquals(View.INVISIBLE, homeChance.getVisibility());
        tapDay(home.homeAdapter.calendarCell, new Date());
        CalendarActivity calendar = (CalendarActivity) AppRun.next();
        assertEquals(MZDateUtils.dateToStr(new Date(), "yyyy-MM"), calendar.getIntent().getStringExtra("defaultDate"));
        CalendarCell cell = calendar.findViewById(R.id.calendarCell);

        // Each call confirms the date picker's offered end. The later period ends at -16, so the
        // offer is the begin plus six days, and the same offset puts the earlier period's end at
        // -44.
        addPeriod(calendar, cell, daysFromToday(-50));
        addPeriod(calendar, cell, daysFromToday(-22));
        UserModel user = UserModel.shareUserInforModel();
        assertTrue(MZDateUtils.isSameDay(daysFromToday(-22), user.getBeginDate()));
        assertTrue(MZDateUtils.isSameDay(daysFromToday(-16), user.getEndDate()));
        // Adding a later period moves the earlier one into the block array, while the begin and
        // end dates hold the newest period.
        assertEquals(1, user.getBlockArray().size());
        assertTrue(MZDateUtils.isSameDay(daysFromToday(-44), user.getBlockArray().get(0).getEndDate()));
        assertEquals(View.VISIBLE, homeChance.getVisibility());

        tapDay(cell, noteDay);
        TextView diaryText = calendar.findViewById(R.id.diary_text);
        assertEquals(View.VISIBLE, diaryText.getVisibility());
        assertEquals("Headache after work", diaryText.getText().toString().trim());
        ((CalendarOperationButton) calendar.findViewById(R.id.diaryButton)).imageView.performClick();
        Intent diary = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiaryActivity.class.getName(), diary.getComponent().getClassName());
        assertEquals(MZDateUtils.dateToStr(noteDay, "yyyy-MM-dd"), diary.getStringExtra("defaultDate"));

        // Day -48 lies inside the first period, so the edit button there brings up an MZAlertView
        // to delete it rather than a date picker.
        tapDay(cell, daysFromToday(-48));
        ((CalendarOperationButton) calendar.findViewById(R.id.editButton)).imageView.performClick();
        // A short idle lets the popup get attached to the content view before popup() searches for
        // it.
        AppRun.idle(Duration.ofMillis(100));
        popup(calendar, MZAlertView.class).confirmBtn.performClick();
        settle();
        // Only the older block is removed; the current period keeps its begin date.
        assertEquals(0, user.getBlockArray().size());
        assertTrue(MZDateUtils.isSameDay(daysFromToday(-22), user.getBeginDate()));
    }

    @Test
    public void gridMarksPeriodsPredictionOvulationAndNotesFollowingTogglesAndMonthPicker() throws Exception {
        // These two blocks are 28 days apart, so the next start falls at +6 (-22 + 28) and day +8
        // lies inside the predicted period.
        MZUserKit.insertRecordBlock(block(-50, -44));
        MZUserKit.insertRecordBlock(block(-22, -16));
        NoteModel note = new NoteModel();
        note.setContent("Tired");
        note.setRecordDate(MZDateUtils.getDatePlusHours(daysFromToday(-9), 10));
        DiaryKit.recordNote(note);
        tapDay(home.homeAdapter.calendarCell, new Date());
        CalendarActivity calendar = (CalendarActivity) AppRun.next();
        CalendarCell cell = calendar.findViewById(R.id.calendarCell);
        Resources res = calendar.getResources();
        int style = res.getColor(R.color.STYLE_COLOR);

        // Day -20 is inside the -22..-16 period, so its circle is the full style colour.
        assertEquals(style, periodCircle(cell, daysFromToday(-20)));
        int predicted = periodCircle(cell, daysFromToday(8));
        // The prediction is the style colour at alpha 120 over white: a channel of 255 stays 255
        // and a channel of 0 becomes 135, with two units allowed for rounding.
        assertEquals((Color.red(style) * 120 + 255 * 135) / 255, Color.red(predicted), 2);
        assertEquals((Color.blue(style) * 120 + 255 * 135) / 255, Color.blue(predicted), 2);
        assertEquals(Color.WHITE, periodCircle(cell, daysFromToday(-5)));
        // This samples 60 pixels below the centre of day -8, fourteen days before the predicted
        // start at +6, and expects the ovulation colour there.
        assertEquals(res.getColor(R.color.OVULATE_COLOR), pixel(cell, daysFromToday(-8), 0, 60));
        int pencil = BitmapFactory.decodeResource(res, R.drawable.icon_pencil).getPixel(16, 16);
        // r is 42% of the cell's smaller side. For a 150-pixel side, r is 63 and the pencil is
        // sampled at (72, 63) from the centre.
        int r = dayCell(cell, daysFromToday(-9))[2] * 42 / 100;
        assertEquals(pencil, pixel(cell, daysFromToday(-9), r + 9, r));

        ViewGroup toggles = cell.findViewById(R.id.configView);
        // The last toggle hides the note marks, so the pencil pixel turns to the white card, and a
        // second click brings the pencil back.
        toggles.getChildAt(toggles.getChildCount() - 1).performClick();
        assertEquals(Color.WHITE, pixel(cell, daysFromToday(-9), r + 9, r));
        toggles.getChildAt(toggles.getChildCount() - 1).performClick();
        assertEquals(pencil, pixel(cell, daysFromToday(-9), r + 9, r));

        cell.findViewById(R.id.calendarLabel).performClick();
        AppRun.idle(Duration.ofMillis(100));
        MZMonthYearPicker picker = popup(calendar, MZMonthYearPicker.class);
        // A tap on the year wheel's row above its centre picks the year before.
        View years = ((ViewGroup) picker.findViewById(R.id.pickerView)).getChildAt(1);
        // For a 700-pixel-high wheel this is 350 - 100 = 250, one seventh of the height above the
        // middle row.
        float above = years.getHeight() / 2f - years.getHeight() / 7f;
        long t = SystemClock.uptimeMillis();
        years.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, above, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, above, 0));
        // The month is captured before confirming, so the assertion compares it with the month
        // shown after the picker closes.
        Date shown = CalendarCell.currentMonthDate;
        picker.findViewById(R.id.alert_confirm).performClick();
        settle();
        assertTrue(MZDateUtils.isSameMonth(MZDateUtils.getDatePlusMonths(shown, -12), CalendarCell.currentMonthDate));
    }

    @Test
    public void futureDaysOpenNoDiaryAndDaysJustAfterAPeriodTakeNoNewOne() throws Exception {
        MZUserKit.insertRecordBlock(block(-22, -16));
        tapDay(home.homeAdapter.calendarCell, new Date());
        CalendarActivity calendar = (CalendarActivity) AppRun.next();
        CalendarCell cell = calendar.findViewById(R.id.calendarCell);
        CalendarOperationButton diary = calendar.findViewById(R.id.diaryButton);
        CalendarOperationButton edit = calendar.findViewById(R.id.editButton);

        // A future day disables the diary button and hides the diary text.
        tapDay(cell, daysFromToday(3));
        assertFalse(diary.imageView.isEnabled());
        assertEquals(View.GONE, calendar.findViewById(R.id.diary_text).getVisibility());

        // Day -13 is three days after the period ending at -16. The edit button shows a grey
        // background there, and confirming its picker leaves the record unchanged with no block
        // added.
        tapDay(cell, daysFromToday(-13));
        assertTrue(diary.imageView.isEnabled());
        assertEquals(calendar.getColor(R.color.GRAY_COLOR_1), ((ColorDrawable) edit.imageView.getBackground()).getColor());
        edit.imageView.performClick();
        AppRun.idle(Duration.ofMillis(100));
        popup(calendar, MZAlertDatePicker.class).confirmBtn.performClick();
        settle();
        UserModel user = UserModel.shareUserInforModel();
        assertTrue(MZDateUtils.isSameDay(daysFromToday(-22), user.getBeginDate()));
        assertTrue(MZDateUtils.isSameDay(daysFromToday(-16), user.getEndDate()));
        assertEquals(0, user.getBlockArray().size());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    public void periodCirclesShowOnCellsUnder100Pixels() {
        MZUserKit.insertRecordBlock(block(-22, -16));
        CalendarCell cell = home.homeAdapter.calendarCell;
        assertTrue(dayCell(cell, new Date())[2] < 100);
        assertEquals(home.getResources().getColor(R.color.STYLE_COLOR), periodCircle(cell, daysFromToday(-20)));
    }

    /**
     * Both offsets count whole days from today's start; negative values lie in the past.
     */
    private static RecordBlock block(int beginDay, int endDay) {
        RecordBlock block = new RecordBlock();
        block.setBeginDate(daysFromToday(beginDay));
        block.setEndDate(daysFromToday(endDay));
        return block;
    }

    /** Colour inside the day's circle, below its number. */
    private static int periodCircle(CalendarCell cell, Date day) {
        showMonth(cell, day);
        // r is capped at 50 and the sample point sits 3 + 4r/5 below the centre. A 150-pixel cell
        // gives r 50 and dy 43; a 90-pixel cell gives r 37 and dy 32.
        int r = Math.min(dayCell(cell, day)[2] * 42 / 100, 50);
        return pixel(cell, day, 0, 3 + r * 4 / 5);
    }

    /** Colour the grid shows (over the white card) at dx, dy from the centre of the day's cell. */
    private static int pixel(CalendarCell cell, Date day, int dx, int dy) {
        showMonth(cell, day);
        // The grid is the first child of calendarView, and dayCell measures coordinates in that
        // same child.
        View grid = cell.calendarView.getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        // The white fill stands in for the card behind the grid, so areas the grid leaves
        // transparent read as white.
        bitmap.eraseColor(Color.WHITE);
        grid.draw(new Canvas(bitmap));
        int[] box = dayCell(cell, day);
        return bitmap.getPixel(box[0] + dx, box[1] + dy);
    }

    /**
     * Anchoring at the start of today makes every derived date midnight-based, so day comparisons
     * and cell indices don't shift with the clock time.
     */
    private static Date daysFromToday(int days) {
        return MZDateUtils.getDatePlusDays(MZDateUtils.getTodayBegin(), days);
    }

    /** Picks the day in the calendar, adds a period starting there and takes the end date offered. */
    private static void addPeriod(CalendarActivity calendar, CalendarCell cell, Date begin) throws Exception {
        tapDay(cell, begin);
        ((CalendarOperationButton) calendar.findViewById(R.id.editButton)).imageView.performClick();
        // The date picker appears only after an idle, so popup() would otherwise fail to find it.
        AppRun.idle(Duration.ofMillis(100));
        popup(calendar, MZAlertDatePicker.class).confirmBtn.performClick();
        settle();
    }

    /** Lets the confirm button's check mark run and its helper thread close the popup. */
    private static void settle() throws Exception {
        // The first idle runs the check-mark animation. The real sleep gives the helper thread
        // wall-clock time that a looper idle doesn't provide, and the last idle runs whatever that
        // thread posted back.
        AppRun.idle(Duration.ofSeconds(1));
        Thread.sleep(700);
        AppRun.idle(Duration.ofMillis(100));
    }

    private static <T extends View> T popup(CalendarActivity activity, Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The search walks from the last child, so the most recently added popup of that type
        // wins.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(content.getChildAt(i))) return type.cast(content.getChildAt(i));
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Moves the cell to the day's month with its arrow buttons, then taps the day. */
    private static void showMonth(CalendarCell cell, Date day) {
        // The loop reads the static CalendarCell.currentMonthDate and clicks right while that
        // month is before the day, otherwise left, until the two months match.
        while (!MZDateUtils.isSameMonth(CalendarCell.currentMonthDate, day)) {
            cell.findViewById(CalendarCell.currentMonthDate.before(day) ? R.id.rightButton : R.id.leftButton).performClick();
        }
    }

    private static void tapDay(CalendarCell cell, Date day) {
        showMonth(cell, day);
        int[] xy = dayCell(cell, day);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap. The idle afterwards lets
        // the selection handling run.
        cell.calendarView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        cell.calendarView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, xy[0], xy[1], 0));
        AppRun.idle(Duration.ofMillis(100));
    }

    /** Centre x, y and the smaller side of the day's cell in the month grid, which must show the day's month. */
    private static int[] dayCell(CalendarCell cell, Date day) {
        // The layout is Sunday-first: DAY_OF_WEEK is 1 for Sunday, so DAY_OF_WEEK - 1 on the 1st
        // is that day's column.
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        int index = c.get(Calendar.DAY_OF_WEEK) - 1 + dayOfMonth - 1;
        // rows is the ceiling of (leading blanks + days) / 7. For a 31-day month starting on a
        // Wednesday (3 blanks), that is (3 + 31 + 6) / 7 = 5 rows.
        int rows = (c.get(Calendar.DAY_OF_WEEK) - 1 + c.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        View grid = cell.calendarView.getChildAt(0);
        int width = grid.getWidth() / 7, height = grid.getHeight() / rows;
        // In that month with 150 by 140 cells, day 10 has index 12, so it sits in column 5, row 1,
        // centred at (825, 210) with side 140.
        return new int[]{index % 7 * width + width / 2, index / 7 * height + height / 2, Math.min(width, height)};
    }
}
