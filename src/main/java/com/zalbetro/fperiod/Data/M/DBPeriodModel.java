/*
 * Holds one user's cycle and period settings as strings, together with a list of begin/end date
 * pairs. setValuesForKeys fills all three fields from a server map, converting each Firebase
 * Timestamp to a Date. getHistoriticalPeriodData then returns every pair except the first stored
 * one, in reverse order.
 */
package com.zalbetro.fperiod.Data.M;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DBPeriodModel {

    private String cycle;
    private String period;

    /**
     * Timestamp -> Date
     */
    private ArrayList<Map<String, Date>> periodData;

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public ArrayList<Map<String, Date>> getPeriodData() {
        return periodData;
    }

    /**
     * Drops index 0 and reverses the rest. For example, stored pairs [A, B, C] give [C, B], and a
     * single pair gives an empty list. periodData must have been set first, or the size call
     * throws.
     */
    public ArrayList<Map<String, Date>> getHistoriticalPeriodData() {
        if (periodData.size() >= 1) {
            ArrayList<Map<String, Date>> h = new ArrayList<>(periodData.subList(1, periodData.size()));
            Collections.reverse(h);
            return h;
        } else {
            return new ArrayList<>();
        }
    }

    public void setPeriodData(ArrayList<Map<String, Date>> periodData) {
        this.periodData = periodData;
    }

    /**
     * Expects "cycle" and "period" as Strings and "periodData" as a list of maps holding
     * Timestamps under beginDate and endDate. A missing list or date key throws here. On success,
     * a newly built list replaces any earlier one.
     */
    public void setValuesForKeys(Map<String, Object> serverPeriodData) {
        this.setCycle((String) serverPeriodData.get("cycle"));
        this.setPeriod((String) serverPeriodData.get("period"));

        ArrayList<Map<String, Date>> periodData = new ArrayList<>();
        for (Map dateTimeMap : (ArrayList<Map>) serverPeriodData.get("periodData")) {
            Map<String, Date> date = new HashMap<>();
            Date beginDate = ((Timestamp) dateTimeMap.get("beginDate")).toDate();
            Date endDate = ((Timestamp) dateTimeMap.get("endDate")).toDate();

            date.put("beginDate", beginDate);
            date.put("endDate", endDate);

            periodData.add(date);
        }

        this.setPeriodData(periodData);
    }
}
