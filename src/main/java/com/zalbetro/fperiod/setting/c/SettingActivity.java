/*
 * Settings screen built on a sliding-close list: SettingAdapter fills the rows, a header shows the
 * premium purchase offer, and a footer opens NewsActivity. It also runs a rewarded ad, which is
 * loaded into AdsKit.shared().rewardedAd, shown by onDisplayButtonClicked, and loaded again after
 * each dismissal. Two static flags, shouldExportData and finishedWatchingAd, carry state from the
 * reward callback to the dismissal callback. Together they decide whether watching the ad grants
 * ad-free days or triggers a data export.
 */
package com.zalbetro.fperiod.setting.c;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zalbetro.fperiod.Ads.AdsKit;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Common.View.SlidingCloseLayout;
import com.zalbetro.fperiod.Common.View.SlidingCloseListView;
import com.zalbetro.fperiod.Common.View.SquareLayout;
import com.zalbetro.fperiod.Data.MZRequest.MZConfig;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.News.NewsActivity;
import com.zalbetro.fperiod.Purchase.IAPKit;
import com.zalbetro.fperiod.Purchase.PurchaseKit;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.BaseApplication;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.Date;

public class SettingActivity extends MZBaseActivity {

    public SlidingCloseListView mainListView;
    public static Bitmap backgroundImage;
    private SettingAdapter settingAdapter;
    public static ResultCallBack callBack;

    /**
     * When this is true at reward time, no ad-free dates are written; on dismissal, if a reward
     * was earned, the export runs and this flag is cleared.
     */
    public static Boolean shouldExportData = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarLightStyle();
        setUpView();
        createListView();
        // The ad is skipped only when the channel is "g" and AdsKit.ifNoAd() returns true; any
        // other combination loads it.
        if (!BaseApplication.appChannel.contentEquals("g") || !AdsKit.ifNoAd()) {
            loadAd();
        }
    }

    public void setUpView(){
        setContentView(R.layout.activity_setting);
    }

    void createListView(){
        mainListView = findViewById(R.id.settingListView);
        settingAdapter = new SettingAdapter(this);
        mainListView.setAdapter(settingAdapter);

        View v = View.inflate(this,R.layout.setting_header,null);
        mainListView.addHeaderView(v);
        SquareLayout proBottomView = v.findViewById(R.id.pro_bottom_view);
        LinearLayout proView = v.findViewById(R.id.pro_view);
        // The purchase banner is shown only on channel "g" for users who are not premium;
        // otherwise GONE removes its space entirely.
        if (BaseApplication.appChannel.contentEquals("g") && !PurchaseKit.isPremiumUser()){
            proBottomView.setVisibility(View.VISIBLE);
        }else {
            proBottomView.setVisibility(View.GONE);
        }
        TextView desc = v.findViewById(R.id.pro_desc);
        desc.setText(IAPKit.description);
        TextView price = v.findViewById(R.id.price_label);
        // The label is the localized word, then ": ", then IAPKit.price.
        price.setText(MZLanguage.localized(R.string.价格)+ ": "+ IAPKit.price);
        proView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IAPKit.share().showPurchaseAlert();
            }
        });
        v = View.inflate(this,R.layout.setting_footer,null);
        mainListView.addFooterView(v);
        SettingActivity activity = this;
        v.findViewById(R.id.privacy_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity,NewsActivity.class);
                // NEW_TASK is set on this intent before it is started.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SettingActivity.this.startActivity(intent);
                SettingActivity.this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });
        findViewById(R.id.page_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
                return;
            }
        });

        // The list fades against the window's decor background as it is slid closed.
        mainListView.setGradualBackground(SettingActivity.this.getWindow().getDecorView().getBackground());
        mainListView.setLayoutScrollListener(new SlidingCloseLayout.LayoutScrollListener() {
            @Override
            public void onLayoutScrollTouchDown() {

            }

            @Override
            public void onLayoutScrolling(float progress) {
            }


            @Override
            public void onLayoutClosed() {
                SettingActivity.this.finish();
            }

            @Override
            public void onLayoutScrollRevocer() {
            }

        });
    }

    /**
     * Set to true in the reward callback, then read and reset in the dismissal callback; an export
     * needs both this flag and shouldExportData.
     */
    public static Boolean finishedWatchingAd = false;

    public void loadAd(){
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The used ad is cleared first so onDisplayButtonClicked cannot show it again. On
                // channel "g" the method returns here, so no export runs, the flag is not reset
                // and no new ad is loaded.
                AdsKit.shared().rewardedAd = null;
                if (BaseApplication.appChannel.contentEquals("g")){
                    return;
                }
                if (finishedWatchingAd && shouldExportData) {
                    SystemKit.showToast("Exporting data...");
                    shouldExportData = false;
                    SystemKit.exportData();
                }
                finishedWatchingAd = false;
                // A new load starts after each dismissal so that an ad is ready for the next
                // request.
                loadAd();
            }
            @Override
            public void onAdShowedFullScreenContent() {

            }
        };

        RewardedAd.load(this, AdsKit.rewardAdId,
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // The ad reference is stored only when a load succeeds, since no failure
                        // callback is overridden; the dismissal callback is attached before the ad
                        // can be shown.
                        AdsKit.shared().rewardedAd = ad;
                        AdsKit.shared().rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }
                });

    }

    public void onDisplayButtonClicked() {
        // The ad is shown only if one has been loaded and the current activity is a
        // SettingActivity; otherwise the call does nothing.
        if (AdsKit.shared().rewardedAd != null && MZBaseActivity.getCurrentActivity() instanceof  SettingActivity) {
            AdsKit.shared().rewardedAd.show(SettingActivity.this,new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    SystemKit.showTestToast("onRewarded! currency: " + rewardItem.getType() + "    amount: "
                            + rewardItem.getAmount());

                    if (!shouldExportData) {
                        // The ad-free expiry is now plus AdFreeDaysRewarded days; with a value of
                        // 7, it falls seven days after the moment the reward fires.
                        SystemKit.setSpDateValue(SystemKit.AdFreeExpiredDate, MZDateUtils.getDatePlusDays(new Date(), MZConfig.shareMZConfig(null).AdFreeDaysRewarded));
                        // The reward time is also stored as the last registration date.
                        SystemKit.setSpDateValue(SystemKit.AdFreeRegisterLastDate,new Date());
                    }
                    finishedWatchingAd = true;
                }
            });
        }
    }

    @Override
    public void finish(){
        super.finish();
        // The slide-down exit animation is applied to every finish, whether from the close button
        // or from the slide gesture.
        overridePendingTransition(R.anim.bottom_silent,R.anim.bottom_out);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every row is rebound on each resume, so values changed while the screen was paused are
        // shown when it returns.
        settingAdapter.notifyDataSetChanged();
    }

}
