package com.zalbetro.fperiod.setting.c;

import com.zalbetro.fperiod.Common.AlertView.MZGeneralSettingAlert;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;

/**
 * Closes the general settings dialog whatever result it reports.
 */
class SettingAdapter$9$1 implements ResultCallBack {
    final SettingAdapter$9 this$1;
    final MZGeneralSettingAlert val$alertView;

    SettingAdapter$9$1(final SettingAdapter$9 this$1, final MZGeneralSettingAlert val$alertView) {
        this.this$1 = this$1;
        this.val$alertView = val$alertView;
    }

    /**
     * Success and error are not inspected; any result dismisses.
     */
    public void result(Boolean success, Error err) {
        this.val$alertView.dismiss();
    }
}
