/*
 * Popup that collects one body weight plus an hour of the day and saves it as a WeightModel
 * through DiaryKit. The constructor fixes the record day and default hour, and onCreate wires a
 * plain number input, an hour wheel and the confirm and close buttons. Input is checked when the
 * soft keyboard hides: checkInputData normalizes the value, then either stores recordValue and
 * enables confirm, or clears the field and shows the allowed range. The confirm button's callBack
 * saves the record and notifies callBack, which must be set before either button is tapped.
 */
package com.zalbetro.fperiod.Common.AlertView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.zalbetro.fperiod.Common.Button.ShapeButton;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.SoftKeyBoardListener;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.M.WeightModel;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.ArrayList;
import java.util.Date;

public class MZWeightAlert extends CenterPopupView {


    private Context mContext;
    private String unit;

    public ResultCallBack callBack;

    private TextView tipView;
    public View closeBtn;
    private TextView unitView;

    private ShapeButton confirmBtn;
    private EditText inputView;
    private float recordValue;
    public WheelPicker pickerView;

    /**
     * Hour labels from "0:00", so a wheel position equals its hour.
     */
    ArrayList<String> timeData = new ArrayList<>();
    private Integer currentHour;
    private Date recordDate;
    /**
     * Start of recordDate's day plus the chosen hour; this is the date that gets saved.
     */
    private Date selectedDate;
    public MZWeightAlert(Context context, Date date) {
        super(context);
        this.mContext = context;
        this.recordDate = date;
        // Example: opened today at 08:20 gives currentHour 8 and selectedDate at 08:00 today. Any
        // other day defaults to 12:00, which matches the position setWheelDefaultPosition selects.
        if (MZDateUtils.isSameDay(date, new Date())) {
            this.recordDate = new Date();
            this.currentHour = MZDateUtils.getHourOfDay(recordDate);
        } else {
            currentHour= 12;
        }
        this.selectedDate = MZDateUtils.getDatePlusHours(MZDateUtils.getDayBegin(recordDate), this.currentHour);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.alert_weight_record;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Read once and written into the saved record; checkInputData reads the unit again to pick
        // its range.
        unit = SystemKit.getUnitName(SystemKit.AppWeightUnit);
        {
            confirmBtn = (ShapeButton) findViewById(R.id.alert_confirm);
            // Get the background, which has been compiled to an GradientDrawable object.
            GradientDrawable background = (GradientDrawable) confirmBtn.getBackground().mutate();

// Update the color.
            background.setColor(getResources().getColor(R.color.STYLE_COLOR));
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only starts the animation; saving happens in confirmBtn.callBack
                    // below.
                    MZWeightAlert.this.confirmBtn.hookAnimation();
                }
            });
            // Uses the selectedDate and recordValue current at the time it runs.
            confirmBtn.callBack = new ResultCallBack() {
                @Override
                public void result(Boolean succuss, Error error) {
                    {
                        WeightModel weightModle = new WeightModel();
                        weightModle.setRecordDate(selectedDate);
                        weightModle.setWeight(recordValue);
                        weightModle.setWeightUnit(unit);
                        DiaryKit.recordWeight(weightModle);
                    }
                    callBack.result(succuss, error);
                    MZWeightAlert.this.dismiss();
                }
            };
            // Stays disabled until checkInputData accepts a value.
            confirmBtn.setEnabled(false);
        }
        {
            closeBtn = (View) findViewById(R.id.close_btn);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing reports false with no error and saves nothing.
                    MZWeightAlert.this.callBack.result(false, null);
                    MZWeightAlert.this.dismiss();
                }
            });
        }
        {
            // Overrides the STYLE_COLOR set above, so the disabled button starts out gray.
            GradientDrawable background = (GradientDrawable) confirmBtn.getBackground().mutate();
            background.setColor(getResources().getColor(R.color.GRAY_COLOR_1));
        }
        {
            this.tipView = (TextView) findViewById(R.id.tip_view);

            this.inputView = (EditText) findViewById(R.id.input_view);
            this.unitView = (TextView) findViewById(R.id.unit);
            this.unitView.setText(unit);
            {
                // Validation is triggered by the keyboard hiding. mContext must be an Activity, or
                // this cast throws ClassCastException.
                SoftKeyBoardListener.setListener((Activity) mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        checkInputData();
                    }
                });
            }

            // Unlike the temperature popup, no mask switching is needed, so the watcher does
            // nothing.
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                    if (id == EditorInfo.IME_ACTION_DONE) {
                        inputView.clearFocus();
                    }
                    // Returning false keeps the editor's default Done handling after focus is
                    // cleared.
                    return false;
                }
            });
        }


        // Past days offer all 24 hours. Other days offer 0:00 through currentHour, so later hours
        // cannot be chosen.
        if (MZDateUtils.isInPastDay(recordDate)) {
            for (int i = 0; i <= 23; i++) {
                timeData.add(String.valueOf(i) + ":00");
            }
        } else {
            for (int i = 0; i <= currentHour; i++) {
                timeData.add(String.valueOf(i) + ":00");
            }
        }

        {
            pickerView = (WheelPicker)findViewById(R.id.picker);

            pickerView.setAtmospheric(true);
            pickerView.setCurved(true);
            pickerView.setSelectedItemTextColor(getContext().getResources().getColor(R.color.STYLE_COLOR));
            pickerView.setItemTextSize(48);
            pickerView.setSameWidth(false);
            pickerView.setItemTextColor(getContext().getResources().getColor(R.color.gray));
            pickerView.setData(timeData);
            pickerView.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    // Position is the hour because the list starts at 0:00.
                    selectedDate = MZDateUtils.getDatePlusHours(MZDateUtils.getDayBegin(recordDate), position);
                }
            });
            setWheelDefaultPosition();
        }
    }

    /**
     * Entries shorter than two characters are ignored and leave the confirm state as it was.
     * Otherwise the text is parsed, passed through SystemKit.convertStandardFloat, and
     * range-checked against the current weight unit. Example in kg: "65" is inside [20, 300), so
     * the converted value is written back, stored in recordValue, and confirm turns on.
     */
    public void checkInputData(){
        String text = new String(inputView.getText().toString());
        int valueLength = 2;
        if (text.length() < valueLength) {
            return;
        }
        float weightValue = SystemKit.convertStandardFloat(Float.parseFloat(text));
        // Until the value is accepted below, confirm is off again, so an earlier value is not saved.
        confirmBtn.setEnabled(false);
        ((GradientDrawable) confirmBtn.getBackground().mutate()).setColor(getResources().getColor(R.color.GRAY_COLOR_1));
        // Unit names must match "kg" or "lbs" exactly; any other unit accepts nothing. Upper
        // bounds are exclusive, so 300 kg and 661 lbs are rejected, clear the field and leave
        // confirm off.
        if(SystemKit.getUnitName(SystemKit.AppWeightUnit).contentEquals("kg")){
            if(weightValue < 20 || weightValue >= 300){
                this.inputView.setText("");
                tipView.setText("20.00 kg - 300.00 kg");
                tipView.setVisibility(View.VISIBLE);
                return;
            }
        } else if(SystemKit.getUnitName(SystemKit.AppWeightUnit).contentEquals("lbs")){
            if(weightValue < 44 || weightValue >= 661){
                this.inputView.setText("");
                tipView.setText("44 lbs - 661 lbs");
                tipView.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            return;
        }
        // Writes the converted value back, so the field shows exactly what will be saved.
        this.inputView.setText(String.valueOf(weightValue));
        this.recordValue = weightValue;
        tipView.setVisibility(View.GONE);
        confirmBtn.setEnabled(true);
        GradientDrawable background = (GradientDrawable) confirmBtn.getBackground().mutate();
        background.setColor(getResources().getColor(R.color.STYLE_COLOR));

    }


    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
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


    /**
     * Waits 100 ms on a background thread, then sets the default hour on the current activity's UI
     * thread. Position 12 exists for past days, which list all 24 hours, and both branches match
     * the hour the constructor used for selectedDate.
     */
    void setWheelDefaultPosition() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                // setSelectItem
                MZBaseActivity.getCurrentActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (MZDateUtils.isInPastDay(recordDate)) {
                            pickerView.setSelectedItemPosition(12);
                        } else {
                            pickerView.setSelectedItemPosition(currentHour);
                        }
                    }
                });
            }
        }).start();
    }

}
