/*
 * Holds one day's marks for the diary screens, apart from the stored MarkDataModel:
 * refreshDataWithDataModel pulls the stored values in, and the getters then serve them. The string
 * constants are the only keys this class defines for the three lists, but nothing here checks that
 * a stored list uses just these keys.
 */
package com.zalbetro.fperiod.Diary.M;

import java.util.Date;

/**
 * Plain object for one day's marks, copied from a MarkDataModel. mood, symptoms and flow are
 * comma-joined lists of the keys below, for example "HEAVY,PAIN". No key is part of another,
 * so contains() on a joined list finds exactly that key.
 */
public class MarkModel {

    // Moods
    public static final String HAPPY = "HAPPY";
    public static final String SAD = "SAD";
    public static final String ANXIOUS = "ANXIOUS";
    public static final String ANGRY = "ANGRY";

    // Flow
    public static final String HEAVY = "HEAVY";
    public static final String LIGHT = "LIGHT";

    // Symptoms
    public static final String DISCOLORATION = "DISCOLORATION";
    public static final String INSOMNIA = "INSOMNIA";
    public static final String HEADACHE = "HEADACHE";
    public static final String LUMBAGO = "LUMBAGO";
    public static final String FATIGUE = "FATIGUE";
    public static final String PAIN = "PAIN";
    public static final String ODOR = "ODOR";

    /**
     * Taken from the data model; it stays 0 until refreshDataWithDataModel or setId runs.
     */
    private long id;
    /**
     * The lists start as empty strings, so a new model has no marks and contains() is false for
     * every key until data is loaded.
     */
    private String mood = "";
    private String symptoms = "";
    private String flow = "";
    /**
     * Null until set; setRecordDate keeps the caller's Date object itself, so later changes to
     * that object show here.
     */
    private Date recordDate;

    /**
     * Copies id, the three lists and recordDate as stored, so a row saved before flow existed
     * gives a null flow.
     */
    public void refreshDataWithDataModel(MarkDataModel markDataModel) {
        this.setId(markDataModel.getId());
        this.setMood(markDataModel.getMood());
        this.setSymptoms(markDataModel.getSymptoms());
        this.setFlow(markDataModel.getFlow());
        this.setRecordDate(markDataModel.getRecordDate());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMood() {
        return mood;
    }

    /**
     * No check or normalising: null, repeated keys or any key order are kept as given and returned
     * unchanged by getMood. setSymptoms and setFlow behave the same way.
     */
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
