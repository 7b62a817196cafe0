/*
 * Centered popup with month and year wheels limited by a minimum and a maximum date. The
 * constructors only store the title and dates through initView, and onCreate later pushes them
 * into the SingleDateAndTimePicker, so they must be set before the popup is shown. Every wheel
 * change stores a date in selectedDate. Confirm sends it to callBack at once and sets
 * shouldRefresh, and onDismiss passes the same date to dismissCallBack only after a confirm.
 */
package com.zalbetro.fperiod.Common.AlertView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.github.florent37.singledateandtimepicker.DateHelper;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.zalbetro.fperiod.Common.Button.ShapeButton;
import com.zalbetro.fperiod.Common.CallBack.MZDatePickerCallBack;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;

import java.util.Date;

public class MZMonthYearPicker extends CenterPopupView {

    private String title;

    private Date  minDate;
    private Date  maxDate;
    private Date  defaultDate;
    /**
     * Null until the wheel reports a change; defaultDate is not copied here, so confirming without
     * scrolling sends nothing to either callback.
     */
    private Date  selectedDate;

    /**
     * Set only by the confirm tap and read in onDismiss, so closing with the close button alone
     * never fires dismissCallBack.
     */
    private Boolean shouldRefresh = false;

    private SingleDateAndTimePicker datePicker;
    private ShapeButton confirmBtn;

    private TextView titleLabel;
    public View closeBtn;


    private Context context;


    /**
     * callBack fires on the confirm tap and dismissCallBack on dismissal; with both set, a
     * confirmed date reaches both.
     */
    public MZDatePickerCallBack callBack;
    public MZDatePickerCallBack dismissCallBack;

    public MZMonthYearPicker(Context context, String title, Date  minDate, Date  maxday, Date defaultDate) {
        super(context);
        this.context = context;

        initView(title,minDate,maxday,defaultDate);
    }

    public MZMonthYearPicker(Context context, Date  minDate, Date  maxday, Date defaultDate) {
        super(context);
        this.context = context;
        initView(minDate,maxday,defaultDate);
    }

    /**
     * Uses the localized R.string.选择 text as the title when the caller gives none.
     */
    public void initView(Date  minDate, Date  maxday, Date defaultDate){

        String title = MZLanguage.localized(R.string.选择);
        initView(title,minDate,maxday,defaultDate);
    }
    /**
     * Only stores the values, because the picker view does not exist until onCreate runs.
     */
    public void initView(String title, Date  minDate, Date  maxday, Date defaultDate){
        this.title = title;
        this.minDate = minDate;
        this.maxDate = maxday;
        this.defaultDate = defaultDate;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.alert_month_year_picker;
    }
    @Override
    protected int getPopupHeight() {
        return 0;
    }
    @Override
    protected int getPopupWidth() {
        return 0;
    }


    @Override
    protected void onCreate() {
        super.onCreate();


        datePicker = findViewById(R.id.pickerView);

        DateHelper dateHelper = new DateHelper();
        datePicker.setDateHelper(dateHelper);

        datePicker.setTextSize(48);
        datePicker.setCurved(true);
        datePicker.setVisibleItemCount(7);

        // Applied in onCreate from the values stored by initView.
        datePicker.setDefaultDate(this.defaultDate);
        datePicker.setMaxDate(this.maxDate);
        datePicker.setMinDate(this.minDate);

        // Only the year and month columns are shown; day, hour and minute columns are hidden.
        datePicker.setDisplayDays(false);
        datePicker.setDisplayHours(false);
        datePicker.setDisplayMinutes(false);
        datePicker.setDisplayYears(true);
        datePicker.setDisplayMonths(true);

        // The selector is transparent, so the selected text color alone marks the current choice.
        datePicker.setSelectorColor(Color.TRANSPARENT);
        datePicker.setSelectedTextColor(ResourcesCompat.getColor(getResources(), R.color.STYLE_COLOR, null));
        datePicker.setSelected(false);

        datePicker.addOnDateChangedListener(new SingleDateAndTimePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(String displayed, Date date) {
                // Stores the date returned by MZDateUtils.getDayBegin for the reported date, not
                // the raw value.
                selectedDate = MZDateUtils.getDayBegin(date) ;

            }
        });

        confirmBtn = findViewById(R.id.alert_confirm);

        GradientDrawable shape = (GradientDrawable) confirmBtn.getBackground().mutate();
        shape.setColor(getResources().getColor(R.color.STYLE_COLOR));

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shouldRefresh is set even when selectedDate is null, but onDismiss still checks
                // for a date before calling back.
                confirmBtn.hookAnimation();
                shouldRefresh = true;

                if (callBack != null && selectedDate != null){
                    callBack.result(selectedDate);
                }
            }
        });
        // Dismisses on any button result; that later triggers onDismiss and the dismissCallBack
        // check.
        confirmBtn.callBack = new ResultCallBack(){
            @Override
            public void result(Boolean success, Error error){
                dismiss();
            }
        };

        closeBtn =  findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * For example, scrolling then confirming sends the date to callBack on tap and to
     * dismissCallBack here, while closing without a confirm sends nothing.
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();

        if (dismissCallBack != null && shouldRefresh == true){ 
            if (selectedDate != null){
                dismissCallBack.result(selectedDate);
            }
        }
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }
    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }


    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }


}
