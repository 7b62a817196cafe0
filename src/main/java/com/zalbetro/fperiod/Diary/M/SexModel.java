/*
 * Holds an in-memory copy of a sex entry: its id, protection value and record date.
 * refreshDataWithDataModel fills it from a stored SexDataModel. Protection is a boxed Integer and
 * may be null when the stored row had none.
 */
package com.zalbetro.fperiod.Diary.M;

import java.util.Date;

public class SexModel {


    private long id;
    private Integer protection;
    private Date recordDate;



    /**
     * Copies the id, the protection value and the record date. The stored row's timestamps and
     * delete flag are not carried over.
     */
    public void refreshDataWithDataModel(SexDataModel sexDataModel) {
        this.setId(sexDataModel.getId());
        this.setProtection(sexDataModel.getProtection());
        this.setRecordDate(sexDataModel.getRecordDate());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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
