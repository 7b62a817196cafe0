/* Stand-in for MPAndroidChart's YAxis (not served here): a vertical axis on the left or right, with room kept above and below the data. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency dependency;
    /**
     * No setter here, unlike the library's setSpaceTop, so this stays at 10 percent.
     */
    private float spaceTop = 10f;
    private float spaceBottom = 10f;
    private float maxWidth = Float.POSITIVE_INFINITY;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    /** Room below the lowest value, in percent of the range, when no minimum is set. */
    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    /** The widest the label column may be, in dp. */
    public void setMaxWidth(float width) {
        maxWidth = width;
    }

    /** In pixels. */
    public float getMaxWidth() {
        return Float.isInfinite(maxWidth) ? maxWidth : Utils.convertDpToPixel(maxWidth);
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = hasCustomMinimum() ? getCustomMinimum() : dataMin;
        float max = hasCustomMaximum() ? getCustomMaximum() : dataMax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            min -= 1f;
            max += 1f;
            range = 2f;
        }
        applyRange(hasCustomMinimum() ? min : min - range * spaceBottom / 100f,
                hasCustomMaximum() ? max : max + range * spaceTop / 100f);
    }
}
