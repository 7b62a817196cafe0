/*
 * Launch screen that requests one native ad and then leaves for the home page. When the ad loads,
 * a one-second countdown starts on the skip button and closes the page when it runs out. Skip,
 * remove and a 3-second fallback can close it earlier, and the fallback acts only while no ad has
 * loaded. Every exit goes through turnToHomePage, which cancels the countdown and opens
 * HomeActivity only on a first launch. The timer, count and loadFinished fields are shared between
 * the loader callback, the timer and the fallback.
 */
package com.zalbetro.fperiod.Ads;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Purchase.PurchaseKit;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.HomeActivity;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LaunchAdsActivity extends MZBaseActivity {

    /**
     * Static, so it outlives this activity; nothing in this class sets it false, and while it is
     * true every exit opens HomeActivity.
     */
    public static Boolean isFirstLaunch = true;
    private static final String MZLastLaunchAdDate = "MZLastLaunchAdDate";

    private UnifiedNativeAd unifiedNativeAd;
    /**
     * Countdown value, decremented once per tick: starting at 5, the ticks at 0, 1, 2, 3 and 4 s
     * show Skip 4 to Skip 1, and the fifth tick leaves the page.
     */
    private Integer count = 5;
    private Timer timer;
    /**
     * Set only when a native ad arrives; a failed load leaves it false, so the fallback still
     * fires.
     */
    private Boolean loadFinished = false;
    /// The maximum duration for the launching page.
    private int maxLoadingDuration = 3 * 1000;

    /// The skip btn to leave the ad page.
    TextView skipBtn;
    /// The remove btn to in-app purchase if needed.
    TextView removeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);

        removeBtn = (TextView)findViewById(R.id.removeBtn);
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raises the static PurchaseKit flag before leaving the page; skip leaves the same
                // way without it.
                PurchaseKit.homeShowPurchase = true;
                turnToHomePage();
            }
        });
        skipBtn = (TextView)findViewById(R.id.skipBtn);
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToHomePage();
            }
        });

        refreshAd(true, false);

        // Fallback in case no ad has loaded within maxLoadingDuration (3000 ms). It leaves the
        // page so launch is never held up by the ad, unless skip or remove already left it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loadFinished && !isFinishing()) {
                    turnToHomePage();
                }
            }
        }, maxLoadingDuration);
    }

    private void turnToHomePage() {
        // The countdown is cancelled before navigating (skip and remove too), so no further ticks
        // leave the page again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // For the first launch, need turn to home page.
        if (isFirstLaunch) {
            startActivity(new Intent(this, HomeActivity.class));
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            finishAfterTransition();
        }
        else {
            // Not a first launch, so only this page closes and control returns to the activity
            // that started it.
            finishAfterTransition();
        }
    }


    /** Builds the native ad loader and requests an ad. */
    private void refreshAd(
        boolean requestUnifiedNativeAds, boolean requestCustomTemplateAds) {

      // With neither format requested, a toast is shown and nothing is loaded; the launch date is
      // not registered either.
      if (!requestUnifiedNativeAds && !requestCustomTemplateAds) {
        Toast.makeText(
                this,
            "At least one ad format must be checked to request an ad.",
            Toast.LENGTH_SHORT)
            .show();
        return;
      }

      // Reads AdsKit.launchAdId at this moment, so debug ids apply only if initAdsKit ran earlier.
      AdLoader.Builder builder = new AdLoader.Builder(this, AdsKit.launchAdId);

      if (requestUnifiedNativeAds) {
        builder.forUnifiedNativeAd(
            new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
              @Override
              public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                loadFinished = true;
                // If the page is closing or being recreated, the new ad is released at once and no
                // countdown starts.
                if ((isDestroyed() || isFinishing() || isChangingConfigurations())) {
                  unifiedNativeAd.destroy();
                  return;
                }

                if (LaunchAdsActivity.this.unifiedNativeAd != null) {
                  LaunchAdsActivity.this.unifiedNativeAd.destroy();
                }

                // Setup timer schedule
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Timer ticks run on a background thread; the work is posted to the UI
                        // thread so count and skipBtn are changed there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                count--;

                                if (count <= 0) {
                                    turnToHomePage();
                                }
                                else {
                                    String text = "Skip " + String.valueOf(count);
                                    skipBtn.setText(text);
                                }
                            }
                        });
                    }
                };

                // The countdown fires immediately and then every 1000 ms until turnToHomePage or
                // onDestroy cancels it.
                timer = new Timer();
                timer.schedule(timerTask, 0,1000);
                // Kept so that onDestroy, or the next load, can destroy it.
                LaunchAdsActivity.this.unifiedNativeAd = unifiedNativeAd;
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
              }
            });
      }

      VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

      NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

      builder.withNativeAdOptions(adOptions);

      builder.withAdListener(
              new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {

                  // A failure only shows a toast with domain, code and message; loadFinished stays
                  // false, so the 3-second fallback leaves the page.
                  String error =
                      String.format(
                          "domain: %s, code: %d, message: %s",
                          errorCode.getDomain(), errorCode.getCode(), errorCode.getMessage());
                  Toast.makeText(
                          LaunchAdsActivity.this,
                      "Failed to load native ad: "
                          + error,
                          Toast.LENGTH_SHORT)
                      .show();
                }
              }).build().loadAd(new AdRequest.Builder().build());

      // Register the LastLaunchAdDate
      SystemKit.registerSign(MZLastLaunchAdDate);
    }

    /**
     * Both branches of turnToHomePage end here, so the fade pair applies to every exit.
     */
    @Override
    public void finishAfterTransition() {
        super.finishAfterTransition();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // The held ad and a running countdown are released together with the activity.
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
