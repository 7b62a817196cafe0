/*
 * Realm-stored user profile keyed by userId. It holds the name, birthday, creation time, cycle and
 * period lengths, and several cycle dates. refreshDataWith copies every value over from a
 * UserModel. Each public getter and setter calls the matching realmGet$/realmSet$ accessor, which
 * works on the plain fields of an unmanaged object. A Realm proxy overrides those accessors so
 * that a managed object reads and writes the database instead.
 */
package com.zalbetro.fperiod.Period.Block;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_zalbetro_fperiod_Period_Block_UserDataModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * 存储本地数据的实体类
 */
public class UserDataModel extends RealmObject implements com_zalbetro_fperiod_Period_Block_UserDataModelRealmProxyInterface {
    /**
     * Primary key: Realm allows no two stored users with the same userId.
     */
    @PrimaryKey
    private String userId;
    private String userName;
    /**
     * Kept as text; no date format is imposed here.
     */
    private String birthday;
    private Date createTime;

    /**
     * Both lengths are strings, so callers must parse them before doing arithmetic, and they are
     * null until set.
     */
    private String periodDays;//周期天数
    private String mensesDays;//经期持续天数

    private Date beginDate;//起始日期
    private Date endDate;//截止日期,用于插值计算使用
    private Date manuEndDate;//手动绘制的截止日期
    private Date nextBeginDate;//下次经期的初始时间。
    private Date updateDate;//用于比对上一次更新数据是否是当天
    private Date writtenBeginDate;//手动录入的起始日期

    /**
     * Only a Realm-created proxy gets its object context injected; an instance made with new stays
     * unmanaged until it is copied into Realm.
     */
    public UserDataModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies each value from item, so item must not be null. On a managed instance every setter
     * here writes to the database, so the call must run inside a write transaction.
     */
    public void refreshDataWith(UserModel item) {
        this.setCreateTime(item.getCreateTime());
        this.setBirthday(item.getBirthday());
        this.setBeginDate(item.getBeginDate());
        this.setEndDate(item.getEndDate());
        this.setPeriodDays(item.getPeriodDays());
        this.setMensesDays(item.getMensesDays());
        this.setUpdateDate(item.getUpdateDate());
        this.setWrittenBeginDate(item.getWrittenBeginDate());
        this.setManuEndDate(item.getManuEndDate());
        this.setWrittenBeginDate(item.getWrittenBeginDate());
        this.setNextBeginDate(item.getNextBeginDate());
        this.setUserName(item.getUserName());
        // Realm rejects a change to the primary key of a managed object, so this closing setUserId
        // call suits an unmanaged instance that is stored afterwards.
        this.setUserId(item.getUserId());

    }

    /**
     * These accessors never touch the fields directly, so a Realm proxy can serve them from the
     * database by overriding realmGet$/realmSet$.
     */
    public String getUserName() {
        return realmGet$userName();
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public Date getUpdateDate() {
        return realmGet$updateDate();
    }

    public void setUpdateDate(Date updateDate) {
        realmSet$updateDate(updateDate);
    }

    public String getPeriodDays() {
        return realmGet$periodDays();
    }

    public void setPeriodDays(String periodDays) {
        realmSet$periodDays(periodDays);
    }

    public String getMensesDays() {
        return realmGet$mensesDays();
    }

    public void setMensesDays(String mensesDays) {
        realmSet$mensesDays(mensesDays);
    }

    public Date getBeginDate() {
        return realmGet$beginDate();
    }

    public void setBeginDate(Date beginDate) {
        realmSet$beginDate(beginDate);
    }

    public Date getEndDate() {
        return realmGet$endDate();
    }

    public void setEndDate(Date endDate) {
        realmSet$endDate(endDate);
    }

    public Date getManuEndDate() {
        return realmGet$manuEndDate();
    }

    public void setManuEndDate(Date manuEndDate) {
        realmSet$manuEndDate(manuEndDate);
    }

    public Date getWrittenBeginDate() {
        return realmGet$writtenBeginDate();
    }

    public void setWrittenBeginDate(Date writtenBeginDate) {
        realmSet$writtenBeginDate(writtenBeginDate);
    }

    public Date getNextBeginDate() {
        return realmGet$nextBeginDate();
    }

    public void setNextBeginDate(Date nextBegin) {
        realmSet$nextBeginDate(nextBegin);
    }

    public String getBirthday() {
        return realmGet$birthday();
    }

    public void setBirthday(String birthday) {
        realmSet$birthday(birthday);
    }

    public Date getCreateTime() {
        return realmGet$createTime();
    }

    public void setCreateTime(Date createTime) {
        realmSet$createTime(createTime);
    }

    /**
     * On an unmanaged object these accessors return the fields; a managed proxy replaces them with
     * database reads.
     */
    @Override
    public Date realmGet$beginDate() {
        return beginDate;
    }

    @Override
    public String realmGet$birthday() {
        return birthday;
    }

    @Override
    public Date realmGet$createTime() {
        return createTime;
    }

    @Override
    public Date realmGet$endDate() {
        return endDate;
    }

    @Override
    public Date realmGet$manuEndDate() {
        return manuEndDate;
    }

    @Override
    public String realmGet$mensesDays() {
        return mensesDays;
    }

    @Override
    public Date realmGet$nextBeginDate() {
        return nextBeginDate;
    }

    @Override
    public String realmGet$periodDays() {
        return periodDays;
    }

    @Override
    public Date realmGet$updateDate() {
        return updateDate;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public Date realmGet$writtenBeginDate() {
        return writtenBeginDate;
    }

    /**
     * Likewise these store into the fields only on an unmanaged object; on a managed one the proxy
     * writes to the database.
     */
    @Override
    public void realmSet$beginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    @Override
    public void realmSet$birthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public void realmSet$createTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public void realmSet$endDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public void realmSet$manuEndDate(Date manuEndDate) {
        this.manuEndDate = manuEndDate;
    }

    @Override
    public void realmSet$mensesDays(String mensesDays) {
        this.mensesDays = mensesDays;
    }

    @Override
    public void realmSet$nextBeginDate(Date nextBeginDate) {
        this.nextBeginDate = nextBeginDate;
    }

    @Override
    public void realmSet$periodDays(String periodDays) {
        this.periodDays = periodDays;
    }

    @Override
    public void realmSet$updateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }

    @Override
    public void realmSet$writtenBeginDate(Date writtenBeginDate) {
        this.writtenBeginDate = writtenBeginDate;
    }
}
