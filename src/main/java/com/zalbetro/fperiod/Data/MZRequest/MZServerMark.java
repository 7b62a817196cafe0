/*
 * Moves mark diary entries between DiaryKit's local storage and the MARK_DIARY subcollection under
 * the user's document, one Firestore document per entry named by its id. Two dates track the
 * sides: a local sync date and the server's updateTime.diaryMarkUpdatedAt entry.
 * MZServer.syncDataFromRemote compares them and calls downloadDataFromRemote when the server is
 * newer, or batchWriteData when the local side is. A download ends by storing the server time
 * locally, and batchWriteData by pushing the local date to the server, so after either one the
 * dates match. Every path uses MZServer's db and UserDB.
 */
package com.zalbetro.fperiod.Data.MZRequest;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.zalbetro.fperiod.Common.MLog;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.M.MarkDataModel;
import com.zalbetro.fperiod.Diary.M.MarkModel;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Request.MZServerObjectName;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MZServerMark {

    private static String TAG = "MZServerMark";
    public UserModel localUser = UserModel.shareUserInforModel();

    private volatile static MZServerMark sharedInstance;

    public static MZServerMark shared(){
        if(sharedInstance == null)
        {
            synchronized (MZServerMark.class){
                sharedInstance = new MZServerMark();
            }
        }
        return sharedInstance;
    }

    /**
     * Local mark sync time, stored under the same name as the server's updateTime entry that
     * MZServer compares it with.
     */
    public static Date getLastSyncDate(){
        long time = SystemKit.systemSign("diaryMarkUpdatedAt");
        return  new Date(time);
    }

    public static void setSyncDate(Date date){
        SystemKit.registerSignWithDate("diaryMarkUpdatedAt", date);
    }

    /**
     * Fetches records whose updatedAt is strictly later than the local sync date and hands them to
     * DiaryKit.addMarkList. The local date then becomes updateTime, the server time passed in by
     * MZServer. Example: with a local date T1 and a later server time T2, records updated after T1
     * arrive and the local date becomes T2. The next sync then finds equal dates and does nothing
     * for marks.
     */
    public void downloadDataFromRemote(final Date updateTime){
        if (!MZServer.shared().hasSignedIn())
        {
            return;
        }

        Date lastDate = getLastSyncDate();

        String userId = MZAccount.shared().user.getUid();

        MZServer.shared().db.collection(MZServer.UserDB).document(userId).collection(MZServerObjectName.MARK_DIARY).whereGreaterThan("updatedAt", lastDate).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {

                            ArrayList<MarkDataModel> markDataModelArrayList = new ArrayList<>();

                            for (QueryDocumentSnapshot document : task.getResult()) {
                                MLog.d(TAG, document.getId() + " => " + document.getData());

                                Map<String,  Object> data = document.getData();


                                MarkDataModel model = new MarkDataModel();
                                // Document ids are the numeric model ids that the write methods
                                // use as names, so parsing restores the local id.
                                model.setId(Long.parseLong(document.getId()));
                                model.setUpdatedAt(((Timestamp) data.get("updatedAt")).toDate());
                                model.setCreatedAt(((Timestamp) data.get("createdAt")).toDate());
                                model.setMood(data.get("mood").toString());

                                // Older records keep the flow inside the symptoms string
                                if (data.get("symptoms").toString().contains(MarkModel.HEAVY))
                                {
                                    model.setSymptoms(DiaryKit.getMarkSymptomsWithSymptomsString(data.get("symptoms").toString()));
                                    model.setFlow(DiaryKit.getMarkFlowWithSymptomsString(data.get("symptoms").toString()));
                                }
                                else
                                {
                                    model.setSymptoms(data.get("symptoms").toString());
                                    // Records that store flow separately carry it as its own
                                    // field. A record with no flow field gets an empty flow.
                                    model.setFlow(data.containsKey("flow") ? data.get("flow").toString() : "");
                                }

                                // Deletions arrive as records with this flag set, and addMarkList
                                // receives them like any other record.
                                model.setDeleted((Boolean) data.get("deleted"));

                                Timestamp recordDate = (Timestamp) data.get("recordDate");
                                model.setRecordDate(recordDate.toDate());

                                markDataModelArrayList.add(model);
                            }

                            DiaryKit.addMarkList(markDataModelArrayList);
                            // Set only after all records have gone to DiaryKit. A failed query
                            // keeps the old date, so the next sync fetches the same range again.
                            MZServerMark.setSyncDate(updateTime);
                        } else {
                            MLog.d(TAG, "Error getting documents: " + task.getException().getMessage());
                        }
                    }
                });
    }

    /**
     * A signed-out edit sets the local sync date to now, so a later sync uploads it. Signed in,
     * the date stays until the next download, which then still fetches remote changes.
     */
    public void writeData(MarkDataModel model){
        // Taken before the write, so the server time records when the edit was made, not when the
        // write finished.
        final Date updatetime = new Date();
        if (!MZServer.shared().hasSignedIn())
        {
            setSyncDate(updatetime);
            return;
        }

        String userId = MZAccount.shared().user.getUid();

        // Unlike the records in batchWriteData, this record also carries the id field.
        Map<String, Object> record = new HashMap<>();
        record.put("id", model.getId());
        record.put("updatedAt",model.getUpdatedAt());
        record.put("createdAt", model.getCreatedAt());
        record.put("recordDate", model.getRecordDate());
        record.put("mood", model.getMood());
        record.put("symptoms", model.getSymptoms());
        record.put("flow", model.getFlow());
        record.put("deleted", model.isDeleted());


        // The model id names the document, and set without merge replaces any earlier version of
        // the entry.
        DocumentReference ref = MZServer.shared().db.collection(MZServer.UserDB).document(userId).collection(MZServerObjectName.MARK_DIARY).document(String.valueOf(model.getId()));

        ref
                .set(record)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        MLog.d(TAG, "DocumentSnapshot successfully written!");

                        // Pushes the time of this write, so the next sync downloads from the
                        // local date on.
                        MZServerMark.this.setServerUpdateTime(updatetime);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On failure the server time is not moved.
                        MLog.w(TAG, "Error writing document" + e.getMessage());
                    }
                });
    }

    /**
     * Firestore caps a batch at 500 writes and commits it all or nothing, so the list goes up in
     * batches of 500. Records omit the id field because the document id carries it, and an existing
     * id is overwritten.
     */
    public void batchWriteData(List<MarkDataModel> models){
        if (!MZServer.shared().hasSignedIn())
        {
            return;
        }

        String userId = MZAccount.shared().user.getUid();

        WriteBatch batch = MZServer.shared().db.batch();
        List<Task<Void>> commits = new ArrayList<>();
        int count = 0;


        for (MarkDataModel model : models) {
            Map<String, Object> record = new HashMap<>();
            record.put("updatedAt",model.getUpdatedAt());
            record.put("createdAt", model.getCreatedAt());
            record.put("recordDate", model.getRecordDate());
            record.put("mood", model.getMood());
            record.put("symptoms", model.getSymptoms());
            record.put("flow", model.getFlow());
            record.put("deleted", model.isDeleted());
            DocumentReference markRef = MZServer.shared().db.collection(MZServer.UserDB).document(userId).collection(MZServerObjectName.MARK_DIARY).document(String.valueOf(model.getId()));
            batch.set(markRef, record);
            // Example: 1200 models commit at 500 and at 1000, and the final commit below sends the
            // last 200, making three commits. With exactly 500 models, the final batch is empty.
            if (++count % 500 == 0) {
                commits.add(batch.commit());
                batch = MZServer.shared().db.batch();
            }
        }
        commits.add(batch.commit());

        // whenAll fails if any commit fails, but batches that already succeeded stay written. On
        // failure the server time is left alone, so a later sync still sees the local date as
        // newer and uploads again.
        Tasks.whenAll(commits).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (!task.isSuccessful()) {
                    MLog.w(TAG, "batch write: failure " + task.getException().getMessage());
                    return;
                }
                MLog.d(TAG, "batch write: success");
                // Sets the server time to the local sync date. Both dates are then equal, so the
                // next sync neither downloads nor uploads marks.
                MZServerMark.this.setServerUpdateTime(MZServerMark.getLastSyncDate());
            }
        });

    }


    /**
     * Changes only the nested diaryMarkUpdatedAt field, through a dotted path. Firestore's update
     * fails when the user document does not exist, and that failure is only logged.
     */
    public void setServerUpdateTime(Date update){
        if (!MZServer.shared().hasSignedIn())
        {
            return;
        }

        String userId = MZAccount.shared().user.getUid();
        DocumentReference ref = MZServer.shared().db.collection(MZServer.UserDB).document(userId);

        ref
                .update("updateTime.diaryMarkUpdatedAt", new Timestamp(update))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        MLog.d(TAG, "DocumentSnapshot successfully updated!");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        MLog.w(TAG, "Error updating document" + e.getMessage());
                    }
                });
    }
}
