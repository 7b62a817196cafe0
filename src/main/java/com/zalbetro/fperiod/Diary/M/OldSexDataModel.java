/*
 * Defines the stored Realm row for a sex entry in the older layout, which has no primary key. It
 * holds only an indexed, required record date and a nullable protection value. Both values are
 * copied from a SexModel; no id, timestamps or delete flag exist here.
 */
package com.zalbetro.fperiod.Diary.M;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.Required;

import java.util.Date;

public class OldSexDataModel extends RealmObject {

    @Index
    @Required
    private  Date recordDate; // 记录日期
    /**
     * The boxed Integer lets protection be stored as null when no value was given.
     */
    private Integer protection;

    public void refreshDataWithModel(SexModel sexModel) {
        this.setProtection(sexModel.getProtection());
        this.setRecordDate(sexModel.getRecordDate());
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
