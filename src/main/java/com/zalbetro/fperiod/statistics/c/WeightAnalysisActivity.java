/*
 * Shows a screen that plots body weight as a line chart over days or months, with a detail text
 * for a chosen date. onCreate builds the views and chart styling through setUpView and
 * setUpChartView. onStart and the day/month buttons call setUpData, which loads points and x-axis
 * dates on a worker thread and hands them to processData on the UI thread. processData sets the
 * axis ranges, the x-label formatter and the selection and drag listeners, and each of these maps
 * an x index back to a date by adding days or months to the first x-axis date. The dataMode field
 * is the shared state that the formatter, the listeners and refreshDiaryText all read when they
 * run.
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
import com.github.mikephil.charting.components.Legend;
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
import nl.bryanderidder.themedtogglebuttongroup.ThemedButton;
import nl.bryanderidder.themedtogglebuttongroup.ThemedToggleButtonGroup;

public class WeightAnalysisActivity extends MZBaseActivity {

    //Data
    private UserModel user = UserModel.shareUserInforModel();
    /**
     * Number of x slots shown at once: processData sets the visible x range to 14, and
     * setUpChartView asks for 14/2 = 7 x labels.
     */
    private int barChartLabelCount = 14;
    /**
     * Holds "day" or "month" and is always compared with contentEquals, so any value other than
     * "day" falls into the month branches of the formatter and listeners.
     */
    private String dataMode = "day";//day  month
    //View
    public static Bitmap backgroundImage;
    private ImageView backgroundView;
    private TextView headTitleLabel, chanceTitleLabel, dateRangeLabel;
    private ScaleTextView dateLabel;
    private LineChart lineChartView;
    private ThemedToggleButtonGroup btnGroup;
    private ThemedButton dayBtn,monthBtn;
    private SlidingCloseLayout mSlideCloseLayout;
    private PeriodTipView periodTipView;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setBarLightStyle(); //浅色状态栏
        setUpView();
    }

    public void setUpView(){
        // Every findViewById in this class depends on ids in this layout, so setContentView must
        // run first.
        setContentView( R.layout.activity_temperature_analysis );
        backgroundView = findViewById( R.id.background_view );
        backgroundView.setImageBitmap( backgroundImage );
        btnGroup = findViewById( R.id.btnGroup );
        btnGroup.setSelectAnimation( SelectAnimation.FADE );
        dayBtn = findViewById( R.id.dayBtn );
        dayBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Tapping the mode that is already active returns early, so the chart is not
                // reloaded.
                if( dataMode.contentEquals( "day" ) ){
                    return;
                }
                dataMode = "day";

                // Old points are cleared before the reload so the previous mode's line does not
                // stay on screen while the new data loads on a worker thread.
                if( lineChartView.getLineData() != null ){
                    lineChartView.clearValues();
                    lineChartView.clear();
                }
                setUpData();
            }
        } );

        monthBtn = findViewById( R.id.monthBtn );
        monthBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                if( dataMode.contentEquals( "month" ) ){
                    return;
                }
                dataMode = "month";

                if( lineChartView.getLineData() != null ){
                    lineChartView.clearValues();
                    lineChartView.clear();
                }
                setUpData();
            }
        } );
        // Syncs the toggle group with dataMode; because nothing changes dataMode before this runs
        // in onCreate, the day button is the one selected at start.
        if( dataMode.contentEquals( "day" ) ){
            btnGroup.selectButton( R.id.dayBtn );
        } else {
            btnGroup.selectButton( R.id.monthBtn );
        }
        setUpChartView();
    }



    public void setUpChartView(){
        headTitleLabel = findViewById( R.id.headTitle );
        // The title is the localized weight word followed by the app's current weight unit in
        // parentheses.
        headTitleLabel.setText( MZLanguage.localized( R.string.体重 ) + " (" + SystemKit.getUnitName( SystemKit.AppWeightUnit ) + ")"  );
        chanceTitleLabel = findViewById( R.id.chanceTitleLabel );
        dateRangeLabel = findViewById( R.id.dateRangeLabel );
        dateLabel = findViewById( R.id.dateLabel );

        RelativeLayout page_close = (RelativeLayout) findViewById( R.id.page_close );
        page_close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                finish();
            }
        } );

        //页面滑动height
        mSlideCloseLayout = findViewById( R.id.slidingLayout);
        mSlideCloseLayout.threshold = 0.92f;
        mSlideCloseLayout.setGradualBackground(this.getWindow().getDecorView().getBackground());
        mSlideCloseLayout.setLayoutScrollListener(new SlidingCloseLayout.LayoutScrollListener() {

            @Override
            public void onLayoutScrolling(float precent) {
                //This happen when you scroll
            }

            @Override
            public void onLayoutClosed() {
                //This happen when your scroll to threshold and then release to close
                finishAfterTransition();
            }

            @Override
            public void onLayoutScrollRevocer() {
                //This happen when you scroll under threshold and then release to cancel close
            }

            @Override
            public void onLayoutScrollTouchDown() {
                //This happen when you press down on scroll layout
            }
        });

        lineChartView = findViewById( R.id.lineChartView );
        lineChartView.setDrawBorders(false);
        lineChartView.setPinchZoom(false);
        lineChartView.setDoubleTapToZoomEnabled(false);
        lineChartView.setDrawGridBackground(false);
        Legend legend = lineChartView.getLegend();
        legend.setEnabled( false );

        // Scaling is off but horizontal drag stays on, so the user pans through the fixed 14-slot
        // window set in processData; each pan fires onChartTranslate.
        lineChartView.setScaleEnabled(false);
        lineChartView.setDragXEnabled(true);
        lineChartView.setDragDecelerationFrictionCoef(0.90f);
        lineChartView.getDescription().setEnabled(false);
        lineChartView.setExtraBottomOffset(10f);

        //坐标轴设置
        XAxis xAxis = lineChartView.getXAxis(); //x轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //在底部
        xAxis.setTextSize(14);
        xAxis.setTextColor(getColor(R.color.TEXT_COLOR));
        xAxis.setLabelCount( barChartLabelCount/2 );
    }

    public void setUpData(){
        new Thread( new Runnable() {
            @Override
            public void run() {
                // The mode is captured before the load so the UI-thread callback can tell whether
                // the user switched modes while both queries ran off the UI thread.
                final String mode = dataMode;
                final List<Map<String,Double>> items = DiaryKit.getWeightChartData( mode );
                final ArrayList<Date> dates = DiaryKit.getWeightChartXAxisData( mode );

                WeightAnalysisActivity.this.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        // A load for a mode left since then is dropped.
                        if( mode.contentEquals( dataMode ) ) processData( items,dates );
                    }
                } );
            }
        } ).start();
    }




    public void processData( final List<Map<String,Double>> items,final ArrayList<Date> xAxisArr ){
        // The date range label is reset on every load and is refilled only when the user drags the
        // chart.
        dateRangeLabel.setText( "" );
        //如果没有数据
        if( items.size() == 0 ){
            // With no points, this returns before the axes, data or listeners are set, and before
            // xAxisArr is read.
            return;
        }

        // The gap between the first and last x-axis dates, counted in the current mode's units. It
        // bounds the label formatter, the axis maximum and the drag clamps, so xAxisArr must hold
        // at least one date whenever items is non-empty.
        final int xAixsMax = DiaryKit.getGapNumAfterDate( xAxisArr.get( xAxisArr.size()-1 ),xAxisArr.get( 0 ),dataMode );

        // Scans the y values for the range; the minimum starts at 660 so that any reading below it
        // lowers it. Example: readings 50.2 and 52.8 give a range of 46.2 to 56.8 after the
        // padding of 4 on each side.
        double yAxisMaxValue = 0;
        double yAxisMinValue = 660;
        for ( Map<String,Double> item : items ){
            yAxisMaxValue = Math.max( item.get("y"),yAxisMaxValue );
            yAxisMinValue = Math.min( item.get("y"),yAxisMinValue );
        }
        //如果 4 那么会最大值可以显示在图表最上方
        yAxisMaxValue = yAxisMaxValue + 4;
        //如果 4 那么会最小值可以显示在图表最下方
        yAxisMinValue = yAxisMinValue - 4;

        YAxis yAxisLeft = lineChartView.getAxisLeft();//y左轴
        YAxis yAxisRight = lineChartView.getAxisRight();//y右轴

        //List到ChartEntry转换
        List<Entry> lineEntryArr = new ArrayList<Entry>();
        for( int i=0; i<items.size(); i++ ){
            // Each point's x is its slot index from the map's "x" key and its y is the weight;
            // both are stored as Double and narrowed to float.
            lineEntryArr.add( new Entry( items.get( i ).get( "x" ).floatValue() + 0.0f,items.get( i ).get( "y" ).floatValue() ) );
        }

        //设置数据
        List<ILineDataSet> dataSets = new ArrayList<>();

        LineDataSet set1 = new LineDataSet(lineEntryArr, "DataSet");
        //直线 LINEAR
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setLineWidth(2.5f);
        set1.setCircleRadius(6f);
        set1.setCircleHoleRadius(0f);
        set1.setColor( getColor(R.color.STYLE_COLOR));
        set1.setFillColor( getColor(R.color.STYLE_COLOR) );
        set1.setDrawCircleHole(true);
        set1.setDrawFilled(false);
        // Value labels are both transparent and turned off below, so only the line and its circles
        // are drawn.
        set1.setValueTextColor( getColor(R.color.transparent) );

        dataSets.add(set1); //添加Data
        LineData lineData = new LineData( dataSets );
        lineData.setValueTextSize(7);
        lineData.setDrawValues( false );
        lineChartView.setData(lineData);

        XAxis xAxis = lineChartView.getXAxis();

        // x轴标签格式
        ValueFormatter xAxisFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The float axis position is truncated to a slot index, and positions before 0 or
                // at or beyond xAixsMax get a blank label. Example in day mode: value 2.0 gives
                // index 2, and the label is the day of month of the first date plus 3 days.
                int i = (int)value;
                if( i < 0 || i >= xAixsMax  ){
                    return " ";
                }

                if( dataMode.contentEquals( "day" ) ){
                    Date date = xAxisArr.get( 0 );
                    return MZDateUtils.dateToStr( MZDateUtils.getDatePlusDays( date, i+1 ), "dd" );
                } else  {
                    Date date = xAxisArr.get( 0 );
                    return MZDateUtils.dateToStr( MZDateUtils.getDatePlusMonths( date, i + 1 ), "MM" );
                }
            }
        };

        // Controlling X axis range
        xAxis.setValueFormatter( xAxisFormatter );
        // The axis maximum equals xAixsMax, so the last slot that gets a label, xAixsMax-1, fits
        // inside it; centered labels sit between grid lines.
        xAxis.setAxisMaximum( xAixsMax ); //显示范围_X
        xAxis.setAxisLineColor( getColor(R.color.STYLE_COLOR) );
        xAxis.setCenterAxisLabels( true );

        // Controlling Y Axis range
        yAxisLeft.setAxisMaximum( SystemKit.convertStandardFloat( (float) yAxisMaxValue ) );
        yAxisLeft.setAxisMinimum( SystemKit.convertStandardFloat( (float) yAxisMinValue ) );
        yAxisLeft.setLabelCount( 3,false );

        yAxisRight.setAxisMaximum( SystemKit.convertStandardFloat( (float) yAxisMaxValue ) );
        yAxisRight.setAxisMinimum( SystemKit.convertStandardFloat( (float) yAxisMinValue ) );
        yAxisRight.setLabelCount( 3,false );

        yAxisLeft.setCenterAxisLabels( true );
        yAxisRight.setCenterAxisLabels( true );

        yAxisLeft.setTextSize(13);
        yAxisRight.setTextSize(13);

        //控制x轴显示范围
        if( xAixsMax > 0 ){
            // Shows 14 slots at once and scrolls to the last slot so the newest data is in view;
            // when xAixsMax is 1, the target is 0.
            lineChartView.setVisibleXRange( 0, barChartLabelCount );
            lineChartView.moveViewToX( xAixsMax-1 > 0 ? xAixsMax-1 : 0 );
        }

        //刷新
        lineChartView.animateY( 500 );

        //选择 Tag
        lineChartView.setOnChartValueSelectedListener( new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected( Entry e, Highlight h ) {
                if( dataMode.contentEquals( "day")  ){
                    // Maps the selected point's x back to a date by adding that many days or
                    // months to the first x-axis date, then shows that date's detail.
                    refreshDiaryText( MZDateUtils.getDatePlusDays( xAxisArr.get( 0 ),(int) e.getX() ) );
                } else {
                    refreshDiaryText( MZDateUtils.getDatePlusMonths( xAxisArr.get( 0 ),(int) e.getX() ) );
                }
            }

            @Override
            public void onNothingSelected() {}
        } );


        //监听拖动
        lineChartView.setOnChartGestureListener( new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd( MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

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
                // Rounds the visible window to whole slots and clamps both ends to 0..xAixsMax.
                // Example: a window from -0.4 to 13.6 with xAixsMax 30 gives slots 0 and 14, so
                // day mode shows the first date through the first date plus 14 days.
                float lowestVisibleX = lineChartView.getLowestVisibleX();
                float highestVisibleX = lineChartView.getHighestVisibleX();
                int minxAxis = Math.max(Math.round( lowestVisibleX ),0);
                int maxxAxis = Math.min(Math.round( highestVisibleX ),xAixsMax);

                if( minxAxis < 0 ){ minxAxis = 0; }
                if( maxxAxis < 0 ){ maxxAxis = 0; }
                if( minxAxis > xAixsMax ){ minxAxis = xAixsMax; }
                if( maxxAxis > xAixsMax ){ maxxAxis = xAixsMax; }

                //如果是日模式
                if( dataMode.contentEquals( "day" ) ){
                    dateRangeLabel.setText(  MZDateUtils.dateToStr( MZDateUtils.getDatePlusDays( xAxisArr.get( 0 ),minxAxis ),"yyyy/MM/dd" ) + " - " + MZDateUtils.dateToStr( MZDateUtils.getDatePlusDays( xAxisArr.get( 0 ),maxxAxis ),"yyyy/MM/dd" ) );
                } else {
                    dateRangeLabel.setText( MZDateUtils.dateToStr( MZDateUtils.getDatePlusMonths( xAxisArr.get( 0 ),minxAxis ),"yyyy/MM" ) + " - " +  MZDateUtils.dateToStr( MZDateUtils.getDatePlusMonths( xAxisArr.get( 0 ),maxxAxis  ),"yyyy/MM" ) );
                }

            }
        } );

        // Waits 500 ms, the length of the y animation above, then fetches the x-axis dates again
        // for the current mode and shows the detail for the last one. This second query runs on
        // the UI thread, and an interrupt during the sleep is ignored, so the update still runs.
        new Thread( new Runnable() {
            @Override
            public void run() {
                try{ Thread.sleep( 500 );}catch (InterruptedException e ){
                }
                WeightAnalysisActivity.this.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<Date> dates = DiaryKit.getWeightChartXAxisData( dataMode );
                        if( dates.size() > 0 ){
                            refreshDiaryText( dates.get( dates.size()-1 ) );
                        }
                    }
                } );
            }
        } ).start();
    }


    public void refreshDiaryText( Date date ){
        // Normalised to the start of its day, so the day-mode range below spans exactly one day.
        date = MZDateUtils.getDayBegin( date );
        SpannableStringBuilder text;
        // Day mode asks for the span from this day to the next day. Month mode asks for the span
        // from the start of this date's month to the start of the following month, so the detail
        // covers one whole period either way.
        if( dataMode.contentEquals( "day" ) ){
            text = DiaryUIKit.showDiaryWeightDetail( date,MZDateUtils.getDatePlusDays( date, 1 ) );
            dateLabel.animateText( MZLanguage.transformTime( date ) );
        } else {
            MZDateUtils.getMonthBegin( date );
            text = DiaryUIKit.showDiaryWeightDetail( MZDateUtils.getMonthBegin( date ), MZDateUtils.getMonthBegin( MZDateUtils.getDatePlusMonths( date, 1 ) ) );
            dateLabel.animateText( MZLanguage.transformMonth( date ) );
        }
        // The label animates in from the bottom before its text is replaced with the new detail.
        MZUIKit.fadeInFromBottom( this,chanceTitleLabel );
        chanceTitleLabel.setText( text );
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start in the current mode, so the chart is rebuilt each time the screen
        // becomes visible again.
        setUpData();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so that both the close button and any other call to finish exit
        // with the bottom-out animation.
        overridePendingTransition( R.anim.bottom_silent,R.anim.bottom_out );
    }
}
