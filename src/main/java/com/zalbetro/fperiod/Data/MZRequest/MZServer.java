/*
 * Keeps one signed-in user's data in step with a Firestore document in the UserDB collection,
 * named by the user's uid. initCouldDB gets the Firestore handle and starts syncDataFromRemote.
 * That method reads the document's updateTime map and compares each entry with the matching local
 * sync date, for basic data, periods and the five diary kinds. The comparison decides between a
 * download, an upload or nothing. The per-kind classes hold those local dates and do the
 * transfers, using db and UserDB from this singleton, so initCouldDB must run before any of them.
 * hasSignedIn refreshes the shared Firebase user before each remote call.
 */
package com.zalbetro.fperiod.Data.MZRequest;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.zalbetro.fperiod.Common.MLog;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.M.MarkDataModel;
import com.zalbetro.fperiod.Diary.M.NoteDataModel;
import com.zalbetro.fperiod.Diary.M.SexDataModel;
import com.zalbetro.fperiod.Diary.M.TemperatureDataModel;
import com.zalbetro.fperiod.Diary.M.WeightDataModel;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.home.BaseApplication;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MZServer {
    private static String TAG = "MZServer";
    public UserModel localUser = UserModel.shareUserInforModel();

    /**
     * Firestore collection holding one document per user, keyed by uid. initCouldDB switches it to
     * the test collection in debug builds. The per-kind classes also build their paths from it, so
     * that switch must happen before any path is built.
     */
    public static String UserDB = "UserData";
    /**
     * Firestore handle, null until initCouldDB sets it. Every remote call in this package goes
     * through it, so it must be set before any sync or write.
     */
    public  FirebaseFirestore db;

    /**
     * Single instance, created lazily by shared().
     */
    private volatile static MZServer shared;
    private Context mContext;

    public static MZServer shared(){
        if(shared == null)
        {
            synchronized (MZServer.class){
                shared = new MZServer();
            }
        }
        return shared;
    }

    public void init(){
        MZAccount.shared();
    }

    /**
     * Runs its setup once: a non-null db means setup is done, and the call returns. Otherwise it
     * picks the collection name before getting Firestore and starting the sync, so the sync's
     * first path already uses the right collection.
     */
    public void initCouldDB(){
        if (shared.db != null){
            return;
        }

        if (MZAccount.shared().user != null) {
            MLog.i(TAG, MZAccount.shared().user.getUid());
        }

        if (SystemKit.isApkInDebug(BaseApplication.getContext()))
        {
            UserDB = "UserDataTest";
        }

        shared.db = FirebaseFirestore.getInstance();
        shared.syncDataFromRemote();
    }

    /**
     * Reloads the shared account user from FirebaseAuth on every call, so a caller that gets true
     * can read a current uid right after.
     */
    public Boolean hasSignedIn(){
        MZAccount.shared().user =FirebaseAuth.getInstance().getCurrentUser();
        if (MZAccount.shared().user == null) {
            MLog.d(TAG, "用户未登录");
            return false;
        }
        return true;
    }

    /**
     * Builds a Date from the millisecond value stored under the basic-data key. removeAllLocalData
     * resets this value to the epoch.
     */
    public static Date getLastSyncDate(){
        long time = SystemKit.systemSign("UserDataUpdateTime");
        return  new Date(time);
    }

    public static void setSyncDate(Date date){
        SystemKit.registerSignWithDate("UserDataUpdateTime", date);
    }

    /**
     * Reads the user's document and reconciles seven kinds one after another. For each kind, a
     * later server time downloads, a later local time uploads, and equal times do nothing. A
     * missing document is created through a full upload, and a failed read is only logged.
     */
    public void syncDataFromRemote(){
        if (!hasSignedIn())
        {
            return;
        }

        String documentId = MZAccount.shared().user.getUid();

        DocumentReference docRef = db.collection(UserDB).document(documentId);
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {

                    DocumentSnapshot document = task.getResult();

                    if (document.exists()) {
                        MLog.d(TAG, "DocumentSnapshot data: " + document.getData());

                        // A stored id that differs from the current uid means the local data
                        // belongs to another account. The wipe resets every local sync date to the
                        // epoch before they are read below, so each later server time wins and the
                        // current account's data is downloaded.
                        if (!MZAccount.getUserId().contentEquals(MZAccount.shared().user.getUid())) {
                            //本地user数据与当前user数据不一致，清除本地数据;
                            MZServer.shared().removeAllLocalData();
                        }

                        MZAccount.setUserId(MZAccount.shared().user.getUid());
                        Map<String, Object> data = document.getData();

                        // basicUpdateTime, periodUpdateTime, diarySexUpdateTime and
                        // diaryWeightUpdateTime are read without a presence check. The document
                        // must therefore carry the updateTime map with all four.
                        Map<String, Object> updateAt = (Map<String, Object>) data.get("updateTime");
                        Timestamp pupdate = (Timestamp) updateAt.get("basicUpdateTime");

                        Date base = pupdate.toDate();

                        Timestamp periodUpdateTimeTS = (Timestamp) updateAt.get("periodUpdateTime");
                        Date periodUpdateTime = periodUpdateTimeTS.toDate();

                        Timestamp diarySexUpdateTimeTS = (Timestamp) updateAt.get("diarySexUpdateTime");
                        Date diarySexUpdateTime = diarySexUpdateTimeTS.toDate();

                        Timestamp diaryWeightUpdateTimeTS = (Timestamp) updateAt.get("diaryWeightUpdateTime");
                        Date diaryWeightUpdateTime = diaryWeightUpdateTimeTS.toDate();

                        // The three newer kinds fall back to the epoch when their entry is absent,
                        // so any later local date triggers an upload. For example, with no note
                        // entry and a local note date of today, the upload sends the notes
                        // DiaryKit returns from the epoch to now.
                        Date diaryNoteUpdatedAt = new Date(0);
                        if (updateAt.containsKey("diaryNoteUpdatedAt"))
                        {
                            diaryNoteUpdatedAt = ((Timestamp) updateAt.get("diaryNoteUpdatedAt")).toDate();
                        }

                        Date diaryMarkUpdatedAt = new Date(0);
                        if (updateAt.containsKey("diaryMarkUpdatedAt"))
                        {
                            diaryMarkUpdatedAt = ((Timestamp) updateAt.get("diaryMarkUpdatedAt")).toDate();
                        }

                        Date diaryTemperatureUpdatedAt = new Date(0);
                        if (updateAt.containsKey("diaryTemperatureUpdatedAt"))
                        {
                            diaryTemperatureUpdatedAt = ((Timestamp) updateAt.get("diaryTemperatureUpdatedAt")).toDate();
                        }

                        // These are read only after the possible wipe above, so they already
                        // reflect it.
                        Date localBasicDate = getLastSyncDate();
                        Date localPeriodDate = MZServerPeriod.getLastSyncDate();
                        Date localSexDate = MZServerSex.getLastSyncDate();
                        Date localTemperatureDate = MZServerTemperature.getLastSyncDate();
                        Date localWeightDate = MZServerWeight.getLastSyncDate();
                        Date localNoteDate = MZServerNote.getLastSyncDate();
                        Date localMarkDate = MZServerMark.getLastSyncDate();

                        // Basic data has no download step: a newer server time only moves the
                        // local date up to it.
                        if (MZDateUtils.dateIsLater(base, localBasicDate))
                        {
                            setSyncDate(base);
                        }
                        else if (MZDateUtils.dateIsLater(localBasicDate, base))
                        {
                            // Rewrites the user fields and the basic date but sends no diary
                            // entries, and leaves the diary times to the checks below.
                            MZServer.this.uploadUserData(false);
                        }

                        // The server time is passed down with each download. MZServerMark stores
                        // it as its local date after a successful download, which makes the two
                        // dates equal, so the next sync does nothing for that kind.
                        if (MZDateUtils.dateIsLater(periodUpdateTime,localPeriodDate)) {
                            MZServerPeriod.shared().downloadPeriodFromRemote(periodUpdateTime);
                        }
                        else if (MZDateUtils.dateIsLater(localPeriodDate,periodUpdateTime)) {
                            MZServerPeriod.shared().uploadPeriodData();
                        }

                        if (MZDateUtils.dateIsLater(diarySexUpdateTime,localSexDate)) {
                            MZServerSex.shared().downloadDataFromRemote(diarySexUpdateTime);
                        }
                        else if (MZDateUtils.dateIsLater(localSexDate,diarySexUpdateTime))
                        {
                            // The range starts at the server's time, so only the local entries
                            // DiaryKit returns from that point to now are sent, not the whole
                            // history.
                            List<SexDataModel> dataList = DiaryKit.getDiarySexDataWithDateRange(diarySexUpdateTime, new Date(), true);
                            MZServerSex.shared().batchWriteData(dataList);
                        }

                        if (MZDateUtils.dateIsLater(diaryTemperatureUpdatedAt,localTemperatureDate)) {
                            MZServerTemperature.shared().downloadDataFromRemote(diaryTemperatureUpdatedAt);
                        }
                        else if (MZDateUtils.dateIsLater(localTemperatureDate,diaryTemperatureUpdatedAt))
                        {
                            List<TemperatureDataModel> dataList = DiaryKit.getDiaryTemperatureDataWithDateRange(diaryTemperatureUpdatedAt, new Date(), true);
                            MZServerTemperature.shared().batchWriteData(dataList);
                        }

                        if (MZDateUtils.dateIsLater(diaryWeightUpdateTime,localWeightDate)) {
                            MZServerWeight.shared().downloadDataFromRemote(diaryWeightUpdateTime);
                        }
                        else if (MZDateUtils.dateIsLater(localWeightDate,diaryWeightUpdateTime))
                        {
                            List<WeightDataModel> dataList = DiaryKit.getDiaryWeightDataWithDateRange(diaryWeightUpdateTime, new Date(), true);
                            MZServerWeight.shared().batchWriteData(dataList);
                        }

                        if (MZDateUtils.dateIsLater(diaryNoteUpdatedAt,localNoteDate)) {
                            MZServerNote.shared().downloadDataFromRemote(diaryNoteUpdatedAt);
                        }
                        else if (MZDateUtils.dateIsLater(localNoteDate,diaryNoteUpdatedAt))
                        {
                            List<NoteDataModel> dataList = DiaryKit.getDiaryNoteDataWithDateRange(diaryNoteUpdatedAt, new Date(), true);
                            MZServerNote.shared().batchWriteData(dataList);
                        }
                        if (MZDateUtils.dateIsLater(diaryMarkUpdatedAt,localMarkDate)) {
                            MZServerMark.shared().downloadDataFromRemote(diaryMarkUpdatedAt);
                        }
                        else if (MZDateUtils.dateIsLater(localMarkDate,diaryMarkUpdatedAt))
                        {
                            List<MarkDataModel> dataList = DiaryKit.getDiaryMarkDataWithDateRange(diaryMarkUpdatedAt, new Date(), true);
                            MZServerMark.shared().batchWriteData(dataList);
                        }

                    } else {
                        // No document exists yet. The account id is stored and the full profile
                        // goes up with uploadDiary set, which writes every updateTime entry and
                        // then pushes all local period and diary data.
                        MLog.d(TAG, "No such document");
                        MZAccount.setUserId(MZAccount.shared().user.getUid());
                        MZServer.this.uploadUserData(true);
                    }
                } else {
                    // Only logged. The local dates are untouched, so the next call repeats the
                    // whole comparison.
                    MLog.d(TAG, "get failed with " + task.getException().getMessage());
                }
            }
        });
    }

    /**
     * set() merges into the document. With uploadDiary its updateTime entries become the current
     * local sync dates; without, only basicUpdateTime does and the diary kinds keep the server's
     * times. birthday is always empty and name is the uid.
     */
    public void uploadUserData(final Boolean uploadDiary){
        if (!hasSignedIn())
        {
            return;
        }

        String userId = MZAccount.shared().user.getUid();

        Map<String, Object> user = new HashMap<>();
        user.put("birthday", "");
        user.put("language", MZLanguage.getAppLanguage());
        user.put("deviceSystem", "Android" + "-" + SystemKit.getSystemVersion());
        user.put("devicePlatform", "Android");
        user.put("deviceModel", SystemKit.getSystemModel());
        user.put("appChannel", SystemKit.getAppChannel());
        user.put("region", MZLanguage.getAppLanguage());
        user.put("userEmail", MZAccount.shared().user.getEmail());
        user.put("userId", userId);
        user.put("name", userId);

        // Each entry is the local sync date of one kind, under the same key that
        // syncDataFromRemote reads back.
        Map<String, Object> updateTimeMap = new HashMap<>();
        updateTimeMap.put("basicUpdateTime",  new Timestamp(getLastSyncDate()));
        updateTimeMap.put("periodUpdateTime",  new Timestamp(MZServerPeriod.getLastSyncDate()));
        updateTimeMap.put("diarySexUpdateTime",  new Timestamp(MZServerSex.getLastSyncDate()));
        updateTimeMap.put("diaryTemperatureUpdatedAt",  new Timestamp(MZServerTemperature.getLastSyncDate()));
        updateTimeMap.put("diaryWeightUpdateTime",  new Timestamp(MZServerWeight.getLastSyncDate()));
        updateTimeMap.put("diaryNoteUpdatedAt",  new Timestamp(MZServerNote.getLastSyncDate()));
        updateTimeMap.put("diaryMarkUpdatedAt",  new Timestamp(MZServerMark.getLastSyncDate()));
        // Removing keys through keySet removes them from the map itself, so only basicUpdateTime
        // is written. The merge then leaves the other server times as they were.
        if (!uploadDiary) {
            updateTimeMap.keySet().retainAll(Collections.singleton("basicUpdateTime"));
        }

        user.put("updateTime", updateTimeMap);
        // Account creation time from the Firebase user metadata, given in milliseconds since the
        // epoch.
        user.put("createdTime", new Timestamp(new Date(MZAccount.shared().user.getMetadata().getCreationTimestamp())));

        DocumentReference document = db.collection(UserDB).document(userId);

        document
                .set(user, SetOptions.merge())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        MLog.d(TAG, "DocumentSnapshot successfully written!");

                        // Runs only after the user document is written, so the diary uploads never
                        // go under a missing document. A false login status from MZUserKit stops
                        // it.
                        if (uploadDiary){
                            if (!MZUserKit.userLoginStatus())
                            {
                                return;
                            }
                            MZServerPeriod.shared().uploadPeriodData();

                            // Every range starts at the epoch, so each kind sends all the local
                            // entries DiaryKit returns up to now.
                            List<SexDataModel> dataList = DiaryKit.getDiarySexDataWithDateRange(new Date(0), new Date(), true);
                            MZServerSex.shared().batchWriteData(dataList);

                            List<TemperatureDataModel> temperatureDataModels = DiaryKit.getDiaryTemperatureDataWithDateRange(new Date(0), new Date(), true);
                            MZServerTemperature.shared().batchWriteData(temperatureDataModels);

                            List<WeightDataModel> weightDataList = DiaryKit.getDiaryWeightDataWithDateRange(new Date(0), new Date(), true);
                            MZServerWeight.shared().batchWriteData(weightDataList);

                            List<NoteDataModel> noteList = DiaryKit.getDiaryNoteDataWithDateRange(new Date(0), new Date(), true);
                            MZServerNote.shared().batchWriteData(noteList);

                            List<MarkDataModel> markList = DiaryKit.getDiaryMarkDataWithDateRange(new Date(0), new Date(), true);
                            MZServerMark.shared().batchWriteData(markList);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed write also skips all the diary uploads.
                        MLog.w(TAG, "Error writing document" + e.getMessage());
                    }
                });
    }

    /**
     * Deletes only the user document itself. Firestore does not delete subcollections along with
     * their parent, so the diary records stored under this document's path remain. Both toasts
     * show on MZBaseActivity's current activity.
     */
    public void removeServerUserData(){
        if (!hasSignedIn())
        {
            return;
        }

        String userId = MZAccount.shared().user.getUid();

        db.collection(UserDB).document(userId)
                .delete()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        MLog.d(TAG, "DocumentSnapshot successfully deleted!");
                        Toast.makeText(MZBaseActivity.getCurrentActivity(), "Successfully deleted user data!", Toast.LENGTH_LONG).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        MLog.w(TAG, "Error deleting document: " +  e.getLocalizedMessage());
                        Toast.makeText(MZBaseActivity.getCurrentActivity(), "Error deleting document!", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Clears diary storage, the stored account id and the login state, then sets all seven sync
     * dates to the epoch. The next sync therefore treats every server time as newer and downloads
     * it.
     */
    public void removeAllLocalData()
    {
        DiaryKit.deleteAllData();
        MZAccount.setUserId("");
        MZUserKit.userLogout();
        MZServer.setSyncDate(new Date(0));
        MZServerPeriod.setSyncDate(new Date(0));
        MZServerSex.setSyncDate(new Date(0));
        MZServerTemperature.setSyncDate(new Date(0));
        MZServerWeight.setSyncDate(new Date(0));
        MZServerNote.setSyncDate(new Date(0));
        MZServerMark.setSyncDate(new Date(0));
    }

    public void syncUserData(){

    }
}
