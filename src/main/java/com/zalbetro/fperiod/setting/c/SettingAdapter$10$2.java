package com.zalbetro.fperiod.setting.c;

import com.zalbetro.fperiod.Common.AlertView.MZAlertView;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.SystemKit;

/**
 * Result callback for the contact dialog's second button. It opens the captured social link and
 * plays the confirm animation.
 */
class SettingAdapter$10$2 implements ResultCallBack {
    final SettingAdapter$10 this$1;
    final MZAlertView val$alertView;
    final String val$finalBtnLink;

    SettingAdapter$10$2(final SettingAdapter$10 this$1, final String val$finalBtnLink, final MZAlertView val$alertView) {
        this.this$1 = this$1;
        this.val$finalBtnLink = val$finalBtnLink;
        this.val$alertView = val$alertView;
    }

    /**
     * The link is fixed when the callback is built; an empty link is never offered because that
     * button is hidden.
     */
    public void result(Boolean success, Error err) {
        SystemKit.turnToLink(this.val$finalBtnLink);
        this.val$alertView.confirmBtn.hookAnimation();
    }
}
