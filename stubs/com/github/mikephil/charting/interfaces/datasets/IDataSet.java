/* Stand-in for MPAndroidChart's IDataSet (not served here): what a chart reads from any data set to draw it. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {

    List<T> getEntries();

    String getLabel();

    /** The colour of the entry at index (colours repeat when there are fewer colours than entries). */
    int getColor(int index);

    int getValueTextColor(int index);

    /** Null when the data set has none of its own. */
    ValueFormatter getValueFormatter();
}
