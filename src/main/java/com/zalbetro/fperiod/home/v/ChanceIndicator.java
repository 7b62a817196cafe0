/*
 * Compound view that inflates the chance_indicator layout into itself and recolors its three child
 * cells to show a ChancePragnant level. Every constructor runs init, which inflates the layout, so
 * refreshView can find the cells afterwards.
 */
package com.zalbetro.fperiod.home.v;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalbetro.fperiod.Define.PeroidType.ChancePragnant;
import com.zalbetro.fperiod.R;

public class ChanceIndicator extends LinearLayout {

    private Context context;

    public ChanceIndicator(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ChanceIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ChanceIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public ChanceIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init(){
        createView();
    }


    /**
     * Colors by level: PERIOD_DAY gives all three cells STYLE_COLOR; LOW_PREGNANT makes only the
     * first SAFE_BORDER_COLOR; MEDIUM_PREGNANT makes the first two DANGEROUS_BORDER_COLOR;
     * HIGH_PREGNANT makes all three DANGEROUS_BORDER_COLOR. Any other value, null included, resets
     * all three cells to STYLE_COLOR and hides the view.
     */
    public void refreshView(ChancePragnant chancePragnant){
        View cell1 = findViewById(R.id.cell1);
        View cell2 = findViewById(R.id.cell2);
        View cell3 = findViewById(R.id.cell3);
        // mutate gives each cell its own drawable state, so recoloring one cell does not change
        // other views that share the same background resource. The cast requires each cell
        // background to be a GradientDrawable.
        GradientDrawable shape1 = (GradientDrawable) cell1.getBackground().mutate();
        GradientDrawable shape2 = (GradientDrawable) cell2.getBackground().mutate();
        GradientDrawable shape3 = (GradientDrawable) cell3.getBackground().mutate();
        // The view is made visible first because an earlier call may have hidden it.
        setVisibility(View.VISIBLE);
        if (chancePragnant == ChancePragnant.PERIOD_DAY) {
            shape1.setColor(getResources().getColor(R.color.STYLE_COLOR));
            shape2.setColor(getResources().getColor(R.color.STYLE_COLOR));
            shape3.setColor(getResources().getColor(R.color.STYLE_COLOR));
        }else if (chancePragnant == ChancePragnant.LOW_PREGNANT) {
            shape1.setColor(getResources().getColor(R.color.SAFE_BORDER_COLOR));
            shape2.setColor(getResources().getColor(R.color.STYLE_COLOR));
            shape3.setColor(getResources().getColor(R.color.STYLE_COLOR));
        }else if (chancePragnant == ChancePragnant.MEDIUM_PREGNANT) {
            shape1.setColor(getResources().getColor(R.color.DANGEROUS_BORDER_COLOR));
            shape2.setColor(getResources().getColor(R.color.DANGEROUS_BORDER_COLOR));
            shape3.setColor(getResources().getColor(R.color.STYLE_COLOR));
        }else if (chancePragnant == ChancePragnant.HIGH_PREGNANT) {
            shape1.setColor(getResources().getColor(R.color.DANGEROUS_BORDER_COLOR));
            shape2.setColor(getResources().getColor(R.color.DANGEROUS_BORDER_COLOR));
            shape3.setColor(getResources().getColor(R.color.DANGEROUS_BORDER_COLOR));
        }else {
            shape1.setColor(getResources().getColor(R.color.STYLE_COLOR));
            shape2.setColor(getResources().getColor(R.color.STYLE_COLOR));
            shape3.setColor(getResources().getColor(R.color.STYLE_COLOR));
            // INVISIBLE still keeps the indicator's space in the layout, unlike GONE.
            this.setVisibility(INVISIBLE);
        }

        cell1.setBackground(shape1);
        cell2.setBackground(shape2);
        cell3.setBackground(shape3);
    }

    private void createView(){
        // Passing this as the root attaches the inflated cells to this view, which the
        // findViewById calls in refreshView rely on.
        LayoutInflater.from(context).inflate(R.layout.chance_indicator,this);
    }
}
