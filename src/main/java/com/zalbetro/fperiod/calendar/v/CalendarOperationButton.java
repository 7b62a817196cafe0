/*
 * Inflates the calendar screen's round operation button and hands its two inner views to callers
 * as public fields, which they fill in and animate from outside.
 */
package com.zalbetro.fperiod.calendar.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbetro.fperiod.R;

/**
 * Round icon button of the calendar screen. Callers set the icon and click listener on imageView,
 * whose background is a ColorDrawable they recolour; bottomView is the round card that bounces.
 */
public class CalendarOperationButton extends LinearLayout {

    public ImageView imageView;
    public View bottomView;

    public CalendarOperationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the inflated views as children of this LinearLayout, so
        // both findViewById calls below must come after it or they find nothing.
        LayoutInflater.from(context).inflate(R.layout.calendar_operation_button, this);
        bottomView = findViewById(R.id.operation_bottom);
        // Clips the square colour background of the icon to the card's round outline.
        bottomView.setClipToOutline(true);
        imageView = findViewById(R.id.operation_image);
    }
}
