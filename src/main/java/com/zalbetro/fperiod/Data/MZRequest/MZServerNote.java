/*
 * Keeps diary notes in step between the local store and the signed-in user's Firestore notes
 * collection, with the locally stored DiaryNoteUpdatedAt sign as the sync mark. A download asks
 * for remote notes changed after that mark, turns each document into a NoteDataModel, hands the
 * list to DiaryKit and only then moves the mark to the time the caller passed in. Uploads go one
 * note at a time or in batches of up to 500; after a successful upload a time is also stored on
 * the user's document under updateTime.diaryNoteUpdatedAt. Each remote step first checks sign-in,
 * and failures are only logged, leaving local data as it is.
 */
package com.zalbetro.fperiod.Data.MZRequest;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.zalbetro.fperiod.Common.MLog;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.M.NoteDataModel;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Request.MZServerObjectName;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 同步数据说明
 * 1 使用 DiaryNoteUpdatedAt 记录用户日记数据的云端同步时间
 *   - 数据同步使用的时间节点都为 DiaryNoteUpdatedAt
 * 2 每次执行同步动作的时候 更新 DiaryNoteUpdatedAt
 *   - 将 DiaryNoteUpdatedAt 存储为此次同步请求的时间
 *   - 如果此次同步中 有更新的数据 则时间也会更新
 * 3 优先保证本地数据完整性
 *   - 远程数据失败并不影响本地数据的写入
 * */

public class MZServerNote {
    
    private static String TAG = "MZServerNote";
    
    /**
     * Volatile, so the double-checked lock in shared() never hands another thread a partly built
     * instance.
     */
    private static volatile MZServerNote sharedInstance;
    
    public UserModel localUser = UserModel.shareUserInforModel();
    
    private ListenerRegistration periodRegistration ;
    
    public static MZServerNote shared(){
        
        if(sharedInstance == null){
            
            synchronized(MZServerNote.class){
                
                // The outer check skips locking once the instance exists; this inner one stops two
                // threads that both saw null from each building an instance.
                if(sharedInstance == null){
                    sharedInstance = new MZServerNote();
                }
            }
        }
        
        return sharedInstance;
    }
    
    // 最晚同步时间
    public static Date getLastSyncDate(){
        // The stored sign becomes a Date as milliseconds since the epoch, the unit Date(long)
        // expects.
        long getTime = SystemKit.systemSign("DiaryNoteUpdatedAt");
        return new Date(getTime);
    }
    
    public static void setSyncDate(Date date){
        SystemKit.registerSignWithDate("DiaryNoteUpdatedAt" , date);
    }
    
    // 从远程下载数据
    public void downloadDataFromRemote(Date upateTime){

        // 未登录状态
        if(MZServer.shared().hasSignedIn() == false) return;
        
        // 获取远程数据库数据
        Date lastSyncDate = getLastSyncDate();
        String uid = MZAccount.shared().user.getUid();

        // whereGreaterThan is strict, so a note whose updatedAt equals the mark exactly is not
        // fetched again; only this user's notes are queried.
        MZServer.shared().db.collection(MZServer.UserDB).document(uid).collection(MZServerObjectName.NOTE_DIARY).whereGreaterThan("updatedAt",lastSyncDate)
            .get()
            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                    
                    // On failure the mark stays where it was, so the next download asks for the
                    // same range again.
                    if (task.isSuccessful()) {
                        
                        // Notes are collected first and passed to DiaryKit in one call after the
                        // loop; only after that is the mark moved to upateTime, the caller's time
                        // rather than the time this reply arrived.
                        ArrayList<NoteDataModel> noteDataModelArrayList = new ArrayList<>();
                        
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            
                            MLog.d(TAG, document.getId() + " => " + document.getData());
                            
                            Map<String, Object> fireBaseData = document.getData();
                            NoteDataModel noteDataModel = new NoteDataModel();
                            // Document names must be decimal longs, as both upload methods name
                            // documents with String.valueOf(id); any other name makes parseLong
                            // throw NumberFormatException.
                            noteDataModel.setId(Long.parseLong(document.getId()));
                            // Dates written by this class come back from Firestore as Timestamp
                            // objects, hence the casts and toDate calls.
                            noteDataModel.setUpdatedAt(((Timestamp)fireBaseData.get("updatedAt")).toDate());
                            noteDataModel.setCreatedAt(((Timestamp)fireBaseData.get("createdAt")).toDate());
                            noteDataModel.setContent(fireBaseData.get("content").toString());
                            noteDataModel.setDeleted((Boolean)fireBaseData.get("deleted"));

                            // 缺少 recordDate 时使用 createdAt
                            if(fireBaseData.containsKey("recordDate") == true){
                                noteDataModel.setRecordDate(((Timestamp)fireBaseData.get("recordDate")).toDate());
                            }else{
                                noteDataModel.setRecordDate(((Timestamp)fireBaseData.get("createdAt")).toDate());
                            }
                            
                            noteDataModelArrayList.add(noteDataModel);
                        }
                        
                        // 保存数据到本地
                        DiaryKit.addNoteList(noteDataModelArrayList);

                        // 设置同步状态
                        setSyncDate(upateTime);

                    } else {
                        MLog.d(TAG, "Error getting documents: " + task.getException().getMessage());
                    }
                }
            });

    }

    // 写单条数据从本地到远程
    public void writeData(NoteDataModel noteDataModel){

        // One timestamp serves both branches: it becomes the local mark when signed out and the
        // remote mark after a successful signed-in write.
        Date upadteDate = new Date();

        // Signed out, the local mark moves to now so a later sync uploads this note. Signed in, it
        // stays until the next download, which then still fetches remote notes changed elsewhere.
        // 未登录状态
        if(MZServer.shared().hasSignedIn() == false) {
            setSyncDate(upadteDate);
            return;
        }

        String uid = MZAccount.shared().user.getUid();
        Map<String, Object> data = new HashMap<>();
        // The id is kept both as a field and as the document name, so writing the same id again
        // replaces that note's document, since set without merge overwrites every field.
        data.put("id", noteDataModel.getId());
        data.put("updatedAt", noteDataModel.getUpdatedAt());
        data.put("createdAt", noteDataModel.getCreatedAt());
        data.put("recordDate", noteDataModel.getRecordDate());
        data.put("content", noteDataModel.getContent());
        data.put("deleted", noteDataModel.isDeleted());
        
        MZServer.shared().db
            .collection(MZServer.UserDB)
            .document(uid)
            .collection(MZServerObjectName.NOTE_DIARY)
            .document(String.valueOf(noteDataModel.getId()))
            .set(data)
            .addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // The remote mark is written only after the note is stored, using the time
                    // of this write.
                    MLog.d(TAG, "DocumentSnapshot successfully written!");
                    // 设置同步状态
                    setServerUpdateTime(upadteDate);
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // A failed write leaves the remote mark unchanged and is not retried here.
                    MLog.w(TAG, "Error writing document" + e.getMessage());
                }
            });
            
    }

    // 批量写数据从本地到远程
    public void batchWriteData(List<NoteDataModel> noteDataModelList){
        
        // 未登录无法进行上传操作
        if(MZServer.shared().hasSignedIn() == false) return;

        String uid = MZAccount.shared().user.getUid();

        // The sets of one batch (at most 500) commit together: either all its notes are stored or
        // none is.
        WriteBatch batch = MZServer.shared().db.batch();
        // Holds one Task per committed batch, so the outcome is judged only after every batch has
        // finished.
        List<Task<Void>> commits = new ArrayList<>();
        int count = 0;

        for (NoteDataModel noteDataModel:noteDataModelList
             ) {

            Map<String, Object> data = new HashMap<>();
            data.put("updatedAt", noteDataModel.getUpdatedAt());
            data.put("createdAt", noteDataModel.getCreatedAt());
            data.put("recordDate", noteDataModel.getRecordDate());
            data.put("content", noteDataModel.getContent());
            // Unlike writeData, no id field is stored; the id survives only as the document name.
            data.put("deleted", noteDataModel.isDeleted());
            
            // document == id
            batch.set(MZServer.shared().db.collection(MZServer.UserDB).document(uid).collection(MZServerObjectName.NOTE_DIARY).document(String.valueOf(noteDataModel.getId())), data);
            // Firestore takes at most 500 writes in one batch
            if (++count % 500 == 0) {
                // With 1200 notes a batch is committed at the 500th and the 1000th note and a
                // fresh one started, and the last 200 go in the final commit below; with exactly
                // 1000, or an empty list, that final commit holds no writes.
                commits.add(batch.commit());
                batch = MZServer.shared().db.batch();
            }
        }

        // Commit the batch
        commits.add(batch.commit());
        // whenAll fails if any commit fails, yet batches that did commit stay stored.
        Tasks.whenAll(commits).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (!task.isSuccessful()) {
                    MLog.w(TAG,"batch write: failure " + task.getException().getMessage());
                    return;
                }
                // On success the remote mark gets the current local mark, not the time of this
                // upload.
                MLog.d(TAG,"batch write: success");
                // 设置同步状态
                setServerUpdateTime(getLastSyncDate());
            }
        });
    }

    // 设置远端更新时间
    public void setServerUpdateTime(Date date){

        // 未登录无法直接保存
        if(MZServer.shared().hasSignedIn() == false) return;
        
        String uid = MZAccount.shared().user.getUid();
        // The dotted path changes only the diaryNoteUpdatedAt entry of the updateTime map and
        // leaves the rest of the user document alone; update fails, and this is only logged, when
        // that user document does not exist.
        MZServer.shared().db
            .collection(MZServer.UserDB)
            .document(uid)
            .update("updateTime.diaryNoteUpdatedAt", new Timestamp(date))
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
