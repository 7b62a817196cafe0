/* Stand-in for MPAndroidChart's ViewPortHandler (not served here): the chart's content rectangle (where data is drawn) and its minimum x zoom. */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();
    private float minScaleX = 1f;

    /** Set by the chart on every layout pass, from its size less the room for axis labels. */
    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public float contentLeft() {
        return contentRect.left;
    }

    public float contentRight() {
        return contentRect.right;
    }

    public float contentTop() {
        return contentRect.top;
    }

    public float contentBottom() {
        return contentRect.bottom;
    }

    public float contentWidth() {
        return contentRect.width();
    }

    public float contentHeight() {
        return contentRect.height();
    }

    /** The chart is zoomed in at least this much along x: it shows at most 1 / xScale of the x axis at once. */
    public void setMinimumScaleX(float xScale) {
        // Only stores the limit; the library also re-limits the current zoom and drag to it at
        // once.
        minScaleX = Math.max(1f, xScale);
    }

    public float getMinScaleX() {
        return minScaleX;
    }
}
