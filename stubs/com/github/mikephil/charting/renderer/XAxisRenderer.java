/* Stand-in for MPAndroidChart's XAxisRenderer (not served here): draws the x axis's grid lines, line and labels; every label goes through drawLabel, which subclasses may override. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {

    protected final ViewPortHandler viewPortHandler;
    protected final XAxis xAxis;
    protected final Transformer transformer;
    protected final Paint axisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer transformer) {
        this.viewPortHandler = viewPortHandler;
        this.xAxis = xAxis;
        this.transformer = transformer;
        axisLabelPaint.setTextAlign(Paint.Align.LEFT);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /** Draws the axis for the visible x values from min to max. */
    public void renderAxis(Canvas c, float min, float max) {
        if (!xAxis.isEnabled()) {
            return;
        }
        float[] values = xAxis.computeLabelValues(min, max);
        float[] pts = new float[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            pts[i * 2] = values[i];
        }
        transformer.pointValuesToPixel(pts);
        float left = viewPortHandler.contentLeft() - 0.5f;
        float right = viewPortHandler.contentRight() + 0.5f;

        if (xAxis.isDrawGridLinesEnabled()) {
            // The grid here is always light grey and 1 px wide; the library draws it in the axis's
            // own grid colour and width.
            linePaint.setColor(Color.rgb(220, 220, 220));
            linePaint.setStrokeWidth(1f);
            for (int i = 0; i < values.length; i++) {
                float x = pts[i * 2];
                if (x >= left && x <= right) {
                    c.drawLine(x, viewPortHandler.contentTop(), x, viewPortHandler.contentBottom(), linePaint);
                }
            }
        }

        // Every position other than BOTTOM is drawn as TOP here; the library also draws on both
        // sides for BOTH_SIDED and inside the content for TOP_INSIDE and BOTTOM_INSIDE.
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (xAxis.isDrawAxisLineEnabled() && xAxis.getAxisLineWidth() > 0f) {
            linePaint.setColor(xAxis.getAxisLineColor());
            linePaint.setStrokeWidth(xAxis.getAxisLineWidth());
            float y = bottom ? viewPortHandler.contentBottom() : viewPortHandler.contentTop();
            c.drawLine(viewPortHandler.contentLeft(), y, viewPortHandler.contentRight(), y, linePaint);
        }

        axisLabelPaint.setTextSize(xAxis.getTextSize());
        axisLabelPaint.setColor(xAxis.getTextColor());
        // Below the content the label hangs from y; above it the label stands on y.
        float y = bottom ? viewPortHandler.contentBottom() + xAxis.getYOffset()
                : viewPortHandler.contentTop() - xAxis.getYOffset();
        MPPointF anchor = new MPPointF(0.5f, bottom ? 0f : 1f);
        // Labels are always drawn unrotated here; the library passes the axis's label rotation
        // angle to drawLabel.
        for (int i = 0; i < values.length; i++) {
            float x = pts[i * 2];
            if (x >= left && x <= right) {
                // As in the library, a centred x label names the value on the step it was moved from.
                drawLabel(c, xAxis.getFormattedLabel(values[i] - xAxis.getLabelShift()), x, y, anchor, 0f);
            }
        }
    }

    /** Draws one label so that the point (anchor.x of its width, anchor.y of its height) lies on (x, y). */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        if (formattedLabel == null) {
            return;
        }
        Paint.FontMetrics fm = axisLabelPaint.getFontMetrics();
        float width = axisLabelPaint.measureText(formattedLabel);
        float height = fm.descent - fm.ascent;
        if (angleDegrees != 0f) {
            c.save();
            c.rotate(angleDegrees, x, y);
        }
        c.drawText(formattedLabel, x - width * anchor.x, y - height * anchor.y - fm.ascent, axisLabelPaint);
        if (angleDegrees != 0f) {
            c.restore();
        }
    }
}
