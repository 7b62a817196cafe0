/*
 * Defines the stored Realm row for a day's mark: mood, symptoms and flow strings, a soft-delete
 * flag, and creation, update and record dates. The id is the primary key, so copyToRealmOrUpdate
 * replaces an existing row that has the same id. The migration rewrites symptoms and flow in place
 * for rows containing the heavy marker.
 */
package com.zalbetro.fperiod.Diary.M;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

public class MarkDataModel extends RealmObject {

    @PrimaryKey
    private  long id;

    @Required
    private Date updatedAt;
    @Required
    private Date createdAt;

    /**
     * Soft-delete marker: deleted rows remain stored, and readers must filter on this flag.
     */
    private boolean isDeleted;

    private String mood;
    private String symptoms;
    /**
     * Flow is kept separately from symptoms. The migration derives it from older symptoms strings.
     */
    private String flow;
    @Required
    private Date recordDate;


    /**
     * Sets only the creation date and the delete flag. The required updatedAt field is not touched
     * by this method.
     */
    public void initData(Date createTime) {
        this.setCreatedAt(createTime);
        this.setDeleted(false);
    }

    /**
     * Copies the id and the content fields from the in-memory MarkModel. Timestamps and the delete
     * flag keep their current values, so an update does not reset createdAt.
     */
    public void refreshDataWithModel(MarkModel markModel) {
        this.setId(markModel.getId());
        this.setMood(markModel.getMood());
        this.setSymptoms(markModel.getSymptoms());
        this.setFlow(markModel.getFlow());
        this.setRecordDate(markModel.getRecordDate());
    }
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }
}
