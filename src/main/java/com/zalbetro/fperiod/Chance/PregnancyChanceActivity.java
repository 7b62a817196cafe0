/*
 * Shows a line chart of pregnancy chance for each day of the user's current cycle, plus a text
 * line with the chance for one day. onCreate lays out the views and the fixed chart styling. Each
 * onStart rebinds the chart from the user model and PregnancyKit data, then shows today's text
 * after a 200 ms delay. Chart x values are day offsets from the start of the cycle's begin date,
 * so tapping a point converts its x back to a date and refreshes the text. The slide-down layout
 * and the close button both dismiss the page.
 */
package com.zalbetro.fperiod.Chance;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hanks.htextview.scale.ScaleTextView;
import com.zalbetro.fperiod.Chance.Formatters.DayAxisValueFormatter;
import com.zalbetro.fperiod.Chance.Formatters.StringAxisValueFormatter;
import com.zalbetro.fperiod.Common.MZUIKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Common.View.SlidingCloseLayout;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.Period.Perform.MZTools;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.circle.v.PeriodTipView;
import com.zalbetro.fperiod.home.c.MZBaseActivity;
import com.zalbetro.fperiod.setting.c.SettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PregnancyChanceActivity extends MZBaseActivity {

    private UserModel user;
    private ImageView backgroundView;
    private TextView chanceTitleLabel;
    private SlidingCloseLayout mSlideCloseLayout;
    private LineChart chartView;
    private ScaleTextView dateLabel;

    private PeriodTipView periodTipView;

    public static Bitmap backgroundImage;

    /**
     * The user model is fetched once here and read by setUpView, setUpData and the tap handler for
     * the whole lifetime of the activity.
     */
    public PregnancyChanceActivity() {
        super();
        user = UserModel.shareUserInforModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarLightStyle();
        setUpView();
    }

    /// 初始化界面布局.
    public void setUpView() {
        setContentView(R.layout.activity_pregnancy);

        backgroundView = findViewById(R.id.background_view);
        // The backdrop comes from SettingActivity's static bitmap.
        backgroundView.setImageBitmap(SettingActivity.backgroundImage);

        chanceTitleLabel = findViewById(R.id.chanceTitleLabel);
        dateLabel = findViewById(R.id.dateLabel);

        RelativeLayout pageCloseLayout = findViewById(R.id.page_close);
        pageCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mSlideCloseLayout = findViewById(R.id.slidingLayout);
        mSlideCloseLayout.threshold = (float) 0.92;
        mSlideCloseLayout.setGradualBackground(getWindow().getDecorView().getBackground());
        mSlideCloseLayout.setLayoutScrollListener(new SlidingCloseLayout.LayoutScrollListener() {
            @Override
            public void onLayoutScrollRevocer() { }

            @Override
            public void onLayoutClosed() {
                finishAfterTransition();
            }

            @Override
            public void onLayoutScrolling(float percent) {
            }

            @Override
            public void onLayoutScrollTouchDown() {
            }
        });


        /// Template for the chart.
        chartView = findViewById(R.id.chartView);
        chartView.getAxisRight().setEnabled(false);
        chartView.setDrawBorders(false);
        chartView.setPinchZoom(false);
        chartView.setDoubleTapToZoomEnabled(false);
        chartView.setDrawGridBackground(false);
        chartView.getLegend().setEnabled(false);
        // Scaling is off and only horizontal drag is on, so the visible width is fixed by the
        // minimum X scale set in setUpData.
        chartView.setScaleEnabled(false);
        chartView.setDragXEnabled(true);
        chartView.setDragDecelerationFrictionCoef(0.9f);

        chartView.getDescription().setEnabled(false);
        chartView.setExtraBottomOffset(10);

        XAxis xAxis = chartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(13f);
        xAxis.setTextColor(getColor(R.color.TEXT_COLOR));
        xAxis.setDrawGridLines(false);
        // Granularity 1 starting from 0 keeps one label per whole-day offset; the formatter
        // receives the begin date, or today when none is set.
        xAxis.setGranularity(1f);
        xAxis.setAxisMinimum(0f);
        xAxis.setValueFormatter(new DayAxisValueFormatter(
                user.getBeginDate() != null ? user.getBeginDate() : new Date()));

        YAxis leftAxis = chartView.getAxisLeft();
        leftAxis.setTextSize(16f);
        leftAxis.setTextColor(getColor(R.color.STYLE_COLOR));
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        // The axis is fixed at 0 to 1 because setUpData divides each y value by 100.
        leftAxis.setAxisMaximum(1f);
        leftAxis.setValueFormatter(new StringAxisValueFormatter());

        chartView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // x is rounded to a whole-day offset and added to the start of the begin day, so x
                // = 13 gives the begin day plus 13 days.
                Integer value = Math.round(e.getX());
                Date chanceDate = MZDateUtils.getDatePlusDays(MZDateUtils.getDayBegin(user.getBeginDate()), value);
                refreshChanceText(chanceDate);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /// 绑定数据.
    public void setUpData() {
        // Without a logged-in user or any record, the chart keeps no data.
        if (!MZUserKit.userLoginStatus() || !MZUserKit.isExitAnyRecord()) return;

        // Days from the begin day to the end day, passed to PregnancyKit together with the cycle
        // length.
        Integer daysBetween = MZDateUtils.getDaysAfterDate(MZDateUtils.getDayBegin(user.getEndDate()),
                MZDateUtils.getDayBegin(user.getBeginDate()));
        Integer periodDays = Integer.valueOf(user.getPeriodDays());
        Date today = MZDateUtils.getTodayBegin();
        Date menstruatedDate = MZDateUtils.getDayBegin(user.getBeginDate());

        // 异常处理（距上次月经超过周期的1.5倍，则不显示）.
        if (MZDateUtils.getDaysAfterDate(today, menstruatedDate) > Math.round(periodDays * 1.5)) {
            return;
        }
        // 计算真实的周期列表长度
        if (MZDateUtils.getDaysAfterDate(today, menstruatedDate) + 1 > periodDays) {
            periodDays = MZDateUtils.getDaysAfterDate(today, menstruatedDate) + 1;
        }

        // 设置数据.
        List<List<Map<String, Double>>> chartDataList = PregnancyKit.shared().getChartDataWith(daysBetween, periodDays);
        // 设置缩放,为了每列宽度一致.
        chartView.getViewPortHandler().setMinimumScaleX((float)periodDays / 7);
        List<Integer> typeColors = new ArrayList<>();
        // Colors follow the segment count: 4 gives menstruation, safe, dangerous, safe; 3 drops
        // the first safe; 2 is menstruation then safe; any other count gets only the menstruation
        // color.
        if (chartDataList.size() == 4) {
            typeColors.addAll(Arrays.asList(
                    getColor(R.color.MENSTRUATION_COLOR), getColor(R.color.SAFE_COLOR),
                    getColor(R.color.DANGEROUS_COLOR), getColor(R.color.SAFE_COLOR)
            ));
        } else if (chartDataList.size() == 3) {
            typeColors.addAll(Arrays.asList(
                    getColor(R.color.MENSTRUATION_COLOR), getColor(R.color.DANGEROUS_COLOR),
                    getColor(R.color.SAFE_COLOR)
            ));
        } else if (chartDataList.size() == 2) {
            typeColors.addAll(Arrays.asList(
                    getColor(R.color.MENSTRUATION_COLOR), getColor(R.color.SAFE_COLOR)
            ));
        } else {
            typeColors.addAll(Arrays.asList(
                    getColor(R.color.MENSTRUATION_COLOR)
            ));
        }

        List<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < chartDataList.size(); i++) {

            List<Entry> values = new ArrayList<>();
            for (int j = 0; j < chartDataList.get(i).size(); j++) {
                // Each point map holds x as a day offset and y divided by 100 to fit the 0 to 1
                // axis, so 85 becomes 0.85.
                Entry chartEntry = new Entry(
                        chartDataList.get(i).get(j).get("x").floatValue(),
                        chartDataList.get(i).get(j).get("y").floatValue() / 100);
                values.add(chartEntry);
            }

            /// Calculate the interval circle color.
            List<Integer> colors = new ArrayList<>();
            // Points on dates the helper reports as earlier than today get transparent circles;
            // the rest take the segment color.
            for (Entry entry : values) {
                Date circleDate = MZDateUtils.getDatePlusDays(menstruatedDate, Math.round(entry.getX()));
                if (MZDateUtils.dateIsEarlier(circleDate, today, false)) {
                    colors.add(getColor(R.color.transparent));
                } else {
                    colors.add(typeColors.get(i));
                }
            }

            LineDataSet set;
            /// Calculate the interval circles in the line.
            if (i == 0) {
                colors.remove(colors.size() - 1);
                colors.add(getColor(R.color.transparent));
            } else {
                if (i == chartDataList.size() - 1) {
                    colors.remove(0);
                    colors.add(0, getColor(R.color.transparent));
                } else {
                    colors.remove(colors.size() - 1);
                    colors.add(getColor(R.color.transparent));
                    colors.remove(0);
                    colors.add(0, getColor(R.color.transparent));
                }
            }

            set = new LineDataSet(values, "DataSet");
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set.setLineWidth(2.5f);
            set.setCircleRadius(6f);
            set.setCircleHoleRadius(0f);

            // Default line color.
            set.setColor(typeColors.get(i));
            set.setCircleColors(colors);

            // Default color.
            set.setFillColor(typeColors.get(i));
            set.setDrawCircleHole(true);
            set.setDrawFilled(true);
            // Values are hidden twice, by transparent text here and by setDrawValues(false) on the
            // data below.
            set.setValueTextColor(getColor(R.color.transparent));

            dataSets.add(set);
        }

        LineData data = new LineData(dataSets);
        data.setValueTextSize(7f);
        data.setDrawValues(false);
        chartView.setData(data);

        // moveViewToX puts the given x at the left edge, so the view starts one day before today;
        // on the begin day or earlier it starts at 0.
        Integer dayCount = MZDateUtils.getDaysAfterDate(today, MZDateUtils.getDayBegin(user.getBeginDate()));
        if (dayCount > 0) {
            chartView.moveViewToX(dayCount - 1);
        } else {
            chartView.moveViewToX(0);
        }
        // Each onStart replays a 1000 ms vertical animation.
        chartView.animateY(1000);

        periodTipView = findViewById(R.id.periodTip);
        // Tip texts are set only on a bind that passes the early returns, so an empty chart leaves
        // them untouched.
        periodTipView.tipTitleLabel.setText(MZLanguage.localized(R.string.月经小贴士));
        periodTipView.tipContentLabel.setText(MZLanguage.localized(R.string.怀孕概率提示));
    }

    public void refreshChanceText(Date chanceDate) {
        // The date is cut to the start of its day before MZTools builds the styled chance text,
        // and the date label then animates the formatted day.
        Date date = MZDateUtils.getDayBegin(chanceDate);
        SpannableStringBuilder chanceText = MZTools.showChanceOfPregnant(date);
        MZUIKit.fadeInFromBottom(this, chanceTitleLabel);
        chanceTitleLabel.setText(chanceText);
        dateLabel.animateText(MZLanguage.transformTime(date));
    }

    @Override
    protected void onStart() {
        super.onStart();

        setUpData();

        // Waits 200 ms off the UI thread, then shows today's text on it; an interruption cuts the
        // wait short, but the text is still shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshChanceText(new Date());
                    }
                });
            }
        }).start();
    }

    /**
     * Every finish, including the close button's, swaps in the bottom-slide animation pair.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }
}
