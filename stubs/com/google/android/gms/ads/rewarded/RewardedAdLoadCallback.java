/* Stand-in for Google Mobile Ads' rewarded.RewardedAdLoadCallback (not served here): the app overrides only onAdLoaded. */
package com.google.android.gms.ads.rewarded;

/**
 * No onAdFailedToLoad here, unlike Google Mobile Ads.
 */
public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd rewardedAd) {
    }
}
