/* Stand-in for MPAndroidChart's AxisBase (not served here): an axis's range, label spacing, label format and line settings. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private float axisLineWidth = Utils.convertDpToPixel(1f);
    private int axisLineColor = Color.GRAY;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean centerAxisLabels;
    private ValueFormatter valueFormatter;
    private boolean customMinimum;
    private boolean customMaximum;
    private float customMinimumValue;
    private float customMaximumValue;
    private float minimum;
    private float maximum;
    /** Decimals for labels when there is no formatter; follows the label interval. */
    private int decimals;
    /** How far centred labels sit past the value on the label step: half a step. */
    private float labelShift;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /** Axis line width in dp. */
    public void setAxisLineWidth(float width) {
        axisLineWidth = Utils.convertDpToPixel(width);
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /** The smallest step between two labels; also turns the step limit on. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /** About how many labels the axis shows (2 to 25). */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = false;
    }

    /** With force, exactly count labels spread evenly from the axis minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        forceLabels = force;
    }

    /** Puts each label halfway between two label steps instead of on a step. */
    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        customMinimumValue = min;
        minimum = min;
    }

    public void setAxisMaximum(float max) {
        customMaximum = true;
        customMaximumValue = max;
        maximum = max;
    }

    /** The axis minimum in effect (set by the app, else from the data). */
    public float getAxisMinimum() {
        return minimum;
    }

    public float getAxisMaximum() {
        return maximum;
    }

    protected boolean hasCustomMinimum() {
        return customMinimum;
    }

    protected boolean hasCustomMaximum() {
        return customMaximum;
    }

    protected float getCustomMinimum() {
        return customMinimumValue;
    }

    protected float getCustomMaximum() {
        return customMaximumValue;
    }

    /** Sets the range in effect from the data's range, keeping what the app set. */
    public void calculate(float dataMin, float dataMax) {
        float min = customMinimum ? customMinimumValue : dataMin;
        float max = customMaximum ? customMaximumValue : dataMax;
        if (max - min == 0f) {
            min -= 1f;
            max += 1f;
        }
        applyRange(min, max);
    }

    protected void applyRange(float min, float max) {
        minimum = min;
        maximum = max;
    }

    /**
     * The label values between min and max. Forced: labelCount evenly spread values. Otherwise the
     * step is (max - min) / labelCount rounded to one significant digit (no less than the
     * granularity when that is on), and labels sit on multiples of the step. Centred labels are
     * moved half a step up.
     */
    public float[] computeLabelValues(float min, float max) {
        double range = (double) max - min;
        if (!(range > 0) || Double.isInfinite(range)) {
            return new float[0];
        }
        List<Double> values = new ArrayList<>();
        double interval;
        if (forceLabels) {
            interval = range / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                values.add(min + i * interval);
            }
        } else {
            interval = roundToOneDigit(range / labelCount);
            if (granularityEnabled && interval < granularity) {
                interval = granularity;
            }
            double first = Math.floor(min / interval) * interval;
            for (int i = 0; i < 1000; i++) {
                double v = first + i * interval;
                if (v > max + interval) {
                    break;
                }
                values.add(v);
            }
        }
        double shift = centerAxisLabels ? interval / 2 : 0;
        labelShift = (float) shift;
        double eps = interval * 1e-4;
        List<Float> inRange = new ArrayList<>();
        for (double v : values) {
            double value = v + shift;
            if (value >= min - eps && value <= max + eps) {
                inRange.add((float) value);
            }
        }
        decimals = (int) Math.max(0, Math.ceil(-Math.log10(interval)));
        if (decimals == 0 && Math.abs(interval - Math.rint(interval)) > 1e-6) {
            decimals = 1;
        }
        if (centerAxisLabels && decimals == 0 && Math.abs(shift - Math.rint(shift)) > 1e-6) {
            decimals = 1;
        }
        float[] result = new float[inRange.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = inRange.get(i);
        }
        return result;
    }

    public float getLabelShift() {
        return labelShift;
    }

    /** The label text: the app's formatter's, or the number with as many decimals as the label step needs. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value);
        }
        // The library's default axis formatter groups thousands, but these labels have no grouping
        // separators.
        return String.format(Locale.getDefault(), "%." + decimals + "f", value);
    }

    /** Rounds to one significant digit; a leading digit above 5 goes up to the next power of ten (0.9 -> 1, 7 -> 10). */
    private static double roundToOneDigit(double value) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(value)));
        long digit = Math.round(value / magnitude);
        if (digit > 5) {
            return 10 * magnitude;
        }
        return digit > 0 ? digit * magnitude : magnitude;
    }
}
