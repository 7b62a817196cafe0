/*
 * Lays out caller-supplied MenuButtons on a CircularLayout ring, dating each one by its index from
 * the user's cycle begin date, and writes the center summary and status badge for today. Callers
 * fill arrButton, then call loadViewAnimation, which runs createButton, before createAnimation or
 * createShow. Both of those read the two subsets createButton builds: animationArr holds buttons
 * dated today or earlier, and dateShowArr holds buttons on the begin date, the end date or nine
 * days before the next begin date. createAnimation reveals status buttons one per timer tick on
 * the UI thread, while createShow shows them all at once.
 */
package com.zalbetro.fperiod.circle.circle;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.andreilisun.circular_layout.CircularLayout;
import com.zalbetro.fperiod.Common.MZUIKit;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Define.PeroidType.DayStatus;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.Period.Perform.MZTools;
import com.zalbetro.fperiod.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CircleView extends RelativeLayout {
    public CircleView(Context context) {
        super(context);
        this.context = context;
        init();

    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();

    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        createCircleView();
    }

    private Context context;
    /**
     * The list order sets both a button's place on the ring and the day offset it shows: button i
     * gets the begin date plus i days.
     */
    public ArrayList<MenuButton> arrButton = new ArrayList<>();
    public ArrayList<MenuButton> animationArr = new ArrayList<>();
public    ArrayList<MenuButton> dateShowArr = new ArrayList<>();
    private void createCircleView(){
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.circle_view,this);
        CircularLayout circularLayout = (CircularLayout)findViewById(R.id.circleView);
        // The ring starts empty; createButton later sets the capacity to the real button count.
        circularLayout.setCapacity(0);
    }



    public void loadViewAnimation(boolean showAnimation){
        // With an empty arrButton nothing is rebuilt, so the ring keeps whatever it already shows.
        if (arrButton.size() > 0 ){
            createButton();
        }
    }


    /**
     * The user model is fetched once, when the view is built, and createButton reads its dates and
     * periodDays through this reference.
     */
    UserModel user = UserModel.shareUserInforModel();
    public void createShow(){
        for (MenuButton button : animationArr){
            button.showBtnStatusAnimation(false);
        }
        for (MenuButton button : dateShowArr){
            button.showBtnDateAnimation(false);
        }
    }
    public void createAnimation(){
        indicatorIndex = 0;
        // Timer callbacks run on a background thread, so each tick posts showIndicator to the UI
        // thread through the context, which must be an Activity for this cast.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showIndicator();
                    }
                });
            }
        };
        // reveal one status button every 70 ms; a reveal still running is stopped first
        if (timer != null){
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(task, 0, 70);
        // All date labels animate at the same moment, unlike the staggered status reveal.
        for (MenuButton button : dateShowArr){
                button.showBtnDateAnimation(true);
        }
    }

    private  Integer indicatorIndex = 0;
    private Timer timer;
   public void showIndicator(){
       // Stops once every button has been revealed. With 3 buttons, the ticks at 0, 70 and 140 ms
       // reveal indexes 0, 1 and 2, and the tick at 210 ms finds 3 + 1 > 3 and cancels the timer;
       // an empty list cancels on the first tick.
       if (indicatorIndex + 1 > animationArr.size()){
           if (timer != null){
               timer.cancel();
               timer = null;
           }
           return;
       }
        MenuButton button = animationArr.get(indicatorIndex);
        button.showBtnStatusAnimation(true);
        indicatorIndex += 1;
   }

    public TextView centerLabel;
    public TextView statusLabel;
    public void createButton(){
        Date today = MZDateUtils.getTodayBegin();
        // The subsets and the ring are cleared first, so calling this again rebuilds from
        // arrButton without duplicates.
        animationArr.clear();
        dateShowArr.clear();
        CircularLayout circularLayout = (CircularLayout)findViewById(R.id.circleView);
        circularLayout.removeAllViews();
        circularLayout.setCapacity(arrButton.size());
        for(int i = 0; i < arrButton.size(); i++){
            MenuButton button = arrButton.get(i);
            circularLayout.addView(button);
            MZUIKit.disableClipOnParents(button);
            // days counts the begin date as day 1, so a begin date 30 days before today gives 31.
            Integer days = MZDateUtils.getDaysAfterDate(today, MZDateUtils.getDayBegin(user.getBeginDate())) + 1;
            // Buttons get dates only when a record exists, the cycle is at most 55 days old and it
            // is no more than 20 days past periodDays. With periodDays "28", day 31 passes (31 -
            // 28 = 3), but day 51 fails (51 - 28 = 23) and every button is reset instead.
            // periodDays must parse as an integer.
            boolean shoudContinue = MZUserKit.isExitAnyRecord() && days <= 55 && (days - Integer.parseInt(user.getPeriodDays())) <= 20;
            if (shoudContinue){
                Date dayDate = MZDateUtils.getDatePlusDays(user.getBeginDate(),i);
                button.refreshData(dayDate);

            }else{
                button.resetForbidden();
            }
            // Only dated buttons on or before today join the staggered status reveal.
            if (button.date != null && (MZDateUtils.isInPast(button.date) || MZDateUtils.isSameDay(button.date, new Date()))){
            animationArr.add(button);
            }

            // The date reveal marks three points: the begin date, the end date and nine days
            // before the next begin date.
            if (button.date != null && (MZDateUtils.isSameDay(button.date,user.getBeginDate()) ||
                    MZDateUtils.isSameDay(button.date,user.getEndDate()) ||
                    MZDateUtils.isSameDay(button.date,MZDateUtils.getDateMinusDays(user.getNextBeginDate(),9))
                    )){
                dateShowArr.add(button);
            }

        }
        centerLabel = (TextView)findViewById(R.id.centerLabel);
        statusLabel = (TextView) findViewById(R.id.statusLabel);
        GradientDrawable labelGradientDrawable = (GradientDrawable)statusLabel.getBackground();
        // diff is whole days from the begin date to today, and today_diff_period is how far that
        // lies past periodDays. With periodDays 28 and a begin date 25 days ago, diff is 25 and
        // today_diff_period is -3.
        Integer today_diff_period = MZDateUtils.getDaysAfterDate(today,MZDateUtils.getDayBegin(user.getBeginDate())) - Integer.parseInt(user.getPeriodDays());
        Integer diff = MZDateUtils.getDaysAfterDate(today,MZDateUtils.getDayBegin(user.getBeginDate()));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String string1 ;

        // AbsoluteSizeSpan sizes here are in dip: 16 for body text, 18 for a first line, and 38
        // passed to SystemKit.markNumber.
        Integer beginSize = 16;
        Integer mostBigSize = 18;
        Integer mostBigMarkSize = 38;

        // Today's status drives the badge color and text in the two in-cycle cases below; any
        // other status value leaves the badge as it was.
        DayStatus dayStatus = MZTools.calculateWithRecordAndThisDay(new Date()).getState();
        // Branch order matters: no record comes first, then more than 80 days since begin, then 20
        // or more days past periodDays or 56 to 79 days since begin, and only then the in-cycle
        // cases. The first three recolor the badge gray without changing its text.
        if (!MZUserKit.isExitAnyRecord()){
            String nodata = MZLanguage.localized(R.string.无记录) + " ";
            string1 = nodata;
            SpannableString last = new SpannableString(string1);
            // The span stops one character short, so the appended space is not styled; the next
            // two branches do the same.
            last.setSpan(new AbsoluteSizeSpan(beginSize,true),0,nodata.length() -1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
             last.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.GRAY_COLOR)),0,nodata.length()-1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder = new SpannableStringBuilder(last);
            labelGradientDrawable.setColor(getResources().getColor(R.color.GRAY_COLOR));
        }else if(diff > 80){
            String extended = MZLanguage.localized(R.string.该记录啦) + " ";
            string1 = extended;
            SpannableString good = new SpannableString(string1);
            good.setSpan(new AbsoluteSizeSpan(beginSize,true),0,extended.length() -1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            good.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.GRAY_COLOR)),0,extended.length()-1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder = new SpannableStringBuilder(good);
            labelGradientDrawable.setColor(getResources().getColor(R.color.GRAY_COLOR));
        }else if(today_diff_period >= 20 || (diff >55 && diff <80)){
            String subString2 = MZLanguage.periodComeDelay(today_diff_period) + " ";
            string1 = subString2;
            SpannableString spannableString = new SpannableString(string1);
            spannableString.setSpan(new AbsoluteSizeSpan(beginSize,true),0,subString2.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.TEXT_COLOR)),0,subString2.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            SystemKit.markNumber(spannableString, mostBigMarkSize);

            spannableStringBuilder = new SpannableStringBuilder(spannableString);
            labelGradientDrawable.setColor(getResources().getColor(R.color.GRAY_COLOR));
        }else{
        // One to 19 days past periodDays shows the delay count with the SAFE_COLOR badge.
        if (today_diff_period < 20 && today_diff_period > 0){
            String delayString = MZLanguage.periodComeDelay(today_diff_period) + " ";
            SpannableString spannableString = new SpannableString(delayString);
            spannableString.setSpan(new AbsoluteSizeSpan(beginSize,true),0,delayString.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.TEXT_COLOR)),0,delayString.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            SystemKit.markNumber(spannableString, mostBigMarkSize);
            spannableStringBuilder = new SpannableStringBuilder(spannableString);
            labelGradientDrawable.setColor(getResources().getColor(R.color.SAFE_COLOR));
            statusLabel.setText(MZLanguage.localized(R.string.安全期));

        }else if (today_diff_period < -7){
            if (dayStatus == DayStatus.MENSTRUATION_DAY){
                labelGradientDrawable.setColor(getResources().getColor(R.color.MENSTRUATION_COLOR));
                statusLabel.setText(MZLanguage.localized(R.string.月经期));
            }
            else if(dayStatus == DayStatus.DANGEROUS_DAY){
                labelGradientDrawable.setColor(getResources().getColor(R.color.DANGEROUS_COLOR));
                statusLabel.setText(MZLanguage.localized(R.string.易孕期));
            }
            else if(dayStatus == DayStatus.SAFE_DAY){
                labelGradientDrawable.setColor(getResources().getColor(R.color.SAFE_COLOR));
                statusLabel.setText(MZLanguage.localized(R.string.安全期));
            }

            // ovulation day: 14 days before the expected end of the cycle
            Date fuckDate = MZDateUtils.getDatePlusDays(MZDateUtils.getDayBegin(user.getBeginDate()),Integer.valueOf(user.getPeriodDays()));
            // Example: with periodDays 28 and a begin date 14 days ago, this date is begin + 14,
            // which is today. The text then gets the ovulation line and day 15, and
            // today_diff_period is -14, inside this branch.
            Date fuck = MZDateUtils.getDateMinusDays(fuckDate,14);
            Integer fuck2 = MZDateUtils.getDaysAfterDate(today, MZDateUtils.getDayBegin(user.getBeginDate())) + 1;
            // On that day the badge text and color are set again, replacing whatever the dayStatus
            // check above chose.
            if(MZDateUtils.isSameDay(today,fuck)){
                String fuck3 = MZLanguage.localized(R.string.排卵日) + "\n" + MZLanguage.dayInCycle(fuck2) + " ";
                SpannableString fuck4 = new SpannableString(fuck3);
                statusLabel.setText(MZLanguage.localized(R.string.排卵日));
                labelGradientDrawable.setColor(getResources().getColor(R.color.DANGEROUS_BORDER_COLOR));
                string1 = fuck3;

            }else{
                string1 = MZLanguage.dayInCycle(fuck2)+ " ";

            }
            SpannableString spannableString = new SpannableString(string1);

            spannableString.setSpan(new AbsoluteSizeSpan(beginSize,true),0,string1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Only the two-line ovulation text contains a newline; its first line is set to 18 dip
            // while the rest stays at 16.
            if (string1.contains("\n")){
                Integer index = string1.indexOf("\n");
                spannableString.setSpan(new AbsoluteSizeSpan(mostBigSize,true),0,index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            SystemKit.markNumber(spannableString, mostBigMarkSize);
            spannableStringBuilder = new SpannableStringBuilder(spannableString);

        }else if (today_diff_period >= -7 && today_diff_period<=0){
            Integer now = today_diff_period;
            if (dayStatus == DayStatus.MENSTRUATION_DAY){
                labelGradientDrawable.setColor(getResources().getColor(R.color.MENSTRUATION_COLOR));
                statusLabel.setText(MZLanguage.localized(R.string.月经期));
            }
            else if(dayStatus == DayStatus.DANGEROUS_DAY){
                labelGradientDrawable.setColor(getResources().getColor(R.color.DANGEROUS_COLOR));
                statusLabel.setText(MZLanguage.localized(R.string.易孕期));
            }
            else if(dayStatus == DayStatus.SAFE_DAY){
                labelGradientDrawable.setColor(getResources().getColor(R.color.SAFE_COLOR));
                statusLabel.setText(MZLanguage.localized(R.string.安全期));
            }
            string1 = MZLanguage.daysLeftForPeriod(Math.abs(now)) + " ";
            SpannableString spannableString = new SpannableString(string1);
            spannableString.setSpan(new AbsoluteSizeSpan(beginSize,true),0,string1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (string1.contains("\n")){
                Integer index = string1.indexOf("\n");
                spannableString.setSpan(new AbsoluteSizeSpan(mostBigSize,true),0,index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            SystemKit.markNumber(spannableString, mostBigMarkSize);

            spannableStringBuilder = new SpannableStringBuilder(spannableString);
        }
        }

        // The three inner cases cover every today_diff_period below 20, so one branch always
        // builds the text set here.
        centerLabel.setText(spannableStringBuilder);
    }
}
