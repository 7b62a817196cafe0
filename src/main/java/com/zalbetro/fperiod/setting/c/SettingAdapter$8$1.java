package com.zalbetro.fperiod.setting.c;

import com.zalbetro.fperiod.Common.AlertView.MZGeneralSettingAlert;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;

/**
 * Callback for the general settings dialog. It closes the dialog on any result.
 */
class SettingAdapter$8$1 implements ResultCallBack {
    final SettingAdapter$8 this$1;
    final MZGeneralSettingAlert val$alertView;

    SettingAdapter$8$1(final SettingAdapter$8 this$1, final MZGeneralSettingAlert val$alertView) {
        this.this$1 = this$1;
        this.val$alertView = val$alertView;
    }

    /**
     * Both arguments are ignored, so success and failure close the dialog alike.
     */
    public void result(Boolean success, Error err) {
        this.val$alertView.dismiss();
    }
}
