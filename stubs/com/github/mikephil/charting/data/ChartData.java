/* Stand-in for MPAndroidChart's ChartData (not served here): the data sets a chart shows and the settings for their value labels. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    private final List<T> dataSets;
    private float valueTextSize = Utils.convertDpToPixel(9f);
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;

    public ChartData(List<T> dataSets) {
        // Copies the list, while the library keeps the caller's list, so sets added to that list
        // later are not seen here.
        this.dataSets = dataSets != null ? new ArrayList<>(dataSets) : new ArrayList<T>();
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** Removes every data set. */
    public void clearValues() {
        dataSets.clear();
    }

    /** Text size of the values drawn at the points, in dp. */
    public void setValueTextSize(float size) {
        valueTextSize = Utils.convertDpToPixel(size);
    }

    /** In pixels. */
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** Formats the drawn values of data sets that have no formatter of their own. */
    public void setValueFormatter(ValueFormatter formatter) {
        // Only stored here, while the library hands the formatter to every data set held at the
        // time of the call.
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntries().size();
        }
        return count;
    }

    /** {xMin, xMax, yMin, yMax} over all entries; null when there are none. */
    public float[] getBounds() {
        float[] bounds = null;
        for (T set : dataSets) {
            for (Entry e : set.getEntries()) {
                if (bounds == null) {
                    bounds = new float[] {e.getX(), e.getX(), e.getY(), e.getY()};
                }
                bounds[0] = Math.min(bounds[0], e.getX());
                bounds[1] = Math.max(bounds[1], e.getX());
                bounds[2] = Math.min(bounds[2], e.getY());
                bounds[3] = Math.max(bounds[3], e.getY());
            }
        }
        return bounds;
    }
}
