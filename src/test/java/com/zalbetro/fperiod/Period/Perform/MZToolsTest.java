/*
 * Robolectric tests of MZTools' period calculations. They check which days may start a new period,
 * the range an end date may take next to other periods, and the chance of pregnancy on a given
 * day. Each test starts from an empty store with a freshly loaded model. The two stored periods
 * make a 58-day gap, with the current period beginning at day -12.
 */
package com.zalbetro.fperiod.Period.Perform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Define.PeroidType.ChancePragnant;
import com.zalbetro.fperiod.Define.PeroidType.PeriodAddState;
import com.zalbetro.fperiod.Period.Block.RecordBlock;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MZToolsTest {

    /** A first start as the launcher makes it (default 28/6 day lengths, empty store), the model loaded afresh. */
    @Before
    public void firstStart() throws Exception {
        // The private static field must keep this name; clearing it makes the next use load the
        // model again.
        Field shared = UserModel.class.getDeclaredField("userInforModel");
        shared.setAccessible(true);
        shared.set(null, null);
        MZUserKit.userLogout();
    }

    /**
     * Midnight of the day offset days from today.
     */
    private static Date day(int offset) {
        return MZDateUtils.getDayBegin(MZDateUtils.getDatePlusDays(new Date(), offset));
    }

    /** Current period 12 to 7 days ago, an earlier one 70 to 65 days ago. */
    private static void recordTwoPeriods() {
        // Both inserts must succeed, or the later checks would run on the wrong data.
        for (int[] p : new int[][]{{-12, -7}, {-70, -65}}) {
            RecordBlock block = new RecordBlock();
            block.setBeginDate(day(p[0]));
            block.setEndDate(day(p[1]));
            assertTrue(MZUserKit.insertRecordBlock(block));
        }
    }

    /**
     * The array is read as soon as the call returns, so it only holds values if the callback runs
     * during the call. Otherwise both stay null.
     */
    private static Date[] endRange(int begin) {
        Date[] range = new Date[2];
        MZTools.endDateRangeAbleToModify(day(begin), (min, max) -> {
            range[0] = min;
            range[1] = max;
        });
        return range;
    }

    @Test
    public void whereANewPeriodMayBeInserted() {
        // With no data, tomorrow is refused, today may only start a period, and a past day may
        // hold a full period.
        assertEquals(PeriodAddState.Unavalibale, MZTools.canInsertNewPeriod(day(1)));
        assertEquals(PeriodAddState.OnlyStart, MZTools.canInsertNewPeriod(new Date()));
        assertEquals(PeriodAddState.FullPeriod, MZTools.canInsertNewPeriod(day(-10)));

        recordTwoPeriods();
        assertEquals(PeriodAddState.Unavalibale, MZTools.canInsertNewPeriod(day(-10)));  // inside the current period
        assertEquals(PeriodAddState.Unavalibale, MZTools.canInsertNewPeriod(day(-3)));   // 4 days after its end
        assertEquals(PeriodAddState.Unavalibale, MZTools.canInsertNewPeriod(day(-20)));  // 8 days before the next begin
        assertEquals(PeriodAddState.Historical, MZTools.canInsertNewPeriod(day(-30)));
        assertEquals(PeriodAddState.Historical, MZTools.canInsertNewPeriod(day(-90)));
        assertEquals(PeriodAddState.Unavalibale, MZTools.canInsertNewPeriod(day(-80)));  // 10 days before the oldest
    }

    @Test
    public void endDateRangeFollowsTheNeighbouringPeriods() {
        // The earliest end is three days after the begin in every case checked here: -10 gives -7,
        // -30 gives -27, -40 gives -37.
        assertEquals(day(-7), endRange(-10)[0]);
        assertEquals(day(0), endRange(-10)[1]);
        assertEquals(day(-27), endRange(-30)[0]);
        assertEquals(day(-12), endRange(-30)[1]);
        // A period that began yesterday gives no earliest end.
        assertNull(endRange(-1)[0]);

        recordTwoPeriods();
        assertEquals(day(-27), endRange(-30)[0]);
        assertEquals(day(-17), endRange(-30)[1]);   // 5 days before the next begin
        assertEquals(day(-37), endRange(-40)[0]);
        assertEquals(day(-25), endRange(-40)[1]);   // a gap of 24 days or more: 15 days long at most
        assertEquals(day(-76), endRange(-90)[1]);   // before the oldest period: 6 days before its begin
        // Day -10 is inside the current period, so no range is given.
        assertNull(endRange(-10)[0]);
    }

    @Test
    public void chanceOfPregnancyOverTheCycle() {
        // Without any period there is nothing to judge.
        assertEquals(ChancePragnant.NONE_DATA, MZTools.calculateChanceOfPregnant(new Date()));

        recordTwoPeriods();
        assertEquals(ChancePragnant.PERIOD_DAY, MZTools.calculateChanceOfPregnant(day(-10)));
        assertEquals(ChancePragnant.LOW_PREGNANT, MZTools.calculateChanceOfPregnant(day(-4)));
        // The next begin is predicted at day 16 (-12 plus the default 28). Day 2 lies 14 days
        // before it, and day 17 falls inside that predicted period.
        assertEquals(ChancePragnant.HIGH_PREGNANT, MZTools.calculateChanceOfPregnant(day(2)));
        assertEquals(ChancePragnant.MEDIUM_PREGNANT, MZTools.calculateChanceOfPregnant(day(5)));
        assertEquals(ChancePragnant.LOW_PREGNANT, MZTools.calculateChanceOfPregnant(day(10)));
        assertEquals(ChancePragnant.PERIOD_DAY, MZTools.calculateChanceOfPregnant(day(17)));
        // The earlier cycle (58 days) is too long to judge: only its bleeding days count.
        assertEquals(ChancePragnant.PERIOD_DAY, MZTools.calculateChanceOfPregnant(day(-68)));
        // Day -50 is in the long cycle but outside its bleeding days, so there is no verdict.
        assertEquals(ChancePragnant.NONE_DATA, MZTools.calculateChanceOfPregnant(day(-50)));
    }
}
