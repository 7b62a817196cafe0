/*
 * Defines the stored Realm row for a weight entry in the older layout, keyed by an indexed record
 * date. When the incoming unit is kg or lbs, the weight is converted to grams before storing, and
 * the unit is set to "g". Any other unit is stored unchanged along with its number.
 */
package com.zalbetro.fperiod.Diary.M;

import com.zalbetro.fperiod.Common.SystemKit;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.Required;

import java.util.Date;

public class OldWeightDataModel extends RealmObject {

    @Index
    @Required
    private  Date recordDate; // 记录日期
    // 体重数据
    private float weight;
    // 体重单位
    @Required
    private String weightUnit;

    public void refreshDataWithModel(WeightModel weightModel) {
        // The unit string must not be null, because contentEquals is called on it directly. For
        // example, 60 kg is stored as 60000 g.
        if (weightModel.getWeightUnit().contentEquals("kg") ){
            this.setWeight(weightModel.getWeight()*1000f);
            this.setWeightUnit("g");
        } else if (weightModel.getWeightUnit().contentEquals("lbs") ){
            this.setWeight(weightModel.getWeight()*SystemKit.PoundTransformRate);
            this.setWeightUnit("g");
        }
        else{
            // Other units, including an incoming "g", are stored as given with no scaling.
            this.setWeight(weightModel.getWeight());
            this.setWeightUnit(weightModel.getWeightUnit());
        }


        this.setRecordDate(weightModel.getRecordDate());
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
