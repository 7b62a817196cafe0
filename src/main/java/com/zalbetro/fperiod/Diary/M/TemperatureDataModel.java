/*
 * Realm-persisted temperature record that stores readings in Celsius whenever the app-wide unit is
 * Celsius or Fahrenheit. initData sets the creation and update times from one date and clears the
 * deleted flag. refreshDataWithModel copies the value, unit and record date from a
 * TemperatureModel, converting Fahrenheit input on the way.
 * TemperatureModel.refreshDataWithDataModel performs the reverse step for display, so the two
 * classes form a round trip keyed on SystemKit.AppTemperatureUnit.
 */
package com.zalbetro.fperiod.Diary.M;

import com.zalbetro.fperiod.Common.SystemKit;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;

public class TemperatureDataModel  extends RealmObject {
    /**
     * Realm primary key, set only through setId, so the caller must give each record a unique id
     * before it is stored.
     */
    @PrimaryKey
    private long id;
    @Required
    private Date updatedAt;
    @Required
    private Date createdAt;
    private boolean isDeleted;

    private float temperature;
    @Required
    private java.util.Date recordDate;
    @Required
    private String temperatureUnit;
    /**
     * Uses the same Date for both timestamps, so a new record starts with createdAt equal to
     * updatedAt.
     */
    public void initData(Date date){
        this.setUpdatedAt(date);
        this.setCreatedAt(date);
        this.setDeleted(false);
    }
    public void refreshDataWithModel(TemperatureModel aModel){
        // The branch follows the app-wide unit, not aModel's own unit; a unit name containing "C"
        // is taken before the "F" test is made.
        if (SystemKit.getUnitName(SystemKit.AppTemperatureUnit).contains("C")) {
            this.setTemperature(SystemKit.convertFourDigitsFloat(aModel.getTemperature()));
            this.setTemperatureUnit("C");
        }else if (SystemKit.getUnitName(SystemKit.AppTemperatureUnit).contains("F")){
            // Fahrenheit input is stored as Celsius, e.g. 98.6 gives (98.6 - 32) * 5 / 9 = 37.0
            // before convertFourDigitsFloat, and the unit is recorded as "C".
            this.setTemperature(SystemKit.convertFourDigitsFloat((aModel.getTemperature() - 32) * 5 / 9));
            this.setTemperatureUnit("C");
        } else {
            //其他填写的体温单位
            this.setTemperature(aModel.getTemperature());
            this.setTemperatureUnit(aModel.getTemperatureUnit());
        }
        // The record date is copied in every branch.
        this.setRecordDate(aModel.getRecordDate());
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

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }
}
