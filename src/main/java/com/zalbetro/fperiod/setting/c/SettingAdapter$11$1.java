package com.zalbetro.fperiod.setting.c;

import android.app.Activity;

import com.zalbetro.fperiod.Common.AlertView.MZAlertView;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.SystemKit;

/**
 * Email button callback for the contact dialog. It requires the outer adapter's mContext to be an
 * Activity.
 */
class SettingAdapter$11$1 implements ResultCallBack {
    final SettingAdapter$11 this$1;
    final MZAlertView val$alertView;

    SettingAdapter$11$1(final SettingAdapter$11 this$1, final MZAlertView val$alertView) {
        this.this$1 = this$1;
        this.val$alertView = val$alertView;
    }

    /**
     * Opens the feedback mail, then plays the confirm animation on the dialog's button.
     */
    public void result(Boolean success, Error err) {
        SystemKit.sendFeedback((Activity) this.this$1.this$0.mContext);
        this.val$alertView.confirmBtn.hookAnimation();
    }
}
