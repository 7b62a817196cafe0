/*
 * Builds the home card: a CircleView of MenuButtons, an intro line, and a record button whose look
 * follows the current operate status. refreshViewAnimation decides how many day buttons to create,
 * hands them to the CircleView, styles the record button, and saves the status in operateStatus. A
 * click opens a date picker bounded by that saved status, so a refresh must run before the first
 * click. Confirming logs the chosen date through MZTools.logPeriodDate, and dismissing the picker
 * reports to callBack.
 */
package com.zalbetro.fperiod.circle.v;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lxj.xpopup.XPopup;
import com.zalbetro.fperiod.Common.AlertView.MZAlertDatePicker;
import com.zalbetro.fperiod.Common.CallBack.MZDatePickerCallBack;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.MLog;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Define.PeroidType.OperateStatus;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.Period.Perform.MZTools;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.circle.circle.CircleView;
import com.zalbetro.fperiod.circle.circle.MenuButton;

import java.util.ArrayList;
import java.util.Date;

public class CircleCell extends LinearLayout {


    private Context context;
    public CircleView circleMenu;
    public CardView cardView;
    public TextView recordBtn;
    /**
     * Status from the last refresh; popUpAlertView reads it to bound and configure the picker.
     */
    OperateStatus operateStatus;
    /**
     * Rebuilt on every refresh and handed to the CircleView as its buttons.
     */
    ArrayList<MenuButton> recordBtnArray = new ArrayList<>();
    UserModel user = UserModel.shareUserInforModel();
    /**
     * Receives result(true, null) when the date picker is dismissed; it may be null.
     */
    public ResultCallBack callBack;


    /**
     * Every constructor keeps the context, which is passed to each new MenuButton and to the
     * picker, and then inflates the layout.
     */
    public CircleCell(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CircleCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CircleCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public CircleCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }
    private void init() {
        createCircleView();
    }
    private void createCircleView() {
        LayoutInflater.from(context).inflate(R.layout.cell_circle, this);
        cardView = findViewById(R.id.card_view);
        circleMenu = findViewById(R.id.circle_view);
        TextView intro = findViewById(R.id.intro_label);
        intro.setText(MZTools.periodStatusIntroString());
        recordBtn = findViewById(R.id.record_btn);
        // Placeholder text; refreshViewAnimation replaces it with spans for the current status.
        recordBtn.setText("月经来啦");
        recordBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpAlertView();
            }
        });

    }
    public void refreshView(){
        refreshViewAnimation(true);
    }
    /**
     * should chooses the animated path for the circle; refreshView passes true.
     */
    public void refreshViewAnimation(boolean should){
        // Old buttons are dropped so the circle never keeps buttons from an earlier refresh.
        recordBtnArray.clear();
        Date date = MZDateUtils.getTodayBegin();
        int lessCount;
        // Button count is normally the period length. If today lies past the last day of the
        // period that started on the begin date, there is one button per day from the begin day
        // through today. With a 28-day period and 30 days elapsed, lessCount is 31.
        if (!MZUserKit.isExitAnyRecord()){
            lessCount = Integer.parseInt(user.getPeriodDays());
        } else if (MZDateUtils.getDaysAfterDate(date,MZDateUtils.getDayBegin(user.getBeginDate())).intValue() > Integer.parseInt(user.getPeriodDays()) - 1){
            lessCount = MZDateUtils.getDaysAfterDate(date,MZDateUtils.getDayBegin(user.getBeginDate())).intValue() + 1;
        } else {
            lessCount = Integer.parseInt(user.getPeriodDays());
        }
        // Both caps fall back to the period length: more than 55 buttons, or more than 20 beyond
        // the period. With 28 days and 50 elapsed, 51 − 28 = 23 > 20, so lessCount goes back to
        // 28.
        if (lessCount > 55) lessCount = Integer.parseInt(user.getPeriodDays());
        if (lessCount - Integer.parseInt(user.getPeriodDays()) > 20 ) lessCount = Integer.parseInt(user.getPeriodDays());
        for (int i = 0; i < lessCount; i++) {
            MenuButton circleButton = new MenuButton(context);
            recordBtnArray.add(circleButton);
        }
        // The list is assigned before loadViewAnimation; createShow is used without animation and
        // createAnimation with it.
        circleMenu.arrButton = recordBtnArray;
        circleMenu.loadViewAnimation(should);
        if (!should){
            circleMenu.createShow();
        } else {
            circleMenu.createAnimation();
        }

        OperateStatus status = MZTools.currentOperateStatus();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // mutate() keeps this recolor from reaching other views that share the background
        // drawable.
        GradientDrawable gradientDrawable = (GradientDrawable) recordBtn.getBackground().mutate();
        // Start and end actions show white text on a filled background. Modify and wait states
        // show colored text on the neutral background; the color span stops before the trailing
        // dash, and an edit icon from stringAppendImage follows it. Any other status leaves the
        // builder empty, which clears the text.
        if (status == OperateStatus.BEGIN_MAKE){
            String beginRecordTitle = MZLanguage.localized(R.string.月经来啦);
            SpannableString spannableString = new SpannableString(beginRecordTitle);
            builder.append(spannableString);
            ForegroundColorSpan dataSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));
            builder.setSpan(dataSpan, 0, beginRecordTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            gradientDrawable.setColor(getResources().getColor(R.color.STYLE_COLOR));

        } else if (status == OperateStatus.BEGIN_MODIFY) {
            String beginRecordTitle = MZLanguage.localized(R.string.月经来啦) + "-";
            SpannableString spannableString = new SpannableString(beginRecordTitle);
            builder.append(spannableString);
            ForegroundColorSpan dataSpan = new ForegroundColorSpan(getResources().getColor(R.color.STYLE_COLOR));
            builder.setSpan(dataSpan, 0, beginRecordTitle.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            gradientDrawable.setColor(getResources().getColor(R.color.STYLE_COLOR_2));
            SpannableString spannableString_2 = stringAppendImage(R.drawable.edit_square_style);
            builder.append(spannableString_2);

        }  else if (status == OperateStatus.END_MAKE) {
            String beginRecordTitle = MZLanguage.localized(R.string.月经走了);
            SpannableString spannableString = new SpannableString(beginRecordTitle);
            builder.append(spannableString);
            ForegroundColorSpan dataSpan = new ForegroundColorSpan(getResources().getColor(R.color.white));
            builder.setSpan(dataSpan, 0, beginRecordTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            gradientDrawable.setColor(getResources().getColor(R.color.SAFE_COLOR));

        } else if (status == OperateStatus.END_MODIFY) {
            String beginRecordTitle = MZLanguage.localized(R.string.月经走了) + "-";
            SpannableString spannableString = new SpannableString(beginRecordTitle);
            builder.append(spannableString);
            ForegroundColorSpan dataSpan = new ForegroundColorSpan(getResources().getColor(R.color.SAFE_BORDER_COLOR));
            builder.setSpan(dataSpan, 0, beginRecordTitle.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            gradientDrawable.setColor(getResources().getColor(R.color.STYLE_COLOR_2));
            SpannableString spannableString_2 = stringAppendImage(R.drawable.edit_square_green);
            builder.append(spannableString_2);

        } else if (status == OperateStatus.WAIT_BEGIN) {
            String beginRecordTitle = MZLanguage.localized(R.string.等待月经) + "  -";
            SpannableString spannableString = new SpannableString(beginRecordTitle);
            builder.append(spannableString);
            ForegroundColorSpan dataSpan = new ForegroundColorSpan(getResources().getColor(R.color.GRAY_COLOR));
            builder.setSpan(dataSpan, 0, beginRecordTitle.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            gradientDrawable.setColor(getResources().getColor(R.color.STYLE_COLOR_2));
            SpannableString spannableString_2 = stringAppendImage(R.drawable.edit_square_gray);
            builder.append(spannableString_2);

        }
        recordBtn.setBackground(gradientDrawable);
        recordBtn.setText(builder);
        // Saved only after the button shows it, for popUpAlertView to read.
        operateStatus = status;
    }

    public void popUpAlertView(){
        Date date = new Date();
        OperateStatus status = operateStatus;
        // Selectable window: maxDate comes from the status, and minDate lies
        // calculateDaysAvailable days earlier. For an end status, the begin date is also passed as
        // countDate.
        Date maxDate = MZTools.calculateMaxDateAvailable(status);
        Date minDate = MZDateUtils.getDateMinusDays(maxDate,MZTools.calculateDaysAvailable(status));
        Date defaultDate = MZTools.defaultDateForSatus(status);
        Date countDate = null;
        if (status == OperateStatus.END_MAKE || status == OperateStatus.END_MODIFY){
            countDate = UserModel.shareUserInforModel().getBeginDate();
        }
        MZAlertDatePicker customView = new MZAlertDatePicker(context,status,countDate,minDate,maxDate,defaultDate,false,false,false);
        new XPopup.Builder(context)
                .asCustom(customView)
                .show();

        customView.confirmCallBack = new MZDatePickerCallBack() {
            @Override
            public void result(Date date) {
                // The confirm button animates while the date is logged; the result is only written
                // to the log, and nothing here closes the picker.
                customView.confirmBtn.circleAnimation();
                MZTools.logPeriodDate(date,status, new ResultCallBack() {
                    @Override
                    public void result(Boolean result, Error error) {
                        customView.confirmBtn.stopAnimation();
                        customView.confirmBtn.hookAnimation();
                        MLog.d("CircleCell", "result: " + result);
                    }
                });

            }
        };
        customView.dismissCallBack = new MZDatePickerCallBack() {
            @Override
            public void result(Date date) {
                // callBack is optional; when set, it is told of every dismissal with true,
                // whatever was logged.
                if (callBack !=null){
                    callBack.result(true,null);
                }
            }
        };
    }


    /**
     * Returns a one-character string whose '~' is drawn as the given drawable. The drawable is
     * sized to a square of recordBtn's current line height and aligned to the text bottom.
     */
    public SpannableString stringAppendImage(int id){
        SpannableString stringBuilder = new SpannableString("~");
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, recordBtn.getLineHeight(), Math.round(recordBtn.getLineHeight() * 1));
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        stringBuilder.setSpan(span, 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

}
