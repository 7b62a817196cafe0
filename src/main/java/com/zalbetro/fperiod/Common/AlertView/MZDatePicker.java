/*
 * Shows a minimal popup that reuses the date picker layout and never fills the wheel with data
 * itself. On confirm, it plays the button's hook animation and moves the embedded wheel to index
 * 2, the third row. It closes when the button's callBack runs.
 */
package com.zalbetro.fperiod.Common.AlertView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.zalbetro.fperiod.Common.Button.ShapeButton;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.R;

public class MZDatePicker extends CenterPopupView {

    private ShapeButton confirmBtn;

    public MZDatePicker(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.alert_date_picker;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        confirmBtn = findViewById(R.id.alert_confirm);
        // mutate gives this button its own copy of the drawable, so setting the style colour does
        // not recolour other views that share it.
        GradientDrawable confirmBtnShape = (GradientDrawable) confirmBtn.getBackground().mutate();
        confirmBtnShape.setColor(this.getResources().getColor(R.color.STYLE_COLOR));
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MZDatePicker.this.confirmBtn.hookAnimation();
                DatePickerView datePickerView = findViewById(R.id.pickerView);
                // Selects index 2 of whatever data the wheel holds, and returns no value to the
                // caller.
                datePickerView.pickerView.setSelectedItemPosition(2);
            }
        });
        // The popup is dismissed when the ShapeButton reports through this callBack, not in the
        // click handler.
        confirmBtn.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean success, Error error) {
                MZDatePicker.this.dismiss();
            }
        };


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
