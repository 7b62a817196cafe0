/*
 * Draws one day of a circular cycle menu: a dot, a ring behind it that is usually hidden, and a
 * date label that starts hidden. refreshData must run first, because it stores the date and the
 * day status from MZTools that both show methods read. showBtnStatusAnimation then fills the dot
 * with the status color and enlarges today's button. showBtnDateAnimation shows a colored label
 * only for the begin date, the end date or nine days before the next begin date, and places it by
 * where the day falls in the period. resetForbidden applies a separate gray look without the ring.
 */
package com.zalbetro.fperiod.circle.circle;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.fperiod.Common.MZUIKit;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Define.PeroidType.DayStatus;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Perform.MZTools;
import com.zalbetro.fperiod.R;

import java.util.Date;

/**
 * A FrameLayout for one cycle day; the constructor's context is later cast to Activity for
 * animations, so it must be an Activity.
 */
public class MenuButton extends FrameLayout {

    private Context context;
    private View bottomIndicator;
    private View indicator;
    /**
     * Label container, kept INVISIBLE until showBtnDateAnimation chooses a label; that method
     * checks the INVISIBLE state to decide whether to go on.
     */
    private RelativeLayout dayIndicator;
    private TextView dayIndicatorText;
    /**
     * Set by refreshData; while it is null, showBtnDateAnimation returns at once.
     */
    public  Date date;
    /**
     * Status of date as computed by MZTools.calculateWithRecordAndThisDay; both show methods
     * branch on it.
     */
    public DayStatus dayStatus;
    /**
     * Supplies the begin, end and next begin dates and the period length that showBtnDateAnimation
     * reads.
     */
    public UserModel user = UserModel.shareUserInforModel();


    /**
     * Keeps the context for the Activity casts in the show methods, then inflates the child views.
     */
    public MenuButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.circle_dot, this);
        bottomIndicator = findViewById(R.id.circleView);
        indicator = findViewById(R.id.dotView);
        dayIndicator = findViewById(R.id.dayIndicator);
        // Starts hidden so that showBtnDateAnimation can tell after its branches whether any label
        // was chosen.
        dayIndicator.setVisibility(INVISIBLE);
        dayIndicatorText = findViewById(R.id.dayIndicatorText);
    }


    /**
     * Gives the dot a gray fill and a 1-pixel gray stroke, and removes the ring from the layout.
     */
    public void resetForbidden(){
        // mutate() gives this button its own drawable state, so recoloring it does not change
        // other buttons inflated from the same background.
        GradientDrawable drawable = (GradientDrawable) indicator.getBackground().mutate();
        drawable.setColor(getResources().getColor(R.color.GRAY_COLOR));
        drawable.setStroke(1,getResources().getColor(R.color.GRAY_COLOR));
        GradientDrawable drawable_2 = (GradientDrawable) bottomIndicator.getBackground().mutate();
        bottomIndicator.setVisibility(GONE);
    }


    public void refreshData(Date dated){

        // Stores the date and status for the later show methods; the ring is hidden first and
        // shown again only for an ovulation day.
        date = dated;
        dayStatus = MZTools.calculateWithRecordAndThisDay(dated).getState();
        GradientDrawable drawable_2 = (GradientDrawable) bottomIndicator.getBackground().mutate();
        GradientDrawable drawable = (GradientDrawable) findViewById(R.id.dotView).getBackground().mutate();
        bottomIndicator.setVisibility(View.GONE);
        // Only the stroke depends on the status here: menstruation, dangerous and safe days each
        // get their own border color at width 3. An ovulation day gets the dangerous border on
        // both dot and ring, and any other status falls back to the menstruation border.
        if (dayStatus == DayStatus.MENSTRUATION_DAY){
            drawable.setStroke(3,getResources().getColor(R.color.MENS_BORDER_COLOR));
        } else if (dayStatus ==  DayStatus.DANGEROUS_DAY){
            drawable.setStroke(3,getResources().getColor(R.color.DANGEROUS_BORDER_COLOR));
        } else if (dayStatus ==  DayStatus.SAFE_DAY){
            drawable.setStroke(3,getResources().getColor(R.color.SAFE_BORDER_COLOR));
        } else if (dayStatus ==  DayStatus.OVULATE_DAY){
            bottomIndicator.setVisibility(View.VISIBLE);
            drawable_2.setStroke(3,getResources().getColor(R.color.DANGEROUS_BORDER_COLOR));
            drawable.setStroke(3,getResources().getColor(R.color.DANGEROUS_BORDER_COLOR));
        } else{
            drawable.setStroke(3,getResources().getColor(R.color.MENS_BORDER_COLOR));
        }
        // Both fills are reset to the neutral style color, so the status fill appears only after
        // showBtnStatusAnimation.
        drawable_2.setColor(getResources().getColor(R.color.STYLE_COLOR_2));
        drawable.setColor(getResources().getColor(R.color.STYLE_COLOR_2));

    }

    /**
     * Fills the dot with the status color and, for today, enlarges the dot and the ring; should
     * chooses animation over a direct scale.
     */
    public void showBtnStatusAnimation(Boolean should){

        GradientDrawable drawable_2 = (GradientDrawable) bottomIndicator.getBackground().mutate();
        GradientDrawable drawable = (GradientDrawable) findViewById(R.id.dotView).getBackground().mutate();
        // Starts from a hidden ring and a neutral fill, so a status outside the four handled ones
        // keeps the neutral look.
        bottomIndicator.setVisibility(View.GONE);
        drawable.setColor(getResources().getColor(R.color.STYLE_COLOR_2));
        if (dayStatus == DayStatus.MENSTRUATION_DAY){
            drawable.setColor(getResources().getColor(R.color.MENSTRUATION_COLOR));
            drawable.setStroke(3,getResources().getColor(R.color.MENS_BORDER_COLOR));
        } else if (dayStatus ==  DayStatus.DANGEROUS_DAY){
            drawable.setColor(getResources().getColor(R.color.DANGEROUS_COLOR));
            drawable.setStroke(3,getResources().getColor(R.color.DANGEROUS_BORDER_COLOR));
        } else if (dayStatus ==  DayStatus.SAFE_DAY){
            drawable.setColor(getResources().getColor(R.color.SAFE_COLOR));
            drawable.setStroke(3,getResources().getColor(R.color.SAFE_BORDER_COLOR));
        } else if (dayStatus ==  DayStatus.OVULATE_DAY){
            bottomIndicator.setVisibility(View.VISIBLE);
            drawable_2.setStroke(3,getResources().getColor(R.color.DANGEROUS_BORDER_COLOR));
            drawable_2.setColor(getResources().getColor(R.color.STYLE_COLOR_2));
            drawable.setColor(getResources().getColor(R.color.DANGEROUS_COLOR));
            drawable.setStroke(3,getResources().getColor(R.color.DANGEROUS_BORDER_COLOR));
        } else{
            DayStatus none = DayStatus.NONE_MENSTRUATION_DAY;
        }
        // Only today's button grows. With should false, both views are set to 1.5 scale at once;
        // otherwise both get the same MZUIKit.jumpAnimation values, the last of which is 1.5.
        if (MZDateUtils.isToday(date)){
            if (!should){
                bottomIndicator.setScaleX(1.5f);
                bottomIndicator.setScaleY(1.5f);
                indicator.setScaleX(1.5f);
                indicator.setScaleY(1.5f);
            } else {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        MZUIKit.jumpAnimation((Activity) context,indicator,1,1.8f,1.3f,1.6f,1.45f,1.5f);
                        MZUIKit.jumpAnimation((Activity) context,bottomIndicator,1,1.8f,1.3f,1.6f,1.45f,1.5f);
                    }
                });

            }
        }
        // Days after today go back to the neutral fill, so only today and past days show the
        // status fill; the stroke set above stays.
        if (MZDateUtils.isInFuture(date) && !MZDateUtils.isToday(date)){
            drawable.setColor(getResources().getColor(R.color.STYLE_COLOR_2));
        }
    }


    /**
     * Shows a label beside the button for a few key dates; with should true, it fades in through
     * MZUIKit.fadeInFromBottom.
     */
    public void showBtnDateAnimation(boolean should){

        if (date == null || user.getBeginDate() == null) return;
        // Goes on only when date matches the begin date, the end date, or the day nine days before
        // the next begin date.
        if (date != null && user.getBeginDate() != null && (!MZDateUtils.isSameDay(date,user.getBeginDate())) &&
                !MZDateUtils.isSameDay(date,user.getEndDate()) &&
                !MZDateUtils.isSameDay(date, MZDateUtils.getDateMinusDays(user.getNextBeginDate(),9))) return;
        // Label size used in the margins; for example, the down and up placements give a left
        // margin of -(120 - 30) / 2 = -45.
        Integer size_w = 120;
        Integer size_h = 60;
        String color_type = "" ;
        Integer text_color = R.color.TEXT_COLOR;
        String direction ="";
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dayIndicator.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) dayIndicatorText.getLayoutParams();
        // Future days label the end date green on a safe day or yellow on a dangerous day. They
        // label nine days before the next begin date always green. With any other status
        // color_type stays empty, and the label is hidden again before a background is set.
        if (MZDateUtils.isInFuture(date) && !MZDateUtils.isToday(date)){
            if (MZDateUtils.isSameDay(date,user.getEndDate())){
                dayIndicator.setVisibility(VISIBLE);
                if (dayStatus == DayStatus.SAFE_DAY){
                    color_type = "green";
                    text_color = R.color.SAFE_BORDER_COLOR;
                } else if (dayStatus ==  DayStatus.DANGEROUS_DAY){
                    color_type = "yellow";
                    text_color = R.color.DANGEROUS_BORDER_COLOR;
                }
            }
            if (MZDateUtils.isSameDay(date, MZDateUtils.getDateMinusDays(user.getNextBeginDate(),9))){
                dayIndicator.setVisibility(VISIBLE);
                color_type = "green";
                text_color = R.color.SAFE_BORDER_COLOR;
            }
            dayIndicatorText.setText(MZLanguage.transformTime(date,false));
        //今天及之前的特殊日期只显示来那天
        } else if (MZDateUtils.isSameDay(date,user.getBeginDate())) {
            // The label style depends on today's status, not this button's day. During
            // menstruation the label is solid red and shows the begin date; otherwise it is
            // outlined red and shows the next begin date.
            DayStatus status = MZTools.calculateWithRecordAndThisDay(new Date()).getState();
            if (status == DayStatus.MENSTRUATION_DAY){
                dayIndicator.setVisibility(VISIBLE);
                text_color = R.color.white;
                color_type = "red_solid";
                dayIndicatorText.setText(MZLanguage.transformTime(date,false));
            } else {
                dayIndicator.setVisibility(VISIBLE);
                text_color = R.color.MENS_BORDER_COLOR;
                color_type = "red";
                dayIndicatorText.setText(MZLanguage.transformTime(user.getNextBeginDate(),false));
            }


        }
        // No branch above made the label visible, so there is nothing to place.
        if (dayIndicator.getVisibility() == INVISIBLE) return;
        // Angle of the day around the circle: days since the begin date divided by the period
        // length, times 2π. With a 28-day period, day 7 gives 7/28 × 2π ≈ 1.571, which falls
        // inside the right band.
        Double index = (MZDateUtils.getDaysAfterDate(date,user.getBeginDate()).intValue()/Double.valueOf(user.getPeriodDays()) * 2 ) * Math.PI;
        // The bounds equal π/6, 5π/6, 7π/6 and 11π/6; an index above 2π or below zero falls into
        // the up band.
        if (index <= 2.617993877991494 && index >= 0.5235987755982988){ //right
            layoutParams.height = (int) Math.round(size_h * 1.0);
            // Right: left margin -(120 + 50) = -170 with height 60, and the text keeps 20 pixels
            // of right margin.
            layoutParams.leftMargin = -size_w - 50;
            layoutParams.topMargin = 16;

            layoutParams2.leftMargin = 0;
            layoutParams2.rightMargin = 20;
            direction = "right";
        } else if (index < 3.665191429188092 && index > 2.617993877991494){ //down

            // Down: top margin -60 - 6 = -66 and height 60 × 1.2 = 72, with the text margin moved
            // to the bottom.
            layoutParams.leftMargin = -(size_w - 30)/2;
            layoutParams.topMargin = -size_h - 6;
            layoutParams.height = (int) Math.round(size_h * 1.2);

            layoutParams2.topMargin = 0;
            layoutParams2.bottomMargin = 16;
            direction = "down";
        } else if (index >= 3.665191429188092 && index <= 5.759586531581287){ //left
            // Left: left margin 80 and top margin 10, with the text margin moved to the left side.
            layoutParams.leftMargin = 80;
            layoutParams.topMargin = 10;
            layoutParams.height = (int) Math.round(size_h * 1.0);
            layoutParams2.leftMargin = 20;
            layoutParams2.rightMargin = 0;

            direction = "left";
        } else if (index > 5.759586531581287 || index < 0.5235987755982988){ //up
            // Up: height 72 and top margin 80, with the text pushed down by 10.
            layoutParams.height = (int) Math.round(size_h * 1.2);
            layoutParams.topMargin = 80;
            layoutParams.leftMargin = -(size_w - 30)/2;
            layoutParams2.topMargin = 10;
            layoutParams2.bottomMargin = 0;

            direction = "up";
        }
        // Drawable names combine both parts, such as green_right or red_solid_up.
        String name =  color_type + "_" +  direction;
        if (color_type.isEmpty() || direction.isEmpty()){dayIndicator.setVisibility(INVISIBLE);return;}
        // Red labels get a background only in the up band. red_solid and red in any other
        // direction return here before any background or text color is set, while green and yellow
        // labels use all four directions.
        if (name.contains("solid")) {
            if (!name.equals("red_solid_up")) return;
        } else if (name.contains("red") && !name.equals("red_up")) return;
        // The drawable id is looked up by name through SystemKit.getCompentID.
        dayIndicator.setBackground(context.getDrawable(SystemKit.getCompentID("drawable",color_type + "_" +  direction)));
        dayIndicatorText.setTextColor(context.getResources().getColor(text_color));
        if (should)MZUIKit.fadeInFromBottom((Activity) context,dayIndicator);
    }

}
