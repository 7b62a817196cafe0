/*
 * Runs one-time data migrations on the app's default Realm and its stored preferences. Each step
 * is guarded by a named flag in SystemKit, so it runs at most once per install. The mark step
 * splits the flow value out of the symptoms string. The note step fills each note's record date
 * from its creation date. The features step renames the Symptom entry in the stored features
 * string.
 */
package com.zalbetro.fperiod.Diary.Kit;

import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Diary.M.MarkDataModel;
import com.zalbetro.fperiod.Diary.M.MarkModel;
import com.zalbetro.fperiod.Diary.M.NoteDataModel;

import io.realm.Realm;
import io.realm.RealmResults;

public class DiaryMigration {

    public static void init() {
        Realm.getDefaultInstance().getSchema();
        // The mark and note transforms register their own flags, and only after their transaction
        // commits. If one throws before that point, its flag stays unset and the step runs again
        // on the next init.
        if (!SystemKit.everRegister("MZMigrationMarkFlowCompleted")) {
            transformMarkFlowData();
        }
        if (!SystemKit.everRegister("MZMigrationNoteCompleted")){
            tranformNoteData();
        }
        String featuresArr = SystemKit.systemSignStr(DiaryKit.FeaturesPreference);
        if (!SystemKit.everRegister("MZDiaryMigrationFeaturesCompleted")){
            if (featuresArr.contains("Symptom")){
                featuresArr = featuresArr.replace("Symptom","Symptoms");
                SystemKit.registerSignWithString( DiaryKit.FeaturesPreference, featuresArr);
            }
            // The flag is registered even when no Symptom entry was found, so the string check
            // happens only once.
            SystemKit.registerSign("MZDiaryMigrationFeaturesCompleted");
        }
    }


    public static void transformMarkFlowData() {
        Realm realm = Realm.getDefaultInstance();

        // Only marks whose symptoms string contains MarkModel.HEAVY are rewritten. Every other
        // mark keeps its row unchanged.
        RealmResults<MarkDataModel> markModels = realm.where(MarkDataModel.class).contains("symptoms", MarkModel.HEAVY).findAll();

        // Realm only allows managed objects to be modified inside a write transaction, so the
        // setters below must follow beginTransaction.
        realm.beginTransaction();
        for (MarkDataModel markModel : markModels) {
            String symptoms = markModel.getSymptoms();
            // The original symptoms string is read first and used for both derived values, so
            // overwriting it does not affect the flow computation.
            markModel.setSymptoms(DiaryKit.getMarkSymptomsWithSymptomsString(symptoms));
            markModel.setFlow(DiaryKit.getMarkFlowWithSymptomsString(symptoms));
        }
        realm.copyToRealmOrUpdate(markModels);
        realm.commitTransaction();
        realm.close();

        SystemKit.registerSign("MZMigrationMarkFlowCompleted");
    }

    public static void tranformNoteData() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<NoteDataModel> noteModels = realm.where(NoteDataModel.class).findAll();
        realm.beginTransaction();
        for (NoteDataModel model : noteModels) {
            // Copies each note's creation timestamp into its required record date, for every note
            // row regardless of its deleted flag.
            model.setRecordDate(model.getCreatedAt());
        }
        realm.copyToRealmOrUpdate(noteModels);
        realm.commitTransaction();
        realm.close();
        SystemKit.registerSign("MZMigrationNoteCompleted");
    }
}
