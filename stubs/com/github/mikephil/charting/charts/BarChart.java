/* Stand-in for MPAndroidChart's BarChart (not served here): draws each entry as a bar in its data set's colour,
   from 0 (or the nearer axis end) to its value, and shades the selected bar. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return data;
    }

    /** Places the bars of all data sets side by side in groups (see BarData.groupBars). */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (data == null) {
            throw new IllegalStateException("You need to set data for the chart before grouping bars.");
        }
        data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    /** Full-bar highlighting is about stacked bars; the app's bars are not stacked, so there is nothing to switch. */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    @Override
    protected float getXValuePadding() {
        return data != null ? data.getBarWidth() / 2f : 0f;
    }

    @Override
    protected float getAnimationBaseY() {
        return Math.max(getAxisLeft().getAxisMinimum(), Math.min(0f, getAxisLeft().getAxisMaximum()));
    }

    @Override
    protected void drawData(Canvas c, float phaseY, Entry highlightedEntry) {
        float half = data.getBarWidth() / 2f;
        float base = getAnimationBaseY();
        paint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : data.getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            for (int j = 0; j < entries.size(); j++) {
                BarEntry e = entries.get(j);
                if (!isXVisible(e.getX(), half)) {
                    continue;
                }
                float[] top = {e.getX() - half, e.getY()};
                float[] bottom = {e.getX() + half, base};
                valueToPixel(top, phaseY);
                valueToPixel(bottom, 1f);
                float left = Math.min(top[0], bottom[0]);
                float right = Math.max(top[0], bottom[0]);
                float upper = Math.min(top[1], bottom[1]);
                float lower = Math.max(top[1], bottom[1]);
                paint.setColor(set.getColor(j));
                c.drawRect(left, upper, right, lower, paint);
                if (e == highlightedEntry) {
                    // The shade is always black here, with only the alpha taken from the data set;
                    // MPAndroidChart's bar renderer takes the data set's highlight colour as well
                    // as its alpha.
                    paint.setColor(Color.BLACK);
                    paint.setAlpha(set.getHighLightAlpha());
                    c.drawRect(left, upper, right, lower, paint);
                }
            }
        }
    }
}
