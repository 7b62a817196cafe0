/*
 * Opens the cycle dial activity over records inserted through MZUserKit and checks the ring of day
 * buttons, the centre and status labels, the tip texts, and how a repeated refresh behaves. The
 * record is cleared and the user logged out before each test, because the user model is a shared
 * singleton. A private timer field is read by reflection to reach the reveal timer.
 */
package com.zalbetro.fperiod.circle.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Define.PeroidType.DayStatus;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.RecordBlock;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.circle.circle.CircleView;
import com.zalbetro.fperiod.circle.circle.MenuButton;
import com.zalbetro.fperiod.circle.v.CircleCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CircileActivityTest {

    @Before
    public void startWithNoRecord() {
        UserModel.shareUserInforModel().deleteCurrentRecord();
        MZUserKit.userLogout();
        AppRun.start();
    }

    @Test
    public void showsTheCycleDialAndTip() {
        // Two periods 28 days apart give a 28-day cycle. The current one began at -22, so the next
        // is due at +6.
        MZUserKit.insertRecordBlock(block(-50, -44));
        MZUserKit.insertRecordBlock(block(-22, -16));
        CircileActivity activity = Robolectric.buildActivity(CircileActivity.class).setup().get();
        CircleView dial = activity.findViewById(R.id.circle_view);
        ViewGroup ring = dial.findViewById(R.id.circleView);
        // The ring holds one button per cycle day; child 0 is the current period's first day and
        // child 22 is today.
        assertEquals(28, ring.getChildCount());
        MenuButton first = (MenuButton) ring.getChildAt(0);
        MenuButton today = (MenuButton) ring.getChildAt(22);
        assertTrue(MZDateUtils.isSameDay(MZDateUtils.getDatePlusDays(new Date(), -22), first.date));
        assertEquals(DayStatus.MENSTRUATION_DAY, first.dayStatus);
        assertTrue(MZDateUtils.isToday(today.date));
        assertEquals(DayStatus.SAFE_DAY, today.dayStatus);
        // Six days remain until the start due at +6. The label text ends with a space, which the
        // expected string includes.
        assertEquals(MZLanguage.daysLeftForPeriod(6) + " ", dial.centerLabel.getText().toString());
        assertEquals(MZLanguage.localized(R.string.安全期), dial.statusLabel.getText().toString());
        assertEquals(Arrays.asList(MZLanguage.localized(R.string.月经小贴士), MZLanguage.localized(R.string.小贴士内容)),
                AppRun.texts(activity.findViewById(R.id.periodTip)));
        activity.findViewById(R.id.page_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefreshMarksOnlyItsOwnDaysAndStopsTheEarlierReveal() throws Exception {
        MZUserKit.insertRecordBlock(block(-22, -16));
        CircileActivity activity = Robolectric.buildActivity(CircileActivity.class).setup().get();
        CircleView dial = activity.findViewById(R.id.circle_view);
        CircleCell cell = activity.findViewById(R.id.circleCell);
        // The mark count is taken after the activity's own setup, so a second refresh must leave
        // it unchanged.
        int marked = dial.dateShowArr.size();
        Field timer = CircleView.class.getDeclaredField("timer");
        timer.setAccessible(true);
        // The first refresh's timer is fetched before the second refresh runs.
        cell.refreshView();
        Timer reveal = (Timer) timer.get(dial);
        cell.refreshView();
        assertEquals(marked, dial.dateShowArr.size());
        try {
            // A cancelled java.util.Timer throws IllegalStateException on schedule, so only a
            // timer the second refresh has stopped passes this.
            reveal.schedule(new TimerTask() { public void run() { } }, 0);
            fail("the earlier reveal still ticks");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void aPeriodLateByTwentyDaysShowsTheDaysPastItsExpectedStart() {
        // A single period beginning at -49 puts the expected start at -21 with the default 28-day
        // cycle, so today counts as 21 days late.
        MZUserKit.insertRecordBlock(block(-49, -44));
        CircileActivity activity = Robolectric.buildActivity(CircileActivity.class).setup().get();
        CircleView dial = activity.findViewById(R.id.circle_view);
        assertEquals(MZLanguage.periodComeDelay(21) + " ", dial.centerLabel.getText().toString());
    }

    @Test
    public void noRecordIsWrittenInGrey() {
        CircileActivity activity = Robolectric.buildActivity(CircileActivity.class).setup().get();
        CircleView dial = activity.findViewById(R.id.circle_view);
        Spanned text = (Spanned) dial.centerLabel.getText();
        // The whole label must carry exactly one colour span, and that span must be grey.
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, colours.length);
        assertEquals(activity.getColor(R.color.GRAY_COLOR), colours[0].getForegroundColor());
        assertEquals(MZLanguage.localized(R.string.无记录) + " ", text.toString());
    }

    /**
     * Dates are offsets in days from the start of today.
     */
    private static RecordBlock block(int beginDay, int endDay) {
        RecordBlock block = new RecordBlock();
        block.setBeginDate(MZDateUtils.getDatePlusDays(MZDateUtils.getTodayBegin(), beginDay));
        block.setEndDate(MZDateUtils.getDatePlusDays(MZDateUtils.getTodayBegin(), endDay));
        return block;
    }
}
