/* Stand-in for SingleDateAndTimePicker (not served here): a month wheel and a year wheel side by side (the app shows
   only those two columns), kept between the min and max dates; listeners hear the date the user picks. Only the
   members the app calls. */
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }

    private DateHelper dateHelper = new DateHelper();
    private final WheelPicker monthPicker;
    private final WheelPicker yearPicker;
    private final List<OnDateChangedListener> listeners = new ArrayList<>();
    private final Paint selectorPaint = new Paint();
    private Calendar current;
    private Date minDate;
    private Date maxDate;
    private int firstYear;
    private int visibleItemCount = 7;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
        selectorPaint.setColor(0x14000000);

        monthPicker = new WheelPicker(context);
        yearPicker = new WheelPicker(context);
        addView(monthPicker, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(yearPicker, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        List<String> months = new ArrayList<>();
        SimpleDateFormat monthFormat = new SimpleDateFormat("LLLL", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int month = 0; month < 12; month++) {
            calendar.set(Calendar.MONTH, month);
            months.add(monthFormat.format(calendar.getTime()));
        }
        monthPicker.setData(months);

        WheelPicker.OnItemSelectedListener wheelListener = new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                onWheelPicked();
            }
        };
        monthPicker.setOnItemSelectedListener(wheelListener);
        yearPicker.setOnItemSelectedListener(wheelListener);

        current = dateHelper.getCalendarOfDate(new Date());
        refreshWheels();
    }

    public void setDateHelper(DateHelper dateHelper) {
        this.dateHelper = dateHelper;
        current = dateHelper.getCalendarOfDate(current.getTime());
        refreshWheels();
    }

    public void setDefaultDate(Date date) {
        current = dateHelper.getCalendarOfDate(date);
        refreshWheels();
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        refreshWheels();
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        refreshWheels();
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }

    /** Text size of both wheels, in pixels. */
    public void setTextSize(int textSize) {
        monthPicker.setItemTextSize(textSize);
        yearPicker.setItemTextSize(textSize);
    }

    public void setCurved(boolean curved) {
        monthPicker.setCurved(curved);
        yearPicker.setCurved(curved);
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        monthPicker.setVisibleItemCount(count);
        yearPicker.setVisibleItemCount(count);
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        monthPicker.setSelectedItemTextColor(color);
        yearPicker.setSelectedItemTextColor(color);
    }

    /** Colour of the band drawn behind the selected row. */
    public void setSelectorColor(int color) {
        selectorPaint.setColor(color);
        invalidate();
    }

    public void setDisplayYears(boolean display) {
        yearPicker.setVisibility(display ? VISIBLE : GONE);
    }

    public void setDisplayMonths(boolean display) {
        monthPicker.setVisibility(display ? VISIBLE : GONE);
    }

    public void setDisplayDays(boolean display) {
        requireHidden(display, "days");
    }

    public void setDisplayHours(boolean display) {
        requireHidden(display, "hours");
    }

    public void setDisplayMinutes(boolean display) {
        requireHidden(display, "minutes");
    }

    /**
     * Passing true throws UnsupportedOperationException in this stub, and no days, hours or
     * minutes wheel exists here, unlike the library's picker, which shows that column when it is
     * asked to.
     */
    private static void requireHidden(boolean display, String column) {
        if (display) {
            throw new UnsupportedOperationException("This stand-in shows only the month and year columns, not " + column);
        }
    }

    private static int yearOf(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    /** Keeps the date inside [minDate, maxDate]; the wheels move back when the user picks outside. */
    private void clampCurrent() {
        if (maxDate != null && current.getTime().after(maxDate)) {
            current = dateHelper.getCalendarOfDate(maxDate);
        }
        if (minDate != null && current.getTime().before(minDate)) {
            current = dateHelper.getCalendarOfDate(minDate);
        }
    }

    private void refreshWheels() {
        clampCurrent();
        firstYear = minDate != null ? yearOf(dateHelper.getCalendarOfDate(minDate)) : yearOf(current) - 100;
        int lastYear = maxDate != null ? yearOf(dateHelper.getCalendarOfDate(maxDate)) : yearOf(current) + 100;
        List<String> years = new ArrayList<>();
        for (int year = firstYear; year <= lastYear; year++) {
            years.add(String.valueOf(year));
        }
        yearPicker.setData(years);
        monthPicker.setSelectedItemPosition(current.get(Calendar.MONTH));
        yearPicker.setSelectedItemPosition(yearOf(current) - firstYear);
    }

    private void onWheelPicked() {
        Calendar picked = (Calendar) current.clone();
        int day = picked.get(Calendar.DAY_OF_MONTH);
        picked.set(Calendar.DAY_OF_MONTH, 1);
        picked.set(Calendar.YEAR, firstYear + yearPicker.getCurrentItemPosition());
        picked.set(Calendar.MONTH, monthPicker.getCurrentItemPosition());
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        current = picked;
        refreshWheels();
        Date date = current.getTime();
        String displayed = new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(date);
        for (OnDateChangedListener listener : new ArrayList<>(listeners)) {
            listener.onDateChanged(displayed, date);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectorPaint.getAlpha() == 0) {
            return;
        }
        int rows = visibleItemCount % 2 == 0 ? visibleItemCount + 1 : visibleItemCount;
        WheelPicker wheel = yearPicker.getVisibility() == VISIBLE ? yearPicker : monthPicker;
        float rowHeight = (float) wheel.getHeight() / rows;
        float center = wheel.getTop() + wheel.getHeight() / 2f;
        canvas.drawRect(0, center - rowHeight / 2f, getWidth(), center + rowHeight / 2f, selectorPaint);
    }
}
