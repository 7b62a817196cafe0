/*
 * Groups one record date with lists of the diary entry kinds logged for it: sex, temperature,
 * weight, note and mark entries. It is a plain holder with no Realm binding and no logic of its
 * own. Every field starts as null, and nothing here fills it. DiaryUIKit calls size() on the sex,
 * temperature and weight lists directly, so whoever builds this object must set those lists, even
 * if only to empty ones.
 */
package com.zalbetro.fperiod.Diary.M;

import java.util.ArrayList;
import java.util.Date;

public class DiaryModel {

    private Date recordDate;
    private ArrayList<SexModel> sexList;
    private ArrayList<TemperatureModel> temperatureList;
    private ArrayList<WeightModel> weightList;
    private ArrayList<NoteModel> noteData;
    private ArrayList<MarkModel> markData;


    public Date getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }

    public ArrayList<SexModel> getSexList() {
        return sexList;
    }

    public void setSexList(ArrayList<SexModel> sexList) {
        this.sexList = sexList;
    }

    public ArrayList<TemperatureModel> getTemperatureList() {
        return temperatureList;
    }

    public void setTemperatureList(ArrayList<TemperatureModel> temperatureList) {
        this.temperatureList = temperatureList;
    }

    public ArrayList<WeightModel> getWeightList() {
        return weightList;
    }

    public void setWeightList(ArrayList<WeightModel> weightList) {
        this.weightList = weightList;
    }

    public ArrayList<NoteModel> getNoteData() {
        return noteData;
    }

    public void setNoteData(ArrayList<NoteModel> noteData) {
        this.noteData = noteData;
    }

    public ArrayList<MarkModel> getMarkData() {
        return markData;
    }

    public void setMarkData(ArrayList<MarkModel> markData) {
        this.markData = markData;
    }
}
