package com.zalbetro.fperiod.setting.c;

import android.content.Intent;

import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

/**
 * Same profile launch as the other runnable, run on the UI thread from the current activity.
 */
class SettingAdapter$16$1 implements Runnable {
    final SettingAdapter$16 this$1;

    SettingAdapter$16$1(final SettingAdapter$16 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        // The image copy may throw; it is logged and the launch continues.
        try {
            MyProfile.backgroundImage = SettingActivity.backgroundImage;
        } catch(Throwable e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(MZBaseActivity.getCurrentActivity(), MyProfile.class);
        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(0x10000000);
        MZBaseActivity.getCurrentActivity().startActivity(intent);
        MZBaseActivity.getCurrentActivity().overridePendingTransition(R.anim.fade_in, R.anim.bottom_silent);
    }
}
