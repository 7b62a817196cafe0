/*
 * Shows a scrollable bar chart of counts from DiaryKit's sex chart data, grouped by day or by
 * month, with a toggle between the two modes. onCreate inflates the layout and wires the toggle
 * buttons, then styles the chart and the close gestures. onStart builds the chart data, which the
 * toggle rebuilds whenever the mode changes. Tapping a bar, or a short delay after loading, fills
 * the detail text through refreshDiaryText, and dragging updates the visible date range label. All
 * callbacks read the shared dataMode field when they run, not when they are created.
 */
package com.zalbetro.fperiod.statistics.c;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hanks.htextview.scale.ScaleTextView;
import com.zalbetro.fperiod.Common.MZUIKit;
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

import nl.bryanderidder.themedtogglebuttongroup.SelectAnimation;
import nl.bryanderidder.themedtogglebuttongroup.ThemedButton;
import nl.bryanderidder.themedtogglebuttongroup.ThemedToggleButtonGroup;

public class StatisticsActivity extends MZBaseActivity {

    /**
     * Static, so it is shared by every instance of the activity; setUpView shows whatever bitmap
     * is stored here when the layout is inflated.
     */
    public static Bitmap backgroundImage;
    private ImageView backgroundView;
    private PeriodTipView periodTipView;
    private SlidingCloseLayout mSlideCloseLayout;

    private TextView dateRangeLabel;
    private TextView chanceTitleLabel;

    private BarChart barChartView;
    /**
     * Used as both the x-axis label count and the width of the visible x range, so at most 14 bar
     * slots are visible at once.
     */
    private int barChartLabelCount = 14;
    /**
     * Holds either "day" or "month"; every formatter and listener compares against it at call
     * time, so changing it changes how already-attached callbacks behave.
     */
    private String dataMode = "day";
    private LinearLayout typeView;

    private ThemedToggleButtonGroup btnGroup;
    private ThemedButton dayBtn;
    private ThemedButton monthBtn;

    private UserModel user = UserModel.shareUserInforModel();
    private ScaleTextView dateLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarLightStyle();
        setUpView();

    }
    /**
     * Inflates the layout, then wires the mode toggle, then styles the chart. Views must exist
     * before setUpChartView, and both must run before onStart calls setUpSexData.
     */
    public void setUpView(){

        setContentView(R.layout.activity_statistics);

        backgroundView = (ImageView) findViewById(R.id.background_view);
        backgroundView.setImageBitmap(backgroundImage);

        // day / month toggle group setting
        btnGroup = findViewById(R.id.btnGroup);
        btnGroup.setSelectAnimation(SelectAnimation.FADE);

        dayBtn = (ThemedButton)findViewById(R.id.dayBtn);
        dayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the mode that is already active does nothing, which avoids rebuilding
                // and re-animating the same chart.
                if (dataMode.contentEquals("day")){
                    return;
                }
                dataMode = "day";

                // Old data is removed before rebuilding so bars from the other mode don't remain.
                // The null check covers the case where setUpSexData found no values and only
                // cleared the chart.
                if (barChartView.getBarData() != null){
                    barChartView.clearValues();
                    barChartView.clear();
                }
                setUpSexData();

            }
        });
        monthBtn = (ThemedButton)findViewById(R.id.monthBtn);
        monthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dataMode.contentEquals("month")){
                    return;
                }
                dataMode = "month";

                if (barChartView.getBarData() != null){
                    barChartView.clearValues();
                    barChartView.clear();
                }

                setUpSexData();

            }
        });
        // dataMode starts as "day", so on a fresh screen the day button is the one marked
        // selected.
        if (dataMode.contentEquals("day")){
            btnGroup.selectButton(R.id.dayBtn);
        }else{
            btnGroup.selectButton(R.id.monthBtn);
        }
        setUpChartView();
    }

    public void setUpChartView() {
        chanceTitleLabel = (TextView)this.findViewById(R.id.chanceTitleLabel);
        dateRangeLabel = (TextView) this.findViewById(R.id.dateRangeLabel);
        dateLabel = (ScaleTextView)findViewById(R.id.dateLabel);

        final RelativeLayout closeBtn = findViewById(R.id.page_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mSlideCloseLayout = (SlidingCloseLayout)findViewById(R.id.slidingLayout);
        mSlideCloseLayout.threshold = 0.92f;
        mSlideCloseLayout.setGradualBackground(getWindow().getDecorView().getBackground());
        mSlideCloseLayout.setLayoutScrollListener(new SlidingCloseLayout.LayoutScrollListener() {
            @Override
            public void onLayoutScrollRevocer() {
            }

            @Override
            public void onLayoutClosed() {
                finishAfterTransition();
            }

            @Override
            public void onLayoutScrolling(float offsetPrecent) {

            }

            @Override
            public void onLayoutScrollTouchDown() {

            }
        });

        // Horizontal dragging is allowed but all scaling is off, so the visible window stays a
        // fixed number of bars wide and the user pans through history.
        barChartView = (BarChart)this.findViewById(R.id.barChartView);
        barChartView.getDescription().setEnabled(false);
        barChartView.setDragXEnabled(true);
        barChartView.setPinchZoom(false);
        barChartView.setScaleXEnabled(false);
        barChartView.setScaleYEnabled(false);

        barChartView.setExtraBottomOffset(5f);
        XAxis xAxis = barChartView.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(barChartLabelCount);
        // Combined with bars placed at i + 0.5, an axis starting at 0 puts each bar in the middle
        // of its unit slot [i, i+1].
        xAxis.setAxisMinimum(0f);
        xAxis.setCenterAxisLabels(false);
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(getColor(R.color.white));
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(14);
        xAxis.setAxisLineWidth(0);// remove the line

        YAxis leftAxis = barChartView.getAxisLeft();
        leftAxis.setTextSize(14);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);

        YAxis rightAxis = barChartView.getAxisRight();
        rightAxis.setTextSize(14);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);

        // The right axis is kept on and later gets the same range and label count as the left, so
        // both sides show identical scales.
        barChartView.getAxisRight().setEnabled(true);
        barChartView.setHighlightFullBarEnabled(false);
        barChartView.getLegend().setEnabled(false);
        barChartView.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
    }

    /**
     * Loads y counts and x dates for the current mode; the two lists are indexed together, so
     * index i in one must describe the same period as index i in the other.
     */
    public void setUpSexData(){
        final ArrayList<Integer> yAxisArr = DiaryKit.getSexChartData(dataMode);
        final ArrayList<Date> xAxisArr = DiaryKit.getSexChartXAxisData(dataMode);

        // With no values the chart is only cleared: no listeners are attached and the delayed
        // detail refresh is skipped.
        if (yAxisArr.size() == 0){
            barChartView.clear();
        }else{
            // get max y value
            Integer maxValue = 0;
            // Finds the tallest bar, e.g. [1, 3, 0] gives 3, used later to size both y axes.
            for (Integer value:yAxisArr) {
                maxValue = Math.max(value, maxValue);
            }

            YAxis leftAxis = barChartView.getAxisLeft();
            YAxis rightAxis = barChartView.getAxisRight();

            List<BarEntry> yVals = new ArrayList<>();
            for (int i = 0; i < yAxisArr.size(); i++) {
                // Entry x is index plus half a slot, e.g. index 2 is drawn at 2.5.
                yVals.add(new BarEntry(i + 0.5f, yAxisArr.get(i)));
            }

            BarDataSet set = new BarDataSet(yVals, "the weather");
            set.setColor(getResources().getColor(R.color.SAFE_BORDER_COLOR));
            set.setHighLightAlpha(20);
            // Value text is made transparent, so the numbers above the bars are not visible even
            // though a formatter is set.
            set.setValueTextColor(getResources().getColor(R.color.transparent));
            set.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Converts the float to text and cuts at the decimal point, e.g. 3.0 becomes
                    // "3.0" and then "3".
                    String string = value + "";
                    if (string.length() == 0){
                        return string;
                    }
                    return string.substring(0,string.indexOf("."));
                }
            });

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            BarData data = new BarData(dataSets);
            data.setBarWidth(0.4f);
            data.setValueTextSize(14);
            barChartView.setData(data);

            XAxis xAxis = barChartView.getXAxis();
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // x index of data
                    int index  = (int)value;
                    // Positions outside the data, such as labels before 0 or at the axis maximum,
                    // get a blank label instead of throwing on the list lookup.
                    if (index < 0 || index >= xAxisArr.size()){
                        return " ";
                    }else {
                        if (dataMode.contentEquals("day")){
                            // Only every other slot gets a label, to keep the axis readable.
                            // Parity comes from each date's distance to today, as computed by
                            // MZDateUtils, so which bars are labelled depends on that distance
                            // rather than on the index.
                            if(MZDateUtils.getDaysAfterDate(new Date(), xAxisArr.get(index)) % 2 == 0){
                                return MZDateUtils.dateToStr(xAxisArr.get(index), "dd");
                            }else{
                                return "";
                            }
                        }else{
                            if(MZDateUtils.getMonthNumAfterDate(new Date(), xAxisArr.get(index)) % 2 == 0){
                                return MZDateUtils.dateToStr(xAxisArr.get(index), "MM");
                            }else{
                                return "";
                            }
                        }

                    }
                }
            });
            // Axis spans exactly [0, n] for n values, e.g. 30 values give 0 to 30, one unit slot
            // per bar.
            xAxis.setAxisMaximum(yAxisArr.size());
            xAxis.setAxisLineColor(getColor(R.color.STYLE_COLOR));
            xAxis.setXOffset(20);
            xAxis.setCenterAxisLabels(true);
            Integer limitY = maxValue <= 4 ? maxValue : 4;
            // round the y axis maximum up to an even number
            if (maxValue % 2 != 0){
                maxValue = maxValue + 1;
            }
            leftAxis.setAxisMaximum(maxValue);
            leftAxis.setAxisMinimum(0);
            leftAxis.setLabelCount(3, true);

            rightAxis.setAxisMaximum(maxValue);
            rightAxis.setAxisMinimum(0);
            rightAxis.setLabelCount(3, true);

            leftAxis.setCenterAxisLabels(true);
            rightAxis.setCenterAxisLabels(true);

            // Scrolls to the last bar so the most recent period is shown first.
            barChartView.moveViewToX(yAxisArr.size() - 1);
            barChartView.animateY(500);
            barChartView.setClickable(true);
            barChartView.setVisibleXRange(0, barChartLabelCount);
            barChartView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    if (dataMode.contentEquals("day")){
                        // Turns the bar position back into an age: e.getX() is i + 0.5, so
                        // (int)(e.getX() + 1) is i + 1, and the offset is n − (i + 1). With n =
                        // 30, the last bar (i = 29) maps to 0, today, and i = 27 maps to 2 days
                        // ago. The last entry is therefore taken to be the current day or month.
                        refreshDiaryText(MZDateUtils.getDateMinusDays(new Date(), yAxisArr.size() - (int)(e.getX() + 1)));
                    }else{
                        refreshDiaryText(MZDateUtils.getDateMinusMonths(new Date(), yAxisArr.size() - (int)(e.getX() + 1)));

                    }
                }

                @Override
                public void onNothingSelected() {

                }
            });
            barChartView.setOnChartGestureListener(new OnChartGestureListener() {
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

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {
                    // show the date range of the visible bars
                    float lowestVisibleX = barChartView.getLowestVisibleX();
                    float highestVisibleX = barChartView.getHighestVisibleX();
                    int x = Math.max(Math.round(lowestVisibleX), 0);
                    int m = Math.round(highestVisibleX) < xAxisArr.size() ? Math.round(highestVisibleX) : xAxisArr.size() - 1;
                    int start = Math.min(x,m);
                    int end = Math.max(start,m);
                    int startIndex = Math.min(Math.max(start,0),xAxisArr.size() - 1);
                    int endIndex = Math.min(Math.max(end,0),xAxisArr.size() - 1);
                    // Day mode shows full dates, month mode only year and month.
                    if (dataMode.contentEquals("day")){
                        dateRangeLabel.setText(MZDateUtils.dateToStr(xAxisArr.get(startIndex), "yyyy/MM/dd")+" - " + MZDateUtils.dateToStr(xAxisArr.get(endIndex), "yyyy/MM/dd"));
                    }else{
                        dateRangeLabel.setText(MZDateUtils.dateToStr(xAxisArr.get(startIndex), "yyyy/MM")+" - " + MZDateUtils.dateToStr(xAxisArr.get(endIndex), "yyyy/MM"));

                    }
                }
            });

            // Waits off the UI thread for 500 ms, as long as the animateY call, then posts back to
            // the UI thread to show the current period's details. Touching views directly from
            // this thread would not be allowed.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Data is fetched again because dataMode may have changed during the
                            // wait; if that mode has no values, the detail text is left as it is.
                            if (DiaryKit.getSexChartData(dataMode).size() > 0){
                                refreshDiaryText(new Date());
                            }
                        }
                    });


                }
            }).start();

        }
    }

    /**
     * Builds the detail text for the day or month containing date and animates the matching date
     * label. Both callers pass either now or a date derived from a bar's position.
     */
    public void refreshDiaryText(Date date){

        Date startTime = MZDateUtils.getDayBegin(date);
        SpannableStringBuilder string;
        if (dataMode.contentEquals("day")){
            // Half-open range from the start of the day to the start of the next day.
            string = DiaryUIKit.showDiarySexDeatil(startTime, MZDateUtils.getDatePlusDays(startTime, 1));
            dateLabel.animateText(MZLanguage.transformTime(startTime));
        }else{
            Date startMonth = MZDateUtils.getMonthBegin(startTime);
            // Range from the first of the date's month to the first of the following month, taken
            // from the date plus one month.
            string = DiaryUIKit.showDiarySexDeatil(MZDateUtils.getMonthBegin(startTime), MZDateUtils.getMonthBegin(MZDateUtils.getDatePlusMonths(startTime,1)));
            dateLabel.animateText(MZLanguage.transformMonth(startTime));

        }

        // The fade is started before the new text is set, so the label animates in with the
        // updated content.
        MZUIKit.fadeInFromBottom(this, chanceTitleLabel);
        chanceTitleLabel.setText(string);

    }


    /**
     * Rebuilds the chart every time the activity becomes visible; setData replaces any previous
     * data, so no explicit clear is needed here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setUpSexData();
    }

    /**
     * Adds the bottom exit animation to finish(), so the close button and any other path that
     * calls finish() leave the same way.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }
}
