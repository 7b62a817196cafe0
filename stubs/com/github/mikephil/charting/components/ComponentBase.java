/* Stand-in for MPAndroidChart's ComponentBase (not served here): on/off, text size and colour, and label offset shared by axes, legend and description. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize = Utils.convertDpToPixel(10f);
    private int textColor = Color.BLACK;
    private float xOffset = Utils.convertDpToPixel(5f);
    private final float yOffset = Utils.convertDpToPixel(5f);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        // No clamping here, unlike the library, which keeps text size between 6 and 24 dp.
        textSize = Utils.convertDpToPixel(size);
    }

    /** In pixels. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Horizontal gap in dp between labels and the content area (used by the y axes). */
    public void setXOffset(float offset) {
        xOffset = Utils.convertDpToPixel(offset);
    }

    /** In pixels. */
    public float getXOffset() {
        return xOffset;
    }

    /** Vertical gap in pixels between labels and the content area. */
    public float getYOffset() {
        // Fixed here, unlike the library, whose setYOffset can change it.
        return yOffset;
    }
}
