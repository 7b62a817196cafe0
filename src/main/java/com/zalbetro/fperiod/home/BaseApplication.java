/*
 * Sets up process-wide state when the app starts: it stores channel and type codes, installs the
 * app's chosen locale, starts analytics, Firebase, mobile ads and AGConnect, sets the default
 * Realm configuration and then moves existing data into Realm. onCreate sets things up in a fixed
 * order: the static context first, Realm before the data moves, and the lifecycle callbacks before
 * any activity starts. Those callbacks count started activities. When the count reaches zero the
 * app is marked as in the background, and the next activity start broadcasts a foreground event,
 * fetches the config again, shows the ads activity and broadcasts a period refresh with animation
 * off.
 */
package com.zalbetro.fperiod.home;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.github.jokar.multilanguages.library.LanguageLocalListener;
import com.github.jokar.multilanguages.library.MultiLanguage;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.huawei.agconnect.AGConnectInstance;
import com.zalbetro.fperiod.Ads.AdsKit;
import com.zalbetro.fperiod.Common.MLog;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Data.Common.MyMigration;
import com.zalbetro.fperiod.Data.MZRequest.MZConfig;
import com.zalbetro.fperiod.Data.MZRequest.MZServer;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.Kit.DiaryMigration;
import com.zalbetro.fperiod.Localizable.utils.LocalManageUtil;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.home.c.MZBaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Locale;

/**
 * Static fields are filled in onCreate, so other classes can read them without holding this
 * instance.
 */
public class BaseApplication extends Application implements androidx.work.Configuration.Provider {
    /**
     * Single-letter codes from SystemKit, set early in onCreate and null before then; appChannel
     * picks the analytics channel name below.
     */
    public static String appChannel;
    public static String appType;
    /**
     * Application context kept for getContext(), which is null until onCreate runs.
     */
    private static Context context;
    /**
     * Number of activities that are started but not yet stopped, for example A starts (1), B
     * starts (2), A stops (1), so the app stays in the foreground.
     */
    public Integer appCount = 0;
    /**
     * Starts false, so the first activity start at launch is not treated as a return from the
     * background.
     */
    private boolean isRunInBackground = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first, so code called later in onCreate can already use getContext().
        context = getApplicationContext();

        //配置国际化
        appChannel =  SystemKit.getAppChannel();
        appType =  SystemKit.getAppType();
        // MultiLanguage asks LocalManageUtil for the locale the user chose each time it needs one.
        MultiLanguage.init(new LanguageLocalListener() {
            @Override
            public Locale getSetLanguageLocale(Context context) {
                return LocalManageUtil.getSetLanguageLocale(context);
            }
        });
        MultiLanguage.setApplicationLanguage(this);

        //初始化友盟组件
        // 获取各渠道 AppKey 和 Channel
        String appkey = appType.equals("m") ? "UMENG_APPKEY_M_PLACEHOLDER" : "UMENG_APPKEY_PLACEHOLDER";
        // Any channel code not matched in the switch, such as "x", keeps this default name.
        String channelName = "umeng";
        //根据渠道选择渠道名
        switch (appChannel){
            case "g":
                channelName = "googleplay";
                break;
            case "m":
                channelName = "xiaomi";
                break;
            case "h":
                channelName = "appgallery";
                break;
            case "v":
                channelName = "vivo";
                break;
            case "o":
                channelName = "oppo";
                break;
        }
        // 初始化组件化基础库, 所有友盟业务SDK都必须调用此初始化接口。
        UMConfigure.init(this, appkey, channelName, UMConfigure.DEVICE_TYPE_PHONE, "");
        // 页面数据采集模式设置为AUTO模式，即SDK自动为您统计Activity、Fragment、ViewPager页面的页面事件。
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // 获取初始化状态
        UMConfigure.getInitStatus();
        // 打印调试日志标记
        UMConfigure.setLogEnabled(true);

        // Either entry may be null if the lookup failed; see getTestDeviceInfo.
        String[] umengDevInfo = BaseApplication.getTestDeviceInfo(this);
        MLog.i("BaseApplication", "umengDeviceInfo:{\"device_id\":\"" + umengDevInfo[0] + "\",\"mac\":\"" + umengDevInfo[1]+"\"}");

        // Initialize Firebase and the Google Mobile Ads SDK.
        FirebaseApp.initializeApp(BaseApplication.this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        //初始化华为AGConnect
        AGConnectInstance.initialize(this);

        SystemKit.shareSystemKit();
        SystemKit.addNewFunction();
        initBackgroundCallBack();

        //初始化Realm
        Realm.init(this);
        // Schema version 10 with MyMigration upgrades older files; UI-thread queries and writes
        // are allowed, so callers may use Realm from the main thread.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(10)
                .migration(new MyMigration())
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .build();
        Realm.setDefaultConfiguration(config);

        //将已有数据转移到Realm
        DiaryKit.moveData();
        DiaryKit.moveWeightData();
        DiaryMigration.init();//将基础日记迁移
        //初始化系统的一些配置
        SystemKit.logDeviceInfo();
        SystemKit.initUnitSettings();
        MZServer.shared().init();
    }

    /**
     * Returns an array of length two: index 0 holds the device id and index 1 the MAC. Entries
     * stay null when context is null, and an exception after the id lookup gives [id, null].
     */
    public static String[] getTestDeviceInfo(Context context){
        String[] devInfo = new String[2];
        if (context != null) {
            try {
                String device_id = DeviceConfig.getDeviceIdForGeneral(context);
                devInfo[0] = device_id;

                String mac = DeviceConfig.getMac(context);
                devInfo[1] = mac;
            } catch (Exception e) {
            }
        }
        return devInfo;
    }

    private void initBackgroundCallBack() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts up here and down in onActivityStopped; see appCount.
                appCount++;
                // True only after leaveApp ran, that is, after the count reached zero without a
                // configuration change.
                if (isRunInBackground) {
                    back2App(activity);
                    SystemKit.addNewFunction();
                    Intent period_spin_style_Intent = new Intent();
                    period_spin_style_Intent.setAction("MZRefreshPeriodData");
                    // The false value tells HomeActivity's receiver to refresh without animation;
                    // its default is true.
                    period_spin_style_Intent.putExtra("PeriodRefreshAnimation", false);
                    sendBroadcast(period_spin_style_Intent);
                }
            }
            @Override
            public void onActivityResumed(Activity activity) {
                if(!MZUserKit.userLoginStatus()){
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Reaching 0 means the last visible activity has stopped, unless it is only being
                // recreated, as on rotation or a language change.
                appCount--;
                if (appCount.intValue() == 0 && !activity.isChangingConfigurations()) {
                    //从前台进入后台
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Clears the flag first, so another activity starting while the app is visible does not repeat
     * this work.
     */
    private void back2App(Activity activity) {
        isRunInBackground = false;
        //发送App进入前台的广播
        Intent period_spin_style_Intent = new Intent();
        period_spin_style_Intent.setAction("MZAppEnterForeground");
        sendBroadcast(period_spin_style_Intent);
        //重新获取配置
        MZConfig.shareMZConfig(null).fetchConfig();
        AdsKit.showAdsActivity(MZBaseActivity.getCurrentActivity(),false);
    }

    /**
     * Only records the state; all return work happens in back2App on the next start.
     */
    private void leaveApp(Activity activity) {
        isRunInBackground = true;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /** WorkManager initialises itself on first use with this configuration. */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // Default WorkManager settings.
        return new androidx.work.Configuration.Builder().build();
    }

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Saves the system language from the raw base before wrapping it with the app's chosen
        // locale.
        LocalManageUtil.saveSystemCurrentLanguage(base);
        super.attachBaseContext(MultiLanguage.setLocal(base));
    }

    //系统配置变化时更新语言
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Records the new system language before MultiLanguage applies the locale again to the
        // application context.
        LocalManageUtil.saveSystemCurrentLanguage(getApplicationContext(), newConfig);
        MultiLanguage.onConfigurationChanged(getApplicationContext());
    }
}
