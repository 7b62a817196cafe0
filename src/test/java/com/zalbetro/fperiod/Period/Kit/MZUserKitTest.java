/*
 * Robolectric tests of period storage through MZUserKit and UserModel. The current period lives in
 * the user model and older ones in its block array. The tests cover the next begin the model
 * predicts, the cap on an end date, rejection of duplicate or overlapping periods, and deletion by
 * any day inside a period.
 */
package com.zalbetro.fperiod.Period.Kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Period.Block.RecordBlock;
import com.zalbetro.fperiod.Period.Block.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MZUserKitTest {

    /** Each test's app start has an empty store: the shared model is loaded afresh, as in a new process. */
    @Before
    public void startApp() throws Exception {
        // The private static field must keep this name, or every test fails with
        // NoSuchFieldException.
        Field shared = UserModel.class.getDeclaredField("userInforModel");
        shared.setAccessible(true);
        shared.set(null, null);
        AppRun.start();
    }

    /**
     * Midnight of the day offset days from today.
     */
    static Date day(int offset) {
        return MZDateUtils.getDayBegin(MZDateUtils.getDatePlusDays(new Date(), offset));
    }

    static RecordBlock block(int begin, int end) {
        RecordBlock block = new RecordBlock();
        block.setBeginDate(day(begin));
        block.setEndDate(day(end));
        return block;
    }

    @Test
    public void recordedPeriodsAreReadBackByANewQuery() {
        // The older period goes in first; the later one then becomes current.
        assertTrue(MZUserKit.insertRecordBlock(block(-40, -35)));
        assertTrue(MZUserKit.insertRecordBlock(block(-12, -7)));

        UserModel stored = MZUserKit.obtainUserModel();
        assertEquals(day(-12), stored.getBeginDate());
        assertEquals(day(-7), stored.getEndDate());
        // The stored cycle runs from day -40 to day -12, which is 28 days, and -12 + 28 = 16.
        assertEquals(day(16), stored.getNextBeginDate());
        ArrayList<RecordBlock> history = stored.getBlockArray();
        // History holds only the earlier block; the current one is kept as begin and end dates.
        assertEquals(1, history.size());
        assertEquals(day(-40), history.get(0).getBeginDate());
        assertEquals(day(-35), history.get(0).getEndDate());
    }

    @Test
    public void periodEndIsCappedAtFifteenDaysAfterItsBegin() {
        UserModel user = UserModel.shareUserInforModel();
        assertTrue(user.recordBeginDate(day(-30)));
        // Day -10 is 20 days after the begin and so past the cap, and day -30 is the begin itself.
        // Both are refused, while day -15, exactly 15 days on, is accepted.
        assertFalse(user.recordEndDate(day(-10)));
        assertFalse(user.recordEndDate(day(-30)));
        assertTrue(user.recordEndDate(day(-15)));
        assertEquals(day(-15), MZUserKit.obtainUserModel().getEndDate());
    }

    @Test
    public void noPredictionWithoutACycleLength() {
        UserModel user = UserModel.shareUserInforModel();
        // clearModelData(true) empties the model, so no cycle length is left to predict from.
        user.clearModelData(true);
        user.setBeginDate(day(-3));
        user.predictNextBeginDate();
        assertNull(user.getNextBeginDate());
    }

    @Test
    public void historyRejectsDuplicatesAndPeriodsTooCloseAndDeletesByDay() {
        assertTrue(MZUserKit.insertRecordBlock(block(-12, -7)));
        assertTrue(MZUserKit.insertRecordBlock(block(-70, -65)));
        assertTrue(MZUserKit.insertRecordBlock(block(-40, -35)));
        // This one repeats the begin of the stored -40 block; the next one overlaps it. Both are
        // refused.
        assertFalse(MZUserKit.insertRecordBlock(block(-40, -36)));
        assertFalse(MZUserKit.insertRecordBlock(block(-43, -39)));
        // Only the -70 and -40 blocks count, oldest first; the current -12 period is not in the
        // records.
        assertEquals(2, MZUserKit.obtainPeriodRecords().size());
        assertEquals(day(-70), MZUserKit.obtainPeriodRecords().get(0).getBeginDate());

        // Day -38 falls inside -40 to -35, so that block is the one removed.
        assertTrue(MZUserKit.deleteRecordBlockWithDate(day(-38)));
        assertEquals(1, MZUserKit.obtainPeriodRecords().size());
        // Deleting the current period makes the latest stored one current.
        assertTrue(MZUserKit.deleteRecordBlockWithDate(day(-10)));
        // With -40 gone, -70 is the latest stored period, so it becomes current and history is
        // empty.
        assertEquals(day(-70), MZUserKit.obtainUserModel().getBeginDate());
        assertEquals(0, MZUserKit.obtainPeriodRecords().size());
    }
}
