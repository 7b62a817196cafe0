/*
 * Defines the stored Realm row for a sex entry, keyed by a primary-key id. It holds a nullable
 * protection value, a required record date, creation and update times, and a soft-delete flag.
 * initData stamps a new row, and refreshDataWithModel copies the user-editable fields from a
 * SexModel.
 */
package com.zalbetro.fperiod.Diary.M;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

public class SexDataModel extends RealmObject {

    @PrimaryKey
    private  long id;
    @Required
    private Date updateTime; // 更新时间
    @Required
    private Date createTime; // 创建时间

    private boolean isDeleted; // 删除标记

    private Integer protection;
    @Required
    private Date recordDate; // 记录日期

    /**
     * A new row gets identical creation and update times, so both required date fields are filled.
     */
    public void initData(Date createTime) {
        this.setUpdateTime(createTime);
        this.setCreateTime(createTime);
        this.setDeleted(false);
    }

    /**
     * The id is not copied here. It must be set through setId, or the row keeps its current key.
     */
    public void refreshDataWithModel(SexModel sexModel) {
        this.setProtection(sexModel.getProtection());
        this.setRecordDate(sexModel.getRecordDate());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the createTime field, which setCreateTime writes.
     */
    public Date getCreatedTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public Integer getProtection() {
        return protection;
    }

    public void setProtection(Integer protection) {
        this.protection = protection;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }
}
