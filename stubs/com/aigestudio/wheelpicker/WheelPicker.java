/* Stand-in for AigeStudio's WheelPicker (not served here): a vertical wheel that draws its items with the selected
   one centred, bold and coloured, and lets the user pick by dragging or by tapping a row; only the members the app
   calls (plus getCurrentItemPosition for reading the choice). */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    /** Called when the user has moved the wheel (drag or tap on a row) and it rests on an item. */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List data = new ArrayList();
    private int selectedPosition = 0;
    private int visibleItemCount = 7;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private int itemTextSize;
    private boolean curved;
    private boolean atmospheric;
    private boolean sameWidth;
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downY;
    private float dragOffset;
    private boolean dragging;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        if (selectedPosition >= this.data.size()) {
            selectedPosition = 0;
        }
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    /** Moves the wheel without telling the listener; the position is kept inside the data. */
    public void setSelectedItemPosition(int position) {
        selectedPosition = clamp(position);
        dragOffset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    /** Text size in pixels. */
    public void setItemTextSize(int size) {
        itemTextSize = size;
        requestLayout();
        invalidate();
    }

    /** Curved: rows further from the centre are drawn smaller, as on a drum. */
    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    /** Atmospheric: rows further from the centre fade out. */
    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    /** Same width: the wheel is as wide as its first item instead of its widest one. */
    public void setSameWidth(boolean sameWidth) {
        this.sameWidth = sameWidth;
        requestLayout();
    }

    private int clamp(int position) {
        if (data.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    private int rowCount() {
        // An odd number of rows keeps the selected one in the middle.
        return visibleItemCount % 2 == 0 ? visibleItemCount + 1 : visibleItemCount;
    }

    /**
     * Row height: the wheel's inner height split into the visible rows, but never less than 1.5 times the text size
     * (a wheel too short for its rows then shows fewer of them).
     */
    private float itemHeight() {
        float textRow = itemTextSize * 1.5f;
        return Math.max(textRow, (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / rowCount());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(itemTextSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float textWidth = 0;
        for (int i = 0; i < data.size(); i++) {
            textWidth = Math.max(textWidth, paint.measureText(String.valueOf(data.get(i))));
            if (sameWidth) {
                break;
            }
        }
        int wantWidth = (int) Math.ceil(textWidth) + getPaddingLeft() + getPaddingRight() + itemTextSize;
        int wantHeight = (int) Math.ceil(itemTextSize * 1.5f * rowCount()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float rowHeight = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float reach = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f + rowHeight / 2f;
        int half = (int) Math.ceil(reach / rowHeight);
        // While dragging, the row nearest the centre is the one that will be selected.
        int shift = Math.round(-dragOffset / rowHeight);
        int nearest = clamp(selectedPosition + shift);
        for (int k = -half - 1 - Math.abs(shift); k <= half + 1 + Math.abs(shift); k++) {
            int index = selectedPosition + k;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + k * rowHeight + dragOffset;
            float distance = Math.abs(y - centerY) / reach;
            if (distance >= 1f) {
                continue;
            }
            // Curved here only shrinks the text of rows away from the centre, whereas the library
            // turns each row about the wheel's axis with a 3D camera transform.
            float scale = curved ? (float) Math.cos(distance * Math.PI / 2 * 0.8) : 1f;
            boolean selected = index == nearest;
            paint.setTextSize(itemTextSize * scale);
            paint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            paint.setColor(selected ? selectedItemTextColor : itemTextColor);
            if (atmospheric && !selected) {
                paint.setAlpha((int) (Color.alpha(itemTextColor) * (1f - distance)));
            }
            String text = String.valueOf(data.get(index));
            float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float textWidth = paint.measureText(text);
            if (textWidth > innerWidth && innerWidth > 0) {
                // Too wide for the wheel: shrink this row's text to fit.
                paint.setTextSize(paint.getTextSize() * innerWidth / textWidth);
            }
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, centerX, baseline, paint);
        }
    }

    /**
     * A drag moves the wheel one item per row height (finger up = later items); a tap on a row above or below the
     * centre selects that row's item. Either way the listener hears the item the wheel rests on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    dragOffset = event.getY() - downY;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                float rowHeight = itemHeight();
                int target;
                // A drag lands at once on the row it reached, with no fling or settling animation,
                // whereas the library keeps the wheel spinning from the finger's speed and scrolls
                // it into place.
                if (dragging || Math.abs(event.getY() - downY) > touchSlop) {
                    target = clamp(selectedPosition + Math.round(-(event.getY() - downY) / rowHeight));
                } else {
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int rows = Math.round((event.getY() - centerY) / rowHeight);
                    if (rows == 0) {
                        dragOffset = 0;
                        performClick();
                        return true;
                    }
                    target = clamp(selectedPosition + rows);
                }
                dragOffset = 0;
                dragging = false;
                selectedPosition = target;
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(this, data.get(target), target);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                dragging = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
