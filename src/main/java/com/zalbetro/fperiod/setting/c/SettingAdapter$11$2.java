package com.zalbetro.fperiod.setting.c;

import com.zalbetro.fperiod.Common.AlertView.MZAlertView;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.SystemKit;

/**
 * Second-button callback that opens the captured social link, the same as the other contact
 * callback.
 */
class SettingAdapter$11$2 implements ResultCallBack {
    final SettingAdapter$11 this$1;
    final MZAlertView val$alertView;
    final String val$finalBtnLink;

    SettingAdapter$11$2(final SettingAdapter$11 this$1, final String val$finalBtnLink, final MZAlertView val$alertView) {
        this.this$1 = this$1;
        this.val$finalBtnLink = val$finalBtnLink;
        this.val$alertView = val$alertView;
    }

    /**
     * Opens the link fixed at build time, then plays the confirm animation.
     */
    public void result(Boolean success, Error err) {
        SystemKit.turnToLink(this.val$finalBtnLink);
        this.val$alertView.confirmBtn.hookAnimation();
    }
}
