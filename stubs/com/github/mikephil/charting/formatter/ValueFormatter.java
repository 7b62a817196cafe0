/* Stand-in for MPAndroidChart's ValueFormatter (not served here): turns an axis or bar value into its label text. */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /** The label for a value; charts call it for every axis label and drawn value. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
