/*
 * Holds the ad unit ids as mutable statics, swaps them for test ids in debug builds, and decides
 * whether ads are suppressed. ifNoAd combines purchase state, a per-channel no-ad version code
 * from the remote config and a stored ad-free expiry date. A lazily created shared instance
 * carries the rewarded ad, and isRewardAdFinished reports whether it is present.
 */
package com.zalbetro.fperiod.Ads;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Data.MZRequest.MZConfig;
import com.zalbetro.fperiod.Data.MZRequest.MZServer;
import com.zalbetro.fperiod.Purchase.PurchaseKit;
import com.zalbetro.fperiod.home.BaseApplication;

import java.util.Date;

/**
 * Ads framework
 * 1.Launch Ads
 * 2.Home banner
 *
 */

public class AdsKit {

    /**
     * Read when ad loaders are built, so initAdsKit must run first for its replacement ids to take
     * effect.
     */
    public static String launchAdId = "YOUR_LAUNCH_AD_UNIT_ID";
    public static String homeAdId = "YOUR_HOME_AD_UNIT_ID";
    public static String rewardAdId = "YOUR_REWARD_AD_UNIT_ID";
    public static Integer adsShowInterval = 10 * 60;

    /// The instance of reward ads.
    public RewardedAd rewardedAd;
    private static AdsKit localInstancce;
    public static AdsKit shared() {
        if (localInstancce == null) {
            synchronized (MZServer.class) {
                localInstancce = new AdsKit();
            }
        }
        return localInstancce;
    }

    public static Boolean showAdsActivity(final Activity activity, Boolean isFirstLaunch) {
        return false;
    }

    public static void initAdsKit() {
        /// Use the test ad units in debug builds.
        if (SystemKit.isApkInDebug(BaseApplication.getContext())) {
            String TEST_NATIVE_AD_UNIT = "/6499/example/native";
            launchAdId = TEST_NATIVE_AD_UNIT;
            homeAdId = TEST_NATIVE_AD_UNIT;
            rewardAdId = "ca-app-pub-3940256099942544/5224354917";
        }
    }

    public static boolean isRewardAdFinished() {
        return shared().rewardedAd != null;
    }

    /**
     * The checks short-circuit from left to right: premium first, then channel "h" with a remote
     * NoAdVersionCode equal to this build's version code, then today lying before the stored
     * ad-free expiry. Math.toIntExact throws ArithmeticException if the long version code exceeds
     * int range.
     */
    public static boolean ifNoAd() {
        if (PurchaseKit.isPremiumUser() ||
                (BaseApplication.appChannel.contentEquals("h") && MZConfig.shareMZConfig(null).NoAdVersionCode.equals(Math.toIntExact(SystemKit.getLongVersionCode())))
                ||
                MZDateUtils.dateIsEarlier(new Date(), SystemKit.getDate(SystemKit.AdFreeExpiredDate))){
            return true;
        }
        return false;
    }



    public static Date adFreeExpirationDate() {
        return SystemKit.getDate(SystemKit.AdFreeExpiredDate);
    }
}
