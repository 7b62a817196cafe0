/*
 * Mirrors Firebase Remote Config values into public fields that the rest of the app reads
 * directly. A lazily created singleton sets a 600-second minimum fetch interval, loads defaults
 * from an XML resource and starts a fetch. Both the defaults callback and a successful fetch copy
 * every remote key into the fields through refreshLocal. Until either one finishes, the fields
 * hold the initial values declared here.
 */
package com.zalbetro.fperiod.Data.MZRequest;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zalbetro.fperiod.Common.MLog;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

public class MZConfig {

    public Boolean ScoreEnable = false;
    public Integer ScoreMinGapDays = 3;
    public Integer ScoreMaxShowTimes = 3;
    public Integer ScoreShowAtLaunch = 3;
    public Integer GoScoreInvalidTime = 6;

    public Boolean launchAdsOpen = true;
    public Boolean homeAdsOpen = false;
    public Boolean chanceAdsOpen = false;

    public Boolean forceUpdate = false;
    public Long newVersionCode = 0l;
    public String updateChannel = "";

    public Boolean ShowAuthor = false;
    public String myProfile = "";
    public String profileTitle = "Sample Author";
    public String profileSubTitle = "Sample City";
    public String myVK = "";
    public String myFB = "";
    public String myWB = "";
    public Boolean showRatingReddot = false;

    public String launchAlert = "";
    public String contactEmail = "";
    public String twitterAddress = "";
    public String weiboAddress = "";
    public String privacyLink = "";
    public String appRecommendation = "";

    public Integer AdFreeDaysRewarded = 7;

    /**
     * refreshLocal never assigns this field, so it keeps whatever value it was given directly.
     */
    public Integer NoAdVersionCode = 0;


    /**
     * Scopes the fetch listener; when it is null, fetchConfig returns without fetching.
     */
    private Activity mActivity;
    private FirebaseRemoteConfig remoteConfig;

    static private volatile MZConfig shared = null;

    public MZConfig(){

    }

    /**
     * A null activity falls back to MZBaseActivity's current activity. The activity is reassigned
     * on every call, not only when the instance is created, so the most recent caller's activity
     * scopes the next fetch.
     */
    static public MZConfig shareMZConfig(Activity activity){
        if (null == shared) {
            synchronized (MZConfig.class) {
                shared = new MZConfig();

                if (null == activity) {
                    shared.mActivity = MZBaseActivity.getCurrentActivity();
                } else {
                    shared.mActivity = activity;
                }

                shared.remoteConfig = FirebaseRemoteConfig.getInstance();

                // With a 600-second minimum interval, fetches repeated within ten minutes are
                // served from Remote Config's cached values instead of the network.
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(600)
                        .build();
                shared.remoteConfig.setConfigSettingsAsync(configSettings);

                // The defaults apply asynchronously, so they are read once applied; until then the
                // fields keep their initial values.
                shared.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        shared.refreshLocal();
                    }
                });

                // The fetch starts right away, without waiting for the defaults. Whichever
                // finishes later decides the values left in the fields.
                shared.fetchConfig();
            }
        }

        if (null == activity) {
            shared.mActivity = MZBaseActivity.getCurrentActivity();
        } else {
            shared.mActivity = activity;
        }

        return shared;
    }

    /**
     * Math.toIntExact throws ArithmeticException when a remote long does not fit in an int, for
     * example 3000000000. In that case the fields after it in this method keep their previous
     * values.
     */
    public void refreshLocal() {
        ScoreEnable = remoteConfig.getBoolean("A_ScoreEnable");
        ScoreMinGapDays = Math.toIntExact(remoteConfig.getLong("A_ScoreMinGapDays"));
        ScoreMaxShowTimes = Math.toIntExact(remoteConfig.getLong("A_ScoreMaxShowTimes"));
        ScoreShowAtLaunch = Math.toIntExact(remoteConfig.getLong("A_ScoreShowAtLaunch"));
        GoScoreInvalidTime = Math.toIntExact(remoteConfig.getLong("A_GoScoreInvalidTime"));

        launchAdsOpen = remoteConfig.getBoolean("A_LaunchAdsOpen");
        chanceAdsOpen = remoteConfig.getBoolean("A_ChanceAdsOpen");
        homeAdsOpen = remoteConfig.getBoolean("A_HomeAdsOpen");

        forceUpdate = remoteConfig.getBoolean("forceUpdate");
        // Kept as a Long, so unlike the counters above it is never narrowed.
        newVersionCode = remoteConfig.getLong("newVersionCode");
        updateChannel = remoteConfig.getString("updateChannel");

        ShowAuthor = remoteConfig.getBoolean("A_ShowAuthor");
        myProfile = remoteConfig.getString("myProfile");
        profileTitle = remoteConfig.getString("profileTitle");
        profileSubTitle = remoteConfig.getString("profileSubTitle");
        myVK = remoteConfig.getString("myVK");
        myFB = remoteConfig.getString("myFB");
        myWB = remoteConfig.getString("myWB");
        showRatingReddot = remoteConfig.getBoolean("showRatingReddot");

        launchAlert = remoteConfig.getString("A_LaunchAlert");
        contactEmail = remoteConfig.getString("A_ContactEmail");
        twitterAddress = remoteConfig.getString("A_TwitterAddress");
        weiboAddress = remoteConfig.getString("A_WeiboAddress");
        privacyLink = remoteConfig.getString("A_PrivacyLink");
        appRecommendation = remoteConfig.getString("A_OtherApps");

        AdFreeDaysRewarded = Math.toIntExact(remoteConfig.getLong("A_AdFreeDaysRewarded"));
    }

    /**
     * Listeners bound to an activity are removed when that activity stops, so a fetch that
     * finishes after that point never updates the fields.
     */
    public void fetchConfig(){
        if (null == this.mActivity) {
            return;
        }

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this.mActivity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // updated is false when the activated values did not change, but
                            // refreshLocal still runs either way.
                            boolean updated = task.getResult();
                            MLog.d("FirebaseRemoteConfig", "Config params updated: " + updated);
                            MLog.i("FirebaseRemoteConfig", "onComplete: Fetch and activate succeeded");

                            refreshLocal();

                            // Runs only after refreshLocal, so the update check sees the freshly
                            // fetched forceUpdate, newVersionCode and updateChannel. A failed
                            // fetch only logs, and the fields keep their previous values.
                            SystemKit.appCheckUpdate();

                        } else {
                            MLog.i("FirebaseRemoteConfig", "onComplete: Fetch failed");
                        }
                    }
                });


    }
}
