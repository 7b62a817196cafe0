/*
 * Popup that collects one body temperature reading plus an hour of the day and saves it as a
 * TemperatureModel through DiaryKit. The constructor fixes the record day and the default hour,
 * and onCreate wires a masked input, an hour wheel and the confirm and close buttons. Input is
 * checked only when the soft keyboard hides: checkInputData either stores recordValue and enables
 * confirm, or clears the field and shows the allowed range. The confirm button's callBack saves
 * selectedDate, recordValue and unit and then notifies callBack, so callBack must be set before
 * either button can be tapped.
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
import android.widget.TextView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.zalbetro.fperiod.Common.Button.ShapeButton;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.SoftKeyBoardListener;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.M.TemperatureModel;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.ArrayList;
import java.util.Date;

public class MZTemperatureAlert extends CenterPopupView {


private Context mContext;
private String unit;

public ResultCallBack callBack;

private TextView tipView;
public View closeBtn;
private TextView unitView;

private ShapeButton confirmBtn;
private MaskedEditText inputView;
private float recordValue;

public WheelPicker pickerView;
/**
 * True while the Fahrenheit input uses the three-integer-digit mask, so the text watcher switches
 * masks only once in each direction.
 */
Boolean shouldChange = false;
/**
 * Hour labels starting at "0:00", so a wheel position is equal to the hour it shows.
 */
ArrayList<String> timeData = new ArrayList<>();
/**
 * Hour preselected on the wheel: the current hour when the record is for today, otherwise 12.
 */
private Integer currentHour;
private Date recordDate;
/**
 * Start of recordDate's day plus the chosen hour; this is the date that gets saved.
 */
private Date selectedDate;
public MZTemperatureAlert(Context context, Date date) {
    super(context);
    this.mContext = context;
    this.recordDate = date;
    // Example: opened today at 14:35 gives currentHour 14 and selectedDate at 14:00 today. Any
    // other day gives 12:00 on that day, matching the wheel position that setWheelDefaultPosition
    // selects.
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
    return R.layout.alert_input_time;
}

@Override
protected void onCreate() {
    super.onCreate();
    {
        TextView titleLabel = (TextView) findViewById(R.id.title_label);
        titleLabel.setText(R.string.基础体温);
    }

    // Read once here and written into every saved record, so a unit change while the popup is open
    // is not picked up.
    unit = SystemKit.getUnitName(SystemKit.AppTemperatureUnit);
    {
        confirmBtn = (ShapeButton) findViewById(R.id.alert_confirm);
        // Get the background, which has been compiled to an GradientDrawable object.
        GradientDrawable background = (GradientDrawable) confirmBtn.getBackground().mutate();

// Update the color.
        background.setColor(getResources().getColor(R.color.STYLE_COLOR));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only starts the button animation; saving is done in
                // confirmBtn.callBack below, not here.
                MZTemperatureAlert.this.confirmBtn.hookAnimation();
            }
        });
        // Reads selectedDate, recordValue and unit when it runs, so the latest wheel choice and
        // the last accepted value are saved.
        confirmBtn.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean succuss, Error error) {
                {
                    TemperatureModel temperatureModel = new TemperatureModel();
                    temperatureModel.setRecordDate(selectedDate);
                    temperatureModel.setTemperature(recordValue);
                    temperatureModel.setTemperatureUnit(unit);
                    DiaryKit.recordTemperature(temperatureModel);
                }
                callBack.result(succuss, error);
                MZTemperatureAlert.this.dismiss();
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
                MZTemperatureAlert.this.callBack.result(false, null);
                MZTemperatureAlert.this.dismiss();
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

        this.inputView = (MaskedEditText) findViewById(R.id.input_view);
        this.unitView = (TextView) findViewById(R.id.unit);
        this.unitView.setText(unit);
        {
            // Validation is triggered by the keyboard hiding, not by each keystroke. mContext must
            // be an Activity, or this cast throws ClassCastException.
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
        Boolean isFahrenheit = SystemKit.getUnitName(SystemKit.AppTemperatureUnit).contains("F");

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputText = inputView.getRawText();
                String inputMask = inputView.getMask();
                // In Fahrenheit, a leading 1 (as in 100.4) widens the mask from two to three
                // integer digits and restarts the text at "1". shouldChange stops this from
                // repeating while the mask is already wide.
                if (isFahrenheit && shouldChange == false && inputText.startsWith("1") && inputMask.contentEquals("***.**") == false) {
                    inputView.setMask("***.**");
                    inputView.setText("1");
                    shouldChange = true;
                }
                // Emptying the field while the wide mask is active restores the two-digit mask, so
                // a value such as 98.6 can be typed again.
                if (isFahrenheit && shouldChange == true && inputText.isEmpty() && inputMask.contentEquals("**.**") == false) {
                    shouldChange = false;
                    inputView.setMask("**.**");
                }
            }
        });
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    inputView.clearFocus();
                }
                // Returning false leaves the editor's default Done handling in place after focus
                // is cleared.
                return false;
            }
        });
    }


    // Past days offer all 24 hours. Other days offer hours 0 through currentHour only; for
    // example, at 9:xx today the wheel lists 0:00 to 9:00 (10 items).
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
                // Position equals hour because timeData starts at 0:00.
                selectedDate = MZDateUtils.getDatePlusHours(MZDateUtils.getDayBegin(recordDate), position);
            }
        });
        setWheelDefaultPosition();
    }
}

/**
 * Works on raw mask digits, without the decimal point. valueLength is the number of digits that
 * holds the value in tenths: 3 for "**.**" and 4 for "***.**". Example: "365" is padded to "3650",
 * 365 falls in [350, 400), and recordValue becomes 36.5. In the wide Fahrenheit mask, "1004" gives
 * 1004 tenths, which is 100.4 °F.
 */
public void checkInputData(){
    String text = new String(inputView.getRawText());
    int valueLength = 3;
    if (inputView.getMask().contentEquals("***.**") == true) {
        valueLength = 4;
    }
    // A partial entry returns without changing the confirm state or the tip.
    if (text.length() < valueLength) {
        return;
    }
    if (text.length()== valueLength) {
        text += "0";
        // The padded digits are written back into the field, which also fires the text watcher.
        this.inputView.setText(text);
    }
    int value = Integer.parseInt(text.substring(0, valueLength));
    // Until the value is accepted below, confirm is off again, so an earlier value is not saved.
    confirmBtn.setEnabled(false);
    ((GradientDrawable) confirmBtn.getBackground().mutate()).setColor(getResources().getColor(R.color.GRAY_COLOR_1));
    if(SystemKit.getUnitName(SystemKit.AppTemperatureUnit).contains("C")){
        // Upper bounds are exclusive, so 40.0 °C and 104.0 °F are rejected. A rejected value
        // clears the field and leaves confirm off.
        if(value < 35 * 10 || value >= 40 * 10){
            this.inputView.setText("");
            tipView.setText("35.00 °C - 40.00 °C");
            tipView.setVisibility(View.VISIBLE);
            return;
        }
    } else if(SystemKit.getUnitName(SystemKit.AppTemperatureUnit).contains("F")){
        if(value < 95 * 10 || value >= 104 * 10){
            this.inputView.setText("");
            tipView.setText("95.00 °F - 104.00 °F");
            tipView.setVisibility(View.VISIBLE);
            return;
        }

    } else {
        // A unit containing neither "C" nor "F" leaves confirm disabled and shows no tip.
        return;
    }
    // Dividing by 100 turns the hundredths digits into degrees; for example, "3650" gives 36.5.
    recordValue = Float.parseFloat(text) / 100;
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
     * Waits 100 ms on a background thread, then selects the default hour on the current activity's
     * UI thread. Position 12 is valid for past days because their list has all 24 hours. Both
     * branches select the hour the constructor already used for selectedDate.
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
