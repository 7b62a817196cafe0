/*
 * Runs entirely in onCreate and never shows a screen of its own. It resets user state through
 * MZUserKit when no login is recorded, flags the launch as a first one, starts the next page
 * chosen by AdsKit.ifNoAd, and finishes.
 */
package com.zalbetro.fperiod.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalbetro.fperiod.Ads.AdsKit;
import com.zalbetro.fperiod.Ads.LaunchAdsActivity;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.HomeActivity;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

/**
 * The launcher: a first start gets the default cycle and period lengths, then it routes into the
 * app, through the launch ad page while ads are not off.
 */
public class TransitionActivity extends MZBaseActivity {

    /** Starts the app afresh from this page in a new task. */
    public static void reStart(Context context) {
        Intent intent = new Intent(context, TransitionActivity.class);
        // Together these flags clear the whole existing task, so the launcher becomes its only
        // activity; NEW_TASK also lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MZUserKit.userLoginStatus()) {
            MZUserKit.userLogout();
        }
        LaunchAdsActivity.isFirstLaunch = true;
        startActivity(new Intent(this, AdsKit.ifNoAd() ? HomeActivity.class : LaunchAdsActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing keeps Back on the next page from returning to this one.
        finish();
    }
}
