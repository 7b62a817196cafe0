/*
 * Display-side temperature value filled from a stored TemperatureDataModel.
 * refreshDataWithDataModel reads the app-wide unit from SystemKit and, when that unit is
 * Fahrenheit, converts the stored Celsius value, mirroring
 * TemperatureDataModel.refreshDataWithModel.
 */
package com.zalbetro.fperiod.Diary.M;

import com.zalbetro.fperiod.Common.SystemKit;

import java.util.Date;

public class TemperatureModel {
    private float temperature;
    private Date recordDate;
    private String temperatureUnit;

    public void refreshDataWithDataModel(TemperatureDataModel aModel){
        // As in the stored model, the app-wide unit decides the branch, and a name containing "C"
        // is matched first.
        if (SystemKit.getUnitName(SystemKit.AppTemperatureUnit).contains("C")) {
            this.setTemperature(SystemKit.convertStandardFloat(aModel.getTemperature()));
            this.setTemperatureUnit("C");
        }else if (SystemKit.getUnitName(SystemKit.AppTemperatureUnit).contains("F")){
            // Stored Celsius is shown as Fahrenheit, e.g. 37.0 * 9 / 5 + 32 = 98.6, passed through
            // convertStandardFloat.
            this.setTemperature(SystemKit.convertStandardFloat(aModel.getTemperature() * 9 / 5 + 32));
            this.setTemperatureUnit("F");
        }else {
            //其他填写的体温单位
            this.setTemperature(aModel.getTemperature());
            // Any other app unit copies the stored value and unit unchanged.
            this.setTemperatureUnit(aModel.getTemperatureUnit());
        }
        this.setRecordDate(aModel.getRecordDate());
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
