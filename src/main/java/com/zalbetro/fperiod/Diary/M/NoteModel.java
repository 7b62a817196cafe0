/*
 * Mirrors a stored note as a plain object. refreshDataWithDataModel takes the id, text and date
 * over, and after that the getters and setters work only on these fields.
 */
package com.zalbetro.fperiod.Diary.M;

import java.util.Date;

/**
 * Plain object for one note, copied from a NoteDataModel.
 */
public class NoteModel {

    private long id;
    private String content;
    private Date recordDate;

    public void refreshDataWithDataModel(NoteDataModel noteDataModel) {
        this.setId(noteDataModel.getId());
        this.setContent(noteDataModel.getContent());
        // Keeps whatever Date object the data model returns; content may likewise be null.
        this.setRecordDate(noteDataModel.getRecordDate());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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
