/*
 * Owns the shown year and month and the selected day, and hands them to a single MonthView created
 * by reflection. Every navigation call goes through showMonth, which rebuilds the month view's
 * cells and tells the month listener. Taps come back from the month view through onDayClicked into
 * selectCalendar, which asks the intercept listener before storing the selection and telling the
 * select listener. As with any View, everything runs on the UI thread.
 */
package com.zalbetro.fperiod.calendar.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalbetro.fperiod.R;

/**
 * A month calendar showing one month at a time. The days are drawn by the MonthView subclass
 * named in the layout's app:month_view attribute, e.g.
 * app:month_view="com.zalbetro.fperiod.calendar.v.SimpleMonthView" (it needs a constructor taking
 * only a Context). Months are 1-based. The calendar opens on the current month, moves month by
 * month, reports each change of the shown month, and selects a tapped day.
 */
public class CalendarView extends FrameLayout {

    public interface OnMonthChangeListener {
        /** The shown month changed to this year and month (1-based). */
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        /**
         * A day outside the allowed range was picked. This calendar sets no range, so it is not
         * called.
         */
        void onCalendarOutOfRange(Calendar calendar);

        /** A day was selected; isClick is true for a tap, false for a selection made in code. */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        /** Return true to refuse selecting the day; onCalendarInterceptClick then gets it. */
        boolean onCalendarIntercept(Calendar calendar);

        /** A refused day; isClick is true for a tap, false for a selection made in code. */
        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private final MonthView mMonthView;
    /**
     * Shown year and 1-based month; after construction only showMonth changes them, so they always
     * match the cells the month view was last given.
     */
    private int mYear;
    private int mMonth;
    /**
     * Row height in pixels, read by the month view on every measure, draw and touch-down.
     */
    private int mItemHeight;
    /**
     * Null when nothing is selected. It is kept across month changes and matched by date, so a
     * selected day also shows as highlighted among another month's leading or trailing cells.
     */
    private Calendar mSelectedCalendar;
    private OnMonthChangeListener mMonthChangeListener;
    private OnCalendarSelectListener mCalendarSelectListener;
    private OnCalendarInterceptListener mCalendarInterceptListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        // getString gives null when the attribute is missing. The array is recycled before the
        // check, so it is released on both paths.
        String monthViewClass = a.getString(R.styleable.CalendarView_month_view);
        a.recycle();
        if (monthViewClass == null) {
            throw new InflateException("CalendarView needs app:month_view");
        }
        try {
            // Fails for a class that is missing, is not a MonthView, is abstract, or has no public
            // constructor taking only a Context; each case becomes an InflateException that keeps
            // the cause.
            mMonthView = Class.forName(monthViewClass).asSubclass(MonthView.class)
                    .getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | ClassCastException e) {
            InflateException error = new InflateException("Cannot create month view " + monthViewClass);
            error.initCause(e);
            throw error;
        }
        // Default row height of 46 dp, converted once here; setCalendarItemHeight replaces it with
        // a value in pixels.
        mItemHeight = CalendarUtil.dipToPx(context, 46);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mYear = now.get(java.util.Calendar.YEAR);
        mMonth = now.get(java.util.Calendar.MONTH) + 1;
        // The parent must be set before the month view is measured or drawn; without it, MonthView
        // measures a grid of zero height, draws nothing and ignores touches.
        mMonthView.setParent(this);
        mMonthView.setMonth(mYear, mMonth);
        addView(mMonthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Height of one week row in pixels. */
    public void setCalendarItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
        // The measured height is row height times week count, so a new row height needs a new
        // layout and not only a redraw.
        mMonthView.requestLayout();
        mMonthView.invalidate();
    }

    int getCalendarItemHeight() {
        return mItemHeight;
    }

    Calendar getSelectedCalendar() {
        return mSelectedCalendar;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
    }

    /** Null removes the interceptor, so every day can be selected again. */
    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mCalendarInterceptListener = listener;
    }

    /**
     * Shows the next month. smoothScroll is accepted for callers; with one page the month switches
     * at once.
     */
    public void scrollToNext(boolean smoothScroll) {
        moveMonths(1);
    }

    /** Shows the previous month; smoothScroll as in scrollToNext. */
    public void scrollToPre(boolean smoothScroll) {
        moveMonths(-1);
    }

    /**
     * Shows the month holding today. With notifyMonthChange false a change of month is not
     * reported to the OnMonthChangeListener.
     */
    public void scrollToCurrent(boolean smoothScroll, boolean notifyMonthChange) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        showMonth(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, notifyMonthChange);
    }

    /**
     * Shows the month (1-based) and selects the day as a selection made in code (isClick false),
     * unless the intercept listener refuses it.
     */
    public void scrollToCalendar(int year, int month, int day) {
        showMonth(year, month, true);
        // Only cells of the shown month are searched, so a day number the month lacks, such as 31
        // in a 30-day month, selects nothing while the month still changes.
        for (Calendar calendar : mMonthView.getItems()) {
            if (calendar.isCurrentMonth() && calendar.getDay() == day) {
                selectCalendar(calendar, false);
                return;
            }
        }
    }

    /** Removes the selection; no listener is told. */
    public void clearSingleSelect() {
        mSelectedCalendar = null;
        mMonthView.invalidate();
    }

    /** Redraws the shown month, e.g. after the data its month view reads has changed. */
    public void update() {
        // Calls setMonth directly because showMonth returns early for the month already shown; no
        // month change is reported.
        mMonthView.setMonth(mYear, mMonth);
    }

    private void moveMonths(int count) {
        // Counts months from year 0 so that the carry is plain division: month 12 plus 1 gives
        // index (Y+1)*12, which is January of Y+1, and month 1 minus 1 gives December of Y-1.
        int index = mYear * 12 + (mMonth - 1) + count;
        showMonth(index / 12, index % 12 + 1, true);
    }

    private void showMonth(int year, int month, boolean notify) {
        // Staying on the same month does nothing: the cells are not rebuilt and the listener is
        // not told.
        if (year == mYear && month == mMonth) {
            return;
        }
        mYear = year;
        mMonth = month;
        mMonthView.setMonth(year, month);
        if (notify && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
    }

    /** Called by the month view for a tapped day. */
    void onDayClicked(Calendar calendar) {
        selectCalendar(calendar, true);
    }

    private void selectCalendar(Calendar calendar, boolean isClick) {
        // An intercepted day leaves the earlier selection as it was and reaches only
        // onCalendarInterceptClick.
        if (mCalendarInterceptListener != null && mCalendarInterceptListener.onCalendarIntercept(calendar)) {
            mCalendarInterceptListener.onCalendarInterceptClick(calendar, isClick);
            return;
        }
        // The selection is stored and the grid invalidated before the listener runs, so a listener
        // that reads the calendar already sees the new day.
        mSelectedCalendar = calendar;
        mMonthView.invalidate();
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }
}
