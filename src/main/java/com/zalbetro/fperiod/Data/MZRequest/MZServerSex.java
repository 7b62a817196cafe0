/*
 * Keeps intimacy records in step between the local store and the signed-in user's Firestore
 * collection for them, with the locally stored DiarySexUpdateTime sign as the sync mark. A
 * download asks for remote records whose updateTime is after that mark, turns each document into a
 * SexDataModel, passes the list to DiaryKit and then moves the mark to the caller's time. Uploads
 * go one record at a time or in batches of up to 500; after a successful upload a time is stored
 * on the user's document under updateTime.diarySexUpdateTime. Each remote step first checks
 * sign-in, and failures are only logged, leaving local data as it is.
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
import com.zalbetro.fperiod.Diary.M.SexDataModel;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Request.MZServerObjectName;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 同步数据说明
 * 1 使用 DiarySexUpdateTime 记录用户日记数据的云端同步时间
 *   - 数据同步使用的时间节点都为 DiarySexUpdateTime
 * 2 每次执行同步动作的时候 更新 DiarySexUpdateTime
 *   - 将 DiarySexUpdateTime 存储为此次同步请求的时间
 *   - 如果此次同步中 有更新的数据 则时间也会更新
 * 3 优先保证本地数据完整性
 *   - 远程数据失败并不影响本地数据的写入
 * */

public class MZServerSex {
    
    private static String TAG = "MZServerSex";
    
    /**
     * Volatile, so the double-checked lock in shared() never hands another thread a partly built
     * instance.
     */
    private static volatile MZServerSex sharedInstance;
    
    public UserModel localUser = UserModel.shareUserInforModel();
    
    private ListenerRegistration periodRegistration ;
    
    public static MZServerSex shared(){
        
        if(sharedInstance == null){
            
            synchronized(MZServerSex.class){
                
                if(sharedInstance == null){
                    sharedInstance = new MZServerSex();
                }
            }
        }
        
        return sharedInstance;
    }

    // 最晚同步时间
    public static Date getLastSyncDate(){
        // The stored sign becomes a Date as milliseconds since the epoch, the unit Date(long)
        // expects.
        long getTime = SystemKit.systemSign("DiarySexUpdateTime");
        return new Date(getTime);
    }

    public static void setSyncDate(Date date){
        SystemKit.registerSignWithDate("DiarySexUpdateTime" , date);
    }

    // 从远程下载数据
    public void downloadDataFromRemote(Date upateTime){

        // 未登录状态
        if(MZServer.shared().hasSignedIn() == false) return;

        // 获取远程数据库数据
        Date lastSyncDate = getLastSyncDate();
        String uid = MZAccount.shared().user.getUid();

        // This collection filters on updateTime, not updatedAt as notes do; the comparison is
        // strict, so a record stamped exactly at the mark is skipped.
        MZServer.shared().db.collection(MZServer.UserDB).document(uid).collection(MZServerObjectName.SEX_DIARY).whereGreaterThan("updateTime", lastSyncDate)
            .get()
            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {

                    // On failure the mark stays where it was, so the next download asks for the
                    // same range again.
                    if (task.isSuccessful()) {

                        ArrayList<SexDataModel> sexDataModelList = new ArrayList<>();

                        for (QueryDocumentSnapshot document : task.getResult()) {

                            MLog.d(TAG, document.getId() + " => " + document.getData());

                            Map<String, Object> fireBaseData = document.getData();
                            SexDataModel sexDataModel = new SexDataModel();
                            // Document names must be decimal longs, matching String.valueOf(id) in
                            // the upload methods; any other name makes parseLong throw
                            // NumberFormatException.
                            sexDataModel.setId(Long.parseLong(document.getId()));
                            sexDataModel.setUpdateTime(((Timestamp)fireBaseData.get("updateTime")).toDate());
                            sexDataModel.setCreateTime(((Timestamp)fireBaseData.get("createTime")).toDate());
                            // Unlike notes, recordDate has no fallback to the creation time here,
                            // so every downloaded record needs it stored as a Timestamp.
                            sexDataModel.setRecordDate(((Timestamp)fireBaseData.get("recordDate")).toDate());

                            // Firestore 中的整数以 Long 返回
                            Long vcProtection = (Long)fireBaseData.get("protection");
                            // toIntExact throws ArithmeticException for a stored value outside int
                            // range, such as 3000000000, while a value like 2 passes through
                            // unchanged.
                            int protection = Math.toIntExact(vcProtection);

                            sexDataModel.setProtection(protection);
                            sexDataModel.setDeleted((Boolean)fireBaseData.get("deleted"));

                            sexDataModelList.add(sexDataModel);
                        }

                        // 保存数据到本地
                        DiaryKit.addSexList(sexDataModelList);

                        // 设置同步状态
                        setSyncDate(upateTime);

                    } else {
                        MLog.d(TAG, "Error getting documents: " + task.getException().getMessage());
                    }
                }
            });

    }

    // 写单条数据从本地到远程
    public void writeData(SexDataModel sexDataModel){

        // One timestamp serves both branches: it becomes the local mark when signed out and the
        // remote mark after a successful signed-in write.
        Date upadteDate = new Date();

        // Signed out, the local mark moves to now so a later sync uploads this record. Signed in,
        // it stays until the next download, which then still fetches remote changes.
        // 未登录状态
        if(MZServer.shared().hasSignedIn() == false) {
            setSyncDate(upadteDate);
            return;
        }

        String uid = MZAccount.shared().user.getUid();
        Map<String, Object> data = new HashMap<>();
        // The id is stored both as a field and as the document name, and set without merge
        // overwrites every field of an existing record.
        data.put("id", sexDataModel.getId());
        data.put("updateTime", sexDataModel.getUpdateTime());
        data.put("createTime", sexDataModel.getCreatedTime());
        data.put("recordDate", sexDataModel.getRecordDate());
        data.put("protection", sexDataModel.getProtection());
        data.put("deleted", sexDataModel.isDeleted());

        MZServer.shared().db
            .collection(MZServer.UserDB)
            .document(uid)
            .collection(MZServerObjectName.SEX_DIARY)
            .document(String.valueOf(sexDataModel.getId()))
            .set(data)
            .addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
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
    public void batchWriteData(List<SexDataModel> sexDataList){

        // 未登录无法进行上传操作
        if(MZServer.shared().hasSignedIn() == false) return;

        String uid = MZAccount.shared().user.getUid();

        // Sets commit together in batches of up to 500, and a repeated id leaves only the later
        // record.
        WriteBatch batch = MZServer.shared().db.batch();
        // Holds one Task per committed batch, so the outcome is judged only after all of them
        // finish.
        List<Task<Void>> commits = new ArrayList<>();
        int count = 0;

        for (SexDataModel sexDataModel:sexDataList
        ) {

            Map<String, Object> data = new HashMap<>();
            data.put("updateTime", sexDataModel.getUpdateTime());
            data.put("createTime", sexDataModel.getCreatedTime());
            data.put("recordDate", sexDataModel.getRecordDate());
            data.put("protection", sexDataModel.getProtection());
            // No id field is written in batches; the id survives only as the document name.
            data.put("deleted", sexDataModel.isDeleted());

            // document == id
            batch.set(MZServer.shared().db.collection(MZServer.UserDB).document(uid).collection(MZServerObjectName.SEX_DIARY).document(String.valueOf(sexDataModel.getId())), data);
            // Firestore takes at most 500 writes in one batch
            if (++count % 500 == 0) {
                // With 700 records one batch is committed at the 500th and a fresh one started,
                // and the other 200 go in the final commit below; an empty list commits a single
                // empty batch.
                commits.add(batch.commit());
                batch = MZServer.shared().db.batch();
            }
        }

        // Commit the batch
        commits.add(batch.commit());
        // whenAll fails if any commit fails, though batches that did commit remain stored.
        Tasks.whenAll(commits).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (!task.isSuccessful()) {
                    MLog.w(TAG,"batch write: failure " + task.getException().getMessage());
                    return;
                }
                // On success the remote mark gets the current local mark rather than the time of
                // this upload.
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
        // The dotted path changes only the diarySexUpdateTime entry of the updateTime map; update
        // fails, and this is only logged, when the user document does not exist.
        MZServer.shared().db
            .collection(MZServer.UserDB)
            .document(uid)
            .update("updateTime.diarySexUpdateTime", new Timestamp(date))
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
