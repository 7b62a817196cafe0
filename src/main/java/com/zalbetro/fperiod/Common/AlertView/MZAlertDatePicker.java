/*
 * Shows a date popup with a title, an on/off switch and a DatePickerView. The constructors and
 * initView only store settings. onCreate finds the views, wires the listeners and then calls
 * configData to apply them. selectedDate is shared by the wheel listener, the switch listener, the
 * confirm button and onDismiss. dateSelectCallBack reports every change, with null when the switch
 * is turned off. confirmCallBack reports a confirm click, and dismissCallBack fires only after a
 * confirm.
 */
package com.zalbetro.fperiod.Common.AlertView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.zalbetro.fperiod.Common.Button.ShapeButton;
import com.zalbetro.fperiod.Common.CallBack.MZDatePickerCallBack;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Define.PeroidType.OperateStatus;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;

import java.util.Date;

public class MZAlertDatePicker extends CenterPopupView {
    private Context context;
    private TextView titleLabel;
    private Switch endDateSwitcher;
    private DatePickerView datePicker;
    public ShapeButton confirmBtn;
    public View closeBtn;

    private Date minDate;
    private Date maxDate;
    private Date baseDate;
    private Date selectedDate;
    private Date defaultDate;
    private String title;
    private Boolean showSwitch;
    private Boolean switchState;
    private Boolean switchAble;

    public MZDatePickerCallBack dismissCallBack;
    public MZDatePickerCallBack confirmCallBack;
    public MZDatePickerCallBack dateSelectCallBack;

    /**
     * Set only by the confirm click. It lets onDismiss tell a confirmed close from a plain close.
     */
    private Boolean shouldRefresh = false;

    public MZAlertDatePicker(Context context, OperateStatus status, Date baseDate, Date minDate, Date maxDate, Date defaultDate) {
        super(context);
        this.context = context;
        initView(status,baseDate, minDate, maxDate, defaultDate,true,true,true);
    }

    public MZAlertDatePicker(Context context, OperateStatus status, Date baseDate, Date minDate, Date maxDate, Date defaultDate, Boolean showSwitch, Boolean switchState, Boolean switchAble) {
        super(context);
        this.context = context;
        initView(status, baseDate,minDate, maxDate, defaultDate, showSwitch, switchState, switchAble);
    }

    public MZAlertDatePicker(Context context, String title, Date baseDate, Date minDate, Date maxDate, Date defaultDate) {
        super(context);
        this.context = context;
        initView(title,baseDate, minDate, maxDate, defaultDate,true,true,true);
    }
    public MZAlertDatePicker(Context context, String title, Date baseDate, Date minDate, Date maxDate, Date defaultDate, Boolean showSwitch, Boolean switchState, Boolean switchAble) {
        super(context);
        this.context = context;
        initView(title,baseDate, minDate, maxDate, defaultDate, showSwitch, switchState, switchAble);
    }

    public void initView(OperateStatus status, Date baseDate, Date minDate, Date maxDate, Date defaultDate) {
        initView(status, baseDate,minDate, maxDate, defaultDate,true,true,true);
    }

    /**
     * Maps the status to a localized title. A status not listed here, or null, keeps the generic
     * default title.
     */
    public void initView(OperateStatus status, Date baseDate, Date minDate, Date maxDate, Date defaultDate, Boolean showSwitch, Boolean switchState, Boolean switchAble) {

        title = MZLanguage.localized(R.string.记录);
        if (status == OperateStatus.BEGIN_MAKE) {
            title = MZLanguage.localized(R.string.月经开始日期);
        } else if (status == OperateStatus.BEGIN_MODIFY) {
            title = MZLanguage.localized(R.string.修改开始日期);
        } else if (status == OperateStatus.END_MAKE) {
            title = MZLanguage.localized(R.string.月经结束日期);
        } else if (status == OperateStatus.END_MODIFY) {
            title = MZLanguage.localized(R.string.修改结束日期);
        } else if (status == OperateStatus.WAIT_BEGIN) {
            title = MZLanguage.localized(R.string.月经开始日期);
        }

        initView(title, baseDate, minDate, maxDate, defaultDate, showSwitch, switchState, switchAble);

    }

    public void initView(String title, Date baseDate, Date minDate, Date maxDate, Date defaultDate) {
        initView(title, baseDate, minDate, maxDate, defaultDate, true, true, true);
    }
    /**
     * Only stores the values and touches no views, so it takes effect when onCreate runs
     * configData. Calling configData again applies later changes.
     */
    public void initView(String title, Date baseDate, Date minDate, Date maxDate, Date defaultDate, Boolean showSwitch, Boolean switchState, Boolean switchAble) {
        this.title = title;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.defaultDate = defaultDate;
        this.baseDate = baseDate;
        this.showSwitch = showSwitch;
        this.switchState = switchState;
        this.switchAble = switchAble;
    }

    /**
     * Must run after onCreate has found the views. showSwitch and switchState are unboxed here, so
     * they must not be null.
     */
    public void configData() {
        if (showSwitch) {
            // Setting the checked state here does not reach dateSelectCallBack, because the switch
            // listener ignores changes that were not made by a press.
            endDateSwitcher.setChecked(switchState);
            endDateSwitcher.setEnabled(switchAble);
            datePicker.setVisibility(switchState ? View.VISIBLE : View.GONE);
        } else {
            endDateSwitcher.setVisibility(View.GONE);
        }
        // A disabled switch is dimmed to 60% opacity. A hidden switch keeps its default enabled
        // state.
        if (endDateSwitcher.isEnabled()) {
            endDateSwitcher.setAlpha(1.0f);
        } else {
            endDateSwitcher.setAlpha(0.6f);
        }
        // If any of the three bounds is missing, the wheel is hidden and selectedDate keeps the
        // value set in onCreate.
        if (minDate != null && maxDate != null && defaultDate != null) {
            if (switchState) {
                // This reports defaultDate as given, before the clamping below.
                if (dateSelectCallBack != null) {
                    dateSelectCallBack.result(defaultDate);
                }
            }
            Date finalDate = defaultDate;
            // Clamps the default into the range. A default three days before minDate gives a
            // negative count, so the wheel starts on minDate. The max check runs second.
            if (MZDateUtils.getDaysAfterDate(defaultDate,minDate) < 0) {
                finalDate = minDate;
            }
            if (MZDateUtils.getDaysBeforeDate(defaultDate,maxDate) < 0) {
                finalDate = maxDate;
            }
            // Confirming without scrolling reports the date the wheel shows.
            selectedDate = finalDate;
            // baseDate is passed through only to label each row with its day offset.
            datePicker.refreshView(this.baseDate, this.minDate,this.maxDate,finalDate);
        } else {
            datePicker.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.alert_date_picker;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        titleLabel = findViewById(R.id.title_label);
        titleLabel.setText(this.title);

        endDateSwitcher = findViewById(R.id.endDateSwitch);
        endDateSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only presses pass this check. This filters out the programmatic setChecked in
                // configData.
                if (!buttonView.isPressed()) {
                    return;
                }
                // Turning the switch on shows the wheel and reports the current selection. Turning
                // it off hides the wheel and reports null, meaning no date.
                if (endDateSwitcher.isChecked()) {
                    datePicker.setVisibility(VISIBLE);
                    if (dateSelectCallBack != null) {
                        dateSelectCallBack.result(selectedDate);
                    }
                } else {
                    datePicker.setVisibility(GONE);
                    if (dateSelectCallBack != null) {
                        dateSelectCallBack.result(null);
                    }
                }
            }
        });

        datePicker = findViewById(R.id.pickerView);
        // configData replaces it with the clamped default the wheel shows.
        selectedDate = defaultDate;

        datePicker.pickerView.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Row n is n days after minDate, matching DatePickerView, whose rows start at
                // minDate's day.
                selectedDate = MZDateUtils.getDatePlusDays(minDate,position);
                if (dateSelectCallBack != null) {
                    dateSelectCallBack.result(selectedDate);
                }
            }
        });




        confirmBtn = findViewById(R.id.alert_confirm);
        // mutate gives this button its own drawable, so recolouring does not affect other views
        // that share the background.
        GradientDrawable confirmBtnShape = (GradientDrawable) confirmBtn.getBackground().mutate();
        confirmBtnShape.setColor(this.getResources().getColor(R.color.STYLE_COLOR));
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the close as confirmed and reports the date. Dismissal comes later,
                // through the button's callBack.
                shouldRefresh = true;
                if (confirmCallBack != null) {
                    confirmCallBack.result(selectedDate);
                }
            }
        });
        // The popup is dismissed when the ShapeButton invokes this callBack, not on the click
        // itself.
        confirmBtn.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean success, Error error) {
                dismiss();
            }
        };
        closeBtn = this.findViewById(R.id.close_btn);

        // Closing here leaves shouldRefresh false, so dismissCallBack is not called.
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs last, because it needs the switch, the wheel and their listeners to be in place.
        configData();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Reports the final date only when the popup was closed after a confirm click.
        if (dismissCallBack != null && shouldRefresh) {
            dismissCallBack.result(selectedDate);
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

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

}
