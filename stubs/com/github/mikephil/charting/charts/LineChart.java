/* Stand-in for MPAndroidChart's LineChart (not served here): draws each data set as a straight or smoothed line in its colour,
   with a circle on every point, an optional fill below, and cross lines on the selected point. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    /** How far a smoothed curve's control points reach towards the neighbouring points. */
    private static final float CUBIC_INTENSITY = 0.2f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return data;
    }

    @Override
    protected void drawData(Canvas c, float phaseY, Entry highlightedEntry) {
        float bottom = getViewPortHandler().contentBottom();
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            float[] px = new float[entries.size()];
            float[] py = new float[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                float[] pts = {entries.get(i).getX(), entries.get(i).getY()};
                valueToPixel(pts, phaseY);
                px[i] = pts[0];
                py[i] = pts[1];
            }
            // Every mode but CUBIC_BEZIER gets straight segments here, so STEPPED and
            // HORIZONTAL_BEZIER sets draw as plain lines, unlike the library.
            Path path = linePath(px, py, set.getMode() == LineDataSet.Mode.CUBIC_BEZIER);

            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px[px.length - 1], bottom);
                fill.lineTo(px[0], bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                // The library's default fill alpha is 85, but a set's setFillAlpha value is
                // ignored here.
                paint.setAlpha(85);
                c.drawPath(fill, paint);
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            // Only the first colour is used for the whole line, unlike the library, which colours
            // segments separately when a set has several colours.
            paint.setColor(set.getColor(0));
            c.drawPath(path, paint);

            float radius = Utils.convertDpToPixel(set.getCircleRadius());
            float hole = Utils.convertDpToPixel(set.getCircleHoleRadius());
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < px.length; i++) {
                paint.setColor(set.getCircleColor(i));
                c.drawCircle(px[i], py[i], radius, paint);
                if (set.isDrawCircleHoleEnabled() && hole > 0f && hole < radius && Color.alpha(set.getCircleColor(i)) > 0) {
                    paint.setColor(Color.WHITE);
                    c.drawCircle(px[i], py[i], hole, paint);
                }
            }
        }
    }

    private static Path linePath(float[] px, float[] py, boolean cubic) {
        Path path = new Path();
        path.moveTo(px[0], py[0]);
        int n = px.length;
        for (int i = 1; i < n; i++) {
            if (!cubic) {
                path.lineTo(px[i], py[i]);
                continue;
            }
            // Control points follow the direction from the point before to the point after.
            int before = Math.max(0, i - 2);
            int after = Math.min(n - 1, i + 1);
            float c1x = px[i - 1] + (px[i] - px[before]) * CUBIC_INTENSITY;
            float c1y = py[i - 1] + (py[i] - py[before]) * CUBIC_INTENSITY;
            float c2x = px[i] - (px[after] - px[i - 1]) * CUBIC_INTENSITY;
            float c2y = py[i] - (py[after] - py[i - 1]) * CUBIC_INTENSITY;
            path.cubicTo(c1x, c1y, c2x, c2y, px[i], py[i]);
        }
        return path;
    }

    @Override
    protected void drawHighlightLines(Canvas c, float x, float y, RectF content, Paint paint) {
        c.drawLine(x, content.top, x, content.bottom, paint);
        c.drawLine(content.left, y, content.right, y, paint);
    }

    @Override
    protected float getValueOffset(IDataSet<? extends Entry> set) {
        float radius = set instanceof ILineDataSet ? ((ILineDataSet) set).getCircleRadius() : 0f;
        return Utils.convertDpToPixel(radius + 4f);
    }
}
