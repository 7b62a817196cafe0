/* Stand-in for MPAndroidChart's BarData (not served here): the bar data sets of a BarChart, their bar width and grouping. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    /** Bar width in x-axis units. */
    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * Puts the i-th bar of every data set side by side in group i. Group i starts at
     * fromX + i * groupWidth, where groupWidth = groupSpace + sets * (barWidth + barSpace): half the
     * group space, then per set half the bar space, the bar, half the bar space, then the other half
     * of the group space. Entries get the x of their bar's centre.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // No check on the set count here, while the library throws a RuntimeException when fewer
        // than two data sets are held.
        List<IBarDataSet> sets = getDataSets();
        int groups = 0;
        for (IBarDataSet set : sets) {
            groups = Math.max(groups, set.getEntries().size());
        }
        float groupWidth = groupSpace + sets.size() * (barWidth + barSpace);
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : sets) {
                x += barSpace / 2f;
                if (i < set.getEntries().size()) {
                    set.getEntries().get(i).setX(x + barWidth / 2f);
                }
                x += barWidth + barSpace / 2f;
            }
        }
    }
}
