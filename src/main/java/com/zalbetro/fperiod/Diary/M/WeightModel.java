/*
 * Display-side weight value filled from a stored WeightDataModel. refreshDataWithDataModel takes
 * the output unit from SystemKit.AppWeightUnit and divides the stored gram value to match,
 * reversing WeightDataModel.refreshDataWithModel.
 */
package com.zalbetro.fperiod.Diary.M;

import com.zalbetro.fperiod.Common.SystemKit;

import java.util.Date;

public class WeightModel {
    private float weight;
    private Date recordDate;
    private String weightUnit;

    public void refreshDataWithDataModel(WeightDataModel aDataModel){
        // 默认g为标准单位显示
        if (SystemKit.getUnitName(SystemKit.AppWeightUnit).contentEquals("kg")) {
            // Grams become kilograms, e.g. 62500 / 1000 = 62.5, then pass through
            // convertStandardFloat.
            this.setWeight(SystemKit.convertStandardFloat(aDataModel.getWeight() / 1000));
            this.setWeightUnit("kg");
        }else if (SystemKit.getUnitName(SystemKit.AppWeightUnit).contentEquals("lbs")){
            // Dividing by PoundTransformRate undoes the multiplication applied when a pound value
            // was stored.
            this.setWeight(SystemKit.convertStandardFloat(aDataModel.getWeight() / SystemKit.PoundTransformRate));
            this.setWeightUnit("lbs");
        }else {
            //其他填写的体重单位
            this.setWeight(aDataModel.getWeight());
            // Other app units show the stored value and unit as they are, with no conversion.
            this.setWeightUnit(aDataModel.getWeightUnit());
        }
        this.setRecordDate(aDataModel.getRecordDate());
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }
}
