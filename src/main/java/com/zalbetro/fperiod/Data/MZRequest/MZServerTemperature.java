/*
 * Keeps temperature diary entries in step between local storage, reached through DiaryKit, and the
 * signed-in user's Firestore subcollection for temperatures. A local mark, saved by SystemKit
 * under "DiaryTemperatureUpdatedAt", records the last sync. downloadDataFromRemote fetches
 * documents whose updatedAt is newer than that mark, turns them into TemperatureDataModel objects,
 * hands them to DiaryKit and then moves the mark. writeData and batchWriteData store entries under
 * their id, and after a successful write they call setServerUpdateTime to stamp a time on the user
 * document. Each Firestore method first checks sign-in, and results arrive only in Task listeners.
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
import com.zalbetro.fperiod.Diary.M.TemperatureDataModel;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Request.MZServerObjectName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MZServerTemperature {
    private static final String TAG = "MZServerTemperature";
    public UserModel localUser;

    private static volatile MZServerTemperature sharedInstance;

    /**
     * Creates the instance under the class lock when sharedInstance is still null. Every later
     * call returns the stored instance.
     */
    public static MZServerTemperature shared() {
        if (sharedInstance == null) {
            synchronized (MZServerTemperature.class) {
                sharedInstance = new MZServerTemperature();
            }
        }
        return sharedInstance;
    }

    public MZServerTemperature(){
        localUser =UserModel.shareUserInforModel();
    }

    /**
     * Reads the stored mark as epoch milliseconds and wraps it in a Date. The same key is written
     * by setSyncDate.
     */
    public static Date getLastSyncDate(){
        long lastSyncTime = SystemKit.systemSign("DiaryTemperatureUpdatedAt");
        return new Date(lastSyncTime);
    }

    public static void setSyncDate(Date date){
        SystemKit.registerSignWithDate("DiaryTemperatureUpdatedAt",date);
    }

    /**
     * updateTime is not used in the query. It becomes the new local mark only after a successful
     * fetch, so a failed query leaves the mark as it was and the next call asks for the same range
     * again.
     */
    public void downloadDataFromRemote(Date updateTime){
        if (!MZServer.shared().hasSignedIn()) {
            return;
        }
        Date lastSync = getLastSyncDate();
        String userId = MZAccount.shared().user.getUid();
        // The comparison is strict, so a document whose updatedAt equals the mark exactly is not
        // fetched.
        MZServer.shared().db.collection(MZServer.UserDB).document(userId).collection(MZServerObjectName.TEMPERATURE_DIARY)
                .whereGreaterThan("updatedAt", lastSync)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            ArrayList<TemperatureDataModel> datas = new ArrayList<>();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                MLog.d(TAG, document.getId() + " => " + document.getData());
                                Map<String, Object> object = document.getData();
                                TemperatureDataModel temp = new TemperatureDataModel();
                                // The document id must parse as a long, or the listener throws
                                // NumberFormatException. Writes name documents with
                                // String.valueOf(getId()), so ids written by this class parse
                                // back.
                                temp.setId(Long.parseLong(document.getId()));
                                // These three fields must be Timestamps. If one is missing, the
                                // cast gives null and toDate throws.
                                temp.setUpdatedAt(((Timestamp)object.get("updatedAt")).toDate());
                                temp.setCreatedAt(((Timestamp)object.get("createdAt")).toDate());
                                temp.setRecordDate(((Timestamp)object.get("recordDate")).toDate());
                                // Going through String.valueOf keeps the short decimal form. A
                                // Double of 36.6 becomes BigDecimal "36.6", whereas new
                                // BigDecimal(36.6) would carry the full binary expansion.
                                temp.setTemperature(SystemKit.convertFourDigitsFloat(new BigDecimal(String.valueOf((Double)object.get("temperature"))).floatValue()));
                                temp.setTemperatureUnit((String)object.get("temperatureUnit"));
                                temp.setDeleted((Boolean)(object.get("deleted")));
                                datas.add(temp);
                            }
                            // Fetched entries reach DiaryKit before the mark moves, so a crash in
                            // between costs only a repeated download.
                            DiaryKit.addTemperatureList(datas);
                            setSyncDate(updateTime);
                        } else {
                            // A failed Task always carries an exception, so getMessage is called
                            // on a non-null value.
                            MLog.d(TAG, "Error getting documents: "+task.getException().getMessage());
                        }
                    }
                });



    }

    /**
     * Signed out, the local mark moves to now, so a later sync uploads the entry. Signed in, it
     * stays until the next download, which then still fetches what other devices changed since.
     */
    public void writeData(TemperatureDataModel temp){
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
        // The single-entry write stores the id as a field as well, which batchWriteData does not.
        data.put("id",temp.getId());
        data.put("updatedAt",temp.getUpdatedAt());
        data.put("createdAt",temp.getCreatedAt());
        data.put("recordDate",temp.getRecordDate());
        // The stored number is the four-digit decimal form converted to double, the same form the
        // download path reads back as Double.
        data.put("temperature",SystemKit.convertFourDigitsDecimal(temp.getTemperature()).doubleValue());
        data.put("temperatureUnit",temp.getTemperatureUnit());
        data.put("deleted",temp.isDeleted());
        // set replaces the whole document named by the entry id. A second write with the same id
        // overwrites the first.
        MZServer.shared().db.collection(MZServer.UserDB)
                .document(userId).collection(MZServerObjectName.TEMPERATURE_DIARY)
                .document(String.valueOf(temp.getId()))
                .set(data)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        MLog.d(TAG, "DocumentSnapshot successfully written!");
                        // The server time moves only on success. A failed write is logged and
                        // changes neither mark.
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
    public void batchWriteData(List<TemperatureDataModel> tempList){
        // Signed out, the call does nothing at all, unlike writeData, which moves the local mark.
        if (!MZServer.shared().hasSignedIn()) {
            return;
        }
        String  userId = MZAccount.shared().user.getUid();
        // Entries go into one batch until it holds 500, and then that batch is committed and a
        // fresh one is started.
        WriteBatch batch = MZServer.shared().db.batch();
        List<Task<Void>> commits = new ArrayList<>();
        int count = 0;

        Iterator<TemperatureDataModel> iterable = tempList.iterator();
        while (iterable.hasNext())
        {
            TemperatureDataModel temp = iterable.next();
            Map<String, Object> data = new HashMap<>();
            data.put("updatedAt",temp.getUpdatedAt());
            data.put("createdAt",temp.getCreatedAt());
            data.put("recordDate",temp.getRecordDate());
            data.put("temperature",SystemKit.convertFourDigitsDecimal(temp.getTemperature()).doubleValue());
            data.put("temperatureUnit",temp.getTemperatureUnit());
            data.put("deleted",temp.isDeleted());
            DocumentReference ref = MZServer.shared().db.collection(MZServer.UserDB)
                    .document(userId).collection(MZServerObjectName.TEMPERATURE_DIARY)
                    .document(String.valueOf(temp.getId()));
            batch.set(ref,data);
            // For example, 1200 entries commit at counts 500 and 1000, and the remaining 200 are
            // committed below, giving 3 commits. Exactly 500 entries give one full commit plus one
            // empty commit.
            if (++count % 500 == 0) {
                commits.add(batch.commit());
                batch = MZServer.shared().db.batch();
            }
        }
        // This always commits the last batch, even when it is empty, for instance when tempList is
        // empty.
        commits.add(batch.commit());

        // whenAll fails if any commit fails. Batches that already succeeded stay written, because
        // each batch is atomic only by itself.
        Tasks.whenAll(commits).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (!task.isSuccessful()) {
                    MLog.w(TAG,"batch write: failure " + task.getException().getMessage());
                    return;
                }
                MLog.d(TAG,"batch write: success");
                // The server gets the current local mark, not the time of this upload.
                setServerUpdateTime(getLastSyncDate());
            }
        });

    }

    /**
     * Stamps updateTime on the user document with the given time, and logs the outcome only.
     */
    public void setServerUpdateTime(Date updateTime){
        if (!MZServer.shared().hasSignedIn()) {
            return;
        }
        String  userId = MZAccount.shared().user.getUid();
        // The dotted path changes only diaryTemperatureUpdatedAt inside the updateTime map. update
        // fails if the user document does not exist.
        MZServer.shared().db.collection(MZServer.UserDB)
                .document(userId).update("updateTime.diaryTemperatureUpdatedAt", new Timestamp(updateTime))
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
