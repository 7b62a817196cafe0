/*
 * Draws a simple bar chart directly on a Canvas: one rounded vertical bar per value, a label under
 * each bar, an axis line above the labels, a line along the top edge, and a "0" and a
 * maximum-value label on the right edge. The caller passes labels and values through the setters,
 * which only store them; setXAxisValues also works out the maximum. notifyDataSetChanged then
 * schedules a redraw. Labels and bars are drawn only when both lists are non-null and the same
 * length.
 */
package com.zalbetro.fperiod.statistics.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

public class MZBarChartView extends View {

    // x轴label的颜色
    private int mXAxisTextColor = convertColor("#9D9999");
    private int mXAxisLineColor = convertColor("#231d1d26");
    private int mBarColor = convertColor("#F6BF18");
    /**
     * These dp2px calls run in field initializers, which Java executes after the View super
     * constructor, so getResources() is already usable here.
     */
    private float mXAxisLineWidth = dp2px(0.5F);
    private float mXAxisTextSize = dp2px(11.793F);
    private float mXAxisLabelMarginTop = dp2px(8.844F);
    private float mBarWidth = dp2px(4.913F);
    private float mChartPaddingTop = dp2px(5.896F);
    private float mChartPaddingLeft = dp2px(14.741F);

    private List<String> mXAxisLabels;
    /**
     * Largest value from the last setXAxisValues call; it stays 0 for null input or when no value
     * is above 0, and that turns bar drawing off.
     */
    private int mMaxValue;

    /**
     * One Paint is shared by every drawing step, so each step resets colour, style and size before
     * it draws.
     */
    private Paint mPaint;

    private List<Integer> mXAxisValues;

    public MZBarChartView(Context context) {
        this(context, null);
    }

    public MZBarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Y of the bar baseline, which sits a top padding above the axis line; for example, a
        // 200px-high view at density 1 gives about 200-11.8-0.5-8.8-5.9 = 173.
        float barHeightMax = getHeight() - mXAxisTextSize - mXAxisLineWidth - mXAxisLabelMarginTop - mChartPaddingTop;

        // draw x axis labels and bars
        if (mXAxisLabels != null && mXAxisValues != null && mXAxisValues.size() == mXAxisLabels.size()) {
            // Each label gets an equal slot across the width minus the left padding on both sides,
            // e.g. (360-29.5)/7 ≈ 47.2px for seven labels on a 360px view.
            float xAxisUinitDis = (getWidth() - 2 * mChartPaddingLeft) / mXAxisLabels.size();
            int xAxisSize = mXAxisLabels.size();
            // draw x axis textSize and line and bar
            for (int i = 0; i < xAxisSize; i++) {
                mPaint.setColor(mXAxisTextColor);
                mPaint.setTextSize(mXAxisTextSize);
                mPaint.setStyle(Paint.Style.FILL);

                if (i == xAxisSize - 1) {//当前日期字体颜色
                    mPaint.setColor(Color.BLACK);
                }

                float xAxisWidth = mPaint.measureText(mXAxisLabels.get(i));
                // With more than 12 labels, the first label is drawn flush at x=0 and not centred
                // in its slot.
                if (i ==0 && xAxisSize > 12) {
                    canvas.drawText(mXAxisLabels.get(i), 0, getHeight() - mXAxisTextSize / 2, mPaint);
                }else {
                    canvas.drawText(mXAxisLabels.get(i),
                            i * xAxisUinitDis + xAxisUinitDis / 2 - xAxisWidth / 2 + mChartPaddingLeft,
                            getHeight() - mXAxisTextSize / 2, mPaint);
                }
                //draw bar
                if (mMaxValue > 0) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeCap(Paint.Cap.ROUND);
                    mPaint.setColor(mBarColor);
                    mPaint.setStrokeWidth(mBarWidth);
                    float xStartPosition = i * xAxisUinitDis + xAxisUinitDis / 2 + mChartPaddingLeft;
                    // The bar grows up from the baseline in proportion to value/max, so the
                    // largest value reaches y = mChartPaddingTop; e.g. value 5, max 10, baseline
                    // 173, padding 6 gives a top at 173-0.5*167 = 89.5. The mMaxValue > 0 check
                    // above also keeps this division away from zero.
                    canvas.drawLine(xStartPosition, barHeightMax, xStartPosition, barHeightMax - mXAxisValues.get(i) * 1.0F / mMaxValue * 1.0F * (barHeightMax - mChartPaddingTop), mPaint);
                }
            }
        }

        // draw x axis line
        mPaint.setStrokeWidth(mXAxisLineWidth);
        mPaint.setColor(mXAxisLineColor);
        // The axis line lies just above the band that holds the label text.
        canvas.drawLine(0, getHeight() - mXAxisLabelMarginTop - mXAxisTextSize, getWidth(), getHeight() - mXAxisTextSize - mXAxisLabelMarginTop, mPaint);

        // draw y axis max value

        canvas.drawLine(0, 0, getWidth(), 0, mPaint);
        mPaint.setColor(mXAxisTextColor);
        mPaint.setTextSize(mXAxisTextSize);
        mPaint.setStyle(Paint.Style.FILL);
        String maxYAxisValueStr = "0";
        // "0" is right-aligned on the bar baseline, and the maximum value is right-aligned near
        // the top, so together they mark the bar scale.
        canvas.drawText(maxYAxisValueStr,  getWidth() - mPaint.measureText(maxYAxisValueStr), barHeightMax, mPaint);

        mPaint.setColor(mBarColor);
        canvas.drawText(mMaxValue + "", getWidth() - mPaint.measureText(mMaxValue + ""), mChartPaddingTop + mXAxisTextSize / 2, mPaint);
    }

    /**
     * The list is stored by reference, so later changes to it show up at the next draw.
     */
    public void setXAxisLabels(List<String> labels) {
        mXAxisLabels = labels;
    }

    /**
     * Starting the scan at 0 means a list with only negative values leaves the maximum at 0.
     */
    public void setXAxisValues(List<Integer> values) {
        this.mXAxisValues = values;
        mMaxValue = 0;
        if (values != null) {//对传进来的数据进行处理
            for (int value : values) {
                if (value> mMaxValue) {
                    mMaxValue = value;
                }
            }
        }
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * The new colour is only used at the next onDraw, for example after notifyDataSetChanged.
     */
    public void setBarColor(int color) {
        mBarColor = color;
    }

    //#### 以下为数值转换的辅助方法，都是 private 方法
    private int convertColor(String colorStr) {
        return Color.parseColor(colorStr);
    }

    private float dp2px(float dp) {
        // Converts dp to pixels with the screen density, e.g. 0.5dp becomes 1px at density 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
