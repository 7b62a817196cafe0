/* Stand-in for MPAndroidChart's Transformer (not served here): maps chart values to pixels in the content rectangle. */
package com.github.mikephil.charting.utils;

public class Transformer {

    private final ViewPortHandler viewPortHandler;
    private float xMin;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** The value window the content rectangle shows: x from xMin over xRange, y from yMin over yRange. */
    public void setValueWindow(float xMin, float xRange, float yMin, float yRange) {
        this.xMin = xMin;
        this.xRange = xRange > 0f ? xRange : 1f;
        this.yMin = yMin;
        this.yRange = yRange > 0f ? yRange : 1f;
    }

    /**
     * Turns (x, y) value pairs into pixels in place:
     * px = contentLeft + (x - xMin) / xRange * contentWidth, py = contentBottom - (y - yMin) / yRange * contentHeight.
     */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            // Only the value window is applied; the library also applies the viewport's zoom and
            // drag, so a zoomed chart maps differently there.
            pts[i] = viewPortHandler.contentLeft() + (pts[i] - xMin) / xRange * viewPortHandler.contentWidth();
            pts[i + 1] = viewPortHandler.contentBottom() - (pts[i + 1] - yMin) / yRange * viewPortHandler.contentHeight();
        }
    }
}
