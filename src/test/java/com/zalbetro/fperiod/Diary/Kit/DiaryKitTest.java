/*
 * Robolectric tests of DiaryKit storage. One set of checks saves a record of each kind (sex,
 * temperature, weight, note, mark), reads them back for one day through getDiaryDataWithDate, and
 * deletes them. Another builds the sex chart data after a deletion. A third reruns the features
 * migration. The tests share the app's store, and every date is built relative to now, so results
 * do not depend on when the tests run.
 */
package com.zalbetro.fperiod.Diary.Kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Diary.M.DiaryModel;
import com.zalbetro.fperiod.Diary.M.MarkModel;
import com.zalbetro.fperiod.Diary.M.NoteModel;
import com.zalbetro.fperiod.Diary.M.SexModel;
import com.zalbetro.fperiod.Diary.M.TemperatureModel;
import com.zalbetro.fperiod.Diary.M.WeightModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DiaryKitTest {

    /**
     * Returns midnight of the day dayOffset days from today, plus hour hours; for example, (-5, 9)
     * gives 09:00 five days ago.
     */
    private static Date hourOfDay(int dayOffset, int hour) {
        return MZDateUtils.getDatePlusHours(MZDateUtils.getDayBegin(MZDateUtils.getDatePlusDays(new Date(), dayOffset)), hour);
    }

    /**
     * Public so other tests can create sex records the same way. It sleeps after each insert so
     * that two records never share a key.
     */
    public static void recordSex(Date at, int protection) throws InterruptedException {
        SexModel sex = new SexModel();
        sex.setRecordDate(at);
        sex.setProtection(protection);
        DiaryKit.recordSex(sex);
        Thread.sleep(2); // rows are keyed by the millisecond they were made in
    }

    @Test
    public void diaryRecordsAreFoundByDayAndGoneAfterDelete() throws Exception {
        // Starts the app so that storage is ready before any DiaryKit call.
        AppRun.start();
        // Midnight today keeps the record on today whatever time the test runs.
        Date at = hourOfDay(0, 0);
        Date day = MZDateUtils.getDayBegin(at);
        recordSex(at, DiaryKit.SEX_PROTECTED);
        TemperatureModel temperature = new TemperatureModel();
        temperature.setRecordDate(at);
        temperature.setTemperature(36.6f);
        temperature.setTemperatureUnit(SystemKit.getUnitName(SystemKit.AppTemperatureUnit));
        DiaryKit.recordTemperature(temperature);
        WeightModel weight = new WeightModel();
        weight.setRecordDate(at);
        weight.setWeight(55.5f);
        weight.setWeightUnit(SystemKit.getUnitName(SystemKit.AppWeightUnit));
        DiaryKit.recordWeight(weight);
        NoteModel note = new NoteModel();
        // Notes and marks take the day's start in milliseconds as their id, and they are deleted
        // by that id below.
        note.setId(day.getTime());
        note.setRecordDate(day);
        note.setContent("cramps");
        DiaryKit.recordNote(note);
        MarkModel mark = new MarkModel();
        mark.setId(day.getTime());
        mark.setRecordDate(day);
        mark.setMood(MarkModel.HAPPY);
        mark.setSymptoms(MarkModel.HEADACHE);
        DiaryKit.recordMark(mark);

        // A single lookup by any time on the day returns all five kinds.
        DiaryModel diary = DiaryKit.getDiaryDataWithDate(at);
        assertEquals(Integer.valueOf(DiaryKit.SEX_PROTECTED), diary.getSexList().get(0).getProtection());
        assertEquals(36.6f, diary.getTemperatureList().get(0).getTemperature(), 0.01f);
        assertEquals(55.5f, diary.getWeightList().get(0).getWeight(), 0.01f);
        assertEquals("cramps", diary.getNoteData().get(0).getContent());
        assertEquals(MarkModel.HAPPY, diary.getMarkData().get(0).getMood());
        assertEquals(MarkModel.HEADACHE, diary.getMarkData().get(0).getSymptoms());
        // Noon yesterday finds no sex record, which shows the lookup is limited to the one day.
        assertTrue(DiaryKit.getDiaryDataWithDate(hourOfDay(-1, 12)).getSexList().isEmpty());

        // Sex, temperature and weight are deleted by date; note and mark by the ids set above.
        DiaryKit.deleteSex(at);
        DiaryKit.deleteTemperature(at);
        DiaryKit.deleteWeight(at);
        DiaryKit.deleteNote(note.getId());
        DiaryKit.deleteMark(mark.getId());
        diary = DiaryKit.getDiaryDataWithDate(at);
        assertEquals(0, diary.getSexList().size() + diary.getTemperatureList().size() + diary.getWeightList().size()
                + diary.getNoteData().size() + diary.getMarkData().size());
    }

    @Test
    public void sexChartLabelsMatchTheBarsWhenTheFirstRecordWasDeleted() throws Exception {
        Date deleted = hourOfDay(-5, 9);
        recordSex(deleted, DiaryKit.SEX_UNPROTECTED);
        recordSex(hourOfDay(-2, 9), DiaryKit.SEX_PROTECTED);
        // Only the record from two days ago is left.
        DiaryKit.deleteSex(deleted);

        ArrayList<Integer> bars = DiaryKit.getSexChartData("day");
        ArrayList<Date> labels = DiaryKit.getSexChartXAxisData("day");
        // The expected chart has three bars, and the first holds the one remaining record. The
        // labels must begin on that record's day, with one label per bar.
        assertEquals(3, bars.size());
        assertEquals(Integer.valueOf(1), bars.get(0));
        assertEquals(bars.size(), labels.size());
        assertTrue(MZDateUtils.isSameDay(hourOfDay(-2, 9), labels.get(0)));
    }

    @Test
    public void anOldSymptomFeatureIsRenamedOnUpgrade() {
        // Stores an old feature list that still says "Symptom". It also clears the completion
        // flag, so init runs the migration again.
        SystemKit.registerSignWithString(DiaryKit.FeaturesPreference, "Mood,Symptom,Sex");
        SystemKit.removeSign("MZDiaryMigrationFeaturesCompleted");
        DiaryMigration.init();
        // Only the renamed entry changes; the order stays the same.
        assertEquals(Arrays.asList("Mood", "Symptoms", "Sex"), DiaryKit.getFeaturesList());
    }
}
