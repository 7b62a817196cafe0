package com.zalbetro.fperiod.home.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zalbetro.fperiod.Ads.LaunchAdsActivity;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.setting.c.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityAdTest {

    /** AppRun.start(), then past the launch page, whose countdown ticks in real time. */
    private static Activity startHome() throws InterruptedException {
        Activity activity = AppRun.start();
        for (int i = 0; i < 80 && activity instanceof LaunchAdsActivity; i++) {
            Thread.sleep(100);
            Activity next = AppRun.next();
            if (next != null) activity = next;
        }
        return activity;
    }

    @Test
    public void homeAdShowsAndItsCloseButtonOpensSettings() throws Exception {
        Activity home = startHome();
        assertEquals(HomeActivity.class, home.getClass());
        View adContainer = home.findViewById(R.id.homeAdContainer);
        assertTrue(adContainer.isShown());
        assertTrue(AppRun.texts(adContainer).toString(), AppRun.texts(home.findViewById(R.id.homeAd)).contains("Ad"));

        adContainer.findViewById(R.id.closeAdBtn).performClick();
        assertEquals(SettingActivity.class, AppRun.next().getClass());
    }
}
