/* Stand-in for MPAndroidChart's Entry (not served here): one chart point, an x and a y value. */
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** Used by BarData.groupBars, which moves bars into their group slots. */
    void setX(float x) {
        // Package-private here; in the library setX is public.
        this.x = x;
    }
}
