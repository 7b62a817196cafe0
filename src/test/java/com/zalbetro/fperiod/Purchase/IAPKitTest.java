/*
 * Robolectric tests of the premium purchase, using BillingClient's test hooks. They check that the
 * premium alert appears from settings and from the launch page's remove-ads button. A billing flow
 * that ends unpaid must leave the user non-premium. A recorded purchase must make the user premium
 * and remove ads, and clearing it must drop premium on the next start. @Before clears any
 * purchase, so each test starts unpaid.
 */
package com.zalbetro.fperiod.Purchase;

import static com.zalbetro.fperiod.Ads.LaunchAdsActivityTest.launchPage;
import static com.zalbetro.fperiod.Data.C.SignInActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.zalbetro.fperiod.Ads.AdsKit;
import com.zalbetro.fperiod.Ads.LaunchAdsActivity;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Common.AlertView.MZPremiumAlert;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class IAPKitTest {

    @Before
    public void noPurchases() {
        BillingClient.clearPurchasesForTest();
    }

    /** AppRun.start(), then past the launch page (its countdown ticks in real time) and any restart of home. */
    private static Activity startHome() throws InterruptedException {
        Activity activity = AppRun.start();
        // Polls up to 80 times at 100 ms, about 8 seconds of real time. It follows each new
        // activity and stops once none appears while off the launch page.
        for (int i = 0; i < 80; i++) {
            Thread.sleep(100);
            Activity next = AppRun.next();
            if (next != null) activity = next;
            else if (!(activity instanceof LaunchAdsActivity)) break;
        }
        return activity;
    }

    private static Activity openSettings(Activity home) {
        home.findViewById(R.id.setting_btn).performClick();
        return AppRun.next();
    }


    /** The popup shown last, or null. */
    private static MZPremiumAlert alert(Activity activity) {
        // Idling first lets a popup added by a posted task appear. Only the last child of the
        // content root is checked.
        AppRun.idle(Duration.ofMillis(500));
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof MZPremiumAlert ? (MZPremiumAlert) last : null;
    }

    @Test
    public void premiumAlertOpensTheBillingFlowWhichEndsUnpaid() throws Exception {
        Activity home = startHome();
        // A non-premium start shows no offer on home.
        assertNull(alert(home));
        Activity settings = openSettings(home);
        // The pro banner in settings is shown only to non-premium users.
        assertTrue(settings.findViewById(R.id.pro_bottom_view).isShown());
        settings.findViewById(R.id.pro_view).performClick();
        MZPremiumAlert alert = alert(settings);
        List<String> texts = AppRun.texts(alert);
        assertTrue(texts.toString(), texts.toString().contains("$0.99"));

        alert.findViewById(R.id.alert_confirm).performClick();
        AppRun.idle(Duration.ofMillis(500));
        // The billing flow ends without payment, so the alert closes and premium stays off.
        assertFalse(alert.isShown());
        assertFalse(PurchaseKit.isPremiumUser());
        // Export stays gated: it offers the purchase again.
        row(settings.getWindow().getDecorView(), settings.getString(R.string.导出数据)).performClick();
        assertTrue(alert(settings) != null);
    }

    @Test
    public void removeAdsOnTheLaunchPageOffersThePurchaseOnHome() throws Exception {
        launchPage().findViewById(R.id.removeBtn).performClick();
        Activity home = AppRun.next();
        assertEquals(HomeActivity.class, home.getClass());
        MZPremiumAlert alert = alert(home);
        assertTrue(String.valueOf(alert), alert != null && AppRun.texts(alert).toString().contains("$0.99"));
        alert.findViewById(R.id.alert_confirm).performClick();
        AppRun.idle(Duration.ofMillis(500));
        assertFalse(alert.isShown());
        assertFalse(PurchaseKit.isPremiumUser());

        // Skip leads home without the offer.
        launchPage().findViewById(R.id.skipBtn).performClick();
        // Skip must open home without the alert.
        assertNull(alert(AppRun.next()));
    }

    @Test
    public void premiumFollowsTheAcknowledgedPurchase() throws Exception {
        // The purchase is recorded before the start, so the app's purchase check at startup sees
        // it.
        BillingClient.recordPurchaseForTest(IAPKit.premiumId);
        // Acknowledged, the user is premium (and home starts afresh).
        Activity home = startHome();
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(PurchaseKit.isPremiumUser());
        assertTrue(AdsKit.ifNoAd());
        Activity settings = openSettings(home);
        assertFalse(settings.findViewById(R.id.pro_bottom_view).isShown());
        // row returns null when no row has that label, so the remove-ads row must be gone.
        assertEquals(null, row(settings.getWindow().getDecorView(), settings.getString(R.string.去广告)));

        // The purchase is gone (refunded): the next start drops premium.
        BillingClient.clearPurchasesForTest();
        // A new start checks purchases again and finds none.
        AppRun.start();
        assertFalse(PurchaseKit.isPremiumUser());
    }
}
