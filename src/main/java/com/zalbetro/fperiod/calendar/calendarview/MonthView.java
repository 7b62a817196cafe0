/*
 * Keeps the cell list for the shown month and measures itself from the parent's row height. On
 * every draw it recomputes the cell size and text baseline, then walks the cells row by row and
 * calls the subclass hooks for each. Touch handling reuses the same cell size to hit-test a tap or
 * judge a swipe, and hands the result to the owning CalendarView, which holds the selection and
 * the shown month.
 */
package com.zalbetro.fperiod.calendar.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one month as a grid of 7 columns and 4 to 6 rows, one row per week starting on Sunday.
 * Subclasses draw each day through the hooks; the paints and cell sizes are kept here for them.
 * A tap selects the day under the finger, and a horizontal swipe wider than one column moves to
 * the previous (swipe right) or next (swipe left) month.
 */
public abstract class MonthView extends View {

    /** Text of days in the shown month. */
    protected Paint mCurMonthTextPaint = new Paint();
    /** Text of the leading and trailing days of the neighbouring months. */
    protected Paint mOtherMonthTextPaint = new Paint();
    /** Text of today. */
    protected Paint mCurDayTextPaint = new Paint();
    /** Text of the selected day. */
    protected Paint mSelectTextPaint = new Paint();
    /** Fill of the selected day. */
    protected Paint mSelectedPaint = new Paint();
    /** Fill of a day's scheme mark. */
    protected Paint mSchemePaint = new Paint();
    /** Text of a day with a scheme. */
    protected Paint mSchemeTextPaint = new Paint();
    /** Small text under the day number, e.g. the day of the cycle. */
    protected Paint dayIndexTextPaint = new Paint();

    /** Cell size in pixels, set before each draw. */
    protected int mItemWidth;
    protected int mItemHeight;
    /** Baseline, from the cell top, that centres mCurMonthTextPaint's text vertically. */
    protected float mTextBaseLine;

    private CalendarView mParent;
    /**
     * Never null: it starts empty and is replaced whole by each setMonth, always with a multiple
     * of 7 entries.
     */
    private List<Calendar> mItems = new ArrayList<Calendar>();
    /**
     * How far a finger may travel, in pixels, and still count as a tap.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Set once the finger passes the touch slop, or on cancel; a gesture with it set never counts
     * as a tap.
     */
    private boolean mMoved;

    public MonthView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initPaint(mCurMonthTextPaint, 0xFF333333, 14);
        initPaint(mOtherMonthTextPaint, 0xFFAAAAAA, 14);
        initPaint(mCurDayTextPaint, 0xFF333333, 14);
        initPaint(mSelectTextPaint, Color.WHITE, 14);
        initPaint(mSchemeTextPaint, 0xFF333333, 14);
        initPaint(dayIndexTextPaint, 0xFF333333, 12);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFFFF7A9C);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xFFFF7A9C);
    }

    /**
     * All text paints centre on the x they are given, so subclasses must pass a cell's horizontal
     * centre, not its left edge, when drawing text.
     */
    private void initPaint(Paint paint, int color, float textSizeDp) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(CalendarUtil.dipToPx(getContext(), textSizeDp));
    }

    /** Called once per draw, after the cell sizes are set and before any day is drawn. */
    protected abstract void onPreviewHook();

    /** Called for each cell before its day is drawn; x and y are the cell's top left corner. */
    protected abstract void onLoopStart(int x, int y);

    /**
     * Draws the selection of the selected day, before its text. The return value is not used.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /**
     * Hook for a day's scheme mark. Days carry no scheme in this calendar (hasScheme is always
     * false), so it is not called; subclasses draw their marks in onDrawText.
     */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws a day's number and marks in the cell whose top left corner is x, y. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    void setParent(CalendarView parent) {
        mParent = parent;
    }

    /** Rebuilds the days for the month (1-based) and redraws; the height follows the week count. */
    void setMonth(int year, int month) {
        int oldSize = mItems.size();
        mItems = CalendarUtil.getMonthDays(year, month);
        // Only a change in week count changes the height, for example from 35 to 42 cells, so only
        // then is a new layout requested; the redraw is always needed.
        if (oldSize != mItems.size()) {
            requestLayout();
        }
        invalidate();
    }

    List<Calendar> getItems() {
        return mItems;
    }

    private int getRowCount() {
        return mItems.size() / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no parent the row height is 0, so the grid's measured height is only its padding.
        int itemHeight = mParent == null ? 0 : mParent.getCalendarItemHeight();
        // When the width is left open, cells are made square: seven columns at the row height plus
        // padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? itemHeight * 7 + getPaddingLeft() + getPaddingRight()
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = itemHeight * getRowCount() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mParent == null || mItems.isEmpty()) {
            return;
        }
        updateItemSize();
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        // Centres text in the cell. Ascent is negative, so with ascent -30, descent 8 and a 120 px
        // cell, the baseline is 60 + 11 = 71.
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        onPreviewHook();
        Calendar selected = mParent.getSelectedCalendar();
        for (int i = 0; i < mItems.size(); i++) {
            // Cell i sits in column i % 7 and row i / 7, so cell 9 is column 2 of the second row.
            int x = getPaddingLeft() + (i % 7) * mItemWidth;
            int y = getPaddingTop() + (i / 7) * mItemHeight;
            onLoopStart(x, y);
            Calendar calendar = mItems.get(i);
            boolean isSelected = calendar.equals(selected);
            if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, false, isSelected);
        }
    }

    private void updateItemSize() {
        // Integer division can leave up to 6 px of spare width at the right, outside every cell.
        mItemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        mItemHeight = mParent.getCalendarItemHeight();
    }

    /** The day in the cell under the point, or null outside the grid. */
    private Calendar getCalendarAt(float x, float y) {
        // While the view has no width or row height, no cell can be hit, and the divisions below
        // never divide by zero.
        if (mItemWidth <= 0 || mItemHeight <= 0) {
            return null;
        }
        int col = (int) ((x - getPaddingLeft()) / mItemWidth);
        int row = (int) ((y - getPaddingTop()) / mItemHeight);
        // The explicit edge checks are needed because the int cast truncates toward zero: a point
        // 10 px left of the grid gives col 0, not -1. The check col > 6 catches the spare width at
        // the right.
        if (x < getPaddingLeft() || y < getPaddingTop() || col > 6 || row >= getRowCount()) {
            return null;
        }
        return mItems.get(row * 7 + col);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mParent == null) {
            return false;
        }
        // Offsets from the last ACTION_DOWN point; the DOWN case itself does not use them.
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Sizes are refreshed at touch-down, so hit-testing uses the current width even if
                // the view was resized since the last draw.
                updateItemSize();
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    mMoved = true;
                    // A sideways drag is the month swipe: keep scrolling parents from taking it.
                    ViewParent parent = getParent();
                    // Only a mainly horizontal drag is kept from the parents.
                    if (Math.abs(dx) > Math.abs(dy) && parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    Calendar calendar = getCalendarAt(event.getX(), event.getY());
                    if (calendar != null) {
                        // performClick fires any OnClickListener and the accessibility click event
                        // before the day is selected.
                        performClick();
                        mParent.onDayClicked(calendar);
                    }
                } else if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > Math.max(mItemWidth, mTouchSlop)) {
                    if (dx < 0) {
                        mParent.scrollToNext(true);
                    } else {
                        mParent.scrollToPre(true);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is marked as moved so it can never end as a tap.
                mMoved = true;
                return true;
            default:
                return true;
        }
    }
}
