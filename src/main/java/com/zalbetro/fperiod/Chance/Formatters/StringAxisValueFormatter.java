/*
 * Labels only the axis values 1 and 0, and returns an empty string for every other value so those
 * ticks show no text.
 */
package com.zalbetro.fperiod.Chance.Formatters;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class StringAxisValueFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        if (value == 1.0) {
            return "1";
        } if (value == 0.0f) {
            return "0";
        }
        return "";
    }
}
