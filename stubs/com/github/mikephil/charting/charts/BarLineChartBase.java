/* Stand-in for MPAndroidChart's bar/line chart base (not served here): a View that keeps its data and axis settings,
   draws axes, labels and data in a scrollable x window, scrolls by horizontal drag, and selects the entry nearest a tap. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;
import java.util.Locale;

/**
 * The content rectangle (getViewPortHandler()) shows x values from getLowestVisibleX() to
 * getHighestVisibleX() and y values from getAxisLeft().getAxisMinimum() to getAxisMaximum(); an
 * entry (x, y) sits at px = contentLeft + (x - lowestX) / (highestX - lowestX) * contentWidth,
 * py = contentBottom - (y - yMin) / (yMax - yMin) * contentHeight (getTransformer(LEFT) does this).
 * While animateY runs, y is drawn scaled towards the base line (the axis minimum, or 0 for bars).
 * A tap selects the entry whose pixel x is nearest (then the nearest pixel y) among the visible
 * ones; tapping the selected entry again deselects it.
 */
public abstract class BarLineChartBase<D extends ChartData<?>> extends View {

    /**
     * Highlight lines always use this one colour in this stub; MPAndroidChart draws them in each
     * data set's own highlight colour, which only starts out as this value.
     */
    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 187, 115);

    protected D data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer leftTransformer = new Transformer(viewPortHandler);
    private final Transformer rightTransformer = new Transformer(viewPortHandler);
    private XAxisRenderer xAxisRenderer = new XAxisRenderer(viewPortHandler, xAxis, leftTransformer);

    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    private Highlight highlight;
    private Entry highlightedEntry;

    private float extraBottomOffset;
    private boolean drawBorders;
    private boolean drawGridBackground;
    private boolean dragXEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private float visibleXRangeMinimum;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    /** Left edge the app or a drag asked for; clamped into the x axis range when used. */
    private float requestedLowX = Float.NEGATIVE_INFINITY;
    private float phaseY = 1f;
    private ValueAnimator animator;

    // The window in effect, worked out by prepare().
    private float lowX;
    private float visibleRange = 1f;
    private float xAxisMax;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;
    private float decelerationVelocity;
    private long decelerationTime;
    private MotionEvent decelerationEvent;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new Gestures());
    }

    // ---- data ----

    public void setData(D data) {
        this.data = data;
        highlight = null;
        highlightedEntry = null;
        invalidate();
    }

    /** Removes the data; the chart shows its empty text. */
    public void clear() {
        data = null;
        highlight = null;
        highlightedEntry = null;
        invalidate();
    }

    /** Removes every data set from the data. */
    public void clearValues() {
        if (data != null) {
            data.clearValues();
        }
        highlight = null;
        highlightedEntry = null;
        invalidate();
    }

    // ---- components ----

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** Brought up to date with the current size, data and window whenever it is fetched (and on every draw). */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        prepare();
        return which == YAxis.AxisDependency.RIGHT ? rightTransformer : leftTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        xAxisRenderer = renderer;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    // ---- settings ----

    /** Extra room in dp under the x labels. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = Utils.convertDpToPixel(offset);
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    // The app turns zooming off on every chart; the stand-in has no zoom gestures, so these
    // switches have nothing to change.
    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDragXEnabled(boolean enabled) {
        dragXEnabled = enabled;
    }

    /** How much of its speed a flung chart keeps per frame (0 stops at once, up to 0.999). */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    // ---- viewport ----

    /** The visible x range stays between minXRange and maxXRange (as far as the axis allows). */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXRangeMinimum = minXRange;
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Scrolls so that xValue is at the left edge (or as near as the axis range allows). */
    public void moveViewToX(float xValue) {
        requestedLowX = xValue;
        invalidate();
    }

    public float getLowestVisibleX() {
        prepare();
        return lowX;
    }

    public float getHighestVisibleX() {
        prepare();
        return Math.min(xAxisMax, lowX + visibleRange);
    }

    /** Grows the data from the base line to full height over the given time. */
    public void animateY(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        phaseY = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        invalidate();
    }

    // ---- for the chart kinds ----

    /** Half a bar for bar charts, so the outer bars fit when the app sets no axis range. */
    protected float getXValuePadding() {
        return 0f;
    }

    /** The y value data grows from while animateY runs. */
    protected float getAnimationBaseY() {
        return axisLeft.getAxisMinimum();
    }

    protected abstract void drawData(Canvas c, float phaseY, Entry highlightedEntry);

    /** The pixel position of a value, y drawn at the animation phase; pts is {x, y}. */
    protected void valueToPixel(float[] pts, float phaseY) {
        float base = getAnimationBaseY();
        pts[1] = base + (pts[1] - base) * phaseY;
        leftTransformer.pointValuesToPixel(pts);
    }

    protected boolean isXVisible(float x, float margin) {
        return x + margin >= lowX && x - margin <= lowX + visibleRange;
    }

    /** Space in pixels between a point and its drawn value. */
    protected float getValueOffset(IDataSet<? extends Entry> set) {
        return Utils.convertDpToPixel(4.5f);
    }

    // ---- layout ----

    /** Works out the axis ranges, the visible window and the content rectangle. */
    private void prepare() {
        float[] bounds = data != null ? data.getBounds() : null;
        if (bounds == null) {
            bounds = new float[] {0f, 0f, 0f, 0f};
        }
        float pad = getXValuePadding();
        xAxis.calculate(bounds[0] - pad, bounds[1] + pad);
        axisLeft.calculate(bounds[2], bounds[3]);
        axisRight.calculate(bounds[2], bounds[3]);

        float xMin = xAxis.getAxisMinimum();
        xAxisMax = xAxis.getAxisMaximum();
        float full = Math.max(0f, xAxisMax - xMin);
        float range = full / viewPortHandler.getMinScaleX();
        range = Math.min(range, visibleXRangeMaximum);
        range = Math.max(range, visibleXRangeMinimum);
        range = Math.min(range, full);
        visibleRange = range > 0f ? range : 1f;
        lowX = Math.max(xMin, Math.min(requestedLowX, xAxisMax - visibleRange));

        computeOffsets();
        leftTransformer.setValueWindow(lowX, visibleRange, axisLeft.getAxisMinimum(),
                axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum());
        rightTransformer.setValueWindow(lowX, visibleRange, axisRight.getAxisMinimum(),
                axisRight.getAxisMaximum() - axisRight.getAxisMinimum());
    }

    private void computeOffsets() {
        float pad = Utils.convertDpToPixel(10f);
        float left = pad + yAxisWidth(axisLeft);
        float right = pad + yAxisWidth(axisRight);
        float top = pad;
        float bottom = pad + extraBottomOffset;
        if (xAxis.isEnabled()) {
            textPaint.setTextSize(xAxis.getTextSize());
            float band = lineHeight(textPaint) + xAxis.getYOffset();
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += band;
            } else {
                top += band;
            }
        }
        if (legend.isEnabled()) {
            textPaint.setTextSize(legend.getTextSize());
            bottom += lineHeight(textPaint) + legend.getYOffset();
        }
        viewPortHandler.setContentRect(left, top, getWidth() - right, getHeight() - bottom);
    }

    private float yAxisWidth(YAxis axis) {
        if (!axis.isEnabled()) {
            return 0f;
        }
        textPaint.setTextSize(axis.getTextSize());
        float width = 0f;
        for (float v : axis.computeLabelValues(axis.getAxisMinimum(), axis.getAxisMaximum())) {
            width = Math.max(width, textPaint.measureText(axis.getFormattedLabel(v)));
        }
        return Math.min(width, axis.getMaxWidth()) + axis.getXOffset();
    }

    private static float lineHeight(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        float h = fm.descent - fm.ascent;
        return h > 0f ? h : p.getTextSize();
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            textPaint.setTextSize(Utils.convertDpToPixel(12f));
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        prepare();
        RectF content = viewPortHandler.getContentRect();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, leftTransformer, true);
        drawYAxis(canvas, axisRight, rightTransformer, false);
        if (xAxisRenderer != null) {
            xAxisRenderer.renderAxis(canvas, lowX, lowX + visibleRange);
        }

        canvas.save();
        canvas.clipRect(content);
        drawData(canvas, phaseY, highlightedEntry);
        if (highlightedEntry != null) {
            drawHighlightLines(canvas);
        }
        canvas.restore();

        drawValues(canvas);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Utils.convertDpToPixel(1f));
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
        // The description object is kept for its setters but never drawn in this stub;
        // MPAndroidChart draws the text of an enabled description in the lower right corner of the
        // chart.
        drawLegend(canvas);
    }

    private void drawYAxis(Canvas c, YAxis axis, Transformer t, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF r = viewPortHandler.getContentRect();
        textPaint.setTextSize(axis.getTextSize());
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float x = left ? r.left - axis.getXOffset() : r.right + axis.getXOffset();
        paint.setStyle(Paint.Style.STROKE);
        for (float v : axis.computeLabelValues(axis.getAxisMinimum(), axis.getAxisMaximum())) {
            float[] pts = {lowX, v};
            t.pointValuesToPixel(pts);
            if (axis.isDrawGridLinesEnabled()) {
                // Grid lines are always light grey and 1 px wide in this stub, ignoring the axis's
                // grid colour and grid line width, which MPAndroidChart draws them with.
                paint.setColor(Color.rgb(220, 220, 220));
                paint.setStrokeWidth(1f);
                c.drawLine(r.left, pts[1], r.right, pts[1], paint);
            }
            c.drawText(axis.getFormattedLabel(v), x, pts[1] - (fm.ascent + fm.descent) / 2f, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        if (axis.isDrawAxisLineEnabled() && axis.getAxisLineWidth() > 0f) {
            paint.setColor(axis.getAxisLineColor());
            paint.setStrokeWidth(axis.getAxisLineWidth());
            float lineX = left ? r.left : r.right;
            c.drawLine(lineX, r.top, lineX, r.bottom, paint);
        }
    }

    private void drawHighlightLines(Canvas c) {
        float[] pts = {highlightedEntry.getX(), highlightedEntry.getY()};
        valueToPixel(pts, phaseY);
        RectF r = viewPortHandler.getContentRect();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        paint.setColor(HIGHLIGHT_COLOR);
        drawHighlightLines(c, pts[0], pts[1], r, paint);
    }

    /** Line charts mark the selected point with cross lines; bar charts shade the bar instead. */
    protected void drawHighlightLines(Canvas c, float x, float y, RectF content, Paint paint) {
    }

    private void drawValues(Canvas c) {
        // Values are drawn here however many entries there are; MPAndroidChart leaves them out
        // when the data has more entries than its maximum visible count allows at the current
        // zoom.
        if (!data.isDrawValuesEnabled()) {
            return;
        }
        textPaint.setTextSize(data.getValueTextSize());
        textPaint.setTextAlign(Paint.Align.CENTER);
        float base = getAnimationBaseY();
        List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
        for (IDataSet<? extends Entry> set : sets) {
            ValueFormatter formatter = set.getValueFormatter() != null ? set.getValueFormatter() : data.getValueFormatter();
            List<? extends Entry> entries = set.getEntries();
            for (int j = 0; j < entries.size(); j++) {
                Entry e = entries.get(j);
                if (!isXVisible(e.getX(), 0f)) {
                    continue;
                }
                float[] pts = {e.getX(), e.getY()};
                valueToPixel(pts, phaseY);
                String text = formatter != null ? formatter.getFormattedValue(e.getY()) : defaultValueText(e.getY());
                textPaint.setColor(set.getValueTextColor(j));
                float offset = getValueOffset(set);
                float y = e.getY() >= base ? pts[1] - offset : pts[1] + offset + data.getValueTextSize();
                c.drawText(text, pts[0], y, textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private static String defaultValueText(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    private void drawLegend(Canvas c) {
        // Only the horizontal alignment is read, and all entries go in one row along the bottom;
        // MPAndroidChart also places the legend by its vertical alignment and orientation and
        // sizes the boxes by the legend's form size, not its text size.
        if (!legend.isEnabled() || data.getDataSets().isEmpty()) {
            return;
        }
        textPaint.setTextSize(legend.getTextSize());
        textPaint.setColor(legend.getTextColor());
        float box = legend.getTextSize();
        float gap = Utils.convertDpToPixel(6f);
        float total = 0f;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            total += box + gap + textPaint.measureText(String.valueOf(set.getLabel())) + 2 * gap;
        }
        float x = Utils.convertDpToPixel(10f);
        if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) {
            x = (getWidth() - total) / 2f;
        } else if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            x = getWidth() - x - total;
        }
        float bottom = getHeight() - Utils.convertDpToPixel(10f) - extraBottomOffset;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        paint.setStyle(Paint.Style.FILL);
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            paint.setColor(set.getColor(0));
            c.drawRect(x, bottom - box, x + box, bottom, paint);
            x += box + gap;
            String label = String.valueOf(set.getLabel());
            c.drawText(label, x, bottom - fm.descent, textPaint);
            x += textPaint.measureText(label) + 2 * gap;
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return false;
        }
        prepare();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopDeceleration();
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                dragging = false;
                lastGesture = ChartTouchListener.ChartGesture.NONE;
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, lastGesture);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && dragXEnabled && Math.abs(event.getX() - downX) > touchSlop
                        && Math.abs(event.getX() - downX) >= Math.abs(event.getY() - downY)) {
                    dragging = true;
                    lastGesture = ChartTouchListener.ChartGesture.DRAG;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    scrollByPixels(event.getX() - lastX);
                    lastX = event.getX();
                    if (gestureListener != null) {
                        gestureListener.onChartTranslate(event, event.getX() - downX, event.getY() - downY);
                    }
                }
                break;
            default:
                break;
        }
        // After the drag handling, so a fling sees the drag it ends and a tap is known before the end.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (gestureListener != null) {
                gestureListener.onChartGestureEnd(event, lastGesture);
            }
            dragging = false;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        return true;
    }

    /** Moves the window by a finger movement of dx pixels; false when it is already at that edge. */
    private boolean scrollByPixels(float dx) {
        float width = viewPortHandler.contentWidth();
        if (width <= 0f || dx == 0f) {
            return false;
        }
        float before = lowX;
        requestedLowX = lowX - dx * visibleRange / width;
        prepare();
        invalidate();
        return lowX != before;
    }

    /** Selects the entry whose pixel x is nearest the tap (then the nearest y); tapping it again deselects. */
    private void highlightTouch(float touchX, float touchY) {
        int bestSet = -1;
        Entry best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (Entry e : sets.get(s).getEntries()) {
                if (!isXVisible(e.getX(), getXValuePadding())) {
                    continue;
                }
                float[] pts = {e.getX(), e.getY()};
                valueToPixel(pts, 1f);
                float dx = Math.abs(pts[0] - touchX);
                float dy = Math.abs(pts[1] - touchY);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = e;
                    bestSet = s;
                }
            }
        }
        // Any tap picks some visible entry here, however far it lies from the finger, and
        // onNothingSelected is called only when something was selected before; MPAndroidChart
        // ignores taps beyond its maximum highlight distance and calls onNothingSelected whenever
        // a tap clears the selection.
        if (best == null || best == highlightedEntry) {
            boolean had = highlightedEntry != null;
            highlight = null;
            highlightedEntry = null;
            if (had && selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlight = new Highlight(best.getX(), best.getY(), bestSet);
            highlightedEntry = best;
            if (selectionListener != null) {
                selectionListener.onValueSelected(best, highlight);
            }
        }
        invalidate();
    }

    private void startDeceleration(MotionEvent event, float velocityX) {
        if (dragDecelerationFrictionCoef <= 0f) {
            return;
        }
        stopDeceleration();
        decelerationEvent = MotionEvent.obtain(event);
        decelerationVelocity = velocityX;
        decelerationTime = AnimationUtils.currentAnimationTimeMillis();
        postOnAnimation(decelerationStep);
    }

    private void stopDeceleration() {
        removeCallbacks(decelerationStep);
        if (decelerationEvent != null) {
            decelerationEvent.recycle();
            decelerationEvent = null;
        }
    }

    /** One frame of gliding after a fling: the speed drops by the friction coefficient each frame. */
    private final Runnable decelerationStep = new Runnable() {
        @Override
        public void run() {
            if (decelerationEvent == null || data == null) {
                return;
            }
            long now = AnimationUtils.currentAnimationTimeMillis();
            // At least one frame's time, so the glide also advances when frames come without a clock tick.
            float seconds = Math.max((now - decelerationTime) / 1000f, 0.016f);
            decelerationTime = now;
            decelerationVelocity *= dragDecelerationFrictionCoef;
            prepare();
            float dx = decelerationVelocity * seconds;
            boolean moved = scrollByPixels(dx);
            if (moved && gestureListener != null) {
                gestureListener.onChartTranslate(decelerationEvent, dx, 0f);
            }
            // The glide stops once the speed drops below 10 pixels per second in this stub;
            // MPAndroidChart keeps decelerating until the speed is far smaller than that.
            if (moved && Math.abs(decelerationVelocity) >= 10f) {
                postOnAnimation(this);
            } else {
                stopDeceleration();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopDeceleration();
        if (animator != null) {
            animator.cancel();
        }
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
            if (gestureListener != null) {
                gestureListener.onChartSingleTapped(e);
            }
            highlightTouch(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
            if (gestureListener != null) {
                gestureListener.onChartDoubleTapped(e);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
            if (gestureListener != null) {
                gestureListener.onChartLongPressed(e);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean wasDrag = dragging;
            lastGesture = ChartTouchListener.ChartGesture.FLING;
            if (gestureListener != null) {
                gestureListener.onChartFling(e1, e2, velocityX, velocityY);
            }
            if (wasDrag) {
                startDeceleration(e2, velocityX);
            }
            return true;
        }
    }
}
