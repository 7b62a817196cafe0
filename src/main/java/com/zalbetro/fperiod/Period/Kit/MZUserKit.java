/*
 * Stores the user profile and the list of period records in the default Realm, and keeps the
 * shared UserModel in step with what is stored. The current period sits on the shared UserModel as
 * its begin and end dates, while other periods are stored as RecordDataModel rows.
 * insertRecordBlock and deleteRecordBlock decide whether a change touches the current period or
 * the stored list. userLogin is the common commit step: it saves the single UserDataModel row, can
 * upload, and rebuilds notifications. Each Realm method opens its own default instance and closes
 * it before returning.
 */
package com.zalbetro.fperiod.Period.Kit;

import com.zalbetro.fperiod.Common.MLog;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Data.MZRequest.MZServerPeriod;
import com.zalbetro.fperiod.Period.Block.RecordBlock;
import com.zalbetro.fperiod.Period.Block.RecordDataModel;
import com.zalbetro.fperiod.Period.Block.UserDataModel;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Notification.PeriodNotification;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public class MZUserKit {

    public static final String InforFilePath = "/UserInfor"; // 本地data目录.

    public static final String InforFileName = "UserData.archive";
    /**
     * documentPath() is a static method, so it can be called while these static fields are
     * initialised; each path is the document path, the folder and the file name joined with "/".
     */
    public static final String UserInforArchivedFilePath = documentPath() + InforFilePath + "/" + InforFileName;

    public static final String BlockFileName = "RecordFile.archive";
    public static final String RecordBlockFilePath = documentPath() + InforFilePath + "/" + BlockFileName;

    private static final String TAG = MZUserKit.class.getCanonicalName();


    /**
     * The user counts as logged in only when both the period-length and menses-length strings are
     * non-null and non-empty; if either is missing or empty the result is false.
     */
    public static boolean userLoginStatus() {
        UserModel user = UserModel.shareUserInforModel();
        if (user.getPeriodDays() != null && user.getMensesDays() != null && user.getPeriodDays().length() > 0 && user.getMensesDays().length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Only the begin date on the shared model is checked; stored RecordDataModel rows are not
     * consulted, so stored records without a current begin date still give false.
     */
    public static boolean isExitAnyRecord() {
        UserModel model = UserModel.shareUserInforModel();
        if (model.getBeginDate() != null) {
            return true;
        }
        return false;
    }

    public static boolean userLogin(UserModel inforModel) {
        return userLogin(inforModel, true);
    }

    /**
     * With refreshData true, the update date is stamped and data is uploaded after a successful
     * save. With false, used by logout and some inserts, neither happens. Notifications are
     * recreated after every successful save either way, and obtainUserModel picks the row with the
     * newest update date.
     */
    public static boolean userLogin(UserModel inforModel, Boolean refreshData) {
        if (refreshData) {
            inforModel.setUpdateDate(new Date());
        }
        if (writeInUserData(inforModel)) {
            if (refreshData) {
                MZServerPeriod.shared().uploadPeriodData();
            }
            PeriodNotification.sharePeriodNotification().recreateNoti();
            return true;
        }
        return false;
    }

    public static boolean writeInUserData(UserModel inforModel) {
        // The prediction runs before saving so the stored row already carries the next predicted
        // begin date.
        inforModel.predictNextBeginDate();
        if (saveUserModel(inforModel)) {
            return true;
        }
        return false;
    }

    /**
     * The order matters: the shared model is cleared first, then that cleared state is persisted
     * without an upload, and only then are the stored period records wiped.
     */
    public static void userLogout() {
        UserModel.shareUserInforModel().clearModelData(false);
        userLogin(UserModel.shareUserInforModel(), false);
        deleteAllPeriodRecord();
    }

    static public String documentPath() {
        return "";
    }

    /**
     * Keeps at most one profile row. If more than one exists, all are deleted first. The new row
     * always uses the fixed id "UserModel", so copyToRealmOrUpdate overwrites a single existing
     * row instead of adding one. Returns true once it reaches the end.
     */
    public static boolean saveUserModel(UserModel userModel) {
        Realm realm = Realm.getDefaultInstance();
        final RealmResults<UserDataModel> results = realm.where(UserDataModel.class).findAll();
        if (results.size() > 1) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
        }
        UserDataModel dataModel = new UserDataModel();
        dataModel.refreshDataWith(userModel);
        dataModel.setUserId("UserModel");
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(dataModel);
        realm.commitTransaction();
        realm.close();
        return true;
    }

    public static UserModel obtainUserModel() {
        Realm realm = Realm.getDefaultInstance();
        // Sorting by updateDate descending makes index 0 the most recently stamped profile if
        // duplicates slipped in; duplicates are only logged here, not removed.
        RealmResults<UserDataModel> results = realm.where(UserDataModel.class).findAll().sort("updateDate", Sort.DESCENDING);
        if (results.size() > 1) {
            MLog.w(TAG, "UserModel数据个数大于1" + results.asJSON());
        }
        if (results.size() > 0) {
            UserModel user = new UserModel();
            user.refreshDataWith(results.get(0));
            // obtainPeriodRecords opens its own Realm instance, so the records are attached as
            // plain copies that do not depend on this instance.
            user.setBlockArray(obtainPeriodRecords());
            realm.close();
            return user;
        }
        realm.close();
        return null;
    }

    /**
     * The managed object is created and filled inside one open transaction, so the fields written
     * by refreshDataWith are committed with it. Rows are added in no particular order, and reads
     * put them in order by sorting.
     */
    public static boolean savePeriodRecord(RecordBlock block) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RecordDataModel recordDataModel = realm.createObject(RecordDataModel.class);
        recordDataModel.refreshDataWith(block);
        realm.commitTransaction();
        realm.close();
        return true;
    }

    /**
     * Replaces every stored record with the given list. Unmanaged copies are built first, then all
     * existing rows are deleted, then the copies are inserted. The delete and the insert run in
     * separate transactions.
     */
    public static boolean savePeriodRecordList(ArrayList<RecordBlock> blockArray) {
        ArrayList<RecordDataModel> modelArray = new ArrayList<>();
        for (RecordBlock block : blockArray) {
            RecordDataModel dataModel = new RecordDataModel();
            dataModel.refreshDataWith(block);
            modelArray.add(dataModel);
        }
        deleteAllPeriodRecord();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insert(modelArray);
        realm.commitTransaction();
        realm.close();
        return true;
    }

    public static boolean deleteAllPeriodRecord() {
        Realm realm = Realm.getDefaultInstance();
        final RealmResults<RecordDataModel> results = realm.where(RecordDataModel.class).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
            }
        });
        realm.close();
        return true;
    }

    public static boolean deletePeriodREcord(RecordBlock block) {
        Realm realm = Realm.getDefaultInstance();
        // Matching uses exact beginDate equality rather than same-day comparison, so every row
        // with exactly that timestamp is removed.
        final RealmResults<RecordDataModel> results = realm.where(RecordDataModel.class).equalTo("beginDate", block.getBeginDate()).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.deleteAllFromRealm();
            }
        });
        realm.close();
        return true;
    }

    public static ArrayList<RecordBlock> obtainPeriodRecords() {
        Realm realm = Realm.getDefaultInstance();
        // Sorted ascending by beginDate and copied into plain RecordBlock objects, so the list
        // stays usable after realm.close().
        RealmResults<RecordDataModel> results = realm.where(RecordDataModel.class).findAll().sort("beginDate");
        ArrayList<RecordBlock> blockArray = new ArrayList<>();
        for (RecordDataModel model : results) {
            RecordBlock block = new RecordBlock();
            block.refreshDataWith(model);
            blockArray.add(block);
        }
        realm.close();
        return blockArray;
    }

    public static boolean writeInNewBlock(RecordBlock block) {
        return insertRecordBlock(block, true);
    }

    /**
     * There are four cases. With no current period, the block becomes the current one. If the
     * block begins later than the current begin date, it replaces the current period as well. If
     * it begins on the same day, it is rejected as a duplicate tap. Otherwise it goes into the
     * stored list with upload. The first two cases return true only if both record calls return
     * true.
     */
    public static boolean insertRecordBlock(RecordBlock newBlock) {
        UserModel userModel = UserModel.shareUserInforModel();
        if (!isExitAnyRecord()) {
            if (userModel.recordBeginDate(newBlock.getBeginDate())) {
                if (userModel.recordEndDate(newBlock.getEndDate())) {
                    return true;
                }
            }
            return false;
        }
        if (MZDateUtils.dateIsLater(newBlock.getBeginDate(), userModel.getBeginDate(), false)) {
            MLog.d(TAG, "insertNewBlock: \"@新经期数据\n" + "BeginDate:" + newBlock.getBeginDate() + "\nEndDate:" + newBlock.getEndDate());
            if (userModel.recordBeginDate(newBlock.getBeginDate())) {
                if (userModel.recordEndDate(newBlock.getEndDate())) {
                    return true;
                }
            }
            return false;
        }
        if (DateUtils.isSameDay(userModel.getBeginDate(), newBlock.getBeginDate())) {
            MLog.w(TAG, "insertNewBlock: 点击过快,无效数据，不得插入");
            return false;
        }
        return insertRecordBlock(newBlock, true);
    }

    /**
     * The lock on the class makes the read-check-write sequence run one at a time for callers of
     * this method. The stored list is walked in ascending order with distance measured from the
     * start of each block's begin day. The first block with a distance above 5 gets the new block
     * placed in front of it. A same-day match, or a distance of 1 to 5, rejects the insert. If no
     * block decides, the new block is appended. Example: distances -20 then 3 give no decision at
     * -20 and a rejection at 3.
     */
    public static boolean insertRecordBlock(RecordBlock newBlock, Boolean hasExitBlock) {
        UserModel userModel = UserModel.shareUserInforModel();
        synchronized (MZUserKit.class) {
            MLog.d(TAG, "insertNewBlock: synchronized 开始");
            ArrayList<RecordBlock> blockArray = obtainPeriodRecords();
            RecordBlock curBlock;
            MLog.d(TAG, "insertNewBlock: blockArray :" + blockArray.size() + "===curDate:" + newBlock.getBeginDate());
            for (int i = 0; i < blockArray.size(); i++) {
                curBlock = blockArray.get(i);
                Integer distance = MZDateUtils.getDaysAfterDate(MZDateUtils.getDayBegin(curBlock.getBeginDate()), newBlock.getBeginDate());
                if (distance > 5) {
                    blockArray.add(blockArray.indexOf(curBlock), newBlock);
                    if (savePeriodRecord(newBlock)) {
                        userModel.setBlockArray(blockArray);
                        // hasExitBlock is passed through as refreshData, so it decides whether the
                        // update date is stamped and the data uploaded.
                        userLogin(userModel, hasExitBlock);
                        MLog.d(TAG, "insertNewBlock: synchronized end");
                        return true;
                    } else {
                        MLog.e(TAG, "insertNewBlock: 写入失败" + "\nBeginDate:" + curBlock.getBeginDate() + "\nEndDate:" + curBlock.getEndDate());
                        UserModel.logUserModelInfo();
                        MLog.d(TAG, "insertNewBlock: synchronized end");
                        return false;
                    }
                } else {
                    if (DateUtils.isSameDay(newBlock.getBeginDate(), curBlock.getBeginDate())) {
                        MLog.e(TAG, "insertNewBlock: 存储：数据重复，禁止写入" + "\nBeginDate:" + curBlock.getBeginDate() + "\nEndDate:" + curBlock.getEndDate());
                        UserModel.logUserModelInfo();
                        MLog.d(TAG, "insertNewBlock: synchronized end");
                        return false;
                    } else {
                        if (distance > 0 && distance <= 5) {
                            MLog.w(TAG, "insertNewBlock: 存储：数据间隔过近(小于5天)，无效数据，禁止写入" + "\nBeginDate:" + curBlock.getBeginDate() + "\nEndDate:" + curBlock.getEndDate());
                            MLog.d(TAG, "insertNewBlock: synchronized end");
                            return false;
                        }
                    }

                }
            }
            blockArray.add(newBlock);
            if (savePeriodRecord(newBlock)) {
                userModel.setBlockArray(blockArray);
                userLogin(userModel, hasExitBlock);
                MLog.d(TAG, "insertNewBlock: synchronized end");
                return true;
            } else {
                MLog.e(TAG, "insertNewBlock: 写入失败");
                UserModel.logUserModelInfo();
                MLog.d(TAG, "insertNewBlock: synchronized end");
                return false;
            }
        }
    }

    /**
     * Deleting the current period (same day as the model's begin date) removes the last stored
     * record, the latest by begin date, and promotes it to current. If none is stored, the current
     * record is simply cleared. Otherwise the matching stored record is deleted, and the current
     * period stays as it is.
     */
    public static boolean deleteRecordBlock(RecordBlock delBlock) {
        UserModel userModel = UserModel.shareUserInforModel();
        ArrayList<RecordBlock> blockArray = obtainPeriodRecords();
        if (DateUtils.isSameDay(delBlock.getBeginDate(), userModel.getBeginDate())) {
            if (blockArray.size() > 0) {
                RecordBlock curBlock = blockArray.get(blockArray.size() - 1);
                blockArray.remove(curBlock);
                if (deletePeriodREcord(curBlock)) {
                    userModel.recordBeginDate(curBlock.getBeginDate());
                    userModel.recordEndDate(curBlock.getEndDate());
                    userModel.setBlockArray(blockArray);
                    return userLogin(userModel);
                }
                MLog.e(TAG, "deleteRecordBlock: 存储：数据删除失败");
                return false;
            }
            userModel.deleteCurrentRecord();
            MLog.d(TAG, "deleteRecordBlock: 存储：已删除最后一条数据");
            return userLogin(userModel);
        } else {
            ArrayList<RecordBlock> deleteArray = new ArrayList<>();
            for (RecordBlock curBlock : blockArray) {
                if (DateUtils.isSameDay(delBlock.getBeginDate(), curBlock.getBeginDate())) {
                    deleteArray.add(curBlock);
                }
            }
            // Only the first matching record is removed
            for (RecordBlock curBlock : deleteArray) {
                blockArray.remove(curBlock);
                // deletePeriodREcord matches on the exact begin timestamp, so the storage side may
                // drop several rows even though the list drops only one. True is returned whatever
                // userLogin reports.
                if (deletePeriodREcord(curBlock)) {
                    userModel.setBlockArray(blockArray);
                    userLogin(userModel);
                    return true;
                }
                MLog.e(TAG, "insertNewBlock: 存储：数据删除失败");
                return false;

            }
            // Reached only when no stored record begins on the same day as delBlock.
            return false;
        }
    }

    /**
     * The candidates are the stored records plus a synthetic block for the current period, which
     * is appended last. The scan runs from the end, so the current period is tested first, then
     * the stored records from the latest backwards. A block matches when the start of curDate's
     * day is on or after its begin and earlier than its end. Example: begin day 10, end day 15,
     * date day 12 returns that block. With no match the result is null.
     */
    public static RecordBlock calculateWhichRecordIsIn(Date curDate) {
        UserModel user = UserModel.shareUserInforModel();
        Date dayBegin = MZDateUtils.getDayBegin(curDate);
        ArrayList<RecordBlock> blockArray = obtainPeriodRecords();
        ArrayList<RecordBlock> userBlocks = new ArrayList<>();
        userBlocks.addAll(blockArray);
        RecordBlock endLockModel = new RecordBlock();
        endLockModel.setBeginDate(user.getBeginDate());
        endLockModel.setEndDate(user.getEndDate());
        userBlocks.add(endLockModel);
        for (int i = userBlocks.size() - 1; i >= 0; i--) {
            RecordBlock blockModel = userBlocks.get(i);
            if (MZDateUtils.dateIsLater(dayBegin, blockModel.getBeginDate()) || MZDateUtils.isSameDay(dayBegin, blockModel.getBeginDate())) {
                if (MZDateUtils.dateIsEarlier(dayBegin, blockModel.getEndDate())) {
                    return blockModel;
                }
            }
        }
        return null;
    }

    public static boolean deleteRecordBlockWithDate(Date endDate) {
        // A date that falls inside no period gives null, which becomes false here without any
        // deletion.
        RecordBlock currentBlock = calculateWhichRecordIsIn(endDate);
        if (currentBlock == null) {
            return false;
        }
        return deleteRecordBlock(currentBlock);
    }


}
