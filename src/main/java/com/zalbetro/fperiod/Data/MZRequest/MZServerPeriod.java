/*
 * Syncs the user's period settings and history as a single Firestore document, userPeriod, under
 * the signed-in user, with the PeriodUpdateTime sign as the local mark. A download reads that
 * whole document with no time filter. If the document exists, its values replace the shared
 * UserModel, which is saved through MZUserKit before the home screen restarts; if it is missing,
 * local data is uploaded to create it. The upload turns the current period and the stored blocks
 * into a list of begin/end Timestamp pairs, writes it with set, and on success stores the time on
 * the user's document under updateTime.periodUpdateTime.
 */
package com.zalbetro.fperiod.Data.MZRequest;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;
import com.zalbetro.fperiod.Common.MLog;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Data.M.DBPeriodModel;
import com.zalbetro.fperiod.Period.Block.RecordBlock;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.Request.MZServerObjectName;
import com.zalbetro.fperiod.home.c.HomeActivity;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/* 同步数据说明
 * 1 使用 PeriodUpdateTime 记录用户经期数据的云端同步时间
 *   - 数据同步使用的时间节点都为 PeriodUpdateTime
 * 2 每次执行同步动作的时候 更新 PeriodUpdateTime
 *   - 将 PeriodUpdateTime 存储为此次同步请求的时间
 *   - 如果此次同步中 有更新的数据 则时间也会更新
 * 3 优先保证本地数据完整性
 *   - 远程数据失败并不影响本地数据的写入
 * */

public class MZServerPeriod {
    
    private static String TAG = "MZServerPeriod";
    
    /**
     * Volatile, so the double-checked lock in shared() never publishes a partly built instance.
     */
    private static volatile MZServerPeriod shared;
    
    public UserModel localUser = UserModel.shareUserInforModel();
    
    private ListenerRegistration periodRegistration ;
    
    public static MZServerPeriod shared(){
        
        if(shared == null){
            
            synchronized(MZServerPeriod.class){
                
                if(shared == null){
                    shared = new MZServerPeriod();
                }
            }
        }
        
        return shared;
    }
    
    // 最晚同步时间
    public static Date getLastSyncDate(){
        long getTime = SystemKit.systemSign("PeriodUpdateTime");
        return new Date(getTime);
    }
    
    public static void setSyncDate(Date date){
        SystemKit.registerSignWithDate("PeriodUpdateTime" , date);
    }
    
    // 从远程下载数据
    public void downloadPeriodFromRemote(Date upateTime){
        
        // 未登录状态
        if(MZServer.shared().hasSignedIn() == false) return;
        
        // 获取远程数据库数据
        String uid = MZAccount.shared().user.getUid();
        MZServer.shared().db.collection(MZServer.UserDB).document(uid).collection(MZServerObjectName.PERIOD_DATA).document("userPeriod")
            .get()
            .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        // A missing document means this account has no remote period data, so the
                        // local copy is uploaded as the first one.
                        if (document.exists()) {
                            MLog.d(TAG, "DocumentSnapshot data: " + document.getData());
                            DBPeriodModel dbPeriodModel = new DBPeriodModel();
                            dbPeriodModel.setValuesForKeys(document.getData());
                            replacePeriodLocalDataWithRemote(dbPeriodModel);

                            // 同步完成后保存当前同步时间
                            setSyncDate(upateTime);

                        } else {
                            MLog.d(TAG, "No such document");
                            // This path sets both marks to the upload's own time, not to
                            // upateTime.
                            uploadPeriodData();
                        }
                    } else {
                        MLog.d(TAG, "get failed with " + task.getException().getMessage());
                    }
                }
            });
    }
    
    // 上传当前用户数据到远程
    public void uploadPeriodData(){
        
        Date upadteDate = new Date();

        // The local mark moves to now before any sign-in check, so it advances even when nothing
        // is uploaded.
        setSyncDate(upadteDate);

        // 未登录状态 不进行更新
        if(MZServer.shared().hasSignedIn() == false) return;

        // 如果用户账户处于登录状态才尝试更新
        if(MZUserKit.userLoginStatus() == false){

            UserModel.logUserModelInfo();
            MLog.e(TAG,"错误：未登录状态写入经期数据");
            return;
        }
        
        String uid = MZAccount.shared().user.getUid();
        Map<String, Object> data = new HashMap<>();
        data.put("cycle", localUser.getPeriodDays());
        data.put("period", localUser.getMensesDays());
        // lutealPhase is always sent as the fixed string "14", whatever the local data holds.
        data.put("lutealPhase", "14");
        
        Map<String, Object> blockMap = new HashMap<>();
        ArrayList<Map<String, Object>> historyBlockMap =  new ArrayList<> ( getBlockArrayByDictionary());
        // The current period is put at index 0 only when both its dates are set; with blocks [A,
        // B] and current period C the list becomes [C, B, A], and without C it is [B, A].
        if((localUser.getBeginDate() != null) && ( localUser.getEndDate() != null )){
            blockMap.put("beginDate",new Timestamp(localUser.getBeginDate()));
            blockMap.put("endDate",new Timestamp(localUser.getEndDate()));
            historyBlockMap.add(0, blockMap);
        }
        data.put("periodData",historyBlockMap);
        
        // set replaces the whole userPeriod document, so remote fields missing from data are
        // dropped.
        MZServer.shared().db
            .collection(MZServer.UserDB)
            .document(uid)
            .collection(MZServerObjectName.PERIOD_DATA)
            .document("userPeriod")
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
                    MLog.w(TAG, "Error writing document" + e.getMessage());
                }
            });
    }
    
    // 设置远端更新时间
    public void setServerUpdateTime(Date date){
        
        // 未登录无法直接保存
        if(MZServer.shared().hasSignedIn() == false) return;
        
        String uid = MZAccount.shared().user.getUid();
        MZServer.shared().db
            .collection(MZServer.UserDB)
            .document(uid)
            .update("updateTime.periodUpdateTime", new Timestamp(date))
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
    
    /**
     * Turns each RecordBlock into a beginDate/endDate map of Timestamps and then reverses the
     * list, so blocks [A, B, C] come out as [C, B, A]; an empty block array gives an empty list.
     */
    public ArrayList<Map<String, Object>> getBlockArrayByDictionary(){
        
        ArrayList<Map<String, Object>> periodDic = new ArrayList<>();
        
        for (RecordBlock period:localUser.getBlockArray() ) {
            
            Map<String, Object> value = new HashMap<>();
            value.put("beginDate",new Timestamp(period.getBeginDate()));
            value.put("endDate",new Timestamp(period.getEndDate()));
            periodDic.add(value);
        }
        
        Collections.reverse(periodDic);
        
        return periodDic;
        
    }
    
    public void replacePeriodLocalDataWithRemote(DBPeriodModel dbPeriodModel){
        
        UserModel userModel = UserModel.shareUserInforModel();
        
        // 更新周期
        if(dbPeriodModel.getPeriodData().size() > 0){
            // Entry 0 of the remote list supplies the current begin date, end date and manual end
            // date; an empty list clears all three.
            userModel.setBeginDate(dbPeriodModel.getPeriodData().get(0).get("beginDate"));
            userModel.setEndDate(dbPeriodModel.getPeriodData().get(0).get("endDate"));
            userModel.setManuEndDate(dbPeriodModel.getPeriodData().get(0).get("endDate"));
        }else{
            userModel.setBeginDate(null);
            userModel.setEndDate(null);
            userModel.setManuEndDate(null);
        }
        userModel.setPeriodDays(dbPeriodModel.getCycle());
        userModel.setMensesDays(dbPeriodModel.getPeriod());
        
        // The block history is taken from getHistoriticalPeriodData, separately from entry 0
        // above.
        userModel.setBlockArrayWithDicArray(dbPeriodModel.getHistoriticalPeriodData());
        
        // 保存本地数据
        MZUserKit.userLogin(userModel, false);
        
        // The profile has already been saved through userLogin, so the restarted home screen shows
        // the remote values.
        HomeActivity.reStart(MZBaseActivity.getCurrentActivity());
    }
    
}
