/*
 * Shows a wheel of consecutive days from a minimum to a maximum date. Each row is labelled with
 * the localized today or yesterday text, or else a formatted date, plus an optional day offset
 * from a base date. createView inflates and styles the wheel once, during construction.
 * refreshView rebuilds the rows and then selects the default row on a delayed UI-thread post. Row
 * i is always beginDate plus i days, so a row position maps straight back to a date.
 */
package com.zalbetro.fperiod.Common.AlertView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatePickerView extends RelativeLayout {
    /**
     * Public so that host popups can attach listeners and set positions on the wheel directly.
     */
    public WheelPicker pickerView;
    public WheelPicker.OnItemSelectedListener onItemSelectedListener;
    List<String> data = new ArrayList<>();

    /**
     * Until refreshView runs, the range is the ten days before now up to now.
     */
    private Date beginDate = MZDateUtils.getDatePlusDays(new Date(),-10);
    private Date endDate = new Date();
    private Date defaultDate = new Date();

    public DatePickerView(Context context) {
        super(context);
        init();
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public DatePickerView(Context context, Date beginDate, Date endDate, Date defaultDate) {
        super(context);
        init();
    }

    private void init() {
        createView();
    }

    public void refreshView(Date baseDate,Date minDate, Date maxDate, Date defaultDate) {
        // All three dates are moved to the start of their day, so the row arithmetic counts day
        // boundaries.
        this.beginDate = MZDateUtils.getDayBegin(minDate);
        this.endDate = MZDateUtils.getDayBegin(maxDate);
        this.defaultDate = MZDateUtils.getDayBegin(defaultDate);

        // The range is inclusive at both ends. If getDaysAfterDate gives 4 from a begin date of
        // the 1st to an end date of the 5th, the wheel gets 5 rows.
        Integer count = MZDateUtils.getDaysAfterDate(endDate, beginDate) + 1;

        // This is the row index of the default date, because row i holds beginDate plus i days.
        Integer defaultDayNumber = MZDateUtils.getDaysAfterDate(defaultDate,beginDate);
        // Clearing first lets repeated refreshes replace the rows instead of appending to them.
        data.clear();
        for (int i = 0; i < count; i++) {
            Date current = MZDateUtils.getDatePlusDays(beginDate,i);
            Integer offsetDays = 0;
            String daysTxt = "";
            // With no base date, daysTxt stays empty and the row label has no suffix.
            if (baseDate != null) {
                offsetDays = MZDateUtils.getDaysAfterDate(current,baseDate);
                daysTxt = " (" + MZDateUtils.getDaysAfterDate(current,baseDate) + " " + MZLanguage.daysStrForNum((float) offsetDays) +")";
            }

            // Today is checked before yesterday, and any other day falls back to the formatted
            // date.
            if (MZDateUtils.isToday(current)) {
                data.add(MZLanguage.localized(R.string.今天) + daysTxt);
            } else if (MZDateUtils.isYesterday(current)) {
                data.add(MZLanguage.localized(R.string.昨天) + daysTxt);
            } else {
                data.add(MZLanguage.transformTime(current, false) + daysTxt);
            }
        }

        // The new rows must be set before the position is chosen, so the index refers to this
        // list.
        pickerView.setData(data);

        setWheelDefaultPosition(defaultDayNumber);

    }
    public void createView() {
        LayoutInflater.from(getContext()).inflate(R.layout.alert_date_picker_view,this);
        pickerView = findViewById(R.id.picker);
        pickerView.setAtmospheric(true);
        pickerView.setCurved(true);
        pickerView.setSelectedItemTextColor(getContext().getResources().getColor(R.color.STYLE_COLOR));
        pickerView.setItemTextSize(48);
        pickerView.setSameWidth(false);
        pickerView.setItemTextColor(getContext().getResources().getColor(R.color.gray));
    }

    // Selects the position on the UI thread after a short delay.
    void setWheelDefaultPosition(Integer position) {
        // Copied into a final local so the anonymous Runnables can read it.
        final Integer defaultPosition = position;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The 100 ms pause runs off the UI thread, so the selection is applied after
                    // setData. An interrupt just ends the wait early.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                // Android views may only be touched on the UI thread, so the selection is posted
                // through the current activity.
                MZBaseActivity.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pickerView.setSelectedItemPosition(defaultPosition);

                    }
                });

            }
        }).start();
    }
}
