/*
 * Defines the stored Realm row for a diary note: its text content, a required record date,
 * creation and update dates, and a soft-delete flag. The id is the primary key, so a refreshed
 * copy with the same id updates the existing row. The migration fills recordDate from createdAt
 * for every existing note.
 */
package com.zalbetro.fperiod.Diary.M;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

public class NoteDataModel extends RealmObject {

    @PrimaryKey
    private long id;

    @Required
    private Date updatedAt;
    @Required
    private Date createdAt;

    private boolean isDeleted;

    private String content;

    @Required
    private Date recordDate;


    /**
     * Sets the creation date and clears the delete flag. The required updatedAt is not set here.
     */
    public void initData(Date createTime) {
        this.setCreatedAt(createTime);
        this.setDeleted(false);
    }

    /**
     * Copies the id, the content and the record date from the NoteModel. The creation data and the
     * delete flag are left as they are.
     */
    public void refreshDataWithModel(NoteModel noteModel) {
        this.setId(noteModel.getId());
        this.setContent(noteModel.getContent());
        this.setRecordDate(noteModel.getRecordDate());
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }
}
