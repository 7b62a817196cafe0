/* Stand-in for MPAndroidChart's IBarDataSet (not served here): a data set of bars. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    /** Alpha (0-255) of the dark shade laid over a highlighted bar. */
    int getHighLightAlpha();
}
