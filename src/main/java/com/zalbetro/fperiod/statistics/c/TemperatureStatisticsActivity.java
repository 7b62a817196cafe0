/*
 * Shows the user's recorded temperatures as a horizontally scrollable line chart, in day or month
 * units, and shows the diary detail for a chosen date. onCreate builds the views and styles the
 * chart. Each onStart loads the readings from DiaryKit into the chart, then waits 200 ms before
 * showing the detail for the newest date. Tapping a point shows that point's detail, and dragging
 * the chart rewrites the date range label. The page can be closed with the close button or with
 * the sliding gesture layout.
 */
package com.zalbetro.fperiod.statistics.c;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hanks.htextview.scale.ScaleTextView;
import com.zalbetro.fperiod.Common.MZUIKit;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Common.View.SlidingCloseLayout;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.Kit.DiaryUIKit;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.circle.v.PeriodTipView;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import nl.bryanderidder.themedtogglebuttongroup.SelectAnimation;
import nl.bryanderidder.themedtogglebuttongroup.ThemedToggleButtonGroup;

public class TemperatureStatisticsActivity extends MZBaseActivity {

    private ThemedToggleButtonGroup btnGroup;
    private LineChart lineChartView;
    /**
     * Used in setUpData as the widest x span shown at once, so at most 14 days or months fit on
     * screen before the user must drag.
     */
    private int  barChartLabelCount = 14;  //柱状图一屏幕显示的最大个数
    private TextView chanceTitleLabel ;
    private ScaleTextView dateLabel ;
    private TextView dateRangeLabel ;
    private PeriodTipView periodTipView;
    private UserModel user = UserModel.shareUserInforModel();
    /**
     * Only the exact value "day" counts as day mode; the formatter, the selection listener and the
     * range label treat any other value as months.
     */
    private String dataMode = "day";
    private SlidingCloseLayout mSlideCloseLayout;
    /**
     * Read only in setUpView, so it must already hold the wanted bitmap when the activity creates
     * its layout.
     */
    public static Bitmap backgroundImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarLightStyle();
        setUpView();
    }
    /**
     * Builds the view hierarchy and the fixed chart styling; no data is loaded here, since
     * setUpData does that from onStart.
     */
    public void setUpView(){
        setContentView(R.layout.activity_temperature_analysis);
        ((ImageView)findViewById(R.id.background_view)).setImageBitmap(backgroundImage);
        btnGroup = findViewById(R.id.btnGroup);
        btnGroup.setSelectAnimation(SelectAnimation.FADE);
        btnGroup.setVisibility(View.GONE);
        TextView headTitleLabel = (TextView) this.findViewById(R.id.headTitle);
        // The header combines the localized title with the name of the unit currently held in
        // SystemKit.AppTemperatureUnit, so the label follows the unit setting.
        headTitleLabel.setText(MZLanguage.localized(R.string.基础体温)+" ("+SystemKit.getUnitName(SystemKit.AppTemperatureUnit)+")");
        this.chanceTitleLabel = (TextView) this.findViewById(R.id.chanceTitleLabel);
        this.dateRangeLabel = (TextView) this.findViewById(R.id.dateRangeLabel);
        this.dateLabel = (ScaleTextView) this.findViewById(R.id.dateLabel);

        RelativeLayout closeBtn=findViewById(R.id.page_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


            //初始化关闭页面手势
            mSlideCloseLayout = (SlidingCloseLayout) findViewById(R.id.slidingLayout);
            mSlideCloseLayout.threshold = 0.92F;
            mSlideCloseLayout.setGradualBackground(getWindow().getDecorView().getBackground());
            mSlideCloseLayout.setLayoutScrollListener(new SlidingCloseLayout.LayoutScrollListener() {
                @Override
                public void onLayoutClosed() {
                    finishAfterTransition();
                }

                @Override
                public void onLayoutScrollTouchDown() {

                }
                @Override
                public void onLayoutScrolling(float precent) {


                }
                @Override
                public void onLayoutScrollRevocer() {


                }
            });

        this.lineChartView = findViewById(R.id.lineChartView);
        this.lineChartView.setDrawBorders(false);
        this.lineChartView.setPinchZoom(false);
        this.lineChartView.setDoubleTapToZoomEnabled(false);
        this.lineChartView.setDrawGridBackground(false);
        this.lineChartView.getLegend().setEnabled(false);
        // With scaling off and only X drag on, the window width set in setUpData stays fixed and
        // the user can only scroll it sideways.
        this.lineChartView.setScaleEnabled(false);
        this.lineChartView.setDragXEnabled(true);
        this.lineChartView.setDragDecelerationFrictionCoef(0.9f);
        this.lineChartView.getDescription().setEnabled(false);
        this.lineChartView.setExtraBottomOffset(10.0f);

        XAxis xAxis = this.lineChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(14f);
        xAxis.setTextColor(getColor(R.color.TEXT_COLOR));
        this.lineChartView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                int entryX = Math.round(e.getX());
                Date selectedDate = MZDateUtils.getDatePlusDays(MZDateUtils.getDayBegin(user.getBeginDate()) ,entryX);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }
    /**
     * Loads the readings for dataMode, fits both axes to them and installs the listeners that need
     * the loaded x-axis dates. Each entry's x is an offset in days or months from the first x-axis
     * date, and the listeners convert it back to a date.
     */
    public void setUpData() {
        List<Map<String, Double>>  chartData = DiaryKit.getTempertureChartData(dataMode);
        ArrayList<Date> xAxisArr = DiaryKit.getTemperatureChartXAxisData(dataMode);
        // With no readings the chart keeps no data and no listeners from this method are
        // installed.
        if(chartData.size() == 0) {
            return ;
        }
        // The number of days or months between the first and last x-axis dates. It becomes the
        // x-axis maximum and the upper clamp for labels and the range text. For example, March 1
        // to March 31 in day mode gives 30.
        int xAixsMax = DiaryKit.getGapNumAfterDate(xAxisArr.get(xAxisArr.size() - 1) , xAxisArr.get(0) , dataMode);
        // The seeds are 0 and 104 so that the first reading replaces at least one of them; the
        // loop then tracks the true extremes of the "y" values.
        double temperatureArrMax = 0.0;
        double temperatureArrMin = 104.0;
        for (Map<String, Double> item : chartData) {
            temperatureArrMax = Math.max(item.get("y"), temperatureArrMax);
            temperatureArrMin = Math.min(item.get("y"), temperatureArrMin);
        }
        // Pads the range by one unit on each side so that no point sits on the chart edge. For
        // example, readings from 36.2 to 36.8 give a y range of 35.2 to 37.8.
        temperatureArrMax = temperatureArrMax + 1;
        temperatureArrMin = temperatureArrMin - 1;
        YAxis analysisLeftAxis = this.lineChartView.getAxisLeft();
        YAxis analysisRightAxis = this.lineChartView.getAxisRight();

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < chartData.size(); i++) {
            entries.add(new Entry(0f + chartData.get(i).get("x").floatValue(), chartData.get(i).get("y").floatValue()));
        }
        List<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet dataSet = new LineDataSet(entries, "DataSet");
        dataSet.setMode(LineDataSet.Mode.LINEAR);
        dataSet.setLineWidth(2.5f);
        dataSet.setCircleRadius(6.0f);
        dataSet.setCircleHoleRadius(0f);
        dataSet.setColor(getColor(R.color.STYLE_COLOR));
        dataSet.setFillColor(getColor(R.color.STYLE_COLOR));
        dataSet.setDrawCircleHole(true);
        dataSet.setDrawFilled(false);//垂钓点阴影
        dataSet.setValueTextColor(getColor(R.color.transparent));
        dataSets.add(dataSet);

        LineData lineData = new LineData(dataSets);
        lineData.setValueTextSize(7);
        lineData.setDrawValues(false);
        this.lineChartView.setData(lineData);


        XAxis chartXAxis = this.lineChartView.getXAxis();
        chartXAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The pre-increment labels offset n with the date n+1 units after the first date,
                // so with a first date of March 1, value 0 reads "02". Values outside 0 up to
                // xAixsMax get a blank label.
                int index = (int)value;
                if(index >= 0 && index < xAixsMax) {
                    if(dataMode.contentEquals("day"))
                        return MZDateUtils.dateToStr(MZDateUtils.getDatePlusDays(xAxisArr.get(0),  ++index), "dd");
                    else
                        return MZDateUtils.dateToStr(MZDateUtils.getDatePlusMonths(xAxisArr.get(0),  ++index), "MM");
                }
                else {
                    return " ";
                }
            }
        });
        chartXAxis.setAxisMaximum(xAixsMax);
        chartXAxis.setAxisLineColor(getColor(R.color.STYLE_COLOR));
        // Centering shifts each label between grid lines rather than under them.
        chartXAxis.setCenterAxisLabels(true);//居中

        analysisLeftAxis.setAxisMaximum((float) temperatureArrMax);
        analysisLeftAxis.setAxisMinimum((float) temperatureArrMin);
        // Three labels, not forced, so the library may choose rounder steps inside the padded
        // range.
        analysisLeftAxis.setLabelCount(3, false);
        analysisRightAxis.setAxisMaximum((float) temperatureArrMax);
        analysisRightAxis.setAxisMinimum((float) temperatureArrMin);
        analysisRightAxis.setLabelCount(3, false);
        analysisLeftAxis.setCenterAxisLabels(true);
        analysisRightAxis.setCenterAxisLabels(true);
        analysisLeftAxis.setTextSize(13);
        analysisRightAxis.setTextSize(13);
        // With a nonzero span, the view is limited to a window of barChartLabelCount units and
        // scrolled to the right end, so the newest readings show first.
        if (xAixsMax > 0) {
            this.lineChartView.setVisibleXRange(0, barChartLabelCount);
            this.lineChartView.moveViewToX(xAixsMax - 1 > 0 ? xAixsMax - 1 : 0);
        }
        this.lineChartView.moveViewToX(xAixsMax - 1);

        // This replaces the selection listener set in setUpView, because a chart holds one such
        // listener. The entry's x is truncated to whole days or months after the first x-axis
        // date, and that date's detail is shown.
        this.lineChartView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if(dataMode.contentEquals("day")) {
                    Date selectedDate = MZDateUtils.getDatePlusDays(xAxisArr.get(0),  (int)e.getX());
                    refreshDiaryText(selectedDate);
                }
                else {
                    Date selectedDate = MZDateUtils.getDatePlusMonths(xAxisArr.get(0),  (int)e.getX());
                    refreshDiaryText(selectedDate);
                }
            }
            @Override
            public void onNothingSelected() {

            }
        });
        this.lineChartView.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            // Dragging recomputes the dates at both visible edges and writes them as a range, with
            // the full date in day mode and year and month otherwise.
            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                float leftVisibleX = lineChartView.getLowestVisibleX();
                float rightVisibleX = lineChartView.getHighestVisibleX();
                // Edges are rounded and kept within 0 to xAixsMax. For example, visible x 3.4 to
                // 17.6 with xAixsMax 30 gives offsets 3 and 18.
                int leftIdx = Math.max(Math.round(leftVisibleX), 0);
                int rightIdx = Math.min(Math.round(rightVisibleX), xAixsMax);
                leftIdx = leftIdx < 0 ? 0 : leftIdx;
                rightIdx = rightIdx < 0 ? 0 : rightIdx;
                leftIdx = leftIdx > xAixsMax ? xAixsMax : leftIdx;
                rightIdx = rightIdx > xAixsMax ? xAixsMax : rightIdx;
                if(dataMode.contentEquals("day")) {
                    dateRangeLabel.setText(MZDateUtils.dateToStr(MZDateUtils.getDatePlusDays(xAxisArr.get(0), leftIdx), "yyyy/MM/dd") + " - " + MZDateUtils.dateToStr(MZDateUtils.getDatePlusDays(xAxisArr.get(0), rightIdx), "yyyy/MM/dd"));
                }
                else {
                    dateRangeLabel.setText(MZDateUtils.dateToStr(MZDateUtils.getDatePlusMonths(xAxisArr.get(0), leftIdx), "yyyy/MM") + " - " + MZDateUtils.dateToStr(MZDateUtils.getDatePlusMonths(xAxisArr.get(0), rightIdx), "yyyy/MM"));
                }
            }
        });
    }
    /**
     * Normalizes the date to the start of its day before asking DiaryUIKit for the styled
     * temperature detail, then fades the detail label in and animates the localized date text.
     */
    public void refreshDiaryText(Date date) {
        Date selectedDate = MZDateUtils.getDayBegin(date);
        SpannableStringBuilder witeAttritube = DiaryUIKit.showDiaryTemperatureDetail(selectedDate);
        MZUIKit.fadeInFromBottom(this, this.chanceTitleLabel);
        this.chanceTitleLabel.setText(witeAttritube);
        this.dateLabel.animateText(MZLanguage.transformTime(selectedDate));
    }
    /**
     * onStart runs on every return to the page, so the chart is rebuilt each time with current
     * diary data.
     */
    @Override
    protected void onStart() {
        super.onStart();
        this.setUpData();
        // The detail refresh is delayed on a background thread; the view work itself is posted
        // back to the UI thread, because views may only be changed there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt just ends the wait early and the refresh still runs.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The x-axis dates are fetched again here because setUpData keeps its list
                        // local; the latest date's detail is shown only when the list is not
                        // empty.
                        ArrayList<Date> xAxisArr = DiaryKit.getTemperatureChartXAxisData(dataMode);
                        if(xAxisArr.size() > 0) { refreshDiaryText(xAxisArr.get(xAxisArr.size() - 1)); }
                    }
                });
            }
        }).start();
    }
    @Override
    public void finish() {
        super.finish();
        // The transition override comes right after super.finish() so that the slide-out animation
        // applies to this close, including the close button path that calls finish().
        this.overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }
}
