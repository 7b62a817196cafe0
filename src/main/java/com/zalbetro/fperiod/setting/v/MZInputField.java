/*
 * Lays out a settings row in code, without a layout file: four children are added left to right,
 * and the title stretches so the rest sit at the right edge. Callers set the texts through the
 * public fields, and the dot stays hidden until showRedDot.
 */
package com.zalbetro.fperiod.setting.v;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.fperiod.R;

/**
 * A settings row control: the row's title, the row's value text, a red dot for news and an
 * arrow that marks it as tappable.
 */
public class MZInputField extends LinearLayout {
    public TextView titleLabel;
    public TextView inputTextField;
    public View redDot;
    public TextView arrowView;

    public MZInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        // Clickable lets the row itself take taps and show its pressed state, since none of its
        // children are set to handle clicks.
        setClickable(true);
        titleLabel = new TextView(context);
        titleLabel.setId(R.id.title_label);
        titleLabel.setTextSize(16);
        titleLabel.setTextColor(context.getColor(R.color.TEXT_COLOR));
        // Width 0 with weight 1 gives the title all the width left after the other three children,
        // pushing them to the right end.
        addView(titleLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputTextField = new TextView(context);
        inputTextField.setId(R.id.input_text_field);
        inputTextField.setTextColor(context.getColor(R.color.TEXT_COLOR_3));
        addView(inputTextField);
        redDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(context.getColor(R.color.SYSTEM_RED));
        redDot.setBackground(dot);
        redDot.setVisibility(GONE);
        // This is 8 dp in pixels: density 3 on an xxhdpi screen gives a 24 by 24 px dot, and the
        // cast drops any fraction.
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(redDot, new LayoutParams(size, size));
        arrowView = new TextView(context);
        arrowView.setText(" >");
        arrowView.setTextColor(context.getColor(R.color.GRAY_COLOR));
        addView(arrowView);
    }

    public void showRedDot() {
        redDot.setVisibility(VISIBLE);
    }
}
