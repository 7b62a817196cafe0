/*
 * Keeps weight diary entries in step between local storage, reached through DiaryKit, and the
 * signed-in user's Firestore subcollection for weights. A local mark, saved by SystemKit under
 * "DiaryWeightUpdateTime", records the last sync. downloadDataFromRemote fetches documents whose
 * updateTime is newer than that mark, turns them into WeightDataModel objects, hands them to
 * DiaryKit and then moves the mark. writeData and batchWriteData store entries under their id, and
 * after success they call setServerUpdateTime to stamp "updateTime.diaryWeightUpdateTime" on the
 * user document. Each Firestore method first checks sign-in, and results arrive only in Task
 * listeners.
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
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.zalbetro.fperiod.Common.MLog;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.M.WeightDataModel;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Request.MZServerObjectName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MZServerWeight {
    private static String TAG = "MZServerWeight";
    public UserModel localUser;

    private static volatile MZServerWeight sharedInstance;

    /**
     * Creates the instance under the class lock when sharedInstance is still null. Every later
     * call returns the stored instance.
     */
    public static MZServerWeight shared() {
        if (sharedInstance == null) {
            synchronized (MZServerWeight.class) {
                sharedInstance = new MZServerWeight();
            }
        }
        return sharedInstance;
    }

    public MZServerWeight(){
        localUser =UserModel.shareUserInforModel();
    }

    /**
     * Reads the stored mark as epoch milliseconds. The key differs from the temperature mark, so
     * the two diaries sync independently.
     */
    public static Date getLastSyncDate(){
        long lastSyncTime = SystemKit.systemSign("DiaryWeightUpdateTime");
        return new Date(lastSyncTime);
    }

    public static void setSyncDate(Date date){
        SystemKit.registerSignWithDate("DiaryWeightUpdateTime",date);
    }

    /**
     * updateTime becomes the new local mark only after a successful fetch. A failed query leaves
     * the mark, so the next call retries the same range.
     */
    public void downloadDataFromRemote(Date updateTime){
        if (!MZServer.shared().hasSignedIn()) {
            return;
        }
        Date lastSync = getLastSyncDate();
        String userId = MZAccount.shared().user.getUid();
        // The comparison is strict, so a document whose updateTime equals the mark exactly is
        // skipped.
        MZServer.shared().db.collection(MZServer.UserDB).document(userId).collection(MZServerObjectName.WEIGHT_DIARY)
                .whereGreaterThan("updateTime", lastSync)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            ArrayList<WeightDataModel> datas = new ArrayList<>();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                MLog.d(TAG, document.getId() + " => " + document.getData());
                                Map<String, Object> object = document.getData();
                                WeightDataModel temp = new WeightDataModel();
                                // The document id must parse as a long, or the listener throws.
                                // Documents written here are named with String.valueOf(getId()).
                                temp.setId(Long.parseLong(document.getId()));
                                // The field names here are updateTime and createTime, not the
                                // updatedAt and createdAt used for temperatures. A missing
                                // Timestamp casts to null and toDate throws.
                                temp.setUpdateTime(((Timestamp)object.get("updateTime")).toDate());
                                temp.setCreateTime(((Timestamp)object.get("createTime")).toDate());
                                temp.setRecordDate(((Timestamp)object.get("recordDate")).toDate());
                                // Going through String.valueOf keeps the short decimal form. A
                                // stored 58.3 becomes BigDecimal "58.3" before it is narrowed to
                                // float. Unlike temperature, no four-digit conversion is applied.
                                temp.setWeight(new BigDecimal(String.valueOf((Double)object.get("weight"))).floatValue());
                                temp.setWeightUnit((String)object.get("weightUnit"));
                                temp.setDeleted((Boolean)(object.get("deleted")));
                                datas.add(temp);
                            }
                            // Entries reach DiaryKit before the mark moves, so an interruption
                            // only repeats the download.
                            DiaryKit.addWeightList(datas);
                            setSyncDate(updateTime);
                        } else {
                            MLog.d(TAG, "Error getting documents: "+task.getException().getMessage());

                        }
                    }
                });



    }

    private ListenerRegistration periodRegistration;

    /**
     * Signed out, the local mark moves to now, so a later sync uploads the entry. Signed in, it
     * stays until the next download, which then still fetches what other devices changed since.
     */
    public void writeData(WeightDataModel temp){
        // Taken before the sign-in check because both branches use the same instant.
        Date dateNow = new Date();
        if (!MZServer.shared().hasSignedIn()) {
            setSyncDate(dateNow);
            return;
        }
        // The server marker gets the time of this write.
        final Date newUpdateTime = dateNow;
        String userId = MZAccount.shared().user.getUid();

        Map<String, Object> data = new HashMap<>();
        // The single-entry write stores the id as a field, which the batch path omits.
        data.put("id",temp.getId());
        data.put("updateTime", temp.getUpdateTime());
        data.put("createTime", temp.getCreatedTime());
        data.put("recordDate", temp.getRecordDate());
        // The weight is stored exactly as getWeight returns it. Firestore keeps numbers as
        // doubles, which is why the download casts to Double.
        data.put("weight", temp.getWeight());
        data.put("weightUnit",temp.getWeightUnit());
        data.put("deleted",temp.isDeleted());
        // set replaces the whole document named by the entry id, so rewriting an entry overwrites
        // it completely.
        MZServer.shared().db.collection(MZServer.UserDB)
                .document(userId).collection(MZServerObjectName.WEIGHT_DIARY)
                .document(String.valueOf(temp.getId()))
                .set(data)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        MLog.d(TAG, "DocumentSnapshot successfully written!");
                        // The server time moves only on success. On failure neither mark changes.
                        setServerUpdateTime(newUpdateTime);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        MLog.w(TAG, "Error writing document" + e.getMessage());
                    }
                });


    }

    /**
     * Uploads all entries without an "id" field, in atomic batches of at most 500 (Firestore's cap),
     * and leaves the local mark unchanged.
     */
    public void batchWriteData(List<WeightDataModel> weightList){
        // Signed out, the call does nothing, unlike writeData.
        if (!MZServer.shared().hasSignedIn()) {
            return;
        }
        String  userId = MZAccount.shared().user.getUid();
        // Entries are added to one batch until it holds 500. That batch is then committed and
        // replaced with a fresh one.
        WriteBatch batch = MZServer.shared().db.batch();
        List<Task<Void>> commits = new ArrayList<>();
        int count = 0;

        Iterator<WeightDataModel> iterable = weightList.iterator();
        while (iterable.hasNext())
        {
            WeightDataModel temp = iterable.next();
            Map<String, Object> data = new HashMap<>();
            data.put("updateTime", temp.getUpdateTime());
            data.put("createTime", temp.getCreatedTime());
            data.put("recordDate", temp.getRecordDate());
            data.put("weight", temp.getWeight());
            data.put("weightUnit",temp.getWeightUnit());
            data.put("deleted",temp.isDeleted());
            DocumentReference ref = MZServer.shared().db.collection(MZServer.UserDB)
                    .document(userId).collection(MZServerObjectName.WEIGHT_DIARY)
                    .document(String.valueOf(temp.getId()));
            batch.set(ref,data);
            // For example, 1001 entries commit at 500 and 1000, and the single leftover is
            // committed after the loop, giving 3 commits.
            if (++count % 500 == 0) {
                commits.add(batch.commit());
                batch = MZServer.shared().db.batch();
            }
        }
        // This always commits the last batch, even when it is empty, for instance when weightList
        // is empty.
        commits.add(batch.commit());

        // whenAll fails if any commit fails. Batches already committed stay written, since
        // atomicity holds only within a batch.
        Tasks.whenAll(commits).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (!task.isSuccessful()) {
                    MLog.w(TAG,"batch write: failure " + task.getException().getMessage());
                    return;
                }
                MLog.d(TAG,"batch write: success");
                // The server receives the current local mark, not the upload time.
                setServerUpdateTime(getLastSyncDate());
            }
        });

    }

    public void setServerUpdateTime(Date updateTime){
        if (!MZServer.shared().hasSignedIn()) {
            return;
        }
        String  userId = MZAccount.shared().user.getUid();
        // The dotted path changes only diaryWeightUpdateTime inside the updateTime map. update
        // fails if the user document is missing.
        MZServer.shared().db.collection(MZServer.UserDB)
                .document(userId).update("updateTime.diaryWeightUpdateTime", new Timestamp(updateTime))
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
