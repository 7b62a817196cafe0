/*
 * Inflates a tip card, tints its tip_view background with STYLE_COLOR_6, and exposes the title and
 * content labels so callers can fill in the text.
 */
package com.zalbetro.fperiod.circle.v;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.fperiod.R;

public class PeriodTipView extends LinearLayout {
    private Context context;
    /**
     * Left empty here; callers set both texts through these public fields.
     */
    public TextView tipTitleLabel;
    public TextView tipContentLabel;


    public PeriodTipView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PeriodTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PeriodTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public PeriodTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        createCircleView();
    }


    private void createCircleView() {
        LayoutInflater.from(context).inflate(R.layout.period_tip_view, this);
        View tipView = findViewById(R.id.tip_view);
        // mutate() keeps the tint from reaching other views that share this background drawable.
        GradientDrawable background = ((GradientDrawable) tipView.getBackground().mutate());
        background.setColor(context.getResources().getColor(R.color.STYLE_COLOR_6));
        tipTitleLabel = findViewById(R.id.title_label);
        tipContentLabel = findViewById(R.id.content_label);

    }



}
