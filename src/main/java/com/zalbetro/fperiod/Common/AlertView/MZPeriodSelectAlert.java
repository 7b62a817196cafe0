/*
 * Centered popup for editing two user cycle settings: the menses length shown in the period row
 * and the cycle length shown in the cycle row. Tapping a row hides both rows and shows a wheel
 * picker loaded with that setting's choices, along with the confirm button. currentStatus records
 * which setting the wheel is editing. Scrolling the wheel stores selectedDays. Confirming writes
 * that value into the shared UserModel, saves it through MZUserKit, broadcasts a refresh and
 * rebuilds the period notification before the caller's callBack is told. The close button
 * dismisses without saving.
 */
package com.zalbetro.fperiod.Common.AlertView;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.zalbetro.fperiod.Common.Button.ShapeButton;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.Period.Notification.PeriodNotification;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.ArrayList;

public class MZPeriodSelectAlert extends CenterPopupView {
    public MZPeriodSelectAlert(Context context) {
        super(context);
        this.context = context;
    }

    private Context context;
    private Integer currentStatus = 0;  // 0 为默认状态 1 为周期天数 2 为月经期天数

    private TextView periodTextView;
    private TextView cycleTextView;
    private RelativeLayout periodView;
    private RelativeLayout cycleView;
    public WheelPicker pickerView;

    /**
     * Shared user instance returned by UserModel.shareUserInforModel(); okBtnClicked edits it in
     * place.
     */
    private UserModel user = UserModel.shareUserInforModel();

    /**
     * Wheel labels filled in onCreate: periodData holds 3 to 12 menses days and cycleData holds 20
     * to 44 cycle days, as strings whose list index is the value minus the first value.
     */
    ArrayList<String> periodData = new ArrayList<>();
    ArrayList<String> cycleData = new ArrayList<>();

    /**
     * Last value the wheel settled on; it stays null until a selection event arrives, and in that
     * case confirming only dismisses.
     */
    private Integer selectedDays;
    /**
     * Told result(true, null) after okBtnClicked on confirm; it must be assigned before the
     * confirm button is tapped.
     */
    public ResultCallBack callBack;
    ShapeButton confirmBtn;
    View closeBtn;

    @Override
    protected int getImplLayoutId() {
        return R.layout.alert_period_select;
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
    protected int getPopupLayoutId() {
        return super.getPopupLayoutId();
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The exclusive upper bounds give 3..12 and 20..44. The offsets 3 and 20 used when
        // positioning the wheel must match these first values.
        for (int i = 3; i < 13; i++) {
            periodData.add(String.valueOf(i));
        }

        for (int i = 20; i < 45; i++) {
            cycleData.add(String.valueOf(i));
        }

        pickerView = findViewById(R.id.picker);

        pickerView.setAtmospheric(true); // 是否开启 “大气压模式”
        pickerView.setCurved(true);     // 是否开启 “卷曲效果”
        pickerView.setSelectedItemTextColor(getContext().getResources().getColor(R.color.STYLE_COLOR));
        pickerView.setItemTextSize(65);
        pickerView.setSameWidth(false);
        pickerView.setItemTextColor(getContext().getResources().getColor(R.color.gray));

        pickerView.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override // WheelPicker 停止滚动的时候的监听
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // The wheel data are strings, so the picked label is parsed back into a day count,
                // e.g. "28" becomes 28.
                selectedDays = Integer.valueOf((String)data);
            }
        });


        periodTextView = (TextView) this.findViewById(R.id.period_value);
        cycleTextView = (TextView) this.findViewById(R.id.cycle_value);
        // The period row shows getMensesDays and the cycle row shows getPeriodDays, each followed
        // by a localized day word chosen from the number.
        periodTextView.setText(user.getMensesDays() + " " + MZLanguage.daysStrForNum(Float.valueOf(user.getMensesDays())));
        cycleTextView.setText(user.getPeriodDays() + " " + MZLanguage.daysStrForNum(Float.valueOf(user.getPeriodDays())));

        pickerView.setVisibility(GONE);

        periodView = (RelativeLayout) this.findViewById(R.id.period_item);
        cycleView = (RelativeLayout) this.findViewById(R.id.cycle_item);
        confirmBtn = this.findViewById(R.id.alert_confirm);
        // mutate() gives this button its own drawable state, so recoloring it does not change
        // other views that share the same background.
        GradientDrawable bgShape = (GradientDrawable) confirmBtn.getBackground().mutate();
        bgShape.setColor(getResources().getColor(R.color.STYLE_COLOR));
        confirmBtn.setVisibility(GONE);
        closeBtn = this.findViewById(R.id.close_btn);

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        periodView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerView.setData(periodData);
                pickerView.setVisibility(VISIBLE);
                confirmBtn.setVisibility(VISIBLE);
                periodView.setVisibility(GONE);
                cycleView.setVisibility(GONE);
                // Converts the stored menses days to a list index, e.g. 5 days maps to index 2,
                // which is "5" in periodData.
                setWheelDefaultPosition(Integer.valueOf(user.getMensesDays()) - 3);

                currentStatus = 2;
            }
        });

        cycleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerView.setData(cycleData);
                pickerView.setVisibility(VISIBLE);
                confirmBtn.setVisibility(VISIBLE);
                periodView.setVisibility(GONE);
                cycleView.setVisibility(GONE);
                // Converts the cycle length to an index, e.g. 28 days maps to index 8 in
                // cycleData, whose first entry is 20.
                setWheelDefaultPosition(Integer.valueOf(user.getPeriodDays()) - 20);

                currentStatus = 1;
            }
        });

        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                okBtnClicked();
                callBack.result(true, null);
            }
        });

        // The popup closes when the ShapeButton reports through this callBack, not in the click
        // handler itself, except for the null-selection case in okBtnClicked.
        confirmBtn.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean finish, Error error) {
                dismiss();
            }
        };

    }

    /**
     * currentStatus picks the field: 1 stores selectedDays as the cycle length (periodDays) and 2
     * stores it as the menses length. In both cases the user is saved with MZUserKit.userLogin,
     * then the refresh broadcast, notification rebuild and the confirm button's hook animation
     * follow in that order.
     */
    public void okBtnClicked() {
        if (selectedDays == null) {
            dismiss();
            return;
        }

        if (currentStatus == 1) {
            user.setPeriodDays(String.valueOf(selectedDays));
            MZUserKit.userLogin(user);
        } else if (currentStatus == 2) {
            user.setMensesDays(String.valueOf(selectedDays));
            MZUserKit.userLogin(user);
        }

        // A broadcast with action MZRefreshPeriodData is sent through the popup's context, so
        // receivers registered for that action are notified.
        Intent intent = new Intent();
        intent.setAction("MZRefreshPeriodData");
        this.context.sendBroadcast(intent);

        PeriodNotification.sharePeriodNotification().recreateNoti();
        confirmBtn.hookAnimation();
    }

    /**
     * Sets the wheel position from a background thread that sleeps 100 ms and then posts to the UI
     * thread of MZBaseActivity.getCurrentActivity(), because views may only be changed on the UI
     * thread. An interrupted sleep just applies the position early.
     */
    void setWheelDefaultPosition(final Integer position) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }

                MZBaseActivity.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pickerView.setSelectedItemPosition(position);
                    }
                });
            }
        }).start();
    }

    /**
     * Converts density-independent pixels to pixels using the display metrics and truncates to
     * int; at density 2.0, 10 dp gives 20 px.
     */
    private int dip2px(Context context, float dipValue){
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }
}
