/*
 * Holds one user's cycle state as a process-wide singleton: the open period (begin, derived or
 * manual end), its cycle and period lengths, a predicted next start and a list of archived
 * RecordBlock periods. shareUserInforModel loads it once through MZUserKit, and checkPeriodData
 * then drops archived blocks that duplicate the open period. recordBeginDate and recordEndDate
 * validate day-normalized dates and persist through MZUserKit.userLogin. Starting a later period
 * first archives the open one with produceRecordBlock, and writtenBeginDate marks which begin was
 * already archived so it is not written twice. getEndDate derives an end from mensesDays whenever
 * no manual end exists.
 */
package com.zalbetro.fperiod.Period.Block;

import com.zalbetro.fperiod.Common.MLog;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Define.PeroidType.OperateStatus;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.Period.Perform.MZTools;

import io.realm.annotations.Ignore;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;
import org.joda.time.DateTime;

public class UserModel {

    /**
     * Volatile so the unlocked null check in shareUserInforModel sees an instance published by
     * another thread.
     */
    private static volatile UserModel userInforModel;
    @Ignore
    private final String TAG = this.getClass().getName();
    private String userName;        //  姓名
    private String userId;          //  用户id
    private Date createTime;        //  登录时间 null的话表示之前未登录过
    private Date updateDate;        //  更新时间 null的话表示刚开始注册或者开始使用

    private String birthday;
    private String periodDays;        // 周期长度
    /**
     * Stored as text but parsed with Integer.valueOf in getEndDate, so it must hold a decimal
     * integer whenever beginDate is set and manuEndDate is null.
     */
    private String mensesDays;        //  经期天数，
    private Date beginDate;
    private Date endDate;
    /**
     * End entered by the user through recordEndDate; when set, getEndDate returns it and
     * produceRecordBlock takes its manual branch.
     */
    private Date manuEndDate;

    /**
     * 保存写入数据
     */
    private Date writtenBeginDate;
    /**
     * Raw prediction from predictNextBeginDate; getNextBeginDate replaces it with tomorrow once it
     * is today or past.
     */
    private Date nextBeginDate;

    /**
     * deleteCurrentRecord sets this to null, so read it through getBlockArray.
     */
    private ArrayList<RecordBlock> blockArray = new ArrayList<>();

    /**
     * 打印用户信息及记录区块
     */
    public static void logUserModelInfo() {

        // Calling this may itself trigger the first load of the singleton.
        UserModel model = shareUserInforModel();

        MLog.d("UserModel", "====" + "\n" + "userName:" + model.getUserName() + "=====\n"
                + "userId:" + model.getUserId() + "\n"
                + "=====updateDate:" + model.getUpdateDate() + "\n"
                + "=====periodDays:" + model.getPeriodDays() + "\n"
                + "=====mensesDays:" + model.getMensesDays() + "\n"
                + "=====beginDate:" + model.getBeginDate() + "\n"
                + "=====endDate:" + model.getEndDate() + "\n"
                + "=====manuEndDate:" + model.getManuEndDate() + "\n"
                + "=====writtenBeginDate:" + model.getWrittenBeginDate() + "\n"
                + "=====nextBeginDate:" + model.getNextBeginDate() + "\n"
                + "=====");
        for (RecordBlock recordBlock : model.getBlockArray()) {
            MLog.d("UserModel", "\n" + "=====recordBlock-begin:" + recordBlock.getBeginDate() + "\n" + "=====end:" + recordBlock.getEndDate());
        }


    }

    /**
     * 单例
     */
    public static UserModel shareUserInforModel() {

        if (userInforModel == null) {
            synchronized (UserModel.class) {
                // Second check under the lock so two threads racing past the outer check load the
                // model only once.
                if (userInforModel != null) {
                    return userInforModel;
                }
                // A persisted model comes back without its records, so they are attached
                // separately below.
                userInforModel = MZUserKit.obtainUserModel();
                if (userInforModel == null) {
                    // Nothing persisted yet: start from an empty model and an empty archive.
                    userInforModel = new UserModel();
                    userInforModel.setBlockArray(new ArrayList<>());

                } else {
                    userInforModel.setBlockArray(MZUserKit.obtainPeriodRecords());
                    // Runs before the instance is returned so duplicates of the open period are
                    // removed from the archive.
                    userInforModel.checkPeriodData();
                }
            }
        }

        return userInforModel;
    }

    /**
     * 本地检验，删除重复日期数据
     */
    public void checkPeriodData() {
        // Collects archived blocks that start on the same day as the open period, i.e. the open
        // period already copied into history. For example, with beginDate on March 3 and blocks
        // starting February 1 and March 3, only the March 3 block is collected.
        ArrayList<RecordBlock> recordBlockArrayList = new ArrayList<>();
        for (RecordBlock recordBlock : getBlockArray()) {
            if (MZDateUtils.isSameDay(recordBlock.getBeginDate(), getBeginDate())) {
                recordBlockArrayList.add(recordBlock);
            }
        }
        // Only when duplicates exist: dump state and upload logs, then remove them and persist
        // both the model and the trimmed list.
        if (recordBlockArrayList.size() > 0) {
            logUserModelInfo();
            MLog.uploadLogFile("we");

            // getBlockArray may hand back a new empty list, so setBlockArray stores whichever list
            // was edited.
            ArrayList<RecordBlock> recordBlocks = getBlockArray();
            recordBlocks.removeAll(recordBlockArrayList);
            setBlockArray(recordBlocks);
            MZUserKit.userLogin(this, false);
            MZUserKit.savePeriodRecordList(recordBlocks);
        }


    }

    /**
     * 刷新数据
     */
    public void refreshDataWith(UserDataModel dataModel) {
        // Copies every scalar field but leaves blockArray untouched.
        setCreateTime(dataModel.getCreateTime());
        setBirthday(dataModel.getBirthday());
        setBeginDate(dataModel.getBeginDate());
        setEndDate(dataModel.getEndDate());
        setPeriodDays(dataModel.getPeriodDays());
        setMensesDays(dataModel.getMensesDays());
        setUpdateDate(dataModel.getUpdateDate());
        setWrittenBeginDate(dataModel.getWrittenBeginDate());
        setManuEndDate(dataModel.getManuEndDate());
        setNextBeginDate(dataModel.getNextBeginDate());
        setUserName(dataModel.getUserName());
        setUserId(dataModel.getUserId());
    }


    /**
     * 本地置空用户数据
     */
    public void clearModelData(Boolean initMode) {
        userId = "";
        userName = "";
        // The epoch is also what getUpdateDate reports for a null date, so both read as never
        // updated.
        updateDate = new Date(0);

        if (!initMode) {
            // 非初始化模式使用默认值
            periodDays = "28";
            mensesDays = "6";

        } else {
            periodDays = null;
            mensesDays = null;
        }

        nextBeginDate = null;
        // Also nulls blockArray, so the archive reads as empty afterwards.
        deleteCurrentRecord();

    }

    /**
     * 清除本地数据
     */
    public void deleteCurrentRecord() {
        // Leaves nextBeginDate, lengths and identity intact; clearModelData clears the rest.
        beginDate = null;
        endDate = null;
        manuEndDate = null;
        writtenBeginDate = null;
        blockArray = null;
    }

    /**
     * @param date 日期
     * @return 是否储存成功
     */

    public boolean recordBeginDate(Date date) {
        // Locks the class object, the monitor shareUserInforModel and produceRecordBlock also take
        // for a plain UserModel; monitors are reentrant, so the nested produceRecordBlock call
        // does not block.
        synchronized (this.getClass()) {
            if (date == null) {
                return false;
            }

            /**
             * 暂时做校验策略 精确到日
             */
            Date theNewBeginDate = MZDateUtils.getDayBegin(date);

            // First period ever: nothing to archive, just open it.
            if (this.beginDate == null) {
                this.beginDate = theNewBeginDate;
                this.endDate = null;
                this.manuEndDate = null;

                MZUserKit.userLogin(this);

                return true;
            } // new record process

            Date dayBeforeBegin = MZDateUtils.getDayBegin(beginDate);
            /**
             * 如果记录的比当前日期还早？ 处理策略？
             */
            if (theNewBeginDate.before(dayBeforeBegin)) {
                this.beginDate = theNewBeginDate;
                this.endDate = null;
                this.manuEndDate = null;
                this.writtenBeginDate = null;

                MZUserKit.userLogin(this);

                return true;
            } // record before the last record

            // Reached only when the day is not earlier; the same day again is refused as a
            // repeated tap.
            if (DateUtils.isSameDay(theNewBeginDate, beginDate)) {
                MLog.d(TAG, "recordBeginDate: 防止快速点击");
                return false;
            }

            MLog.d(TAG, "recordBeginDate: 当前开始日期" + this.beginDate);

            /**
             * 新添加的日期至少需要间隔上次的6天
             */
            Date dayBeforeEnd = MZDateUtils.getDayBegin(getEndDate());

            Integer differenceDays = MZDateUtils.getDaysAfterDate(theNewBeginDate, dayBeforeEnd);

            /**
             * 上下两次的经期至少要间隔六天
             */
            if (differenceDays < 6) {
                MLog.i(TAG, "recordBeginDate: 距离上次结束不足6天，为非法数据");
                return false;
            }

            /**
             * 生成数据区块
             */
            if (!produceRecordBlock()) {
                MLog.e(TAG, "recordBeginDate: 上一次数据打包失败");
                return false;
            }

            // writtenBeginDate still holds the old begin, which differs from this one, so the new
            // period can be archived in turn.
            this.beginDate = theNewBeginDate;
            this.endDate = null;
            this.manuEndDate = null;

            MZUserKit.userLogin(this);

            return true;
        }
    }

    /**
     * 刷新 beginDate数据
     *
     * @param date
     */
    public boolean resetBeginDate(Date date) {
        // Unlike recordBeginDate, checks against the last archived block rather than the open
        // period, and archives nothing.
        synchronized (this.getClass()) {

            Date theNewBeginDate = MZDateUtils.getDayBegin(date);

            // With no history any date is accepted.
            if (blockArray == null || blockArray.size() <= 0) {

                beginDate = theNewBeginDate;
                endDate = null;
                manuEndDate = null;

                MZUserKit.userLogin(this);

                return true;
            }

            RecordBlock lastRecord = blockArray.get(blockArray.size() - 1);



            // The new start must fall after the last block's end and at least 6 days past it.
            if (theNewBeginDate.after(lastRecord.getEndDate()) && MZDateUtils.getDaysAfterDate(theNewBeginDate, lastRecord.getEndDate()) >= 6) { //分析的是当前数据，所以当前和之前的数据放在后面
                beginDate = theNewBeginDate;
                endDate = null;
                manuEndDate = null;

                MZUserKit.userLogin(this);

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 验证 经期天数，手动输入操作确认
     * 暂时做校验策略 精确到日
     *
     * @param date
     */
    public boolean recordEndDate(Date date) {
        synchronized (this.getClass()) {
            // Joda's withTimeAtStartOfDay gives local midnight, matching the day-level comparisons
            // below.
            Date theNewEndDate = new DateTime(date).withTimeAtStartOfDay().toDate();
            if (beginDate == null) {
                MLog.e(TAG, "recordEndDate: endDate出错:beginDate未设置");
                return false;
            }

            // Days after now are refused.
            if (theNewEndDate.after(new Date())) {
                MLog.e(TAG, "recordEndDate: endDate出错:日期大于今天");
                return false;
            }

            // The end must be a later day than the begin; the same day is refused too.
            if (theNewEndDate.before(beginDate) || DateUtils.isSameDay(theNewEndDate, beginDate)) {
                MLog.e(TAG, "recordEndDate: endDate出错:日期早于开始日期");
                return false;
            }

            // With the begin on the 1st, an end on the 17th is refused if that counts as 16 days.
            if (MZDateUtils.getDaysAfterDate(theNewEndDate, beginDate) > 15) {
                MLog.e(TAG, "recordEndDate: endDate出错:经期大于15天");
                return false;
            }

            // 更新数据
            endDate = theNewEndDate;
            manuEndDate = theNewEndDate;

            MZUserKit.userLogin(this);
            return true;
        }
    }

    public boolean resetEndDate(Date date) {

        // Same checks as recordEndDate; an end already set is simply overwritten.
        return recordEndDate(date);
    }

    /**
     * 预测经期日期
     */
    public void predictNextBeginDate() {
        if (beginDate == null || periodDays == null || periodDays.length() == 0) {
            nextBeginDate = null;
            MLog.d(TAG, "predictNextBeginDate: 无法预测下一次来经日期");
            return;
        }

        Date today = new Date();
        // Begin plus the cycle length, e.g. a March 1 begin with "28" gives March 29.
        Date theoreticalNextBeginDate = MZDateUtils.getDatePlusDays(beginDate, Integer.valueOf(periodDays));
        if (MZDateUtils.dateIsEarlier(today, theoreticalNextBeginDate, false)) {
            nextBeginDate = theoreticalNextBeginDate;
        } else {
            // A prediction that is no longer ahead of today becomes tomorrow.
            nextBeginDate = MZDateUtils.getTomorrow();
        }
    }

    /**
     * Assigns the other model's list by reference, so both instances then share one archive list;
     * userId and createTime are not copied.
     */
    public void refreshData(UserModel originalModel) {
        this.updateDate = originalModel.updateDate;
        this.birthday = originalModel.birthday;
        this.beginDate = originalModel.beginDate;
        this.endDate = originalModel.endDate;
        this.manuEndDate = originalModel.manuEndDate;
        this.mensesDays = originalModel.mensesDays;
        this.periodDays = originalModel.periodDays;
        this.userName = originalModel.userName;
        this.writtenBeginDate = originalModel.writtenBeginDate;
        this.nextBeginDate = originalModel.nextBeginDate;
        this.blockArray = originalModel.blockArray;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Date getUpdateDate() {

        if (updateDate != null) {
            return updateDate;
        } else {
            return new Date(0);
        }

    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPeriodDays() {
        return periodDays;
    }

    public void setPeriodDays(String periodDays) {
        this.periodDays = periodDays;
    }

    public String getMensesDays() {
        return mensesDays;
    }

    public void setMensesDays(String mensesDays) {
        this.mensesDays = mensesDays;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {

        this.beginDate = beginDate;

    }

    /**
     * Never reads the endDate field: returns null without a begin, the manual end if set,
     * otherwise a value derived from the days since the begin day.
     */
    public Date getEndDate() {
        if (beginDate == null) {
            return null;
        }
        if (manuEndDate != null) {
            return manuEndDate;
        }
        // With mensesDays "6", a count of 7 to 9 days returns the current moment, so a period
        // running a little over stays open until now.
        if (MZDateUtils.getDaysBeforeDate(MZDateUtils.getDayBegin(beginDate), new Date()) <= Integer.valueOf(mensesDays) + 3 && MZDateUtils.getDaysBeforeDate(MZDateUtils.getDayBegin(beginDate), new Date()) > Integer.valueOf(mensesDays)) {

            return new Date();

        } else if (MZDateUtils.getDaysBeforeDate(MZDateUtils.getDayBegin(beginDate), new Date()) < Integer.valueOf(mensesDays)) {
            // Both remaining branches give begin day plus mensesDays, e.g. March 1 plus 6 is March
            // 7.
            return MZDateUtils.getDatePlusDays(MZDateUtils.getDayBegin(beginDate), Integer.valueOf(mensesDays));
        } else {
            return MZDateUtils.getDatePlusDays(MZDateUtils.getDayBegin(beginDate), Integer.valueOf(mensesDays));
        }
    }

    public void setEndDate(Date endDate) {
        // getEndDate ignores this field; only produceRecordBlock's manual branch and refreshData
        // read it.
        this.endDate = endDate;
    }

    public Date getManuEndDate() {
        return manuEndDate;
    }

    public void setManuEndDate(Date manuEndDate) {
        this.manuEndDate = manuEndDate;
    }

    public Date getWrittenBeginDate() {
        return writtenBeginDate;
    }

    public void setWrittenBeginDate(Date writtenBeginDate) {
        this.writtenBeginDate = writtenBeginDate;
    }

    public Date getNextBeginDate() {

        if (nextBeginDate == null) {
            return null;
        }

        // A prediction for today or earlier is reported as tomorrow, so callers always get a
        // future day.
        if (MZDateUtils.isInPast(nextBeginDate) || MZDateUtils.isToday(nextBeginDate)) {
            return MZDateUtils.getTomorrow();
        } else {
            return nextBeginDate;
        }


    }

    public void setNextBeginDate(Date nextBeginDate) {

        this.nextBeginDate = nextBeginDate;

    }

    public ArrayList<RecordBlock> getBlockArray() {
        // The empty list returned for null is not stored, so adding to it changes nothing.
        return blockArray == null ? new ArrayList<>() : blockArray;
    }

    public void setBlockArray(ArrayList<RecordBlock> blockArray) {
        this.blockArray = blockArray;
    }

    /**
     * 记录到列表中
     *
     * @return
     */
    public boolean produceRecordBlock() {
        // Writes the open period as one block through MZUserKit.writeInNewBlock; success sets
        // writtenBeginDate and clears endDate, but leaves manuEndDate for the caller to reset.
        synchronized (UserModel.class) {
            if (beginDate == null) {
                MLog.w(TAG, "produceRecordBlock: 数据区块：beginDate无效");
                return false;
            }


            //  如果用户手动修改经期天数并且修改过会走这里！！！
            if (manuEndDate != null) {
                MLog.d(TAG, "produceRecordBlock: endDate有效，继续存储操作");

                // 是否处理写入纪录
                if (writtenBeginDate != null && MZDateUtils.getSecondsAfterDate(beginDate, writtenBeginDate) == 0) {
                    MLog.d(TAG, "produceRecordBlock: 本次数据已经写入");
                    return false;
                }

                RecordBlock recordBlock = new RecordBlock();
                recordBlock.setBeginDate(beginDate);
                recordBlock.setEndDate(endDate);


                Boolean result = MZUserKit.writeInNewBlock(recordBlock);
                if (result) {
                    this.writtenBeginDate = beginDate;
                    this.endDate = null;
                }

                return result;

            } else if (manuEndDate == null && (MZTools.currentOperateStatus() == OperateStatus.BEGIN_MAKE || MZTools.currentOperateStatus() == OperateStatus.WAIT_BEGIN)) {
                MLog.i(TAG, "produceRecordBlock: endDate没有设置，但是符合超期自动设置条件，则进行系统默认设置");
                // This branch compares by day rather than by second, then takes the end from
                // getEndDate.
                if (writtenBeginDate != null && MZDateUtils.isSameDay(beginDate, writtenBeginDate)) {
                    MLog.i(TAG, "produceRecordBlock: 本次数据已经写入");
                    return false;
                }

                RecordBlock recordBlock = new RecordBlock();
                recordBlock.setBeginDate(beginDate);
                recordBlock.setEndDate(getEndDate());

                Boolean result = MZUserKit.writeInNewBlock(recordBlock);
                if (result) {
                    this.writtenBeginDate = beginDate;
                    this.endDate = null;
                }

                return result;
            } else {
                // No manual end and any other status: nothing is written.
                return false;
            }
        }
    }

    /**
     * 用日期字典列表刷新本地记录
     *
     * @param recordList
     */
    public void setBlockArrayWithDicArray(ArrayList<Map<String, Date>> recordList) {
        // Builds blocks from the "beginDate" and "endDate" keys, so a missing key leaves that date
        // null; the list replaces the archive and is persisted.
        ArrayList<RecordBlock> dataSource = new ArrayList<>();
        for (Map<String, Date> data : recordList) {
            RecordBlock recordBlock = new RecordBlock();
            recordBlock.setBeginDate(data.get("beginDate"));
            recordBlock.setEndDate(data.get("endDate"));

            dataSource.add(recordBlock);
        }

        this.setBlockArray(dataSource);
        MZUserKit.savePeriodRecordList(dataSource);
    }


    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

}
