/*
 * Checks that confirming the settings screen's R.string.去广告 offer turns ads off, and that a second
 * look at the offer shows the end date seven days from now. It then checks that the next app start
 * skips the launch page and hides the home ad. openSettings opens settings straight from a fresh
 * start, and alert returns the popup last added to an activity's content view.
 */
package com.zalbetro.fperiod.setting.c;

import static com.zalbetro.fperiod.Data.C.SignInActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zalbetro.fperiod.Ads.AdsKit;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Common.AlertView.MZPremiumAlert;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SettingRewardAdTest {

    /** AppRun.start(), then the settings button. */
    private static Activity openSettings() {
        Activity activity = AppRun.start();
        activity.findViewById(R.id.setting_btn).performClick();
        return AppRun.next();
    }


    /** The popup shown last. */
    private static MZPremiumAlert alert(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The newest popup is taken as the content view's last child; any other view there fails
        // the assertion, with that view's description as the message.
        View last = content.getChildAt(content.getChildCount() - 1);
        assertTrue(String.valueOf(last), last instanceof MZPremiumAlert);
        return (MZPremiumAlert) last;
    }

    @Test
    public void rewardedAdHidesAdsUntilTheExpiryDateShown() throws Exception {
        Activity settings = openSettings();
        assertFalse(AdsKit.ifNoAd());
        row(settings.getWindow().getDecorView(), settings.getString(R.string.去广告)).performClick();
        // The alert needs the main looper to run before it can be found and confirmed.
        AppRun.idle(java.time.Duration.ofMillis(500));
        alert(settings).findViewById(R.id.alert_confirm).performClick();
        AppRun.idle(java.time.Duration.ofMillis(500));

        assertTrue(AdsKit.ifNoAd());
        row(settings.getWindow().getDecorView(), settings.getString(R.string.去广告)).performClick();
        AppRun.idle(java.time.Duration.ofMillis(500));
        // The expected end date is formatted with transformTime(..., false), the form the alert's
        // text must contain.
        String expiry = MZLanguage.transformTime(MZDateUtils.getDatePlusDays(new Date(), 7), false);
        assertTrue(AppRun.texts(alert(settings)).toString(), AppRun.texts(alert(settings)).toString().contains(expiry));

        // A new start: no launch page, no home ad.
        Activity home = AppRun.start();
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(View.GONE, home.findViewById(R.id.homeAdContainer).getVisibility());
    }
}
