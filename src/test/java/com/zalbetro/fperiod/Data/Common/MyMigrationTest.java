/*
 * Writes a Realm store under schema version 0 and reopens it at version 10 with MyMigration, as
 * the app upgrades. The store holds a user, two sex rows on one day and two temperature rows keyed
 * by small ids. The DiaryKit data moves then run, and the test checks the new schema fields, the
 * kept user settings, the moved sex rows and the temperature ids re-keyed by date.
 */
package com.zalbetro.fperiod.Data.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.M.SexDataModel;
import com.zalbetro.fperiod.Diary.M.SexModel;
import com.zalbetro.fperiod.Diary.M.TemperatureDataModel;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmSchema;

@RunWith(RobolectricTestRunner.class)
public class MyMigrationTest {

    @Test
    public void aStoreOfTheFirstSchemaIsMigratedAndKeepsItsData() {
        // This is midnight three days ago, so every record below falls in the past.
        Date day = MZDateUtils.getDayBegin(MZDateUtils.getDatePlusDays(new Date(), -3));
        // The store as the first schema left it: the user, two sex rows of one day and two temperatures, keyed by date only.
        Realm.init(RuntimeEnvironment.getApplication());
        // No migration is set, so this opens or creates the store at version 0.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(0).build());
        UserModel user = new UserModel();
        user.setPeriodDays("30");
        user.setMensesDays("5");
        user.setBeginDate(day);
        MZUserKit.saveUserModel(user);
        Realm old = Realm.getDefaultInstance();
        old.beginTransaction();
        for (int i = 1; i <= 2; i++) {
            // The primary keys are 1 and 2, rather than the date-based ids checked at 639.
            SexDataModel row = old.createObject(SexDataModel.class, (long) i);
            // The records fall at 09:00 with protection 1 and 10:00 with protection 2 on the same
            // day.
            row.setRecordDate(MZDateUtils.getDatePlusHours(day, 8 + i));
            row.setProtection(i);
            TemperatureDataModel temperature = old.createObject(TemperatureDataModel.class, (long) i);
            // Temperatures fall one and two days after the day.
            temperature.setRecordDate(MZDateUtils.getDatePlusDays(day, i));
        }
        old.commitTransaction();
        // Closing this instance lets the version-10 configuration reopen the file and run the
        // migration.
        old.close();

        // The app's own upgrade path: its configuration, then the data moves of BaseApplication.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().schemaVersion(10).migration(new MyMigration()).build());
        DiaryKit.moveData();
        DiaryKit.moveWeightData();

        RealmSchema schema = Realm.getDefaultInstance().getSchema();
        assertTrue(schema.contains("OldSexDataModel"));
        assertTrue(schema.get("MarkDataModel").hasField("flow"));
        assertTrue(schema.get("NoteDataModel").hasField("recordDate"));
        assertTrue(schema.get("TemperatureDataModel").hasField("createdAt"));
        assertEquals("30", MZUserKit.obtainUserModel().getPeriodDays());
        ArrayList<SexModel> sex = DiaryKit.getDiaryDataWithDate(day).getSexList();
        assertEquals(2, sex.size());
        // The list comes out latest first: the 10:00 row with protection 2, then the 09:00 row.
        assertEquals(Integer.valueOf(2), sex.get(0).getProtection());
        assertEquals(Integer.valueOf(1), sex.get(1).getProtection());
        List<TemperatureDataModel> temperatures = Realm.getDefaultInstance().where(TemperatureDataModel.class).findAll();
        assertEquals(2, temperatures.size());
        // After the move, each temperature's id equals its record time in milliseconds.
        for (TemperatureDataModel t : temperatures) assertEquals(t.getRecordDate().getTime(), t.getId());
    }
}
