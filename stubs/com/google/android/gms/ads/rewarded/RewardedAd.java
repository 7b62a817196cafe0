/* Stand-in for Google Mobile Ads' rewarded.RewardedAd (not served here): no network; load answers with a blank ad on the main looper.
   Showing it (once) reports, on the main looper: shown, then the reward, then dismissed. Only the members the app calls. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    /** What the blank ad grants when watched. */
    private static final int REWARD_AMOUNT = 1;
    private static final String REWARD_TYPE = "Reward";

    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds, ignoring the ad unit and request; the library loads over the
                // network and can call onAdFailedToLoad.
                callback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        // A rewarded ad can be shown only once.
        if (shown) {
            return;
        }
        shown = true;
        // No activity is opened and each step is its own posted task; the library shows a
        // full-screen ad in the given activity and grants the reward only when earned.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdShowedFullScreenContent();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUserEarnedReward(new RewardItem(REWARD_AMOUNT, REWARD_TYPE));
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (fullScreenContentCallback != null) {
                                    fullScreenContentCallback.onAdDismissedFullScreenContent();
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
