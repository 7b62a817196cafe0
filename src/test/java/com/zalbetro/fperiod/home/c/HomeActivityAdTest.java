/*
 * Starts the app and checks that the home ad shows, with "Ad" among its texts, and that its close
 * button opens the settings screen.
 */
package com.zalbetro.fperiod.home.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.setting.c.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityAdTest {

    @Test
    public void homeAdShowsAndItsCloseButtonOpensSettings() throws Exception {
        Activity home = AppRun.start();
        assertEquals(HomeActivity.class, home.getClass());
        View adContainer = home.findViewById(R.id.homeAdContainer);
        assertTrue(adContainer.isShown());
        // On failure the message lists the container's texts, to show what was shown instead.
        assertTrue(AppRun.texts(adContainer).toString(), AppRun.texts(home.findViewById(R.id.homeAd)).contains("Ad"));

        adContainer.findViewById(R.id.closeAdBtn).performClick();
        // AppRun.next returns the activity started by the click, here expected to be
        // SettingActivity.
        assertEquals(SettingActivity.class, AppRun.next().getClass());
    }
}
