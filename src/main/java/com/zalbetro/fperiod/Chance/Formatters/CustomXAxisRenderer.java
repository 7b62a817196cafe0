/*
 * Overrides only the per-label drawing step of the chart library's X axis renderer. Everything
 * else, including where each label is anchored, still comes from XAxisRenderer, which calls
 * drawLabel once per label.
 */
package com.zalbetro.fperiod.Chance.Formatters;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * X axis renderer for labels of several lines: a label is split at each "\n" and every line is
 * drawn under the one before it.
 */
public class CustomXAxisRenderer extends XAxisRenderer {

    public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        if (formattedLabel == null) {
            return;
        }
        // split drops trailing empty parts, so a label ending in \n draws no blank last line. A
        // label without \n is drawn once, as before.
        String[] lines = formattedLabel.split("\n");
        // Each line sits one line height below the one before it, starting at y: with font spacing
        // 40 and text size 36, the second line is drawn at y + 40.
        float lineHeight = Math.max(axisLabelPaint.getFontSpacing(), axisLabelPaint.getTextSize());
        for (int i = 0; i < lines.length; i++) {
            super.drawLabel(c, lines[i], x, y + i * lineHeight, anchor, angleDegrees);
        }
    }
}
