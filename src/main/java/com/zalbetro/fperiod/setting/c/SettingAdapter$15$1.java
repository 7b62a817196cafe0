package com.zalbetro.fperiod.setting.c;

import android.content.Intent;

import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

/**
 * Runnable, posted to the UI thread after the delay, that starts the profile screen from the
 * current activity.
 */
class SettingAdapter$15$1 implements Runnable {
    final SettingAdapter$15 this$1;

    SettingAdapter$15$1(final SettingAdapter$15 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        // A failure while copying the shared background image is logged so the screen still opens.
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
