/* Stand-in for andreilisun's CircularLayout (not served here): a ViewGroup that places its children evenly on a
   circle, child 0 at the top and the rest clockwise, one slot per unit of capacity. Only the members the app calls. */
package com.github.andreilisun.circular_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Asks for four times the largest child side plus horizontal padding in both dimensions, then
 * centres child i on a circle of radius (smaller inner side minus largest child)/2 at angle
 * 2πi/slots clockwise from the top, where slots is the larger of capacity and child count.
 */
public class CircularLayout extends ViewGroup {

    private int capacity;

    public CircularLayout(Context context) {
        super(context);
    }

    public CircularLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Number of slots on the circle; children beyond it get slots of their own. */
    public void setCapacity(int capacity) {
        this.capacity = Math.max(0, capacity);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int largest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            largest = Math.max(largest, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        int want = largest * 4 + getPaddingLeft() + getPaddingRight();
        int width = resolveSize(want, widthMeasureSpec);
        int height = resolveSize(want, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int slots = Math.max(capacity, count);
        if (slots == 0) {
            return;
        }
        int largest = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            largest = Math.max(largest, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + innerWidth / 2f;
        float centerY = getPaddingTop() + innerHeight / 2f;
        float radius = Math.max(0, (Math.min(innerWidth, innerHeight) - largest) / 2f);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double angle = 2 * Math.PI * i / slots;
            int childCenterX = Math.round(centerX + (float) (radius * Math.sin(angle)));
            int childCenterY = Math.round(centerY - (float) (radius * Math.cos(angle)));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(childCenterX - w / 2, childCenterY - h / 2, childCenterX - w / 2 + w, childCenterY - h / 2 + h);
        }
    }
}
