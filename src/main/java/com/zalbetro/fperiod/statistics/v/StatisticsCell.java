/*
 * Builds a statistics card that inflates a layout holding an MPAndroidChart BarChart and two
 * average labels. It shows the period and menses values from MZTools as grouped bar pairs, one
 * group per entry, labelled with monthArr. refreshData rebuilds the data, the axis limits and the
 * colours, then calls calculateAver, which fills the labels with one-decimal averages. Period
 * values above the user's period days plus 20 are coloured differently and left out of the period
 * average. refreshData runs at construction and again when the cell is clicked or the chart is
 * single-tapped.
 */
package com.zalbetro.fperiod.statistics.v;

import android.app.Activity;
import android.content.Context;
import android.icu.text.DecimalFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.zalbetro.fperiod.Chance.Formatters.CustomXAxisRenderer;
import com.zalbetro.fperiod.Common.MZUIKit;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Perform.MZTools;
import com.zalbetro.fperiod.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StatisticsCell extends LinearLayout {
    public BarChart chartView;
    private Context context;
    private TextView peroidLabel;
    private TextView menseLabel;
    private ArrayList<String> periodArr = new ArrayList<String>();
    private ArrayList<String> mensesArr = new ArrayList<String>();
    private ArrayList<String> monthArr= new ArrayList<String>();
    /**
     * Shared user model; its getPeriodDays string is parsed as an integer in refreshData and
     * calculateAver, so it must hold a number.
     */
    UserModel user = UserModel.shareUserInforModel();

    public StatisticsCell(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public StatisticsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public StatisticsCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public StatisticsCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        createCircleView();
    }

    private void createCircleView() {
        // Inflating with this view as root attaches the layout's children to the cell, and the
        // findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.cell_chart, this);
        chartView = (BarChart) findViewById(R.id.chart_view);
        peroidLabel = (TextView) findViewById(R.id.period_label);
        menseLabel = (TextView) findViewById(R.id.mense_label);
        TextView intro_label = (TextView) findViewById(R.id.intro_label);
        intro_label.setText(MZTools.periodStatisticsIntroString());

        chartView.getDescription().setEnabled(false);
        // Horizontal dragging is allowed but every kind of scaling is turned off, so the user
        // scrolls through the groups at a fixed zoom.
        chartView.setDragXEnabled(true);
        chartView.setPinchZoom(false);

        chartView.setScaleXEnabled(false);
        chartView.setScaleYEnabled(false);
        chartView.setExtraBottomOffset(18);

        XAxis xAxis = chartView.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Starting the axis at 0 lines up with groupBars(0, ...) in refreshData, which places the
        // first group at x=0.
        xAxis.setAxisMinimum(0f);

        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularity(1f);
        xAxis.setAxisLineWidth(1);
        xAxis.setXOffset(0);
        xAxis.setAxisLineColor(context.getColor(R.color.white));
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(12);

        YAxis yAxis = chartView.getAxisLeft();
        yAxis.setTextSize(12);
        yAxis.setDrawGridLines(false);
        yAxis.setMaxWidth(20);
        yAxis.setDrawAxisLine(false);

        YAxis yAxis1 = chartView.getAxisRight();
        yAxis1.setEnabled(false);

        chartView.setHighlightFullBarEnabled(false);
        Legend legend = chartView.getLegend();
        legend.setEnabled(false);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);

        chartView.setXAxisRenderer(new CustomXAxisRenderer(chartView.getViewPortHandler(),
                chartView.getXAxis(), chartView.getTransformer(YAxis.AxisDependency.LEFT)));
        // Loads data as soon as the views exist, so the chart has content at first display.
        refreshData();
    }


    public void refreshData() {
        // The three lists are read by the same index: mensesArr must be at least as long as
        // periodArr, while monthArr may be shorter because the x formatter falls back to a blank.
        periodArr = MZTools.obtainPeriodArr();
        mensesArr = MZTools.obtainMensesArr();
        monthArr = MZTools.obtainMensesBeginMonthArr();
        // Outlier threshold and starting y maximum; e.g. a period of "28" gives 48 and 28.
        int maxPrDay = Integer.parseInt(user.getPeriodDays()) + 20 ;
        int maxYValue = Integer.parseInt(user.getPeriodDays());
        // period value that last raised the y axis maximum, used for the bottom space
        int spaceBaseValue = maxYValue;

        YAxis yAxis = chartView.getAxisLeft();
        List<BarEntry> entries = new ArrayList<BarEntry>();
        List<BarEntry> mensesEntries = new ArrayList<BarEntry>();
        List<Integer> colorArray = new ArrayList<>();
        List<Integer> labelColor = new ArrayList<>();

        for (int i = 0; i < periodArr.size(); i++) {
            entries.add(new BarEntry(i + 1f, Integer.parseInt(periodArr.get(i))));
            mensesEntries.add(new BarEntry(i + 1f, Integer.parseInt(mensesArr.get(i))));

            // The y maximum follows the largest value plus 3, capped at maxPrDay. With user days
            // 28 and values 30 then 52: 33 > 28 sets a maximum of 33 (base 30), then 55 > 33 sets
            // min(55, 48) = 48 (base 52). The base keeps the raw value even when capped.
            if (Integer.parseInt(periodArr.get(i)) + 3 > maxYValue) {
                spaceBaseValue = Integer.parseInt(periodArr.get(i));
                maxYValue = Math.min(Integer.parseInt(periodArr.get(i)) + 3, maxPrDay);
            }

            // Values above the threshold get their own bar colour and value-text colour.
            if (Integer.parseInt(periodArr.get(i)) > maxPrDay) {
                colorArray.add(context.getColor(R.color.MENS_BORDER_COLOR));
                labelColor.add(context.getColor(R.color.GRAY_COLOR));

            }else {
                colorArray.add(context.getColor(R.color.TEXT_COLOR));
                labelColor.add(context.getColor(R.color.SAFE_BORDER_COLOR));
            }
        }

        yAxis.setAxisMaximum(maxYValue);
        // Bottom space shrinks as the base value grows: base 28 gives 22%, base 56 gives 11%.
        yAxis.setSpaceBottom(22.0f / (spaceBaseValue / 28.0f));

        BarDataSet set = new BarDataSet(entries, "period");
        BarDataSet menseSet = new BarDataSet(mensesEntries, "period");

        //非安全期标签的颜色
        set.setColor(getResources().getColor(R.color.SAFE_BORDER_COLOR));
        menseSet.setColor(getResources().getColor(R.color.MENS_BORDER_COLOR));

        // setColors replaces the colour list, so period bars take their per-entry colours from
        // labelColor.
        set.setColors(labelColor);
        // Highlight alpha is on a 0–255 scale, so 1 leaves a highlighted bar looking almost
        // unchanged.
        set.setHighLightAlpha(1);
        menseSet.setHighLightAlpha(1);
        set.setValueTextColors(colorArray);

        List<IBarDataSet> barDataSet = new ArrayList<>();
        barDataSet.add(set);
        barDataSet.add(menseSet);

        BarData data = new BarData(barDataSet);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String valueStr = value + "";
                // Cuts the float text at the decimal point, so 28.0 is shown as "28".
                return valueStr.length() == 0 ? valueStr :  valueStr.substring(0,valueStr.indexOf(".")) + "";
            }
        });

        // Group width = 2*(0.15+0.1)+0.5 = 1.0, so each group spans exactly one x unit, matching
        // granularity 1 and an axis maximum of periodArr.size().
        data.setBarWidth(0.15f);
        data.setValueTextSize(12);
        chartView.setData(data);

        XAxis xAxis = chartView.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Truncates the axis value to an index into monthArr; values out of range give a
                // single space.
                int curIndex = (int) value;
                if (curIndex >= 0 && curIndex < monthArr.size()) {
                    return monthArr.get(curIndex);
                }else {
                    return " ";
                }
            }
        });
        xAxis.setAxisMaximum(periodArr.size());
        xAxis.setAxisLineColor(context.getColor(R.color.STYLE_COLOR));

        float groupSpace = 0.5f;
        float barSpace = 0.1f;
        // groupBars moves the entries placed at x=i+1 so that group i spans [i, i+1].
        chartView.groupBars(0, groupSpace, barSpace);
        // First visible range, set before layout when the chart width is not yet known.
        chartView.setVisibleXRange(0, 6);
        chartView.animateY(500);
        chartView.setClickable(false);

        chartView.post(new Runnable() {
            @Override
            public void run() {
                // Once the chart has been laid out, this shows one group per 165px, e.g. 990px
                // gives 6 groups.
                int width = chartView.getWidth(); // chart宽度
                /*display item width for different device*/
                float tmpWidth = (float) (width / 165.0);
                chartView.setVisibleXRange(0, tmpWidth);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        chartView.setOnChartGestureListener(new OnChartGestureListener() {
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
                // A single tap reloads the data and replays the y animation.
                refreshData();
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        calculateAver();
    }

    /*calculate the bar chart aver*/
    public void calculateAver() {
        // A fresh list is fetched here because removeAll below changes it.
        ArrayList<String> periodsArr = MZTools.obtainPeriodArr();
        List<String> newArr = new ArrayList();
        float periodsTotal = 0.0f;
        String intTravel;
        for (String currentPr: periodsArr) {
            if (Integer.parseInt(currentPr) > Integer.parseInt(user.getPeriodDays()) + 20) {
                newArr.add(currentPr);
            }
            else {
                periodsTotal += Integer.parseInt(currentPr);
            }
        }

        // removeAll drops every copy of each excluded string. With user days 28 and values "30",
        // "50", "30", the threshold 48 leaves out "50" and the average is 60/2 = 30.0.
        periodsArr.removeAll(newArr);
        Float periodLevelAver = 0.0f;
        // The list is empty when there is no data or when every value was an outlier; both cases
        // show "-".
        if (periodsArr.size() == 0) {
            peroidLabel.setText("-");
        } else {
            periodLevelAver = periodsTotal / periodsArr.size();
            DecimalFormat df2 =new DecimalFormat("0.0");
            intTravel = df2.format(periodLevelAver);
            peroidLabel.setText(intTravel + " " + MZLanguage.daysStrForNum(periodLevelAver));
        }

        // The cast requires the cell to be created with an Activity context.
        MZUIKit.fadeInFromBottom((Activity) context, peroidLabel);

        periodLevelAver = 0.0f;
        periodsTotal = 0.0f;
        // The menses average uses every value with no outlier filter, formatted to one decimal in
        // the default locale.
        ArrayList<String> mensesArr = MZTools.obtainMensesArr();
        for (String currentPr: mensesArr) {
            periodsTotal += Integer.parseInt(currentPr);
        }
        if (mensesArr.size() == 0) {
            menseLabel.setText("-");
        } else {
            periodLevelAver = periodsTotal / mensesArr.size();
            intTravel = String.format(Locale.getDefault(), "%.1f", periodLevelAver).toString();
            menseLabel.setText(intTravel + " " + MZLanguage.daysStrForNum(periodLevelAver));
        }
        MZUIKit.fadeInFromBottom((Activity) context, menseLabel);
    }
}
