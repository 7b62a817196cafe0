/*
 * Main screen: a ListView whose header shows today's date, a pregnancy-chance indicator, a
 * settings button and a native ad slot above rows from HomeAdapter. onCreate loads the layout,
 * registers a receiver for "MZRefreshPeriodData" and builds the list. It then starts the server,
 * purchase and config services and runs a background thread that shows the config's launch alert
 * once per alert id. onStart schedules the rating check and loads or hides the ad. onResume makes
 * the settings button bounce until it has been clicked, and then the chance indicator until that
 * is clicked. The refresh broadcast, which BaseApplication also sends on return from background,
 * updates the list and the chance.
 */
package com.zalbetro.fperiod.home.c;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lxj.xpopup.XPopup;
import com.zalbetro.fperiod.Ads.AdsKit;
import com.zalbetro.fperiod.Chance.PregnancyChanceActivity;
import com.zalbetro.fperiod.Common.AlertView.MZAlertView;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.MZUIKit;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Data.MZRequest.MZConfig;
import com.zalbetro.fperiod.Data.MZRequest.MZServer;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Localizable.utils.LocalManageUtil;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Perform.MZTools;
import com.zalbetro.fperiod.Purchase.IAPKit;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.BaseApplication;
import com.zalbetro.fperiod.home.v.ChanceIndicator;
import com.zalbetro.fperiod.setting.c.SettingActivity;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends MZBaseActivity {

    private TextView timeLabel;
    private ChanceIndicator titleLabel;
    /**
     * Created in createListView with no data argument.
     */
    public HomeAdapter homeAdapter;
    private View settingBtn;
    /**
     * Non-null only while a bounce runs; set in onResume and cancelled and nulled on the first
     * click.
     */
    public AnimatorSet chanceAnimatorSet = null;
    public AnimatorSet settingAnimatorSet = null;
    public ListView mainListView;
    private View header;
    /**
     * Static hook set in createListView; calling result() only redraws the list rows.
     */
    public static ResultCallBack callBack;
    /**
     * Holds the last refresh broadcast's animation extra; starts true.
     */
    public static Boolean refreshAnimation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view is built.
        DiaryKit.initFeatures();
        // Must come before createListView, because that method looks up views in this content
        // layout.
        setUpView();//设置View展示
        //首页页面配置
        createListView();
        //服务器连接
        MZServer.shared().initCouldDB();
        // In-app purchase: the billing flow needs this activity, and the product loads before settings opens.
        IAPKit.share().initIAP(this);
        //获取配置
        MZConfig.shareMZConfig(this).fetchConfig();
        //展示启动弹框
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                String rawLaunchAlert = MZConfig.shareMZConfig(MZBaseActivity.getCurrentActivity()).launchAlert;
                LocalManageUtil.getSystemLocale(BaseApplication.getContext());
                String appLanguage = MZLanguage.getAppLanguage();
                try {
                    // launchAlert must be a JSON array of objects; text that does not parse ends
                    // in the JSONException handler and no alert is shown.
                    JSONArray arr = new JSONArray(rawLaunchAlert);
                    String content = "";
                    String btnText = "";
                    String contentLink = "";
                    String alertId = "";
                    // Each entry whose language is a substring of appLanguage overwrites the
                    // fields, so the last match wins. For example, with appLanguage "zh-Hans",
                    // entries "zh" then "zh-Hans" both match and the second is used. An entry with
                    // no language gives "", which matches any language.
                    for(int i=0;i < arr.length();i++){
                        JSONObject commenObj = arr.getJSONObject(i);
                        if(appLanguage.contains(commenObj.optString("language"))){
                            alertId = commenObj.optString("id");
                            content = commenObj.optString("content");
                            btnText = commenObj.optString("btn1Text");
                            contentLink = commenObj.optString("link1");
                        }
                    }
                    // An empty id means no entry matched.
                    if(!alertId.isEmpty()){
                        // The sign for this id is registered once the popup is shown, so each
                        // alert id appears on one launch only.
                        if(!SystemKit.everRegister("AppAlertId_" + alertId)){
                            String finalContent = content;
                            String finalBtnText = btnText;
                            String finalContentLink = contentLink;
                            String finalAlertId = alertId;
                            // The view work is posted to the current activity's UI thread because
                            // this code runs on the worker thread.
                            MZBaseActivity.getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MZAlertView transferAlert = new MZAlertView(MZBaseActivity.getCurrentActivity(), MZLanguage.localized(R.string.提示), finalContent);
                                    transferAlert.confirmText = finalBtnText;
                                    XPopup.Builder builder = new XPopup.Builder(MZBaseActivity.getCurrentActivity());
                                    builder.asCustom(transferAlert).show();
                                    // Any result, whatever its success value, opens the link.
                                    transferAlert.callBack = new ResultCallBack() {
                                        @Override
                                        public void result(Boolean success, Error error) {
                                            SystemKit.turnToLink(finalContentLink);
                                        }
                                    };
                                    SystemKit.registerSign("AppAlertId_" + finalAlertId);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    @Override
    protected  void onStart(){
        super.onStart();
        //延迟检查评分弹框
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkRatingAlert();
                    }
                });
            }
        });

        thread.start();

        //展示首页广告
        if (!AdsKit.ifNoAd()) {
            showHomeNativeAd();
        } else {
            RelativeLayout homeAdContainer = header.findViewById(R.id.homeAdContainer);
            homeAdContainer.setVisibility(View.GONE);
        }
    }

    public void setUpView(){
        //初始化布局
        setContentView(R.layout.activity_home);

        //注册刷新期信消息的广播
        IntentFilter filter = new IntentFilter();
        // Paired with unregisterReceiver in onDestroy.
        filter.addAction("MZRefreshPeriodData");
        registerReceiver(refreshReceiver, filter);
    }

    //创建ListView
    void createListView()
    {
        //创建ListView组件
        mainListView = this.findViewById(R.id.homeListView);
        // The header is inflated without a parent and added before setAdapter, which older Android
        // versions require.
        header = View.inflate(this, R.layout.home_header, null);
        mainListView.addHeaderView(header);

        //设置数据适配器
        homeAdapter = new HomeAdapter(this, null);
        mainListView.setAdapter(homeAdapter);

        //显示日期与怀孕几率
        timeLabel = header.findViewById(R.id.date_label);
        titleLabel = header.findViewById(R.id.title_label);
        timeLabel.setText(MZLanguage.transformTime(new Date()));

        ShimmerFrameLayout container = header.findViewById(R.id.shimmer_view_container1);
        callBack = new ResultCallBack() {
            @Override
            public void result(Boolean success, Error error) {
                homeAdapter.notifyDataSetChanged();
            }
        };
        homeAdapter.notifyDataSetChanged();

        // Sets the indicator from today's date right after the header views are found.
        refreshChance();

        settingBtn = header.findViewById(R.id.setting_btn);
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                popSettingPage();
            }
        });

        final HomeActivity context = this;
        titleLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                //跳转到怀孕几率页面
                MZUIKit.jumpAnimation(context, titleLabel);
                try {
                    // Captures the list as the next page's background; any Throwable is caught, so
                    // a failed capture does not stop navigation.
                    SettingActivity.backgroundImage = SystemKit.captureView(mainListView);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(context, PregnancyChanceActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is set, as in popSettingPage.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                //标记已经点过怀孕几率图标
                SystemKit.registerSign("EverClickedPregnancyChance");
                //停止图标跳动
                if(chanceAnimatorSet != null) {
                    chanceAnimatorSet.pause();
                    chanceAnimatorSet.cancel();
                    chanceAnimatorSet = null;
                }
            }
        });
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent.getAction().equals("MZRefreshPeriodData"))
            {
                // Missing extra means true; BaseApplication's return-from-background broadcast
                // sends false.
                refreshAnimation = intent.getBooleanExtra("PeriodRefreshAnimation", true);
                refreshPeriodView();
            }
        }
    };

    //进入个人设置页面
    public void popSettingPage(){
        // Reached both from the settings button and from the ad's close button.
        MZUIKit.jumpAnimation(this, settingBtn);
        try {
            SettingActivity.backgroundImage = SystemKit.captureView(mainListView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, SettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition (R.anim.bottom_in, R.anim.bottom_silent);
        //标记已经点过设置
        SystemKit.registerSign("EverClickedSetting");
        // Stops the settings bounce; on the next onResume the chance indicator bounces instead if
        // it has not been clicked yet.
        if(settingAnimatorSet != null) {
            settingAnimatorSet.pause();
            settingAnimatorSet.cancel();
            settingAnimatorSet = null;
        }
    }
    //展示首页原生广告，关闭按钮进入设置页
    public void showHomeNativeAd(){
        final HomeActivity self = this;
        TemplateView template = header.findViewById(R.id.homeAd);
        RelativeLayout homeAdContainer = header.findViewById(R.id.homeAdContainer);
        ImageView closeAdBtn = homeAdContainer.findViewById(R.id.closeAdBtn);
        closeAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSettingPage();
            }
        });
        // The ad is requested only in the initialization callback; the container becomes visible
        // only when a native ad actually loads.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdLoader adLoader = new AdLoader.Builder(self, AdsKit.homeAdId)
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                homeAdContainer.setVisibility(View.VISIBLE);
                                NativeTemplateStyle styles = new
                                        NativeTemplateStyle.Builder().withMainBackgroundColor(
                                        new ColorDrawable(getResources().getColor(R.color.STYLE_COLOR))).build();
                                template.setStyles(styles);
                                template.setNativeAd(nativeAd);
                            }
                        }).build();
                AdRequest adRequest = new AdRequest.Builder().build();
                adLoader.loadAd(adRequest);
            }
        });
    }

    public void refreshChance(){
        Date now = new Date();
        // The chance is calculated for the current moment each time this runs.
        titleLabel.refreshView(MZTools.calculateChanceOfPregnant(now));
    }

    //强制重启
    public static void reStart(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // CLEAR_TASK with NEW_TASK removes the existing task's activities and makes this screen
        // the new root.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void checkRatingAlert(){
        // Shows the store rating reminder only when no error-log sign is registered and the user
        // has a begin date.
        if(!SystemKit.everRegister("AppHadErrorLog")){
            if(UserModel.shareUserInforModel().getBeginDate() != null){
                SystemKit.cusStoreAppRemind();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //未点过设置则菜单键跳动，否则未点过怀孕几率则该图标跳动
        if(SystemKit.systemSign("EverClickedSetting") == 0){
            settingAnimatorSet = MZUIKit.persistentBounceAnimation(this, 4, settingBtn);
        }else if(SystemKit.systemSign("EverClickedPregnancyChance") == 0){
            chanceAnimatorSet = MZUIKit.persistentBounceAnimation(this, 4, titleLabel);
        }
        View redDot = header.findViewById(R.id.red_dot);
        // The red dot is only ever made visible here.
        if(SystemKit.ifShowReddot()){
            redDot.setVisibility(View.VISIBLE);
        }
        //对App进行更新通知
        SystemKit.appCheckUpdate();
    }

    /**
     * Called by the broadcast receiver; redraws the rows and then the chance indicator.
     */
    public void refreshPeriodView(){
        homeAdapter.notifyDataSetChanged();
        refreshChance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册广播
        this.unregisterReceiver(refreshReceiver);
    }
}
