/*
 * Realm-persisted weight record that converts kilogram and pound input to grams. initData sets the
 * creation and update times from one date and clears the deleted flag. refreshDataWithModel
 * converts a WeightModel's value and copies its record date. WeightModel.refreshDataWithDataModel
 * turns the grams back into the display unit.
 */
package com.zalbetro.fperiod.Diary.M;

import com.zalbetro.fperiod.Common.SystemKit;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

public class WeightDataModel extends RealmObject {
    @PrimaryKey
    private long id;
    @Required
    private Date updateTime;
    @Required
    private Date createTime;
    private boolean isDeleted;

    private float weight;
    @Required
    private String weightUnit;
    @Required
    private Date recordDate; // 记录的时间，如小时，如天

    public void initData(Date date){
        this.setUpdateTime(date);
        this.setCreateTime(date);
        this.setDeleted(false);
    }
    /**
     * Unlike the temperature model, the branch follows aModel's own unit, not the app-wide one;
     * aModel's unit must be non-null because contentEquals is called on it.
     */
    public void refreshDataWithModel(WeightModel aModel){
        // 以g为标准单位存
        if (aModel.getWeightUnit().contentEquals("kg")) {
            // Kilograms become grams, e.g. 62.5 kg is stored as 62500 g.
            this.setWeight(aModel.getWeight() * 1000);
            this.setWeightUnit("g");
        }else if (aModel.getWeightUnit().contentEquals("lbs")){
            // Pounds are multiplied by SystemKit.PoundTransformRate and labelled "g", so the
            // stored figure is in grams only if that rate is grams per pound.
            this.setWeight(aModel.getWeight() * SystemKit.PoundTransformRate);
            this.setWeightUnit("g");
        }else {
            //其他填写的体重单位
            this.setWeight(aModel.getWeight());
            // Any other unit is stored as entered, together with its own unit string.
            this.setWeightUnit(aModel.getWeightUnit());
        }
        this.setRecordDate(aModel.getRecordDate());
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

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }
}
