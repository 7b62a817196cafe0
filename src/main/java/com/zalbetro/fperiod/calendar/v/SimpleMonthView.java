/*
 * Draws each day cell of a month calendar grid. Each cell gets a circle or dot colored by the
 * cycle status that MZTools computes for its date, the day number, the cycle day index in count
 * mode, and heart, pencil and mark icons. onPreviewHook sets the base sizes. onDrawText then
 * recomputes mRadius through refreshDateView on every cell from the static
 * CalendarCell.isCountMode flag, so the mode can change between draws. Icons come from static
 * per-day lists on CalendarCell, read only for dates in the month of
 * CalendarCell.currentMonthDate. All painting happens in onDrawText; the other drawing hooks draw
 * nothing.
 */
package com.zalbetro.fperiod.calendar.v;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Define.PeroidType.DayStatus;
import com.zalbetro.fperiod.Define.PeroidType.PeriodDayData;
import com.zalbetro.fperiod.Period.Perform.MZTools;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.calendar.calendarview.Calendar;
import com.zalbetro.fperiod.calendar.calendarview.CalendarUtil;
import com.zalbetro.fperiod.calendar.calendarview.MonthView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Month view whose shared paints are re-sized and re-colored on every cell, so no cell's settings
 * leak into the next one.
 */
public class SimpleMonthView extends MonthView {

    /**
     * mRadius is the capped radius of the day circles and rings; baseRadius stays uncapped.
     */
    private int mRadius,baseRadius;
    /**
     * Kept for resource lookups and dp-to-pixel conversion while drawing.
     */
    private Context mContext;
    public SimpleMonthView(Context context) {
        super(context);
        mContext = context;
        // Software rendering is needed because hardware acceleration does not apply
        // BlurMaskFilter, and the today shadow layer also relies on it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        // SOLID blur keeps the shape opaque and adds a 25 px glow outside it.
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(25,BlurMaskFilter.Blur.SOLID));
        mSchemeTextPaint.setTextSize(CalendarUtil.dipToPx(context,14));
        dayIndexTextPaint.setTextSize(CalendarUtil.dipToPx(context,12));

    }



    @Override
    protected void onPreviewHook() {
        // The radius is 42% of the smaller cell side, e.g. 63 px for a 150 px cell. baseRadius is
        // never capped and places the heart, pencil and mark icons.
        baseRadius = Math.min(mItemWidth, mItemHeight) * 42 / 100;
        mRadius = Math.min(mItemWidth, mItemHeight) * 42 / 100;
        mSchemePaint.setStyle(Paint.Style.STROKE);

        // The cap keeps circles small in large cells, so 63 becomes 50, while baseRadius keeps 63.
        if (mRadius > 50)
            mRadius = 50;

    }
    /**
     * Recomputes mRadius for the current mode. Count mode uses 30% of the smaller cell side, so a
     * 150 px cell gives 45, which is under the 50 cap. The other mode repeats the 42% rule of
     * onPreviewHook.
     */
    protected void refreshDateView(Boolean isCountMode)
    {
        if(isCountMode)
        {
            mRadius = Math.min(mItemWidth, mItemHeight) * 30 / 100;
            mSchemePaint.setStyle(Paint.Style.STROKE);

            if (mRadius > 50)
                mRadius = 50;
        }
        else
        {
            mRadius = Math.min(mItemWidth, mItemHeight) * 42 / 100;
            mSchemePaint.setStyle(Paint.Style.STROKE);

            if (mRadius > 50)
                mRadius = 50;

        }
    }
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Draws nothing; the selection ring is drawn in onDrawText instead.
        return false;
    }

    @Override
    protected void onLoopStart(int x, int y) {

    }
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // cx and cy are the fixed cell center used for the dot and the icons, while dayCx and
        // dayCy move in count mode.
        final int cx = x + mItemWidth / 2;
        final int cy = y + mItemHeight / 2;
        // baseline of the day number
        float top;
        // center of the day circle
        int dayCx;
        int dayCy;
        // position of the cycle day index text
        float textTop;
        int rightCx = x + mItemWidth - 25;
        // center of the light circle shown in count mode
        int lightCy = y + mItemHeight - 20;
        int lightCx;
        // Count mode moves the day number up and right by 30 px and the index and light circle
        // down and left. For a 150 px cell at 0,0 this gives dayCx 105, dayCy 60, lightCx 45 and
        // lightCy 105.
        if (CalendarCell.isCountMode) {
            // Text sizes are set on every cell because the paints are shared and the mode flag can
            // change between draws.
            mSchemeTextPaint.setTextSize(CalendarUtil.dipToPx(mContext,12));
            mCurMonthTextPaint.setTextSize(CalendarUtil.dipToPx(mContext,12));
            mSelectedPaint.setTextSize(CalendarUtil.dipToPx(mContext,12));
            dayIndexTextPaint.setTextSize(CalendarUtil.dipToPx(mContext,12));
            mCurDayTextPaint.setTextSize(CalendarUtil.dipToPx(mContext,14));
            top = mTextBaseLine + y - 20;

            dayCx = x + mItemWidth / 2 + 30;
            dayCy = y + mItemHeight / 2 - 15;
            textTop = mTextBaseLine + y + 25;
            rightCx = x + mItemWidth / 2 - 30;
            lightCx = x + mItemWidth / 2 - 30;
            lightCy = y + mItemHeight / 2 + 30;

        }
        else{
            mSchemeTextPaint.setTextSize(CalendarUtil.dipToPx(mContext,14));
            mCurMonthTextPaint.setTextSize(CalendarUtil.dipToPx(mContext,14));
            mSelectedPaint.setTextSize(CalendarUtil.dipToPx(mContext,14));
            dayIndexTextPaint.setTextSize(CalendarUtil.dipToPx(mContext,12));
            mCurDayTextPaint.setTextSize(CalendarUtil.dipToPx(mContext,14));
            top = mTextBaseLine + y;

            dayCx = x + mItemWidth / 2;
            dayCy = y + mItemHeight / 2 + 3;
            textTop = mTextBaseLine + y + 15;
            lightCx = x + mItemWidth - 25;

        }
        // Runs per cell so the radius follows the current mode rather than the value from
        // onPreviewHook.
        refreshDateView(CalendarCell.isCountMode);

        Paint bgPaint = new Paint();
        bgPaint.setColor(getResources().getColor(R.color.STYLE_COLOR));
        Float dangerousLineWith = Float.valueOf("1.5");
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Fields are not zero-padded, so month 3 day 5 gives "-3-5". SimpleDateFormat still parses
        // this because numeric parsing ignores the pattern letter count.
        String dateStr = calendar.getYear()+"-"+calendar.getMonth()+"-"+calendar.getDay();
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        }
        catch (Exception e)
        {

        }
        // When parsing fails, the cell is left blank: no circle, text or icons are drawn.
        if(date == null)
            return;
        Paint paintRound = new Paint();

        Paint paintRoundLight = new Paint();


        PeriodDayData dayData = MZTools.calculateWithRecordAndThisDay(date);
        DayStatus status = dayData.getState();
        // Radius of the small status dot: 10 px, or 15 for ovulation days.
        Integer rRadius = 10;
        // Menstruation days draw a filled circle at once, since a new Paint fills by default.
        // Future days use alpha 120 of 255, about 47% opacity.
        if (status == DayStatus.MENSTRUATION_DAY) {
            bgPaint.setAlpha(0);
            paintRound.setColor(getResources().getColor(R.color.STYLE_COLOR));
            if(MZDateUtils.isInFuture(date) ) {

                paintRound.setAlpha(120);
            }
            canvas.drawCircle(dayCx, dayCy, mRadius, paintRound);
        } else if (status == DayStatus.DANGEROUS_DAY) {
            bgPaint.setAlpha(1);
            paintRound.setColor(getResources().getColor(R.color.DANGEROUS_COLOR));
            paintRoundLight.setColor(getResources().getColor(R.color.LIGHT_DANGEROUS_COLOR));
            bgPaint.setColor(getResources().getColor(R.color.DANGEROUS_COLOR));

        } else if (status == DayStatus.SAFE_DAY) {
            bgPaint.setAlpha(1);
            paintRound.setColor(getResources().getColor(R.color.SAFE_COLOR));
            paintRoundLight.setColor(getResources().getColor(R.color.LIGHT_SAFE_COLOR));
            bgPaint.setColor(getResources().getColor(R.color.SAFE_COLOR));

        } else if (status == DayStatus.OVULATE_DAY) {
            bgPaint.setAlpha(1);
            paintRound.setColor(getResources().getColor(R.color.OVULATE_COLOR));
            paintRoundLight.setColor(getResources().getColor(R.color.LIGHT_OVULATE_COLOR));
            bgPaint.setColor(getResources().getColor(R.color.OVULATE_COLOR));
            rRadius = 15;

        } else {
            // bgPaint still has STYLE_COLOR from above, so alpha 0 makes the dot invisible for
            // this status, as it does for menstruation.
            bgPaint.setAlpha(0);
            paintRound.setColor(getResources().getColor(R.color.GRAY_COLOR));
            paintRoundLight.setColor(getResources().getColor(R.color.GRAY_COLOR_4));

        }
        // White text sits on the filled menstruation circle. Both branches set every text paint
        // because the paints carry over between cells.
        if(status == DayStatus.MENSTRUATION_DAY) {
            mSelectTextPaint.setColor(getResources().getColor(R.color.white));
            mCurDayTextPaint.setColor(getResources().getColor(R.color.white));
            mCurMonthTextPaint.setColor(getResources().getColor(R.color.white));
            mOtherMonthTextPaint.setColor(getResources().getColor(R.color.white));
        }
        else
        {
            mSelectTextPaint.setColor(getResources().getColor(R.color.TEXT_COLOR));
            mCurDayTextPaint.setColor(getResources().getColor(R.color.TEXT_COLOR));
            mCurMonthTextPaint.setColor(getResources().getColor(R.color.TEXT_COLOR));
            mOtherMonthTextPaint.setColor(getResources().getColor(R.color.TEXT_COLOR));
        }
        dayIndexTextPaint.setColor(getResources().getColor(R.color.TEXT_COLOR));
        if (isSelected) {

            // Switching paintRound to a 7 px stroke turns the status color into a ring. The change
            // persists, so the today circle below is also a ring on a selected day.
            paintRound.setStrokeWidth(7);
            paintRound.setStyle(Paint.Style.STROKE);

            canvas.drawCircle(dayCx, dayCy, mRadius, paintRound);
        }

         if(MZDateUtils.isToday(date)){
             // The gray shadow sits 5 px lower, and the circle is 5 px larger than the day circle.
             paintRound.setShadowLayer(20.0f, 0.0f, 5.0f, mContext.getResources().getColor(R.color.GRAY_COLOR));

             canvas.drawCircle(dayCx, dayCy, mRadius + 5, paintRound);
         }
         // In count mode, non-menstruation days get a light-colored circle at lightCx and lightCy.
         // Otherwise, a dot is drawn 60 px below the cell center with bgPaint.
         if(CalendarCell.isCountMode && status != DayStatus.MENSTRUATION_DAY)
         {
             canvas.drawCircle(lightCx, lightCy, mRadius, paintRoundLight);
         }
        else {
             canvas.drawCircle(cx, cy + 60, rRadius, bgPaint);
         }
        String day ;
        Date tDate = MZDateUtils.stringToDate(calendar.getYear()+"-"+calendar.getMonth()+"-"+calendar.getDay(),"yyy-MM-dd");
        // Pattern "d" gives the day without padding, so day 5 prints as "5".
        day = MZDateUtils.dateToStr(tDate,"d");
        String dateIndex = "";
        // The index is shown only within 1 to maxAnalysisCycleDays. Otherwise an empty string is
        // drawn, which shows nothing.
        if(dayData.getPeriodIndex() > 0 && dayData.getPeriodIndex() <= MZTools.maxAnalysisCycleDays())
        {
            dateIndex = String.valueOf(dayData.getPeriodIndex());
        }
        
        

        // Selected days use the selection paint. Other days use the today paint, then the
        // current-month paint, and fall back to the other-month paint.
        if (isSelected) {
            canvas.drawText(day, dayCx, top, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(day, dayCx, top, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);


        } else {
            canvas.drawText(String.valueOf(day), dayCx, top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

        }
        if(CalendarCell.isCountMode)
            canvas.drawText(dateIndex, rightCx, textTop, dayIndexTextPaint);

        // Day of month minus one indexes the per-day lists, so day 1 reads element 0.
        Integer index = calendar.getDay() - 1;
        ArrayList<ArrayList<Integer>> sexTempList;
        sexTempList = CalendarCell.sexDataList;
        // Icons are drawn only for days of the tracked month whose index is within the list. A
        // non-empty inner list marks a record for that day.
        if (MZDateUtils.isSameMonth(tDate,CalendarCell.currentMonthDate) && CalendarCell.sexDataList.size() > 0 && index < sexTempList.size()) {
            if (CalendarCell.sexDataList.get(index).size() > 0) {

                Paint heartPaint = new Paint();
                Bitmap heart = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_heart);
                // The heart is scaled to 34 px wide, keeping its aspect ratio, and placed at the
                // lower left of the circle area.
                Rect dst = new Rect(cx - baseRadius - 24, cy + baseRadius - 17, cx + 34 - baseRadius - 24, cy + heart.getHeight() * 34 / heart.getWidth() + baseRadius - 17);

                canvas.drawBitmap(heart, null, dst, heartPaint);
            }
        }
        ArrayList<ArrayList<Integer>> noteTempList;
        noteTempList = CalendarCell.noteDataList;
        if (MZDateUtils.isSameMonth(tDate,CalendarCell.currentMonthDate) && CalendarCell.noteDataList.size() > 0 && index < noteTempList.size()) {
            if (CalendarCell.noteDataList.get(index).size() > 0) {

                Paint pencilPaint = new Paint();
                Bitmap pencil = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_pencil);
                // The pencil uses the same 34 px scaling, placed at the lower right.
                Rect dst = new Rect(cx + baseRadius - 8, cy + baseRadius - 17, cx + 34 + baseRadius - 8, cy + pencil.getHeight() * 34 / pencil.getWidth() + baseRadius - 17);

                canvas.drawBitmap(pencil, null, dst, pencilPaint);
            }
        }
        ArrayList<ArrayList<Integer>> markTempList;
        markTempList = CalendarCell.markDataList;
        if (MZDateUtils.isSameMonth(tDate,CalendarCell.currentMonthDate) && CalendarCell.markDataList.size() > 0 && index < markTempList.size()) {
            if (CalendarCell.markDataList.get(index).size() > 0) {
                // at most four mark icons, centered above the day
                int markCount = CalendarCell.markDataList.get(index).size();
                // Extra marks beyond four are not drawn.
                markCount = Math.min(markCount,4);
                int width = 40;
                for (int i = 0; i<markCount; i++)
                {
                    Integer markResID = CalendarCell.markDataList.get(index).get(i);
                    // Non-positive resource IDs are skipped but still keep their slot, since
                    // spacing uses markCount.
                    if(markResID <= 0)
                        continue;

                    Paint mPaint = new Paint();
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), markResID);
                    // Icons step by about 26.67 px, so 40 px icons overlap by a third.
                    float basePadding =   width  * 0.6666667f;

                    // Centers the row on cx. With 3 marks and cx 75, the left edges are 28, 55 and
                    // 81, so the middle icon spans 55 to 95. width / 2 is integer division, giving
                    // 20.
                    int startX = (int)(cx - (basePadding / 2)*(markCount-1) + i*basePadding - (double)(width / 2));
                    // Each icon's bottom edge sits 15 px below the top of the uncapped circle, cy
                    // - baseRadius.
                    int startY = cy - baseRadius - width + 15;

                    Rect dst = new Rect(startX, startY,startX + width,startY + width);

                    canvas.drawBitmap(bitmap, null, dst, mPaint);

                }



            }
        }
    }

    /**
     * Draws nothing; scheme visuals come from onDrawText.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }
}
