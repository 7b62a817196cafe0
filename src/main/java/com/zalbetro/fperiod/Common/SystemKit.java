/*
 * Static helpers for app-wide chores: flags, counters, timestamps and unit choices kept in the
 * private "MZAppConfigure" preferences file, prompts for rating, updating and notification
 * permission, feedback mail with device details, number rounding, and a spreadsheet export of all
 * records that is then handed to a share sheet. Launch counts from addNewFunction and the shown
 * and rated flags drive cusStoreAppRemind. A single lazily made instance holds goStoreDate:
 * goAppStoreToStoreApp stamps it, and the "MZAppEnterForeground" broadcast, heard by the receiver
 * registered in shareSystemKit, calls enterFore, which judges the elapsed time. shareSystemKit
 * must therefore run before the store is opened.
 */
package com.zalbetro.fperiod.Common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lxj.xpopup.XPopup;
import com.zalbetro.fperiod.Common.AlertView.MZAlertView;
import com.zalbetro.fperiod.Common.AlertView.MZUpdateAlert;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Common.Tools.NotificationsUtils;
import com.zalbetro.fperiod.Data.MZRequest.MZConfig;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.M.DiaryModel;
import com.zalbetro.fperiod.Diary.M.MarkModel;
import com.zalbetro.fperiod.Diary.M.NoteModel;
import com.zalbetro.fperiod.Diary.M.SexModel;
import com.zalbetro.fperiod.Diary.M.TemperatureModel;
import com.zalbetro.fperiod.Diary.M.WeightModel;
import com.zalbetro.fperiod.Localizable.utils.LocalManageUtil;
import com.zalbetro.fperiod.Period.Block.RecordBlock;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.Period.Notification.PeriodNotification;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.BaseApplication;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.content.Context.MODE_PRIVATE;
import static com.zalbetro.fperiod.Localizable.MZLanguage.daysStrForNum;
import static com.zalbetro.fperiod.Localizable.MZLanguage.localized;

public class SystemKit {
    private final String TAG = this.getClass().getName();
    public static float PoundTransformRate = 453.59238f;
    public static String MZAppSafeVersion = "MZAppSafeVersion";

    /**
     * Keys for entries in the "MZAppConfigure" preferences file. Each key must always be read with
     * a helper of the type that wrote it, because SharedPreferences does not convert between long,
     * int and string values.
     */
    public static String AppWeightUnit = "AppWeightUnit";
    public static String AppTemperatureUnit  = "AppTemperatureUnit";
    public static String AppLaunchCount  = "AppLaunchCount";

    /**
     * Rating-reminder state: HaveStoredApp and HaveShowedStoreApp hold times in milliseconds, and
     * ShowStoreAppCount holds an int count.
     */
    public static String HaveStoredApp  = "HaveStoredApp";
    public static String ShowStoreAppCount  = "ShowStoreAppCount";
    public static String HaveShowedStoreApp  = "HaveShowedStoreApp";
    public static String SysHaveShowedStoreApp  = "SysHaveShowedStoreApp";
    public static String SysShowStoreAppCount  = "SysShowStoreAppCount";
    public static String AdFreeExpiredDate  = "AdFreeExpiredDate";
    public static String AdFreeRegisterLastDate  = "AdFreeRegisterLastDate";

    /**
     * Created by shareSystemKit. goAppStoreToStoreApp writes goStoreDate through it, so it must
     * exist before that call.
     */
    private static volatile SystemKit shared;
    /**
     * Listens for the "MZAppEnterForeground" action. It is registered once, when shareSystemKit
     * first creates the instance.
     */
    private BroadcastReceiver voiceReceiver;
    /**
     * Only builds the receiver. Registration happens in shareSystemKit, so an instance made
     * directly with new never hears the broadcast.
     */
    public SystemKit() {
        this.voiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("MZAppEnterForeground")) {
                    enterFore();
                }
            }
        };
    }

    /**
     * Creates the instance on the first call and registers its receiver on the application context
     * rather than an activity, so the registration is not tied to any screen's lifecycle.
     */
    public static SystemKit shareSystemKit(){
        if (shared == null) {
            synchronized (SystemKit.class) {
                shared = new SystemKit();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("MZAppEnterForeground");
                BaseApplication.getContext().registerReceiver(shared.voiceReceiver, intentFilter);
            }
        }
        return shared;
    }
    /**
     * Shows only in debuggable builds, as isApkInDebug decides; release builds see nothing.
     */
    public static void showTestToast(String str) {
        boolean debug = isApkInDebug(BaseApplication.getContext());
        if (debug) {
            Toast.makeText(BaseApplication.getContext(), str, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Defaults to Toast.LENGTH_LONG. It always uses the application context, so it can be called
     * without an activity.
     */
    public static void showToast(String str) {
        showToast(str , Toast.LENGTH_LONG);
    }
    public static void showToast(String str ,int len) {
        Toast.makeText(BaseApplication.getContext(), str, len).show();
    }


    /**
     * Writes both units when either key is missing, so an existing choice for one unit is replaced
     * along with the other. Devices whose locale country code is "US" or "UK" get lbs and F; any
     * other country, including an empty code, gets kg and C.
     */
    public static void initUnitSettings(){
        boolean hasTemperatureUnit = everRegisterString(AppTemperatureUnit);
        boolean hasWeightUnit = everRegisterString(AppWeightUnit);
        if(hasTemperatureUnit && hasWeightUnit ){
            return;
        }
        String countryKey = Locale.getDefault().getCountry();
        if (countryKey.contentEquals("US") || countryKey.contentEquals("UK") ) {
            registerSignWithString(AppWeightUnit,"lbs");
            registerSignWithString(AppTemperatureUnit,"F");
        }else{
            registerSignWithString(AppWeightUnit,"kg");
            registerSignWithString(AppTemperatureUnit,"C");
        }
    }

    /**
     * Maps the unit code stored under unitKey to its display label, e.g. "F" gives "°F". An unset
     * key reads as "" and so also gives "".
     */
    public static String getUnitName(String unitKey) {
        //AppWeightUnit
        String unitStr = systemSignStr(unitKey);
        if (unitStr.contentEquals("lbs")) {
            return "lbs";
        } else if (unitStr.contentEquals("kg")) {
            return "kg";
        } else if (unitStr.contentEquals("F")) {
            return "°F";
        } else if (unitStr.contentEquals("C")) {
            return "°C";
        } else {
            return "";
        }
    }

    /**
     * Toggles by the stored value, not by unitKey: a value of "lbs" writes "kg" to AppWeightUnit
     * whichever key was passed. An unset or unknown value changes nothing.
     */
    public static void switchAppUnit(String unitKey) {//AppWeightUnit  AppTemperatureUnit
        String unitStr = systemSignStr(unitKey);
        if (unitStr.contentEquals("lbs")) {
            registerSignWithString(AppWeightUnit,"kg");
        }else if (unitStr.contentEquals("kg")) {
            registerSignWithString(AppWeightUnit,"lbs");
        }else if (unitStr.contentEquals("F")) {
            registerSignWithString(AppTemperatureUnit,"C");
        }else if (unitStr.contentEquals("C")) {
            registerSignWithString(AppTemperatureUnit,"F");
        }
    }

    /**
     * Needs MZBaseActivity.getCurrentActivity to be non-null when called. The background thread
     * only posts back to the UI thread, where period notifications are closed and the alert is
     * shown. The alert's callback opens settings whatever result it receives.
     */
    public static void checkNotiEnable() {
        final Activity activity = MZBaseActivity.getCurrentActivity();
        if (!NotificationsUtils.isNotificationEnabled(activity)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PeriodNotification.sharePeriodNotification().closeNoti();
                            final MZAlertView alertView = new MZAlertView(activity ,localized(R.string.提示) ,localized(R.string.打开推送通知权限_提示内容));
                            alertView.confirmText = localized(R.string.前往设置);
                            new XPopup.Builder(MZBaseActivity.getCurrentActivity()).asCustom(alertView).show();
                            alertView.callBack = new ResultCallBack() {
                                @Override
                                public void result(Boolean successed, Error error) {
                                    requestNotify(MZBaseActivity.getCurrentActivity());
                                    alertView.dismiss();
                                }
                            };
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Tries the per-app notification settings screen first. If starting it throws, for example
     * ActivityNotFoundException where that screen does not exist, it falls back to the app details
     * screen for this package.
     */
    public static void requestNotify(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 退回到应用详情设置页
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    /**
     * Treats a store visit as a completed rating when the app returns to the foreground more than
     * GoScoreInvalidTime seconds after goAppStoreToStoreApp stamped goStoreDate. For example, with
     * a limit of 30, being away 45 seconds registers HaveStoredApp, and that flag stops all
     * further rating reminders.
     */
    public void enterFore(){
        Date curDate = new Date();
        Integer secOffset = MZDateUtils.getSecondsAfterDate(curDate, goStoreDate);
        int invalidTime = getResourceInteger(MZConfig.shareMZConfig(MZBaseActivity.getCurrentActivity()).GoScoreInvalidTime);
        if (goStoreDate != null && MZDateUtils.getSecondsAfterDate(curDate, goStoreDate) > getResourceInteger(MZConfig.shareMZConfig(MZBaseActivity.getCurrentActivity()).GoScoreInvalidTime) ) {
            String activeStr = "有效评论";
            SystemKit.registerSign(SystemKit.HaveStoredApp);
            MZUIKit.testAlertHUD(activeStr);
        }
        // Cleared on every foreground, so each store trip is judged at most once.
        goStoreDate = null;

    }
    /**
     * Reads FLAG_DEBUGGABLE from the application info. A null context or any exception gives
     * false.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            if (context != null) {
                ApplicationInfo info = context.getApplicationInfo();
                return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    /**
     * True once registerSign or registerSignWithDate has stored a positive time under flag. An
     * absent key reads as 0 and gives false.
     */
    public static boolean everRegister(String flag){
        long compareDate = Long.valueOf(BaseApplication.getContext().getSharedPreferences("MZAppConfigure",MODE_PRIVATE).getLong(flag,0L));
        return compareDate > 0;
    }
    /**
     * Checks presence only, so a stored empty string still counts as registered.
     */
    public static boolean everRegisterString(String flag){
        String compareDate = BaseApplication.getContext().getSharedPreferences("MZAppConfigure",MODE_PRIVATE).getString(flag,null);
        return compareDate != null;
    }
    public static void removeSign(String flag){
        SharedPreferences configValue = BaseApplication.getContext().getSharedPreferences("MZAppConfigure",MODE_PRIVATE);
        SharedPreferences.Editor configValueEdit = configValue.edit();
        configValueEdit.remove(flag);
        configValueEdit.apply();
    }
    /**
     * Stores the current time in milliseconds, which is what everRegister tests and systemSign
     * returns. apply() updates the in-memory values at once and writes to disk in the background.
     */
    public static void registerSign(String flag){
        SharedPreferences configValue = BaseApplication.getContext().getSharedPreferences("MZAppConfigure",MODE_PRIVATE);
        SharedPreferences.Editor configValueEdit = configValue.edit();
        configValueEdit.putLong(flag ,new Date().getTime());
        configValueEdit.apply();
    }
    public static void registerSignWithDate(String flag ,Date date){
        SharedPreferences configValue = BaseApplication.getContext().getSharedPreferences("MZAppConfigure",MODE_PRIVATE);
        SharedPreferences.Editor configValueEdit = configValue.edit();
        configValueEdit.putLong(flag ,date.getTime());
        configValueEdit.apply();
    }

    /**
     * Prefixes keys for the setSp and get helpers, e.g. "AppLastLaunch" becomes
     * "MmdAppLastLaunch". Values written this way are kept apart from those that registerSign
     * stores under the bare flag name.
     */
    public static String getFlagKey(String aDate){
        return "Mmd"+aDate;
    }

    public static void setSpBooleanValue(String aDate ,Boolean aValue  ){
        SharedPreferences configValue = BaseApplication.getContext().getSharedPreferences("MZAppConfigure",MODE_PRIVATE);
        SharedPreferences.Editor configValueEdit = configValue.edit();
        configValueEdit.putBoolean(getFlagKey(aDate) ,aValue);
        configValueEdit.apply();
    }
    public static void setSpStringValue(String aDate ,String aValue  ){
        SharedPreferences configValue = BaseApplication.getContext().getSharedPreferences("MZAppConfigure",MODE_PRIVATE);
        SharedPreferences.Editor configValueEdit = configValue.edit();
        configValueEdit.putString(getFlagKey(aDate) ,aValue);
        configValueEdit.apply();
    }
    public static void setSpDateValue(String aDate ,Date aValue  ){
        SharedPreferences configValue = BaseApplication.getContext().getSharedPreferences("MZAppConfigure",MODE_PRIVATE);
        SharedPreferences.Editor configValueEdit = configValue.edit();
        configValueEdit.putLong(getFlagKey(aDate) ,aValue.getTime());
        configValueEdit.apply();
    }
    /**
     * An absent key reads as 0, so the result is the epoch start rather than null; addNewFunction
     * depends on this on its first run.
     */
    public static Date getDate(String aDate) {
        SharedPreferences configValue = BaseApplication.getContext().getSharedPreferences("MZAppConfigure", MODE_PRIVATE);
        Date dateValue = new Date();
        dateValue.setTime(configValue.getLong(getFlagKey(aDate), 0));
        return dateValue;
    }
    /**
     * An absent key gives false.
     */
    public  static Boolean getBoolean( String aDate ) {
        SharedPreferences configValue = BaseApplication.getContext().getSharedPreferences("MZAppConfigure",MODE_PRIVATE);
        Boolean dateValue = configValue.getBoolean(getFlagKey(aDate) ,false);
        return dateValue;
    }
    public static void registerSignWithString(String flag,String value){
        SharedPreferences configValue = BaseApplication.getContext().getSharedPreferences("MZAppConfigure",MODE_PRIVATE);
        SharedPreferences.Editor configValueEdit = configValue.edit();
        configValueEdit.putString(flag ,value);
        configValueEdit.apply();
    }
    /**
     * Returns 0 for an absent key. appCheckUpdate relies on this to detect a version whose prompt
     * was never shown.
     */
    public static Long systemSign(String flag){
        SharedPreferences configValue = BaseApplication.getContext().getSharedPreferences("MZAppConfigure",MODE_PRIVATE);
        Long value = configValue.getLong(flag ,0);
        return value;
    }
    /**
     * Returns "" for an absent key, which the unit helpers treat as an unknown unit.
     */
    public static String systemSignStr(String flag){
        SharedPreferences configValue = BaseApplication.getContext().getSharedPreferences("MZAppConfigure",MODE_PRIVATE);
        String value = configValue.getString(flag ,"");
        return value;
    }
    /**
     * Reads the count, adds one and writes it back, so the first call on an absent key stores 1.
     */
    public static void countSign(String flag){
        SharedPreferences configValue = BaseApplication.getContext().getSharedPreferences("MZAppConfigure",MODE_PRIVATE);
        Integer count = configValue.getInt(flag ,0);
        count += 1;
        SharedPreferences.Editor configValueEdit = configValue.edit();
        configValueEdit.putInt(flag ,count);
        configValueEdit.apply();
    }
    /**
     * 0 when the key was never counted.
     */
    public static Integer numOfSign(String flag){
        SharedPreferences configValue = BaseApplication.getContext().getSharedPreferences("MZAppConfigure",MODE_PRIVATE);
        Integer count = configValue.getInt(flag ,0);
        return count;
    }

    /**
     * Returns its argument unchanged; callers pass config values through it.
     */
    public static Integer getResourceInteger(int value) {
        return value;
    }

    /**
     * Pins the intent to the store package set below. If that app is not installed, startActivity
     * throws ActivityNotFoundException because no other app may handle the intent.
     */
    public void goToHuaweiMarket() { // 打开华为应用市场 到指定的应用
        Uri uri = Uri.parse("market://details?id=" + BaseApplication.getContext().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.huawei.appmarket");
        MZBaseActivity.getCurrentActivity().startActivity(intent);
    }

    /**
     * Prompts only when the config's updateChannel contains this build's channel as a substring
     * and the installed version code is below newVersionCode. A normal update is offered once per
     * new version: the key "EverShowedUpdateAlert"+version, e.g. "EverShowedUpdateAlert42" for 42,
     * is stamped before the alert shows. A forced update hides the close button and stamps
     * nothing, so it appears on every call while no update alert is showing.
     */
    public static void appCheckUpdate() {
        Long newAppversion = MZConfig.shareMZConfig(null).newVersionCode;
        String curChannel = BaseApplication.appChannel;
        String updateChannel = MZConfig.shareMZConfig(null).updateChannel;
        boolean forceUpdate = MZConfig.shareMZConfig(null).forceUpdate;

        if  (!forceUpdate && systemSign("EverShowedUpdateAlert"+newAppversion) == 0 && !MZUpdateAlert.isShowing && updateChannel.contains(curChannel)&&  getLongVersionCode() < newAppversion) {
            registerSign("EverShowedUpdateAlert"+newAppversion);
            final MZUpdateAlert alertView = new MZUpdateAlert(MZBaseActivity.getCurrentActivity() ,localized(R.string.App更新) ,localized(R.string.App更新));
            alertView.confirmText = localized(R.string.确定);
            // Touching outside does not dismiss the alert, so the user must answer through the
            // callback, which also clears MZUpdateAlert.isShowing.
            new XPopup.Builder(MZBaseActivity.getCurrentActivity()).dismissOnTouchOutside(false).asCustom(alertView).show();
            alertView.callBack = new ResultCallBack() {
                @Override
                public void result(Boolean successed, Error error) {
                    if (successed) {
                        goAppStoreToStoreApp();
                    }
                    MZUpdateAlert.isShowing = false;
                    alertView.dismiss();
                }
            };
        }else if( !MZUpdateAlert.isShowing && updateChannel.contains(curChannel)&&  getLongVersionCode() < newAppversion && forceUpdate){
            final MZUpdateAlert alertView = new MZUpdateAlert(MZBaseActivity.getCurrentActivity() ,localized(R.string.App更新) ,localized(R.string.App更新));
            alertView.confirmText = localized(R.string.确定);
            alertView.hideCloseBtn = true;
            new XPopup.Builder(MZBaseActivity.getCurrentActivity()).dismissOnTouchOutside(false).asCustom(alertView).show();
            alertView.callBack = new ResultCallBack() {
                @Override
                public void result(Boolean successed, Error error) {
                    if (successed) {
                        goAppStoreToStoreApp();
                    }
                    MZUpdateAlert.isShowing = false;
                    alertView.dismiss();
                }
            };
        }
    }
    /**
     * Set by goAppStoreToStoreApp when the store is opened. enterFore reads it and then clears it
     * on the next foreground broadcast.
     */
    private Date goStoreDate = null ;
    /**
     * Does nothing when scoring is disabled in the config or once HaveStoredApp is set. The first
     * prompt appears only when the launch count equals ScoreShowAtLaunch exactly, so a count that
     * has already passed that value does not trigger it. After a prompt, another is allowed only
     * after ScoreMinGapDays have passed and ShowStoreAppCount is not above ScoreMaxShowTimes;
     * before the gap elapses the method returns early.
     */
    public static void cusStoreAppRemind(){
        if (MZConfig.shareMZConfig(MZBaseActivity.getCurrentActivity()).ScoreEnable == false) {
            return;
        }

        Integer launchCount = numOfSign(AppLaunchCount);
        boolean everSucced = everRegister(HaveStoredApp);
        Long lastShowTime = systemSign(HaveShowedStoreApp);
        Date afterDate = new Date(systemSign(HaveShowedStoreApp));

        if (everSucced == false) {
            // 距上次提示已超过间隔时，允许再次提示
            boolean showAgain = false;
            if (everRegister(HaveShowedStoreApp) && MZDateUtils.getDaysAfterDate(new Date() ,afterDate) >= getResourceInteger(MZConfig.shareMZConfig(MZBaseActivity.getCurrentActivity()).ScoreMinGapDays)) {
               // 大于显示时间间隔
                int maxShowCount = getResourceInteger(MZConfig.shareMZConfig(MZBaseActivity.getCurrentActivity()).ScoreMaxShowTimes);
                // For example, with ScoreMaxShowTimes 3, repeat prompts still happen while the
                // count is 1, 2 or 3, and stop once the count reaches 4.
                if (numOfSign(ShowStoreAppCount) > maxShowCount) {
                    return;
                }
                showAgain = true;
            }else if( everRegister(HaveShowedStoreApp)){
                return;
            }

            if (launchCount.intValue() == getResourceInteger(MZConfig.shareMZConfig(MZBaseActivity.getCurrentActivity()).ScoreShowAtLaunch) || showAgain) {
                // Any "AppMarket" in the localized text is replaced with the store name for the
                // channel code. Channel "o" and unknown channels keep the text as it is.
                String aFormat = localized(R.string.嗨_给__么么哒__一个好评吧__n您的鼓励和支持是我们前进的最大动力);
                if (BaseApplication.appChannel.equals("h")) { // 华为
                    aFormat = aFormat.replace("AppMarket","AppGallery");
                }else if(BaseApplication.appChannel.equals("g")){ //  谷歌
                    aFormat = aFormat.replace("AppMarket","GooglePlay");
                }else if(BaseApplication.appChannel.equals("m")){  //   小米
                    aFormat = aFormat.replace("AppMarket","Xiaomi AppMarket");
                }else if(BaseApplication.appChannel.equals("o")){ //   Other
                    aFormat = aFormat.replace("AppMarket","AppMarket");
                }
                final String aFormatMsg = aFormat;
                final MZAlertView alertView = new MZAlertView(MZBaseActivity.getCurrentActivity(),localized(R.string.评价) ,aFormatMsg);
                alertView.confirmText = localized(R.string.好的_给个好评);
                alertView.confirmText2 = localized(R.string.联系作者);
                new XPopup.Builder(MZBaseActivity.getCurrentActivity()).dismissOnTouchOutside(true).asCustom(alertView).show();
                alertView.callBack = new ResultCallBack() {
                    @Override
                    public void result(Boolean successed, Error error) {
                        if (successed) {
                            goAppStoreToStoreApp();
                        }
                        alertView.dismiss();
                    }
                };
                alertView.callBack2 = new ResultCallBack() {
                    @Override
                    public void result(Boolean successed, Error error) {
                        if (successed) {
                            sendFeedback( MZBaseActivity.getCurrentActivity());
                        }
                        alertView.dismiss();
                    }
                };
                // Stamped when the prompt is shown rather than when it is answered, so dismissing
                // the prompt still starts the gap and uses up one of the allowed showings.
                registerSign(HaveShowedStoreApp);
                countSign(ShowStoreAppCount);
            }
        }
    }

    /**
     * Opens the URL in a browser the user picks, then finishes the current activity. When no app
     * can handle the URL, nothing happens and the activity stays open.
     */
    public static void turnToLink(String preURL) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(preURL));
        if (intent.resolveActivity(MZBaseActivity.getCurrentActivity().getPackageManager()) != null) {
            intent.resolveActivity(MZBaseActivity.getCurrentActivity().getPackageManager());
            MZBaseActivity.getCurrentActivity().startActivity(Intent.createChooser(intent, "请选择浏览器"));
            MZBaseActivity.getCurrentActivity().finish();
        }
    }

    /**
     * Opens this app's store page. On channel "h" the intent is pinned to one store package; on
     * other channels any app that handles market links can answer.
     */
    public static void goAppStoreToStoreApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + BaseApplication.getContext().getPackageName()));
        if (BaseApplication.appChannel.equals("h")) { // 华为
            intent.setPackage("com.huawei.appmarket");
        }
        // If no store resolves, the store's web page opens instead; the departure time is
        // recorded below either way.
        if (intent.resolveActivity(BaseApplication.getContext().getPackageManager()) != null) {
            MZBaseActivity.getCurrentActivity().startActivity(intent);
        }else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + BaseApplication.getContext().getPackageName()));
            // The package pin is dropped so that any browser can open the web page.
            intent.setPackage(null);
            MZBaseActivity.getCurrentActivity().startActivity(intent);
        }
        shared.goStoreDate = new Date();
    }

    public static void justifySpanContentStr(String content) {
        String text = content + " ";
    }


    /**
     * Enlarges each run of ASCII digits in sp to insize dp, changing sp in place. For example, in
     * "Cycle 28 days, 5 left" the spans cover "28" and "5". A run that reaches the end of the text
     * keeps digitEndIndex at the last index.
     */
    public static void markNumber(SpannableString sp ,  Integer insize){
        for (int textIndex = 0 ; textIndex < sp.length() ; textIndex ++) {
            char tmpCharNum = sp.charAt(textIndex) ;
            if (isNumberChar(tmpCharNum)) {
                int digitStartIndex = textIndex;
                int digitEndIndex = sp.length() - 1;
                // 数字
                int ndx = textIndex + 1;
                for (;  ndx < sp.length() ;  ndx += 1 ) {
                    char tmpCharNext = sp.charAt(ndx) ;
                    if (isNumberChar(tmpCharNext)== false) {
                        digitEndIndex = ndx -1;
                        break;
                    }
                }
                if (digitStartIndex <= digitEndIndex) {
                    // 处理字符串 range
                    AbsoluteSizeSpan objDaySpan = new AbsoluteSizeSpan(insize,true);
                    sp.setSpan(objDaySpan,digitStartIndex,digitEndIndex +1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // Jumps to the first non-digit after the run. The loop's increment then steps past
                // that character, which loses nothing because it is not a digit.
                textIndex = ndx;
            }
        }
    }
    /**
     * Only '0' to '9' count. Other Unicode digits, signs and decimal points do not, so "3.5"
     * yields two runs.
     */
    public static boolean isNumberChar(char c) {
        return c >= '0'&& c <= '9'  ;
    }

    /**
     * Counts launches for the rating reminder, at most one per 10 minutes. The first run stamps
     * AppFirstLaunch and counts 1. A later run counts again only when at least 10 minutes have
     * passed since AppLastLaunch, which is refreshed only when a launch is counted; reopenings at
     * 0, 5 and 12 minutes therefore count twice.
     */
    public static void addNewFunction() {
        Date lastDelayLaunchSet = getDate("AppLastLaunch");
        Integer minsAfter = MZDateUtils.getMinutesAfterDate(new Date(), lastDelayLaunchSet);
        if (!everRegister("AppFirstLaunch")) {
            registerSign("AppFirstLaunch");
            countSign(AppLaunchCount);
            setSpDateValue("AppLastLaunch", new Date());
        }else{
            if (minsAfter >= 10) {
                countSign(AppLaunchCount);
                setSpDateValue("AppLastLaunch", new Date());
            }
        }
    }



    /**
     * Opens a mail composer addressed to the configured contact email, with the subject prefixed
     * "(A)". The body starts with three blank lines for the user's message, followed by lines for
     * app, OS, version, channel, device, language and region.
     */
    public static void sendFeedback(Activity context) {
        Uri uri = Uri.parse("mailto:" + MZConfig.shareMZConfig(null).contactEmail);
        Intent intent = new Intent(Intent.ACTION_SENDTO ,uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, "(A)"+ localized(R.string.给_么么哒_的问题反馈和建议));
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n" +
                localized(R.string.应用名称)+ ": "+  localized(R.string.么么哒)   +"\n" +
                localized(R.string.系统版本)+ ": Android " +  getSystemVersion() +"\n" +
                localized(R.string.应用版本)+ ": " + getVersionCode() +"\nChannel: " +  getAppChannel() +"\n" +
                localized(R.string.设备型号)+ ": "+ getDeviceBrand() +" "+ getSystemModel() +"\n" +
                localized(R.string.语言)+ ": "+ getSystemLanguage() + "\n" +
                localized(R.string.地区) + ": " + Locale.getDefault().getCountry()
        );
        context.startActivity(Intent.createChooser(intent,"Choose Email App"));
    }

    public static Boolean ifShowReddot() {
        return false;
    }
    public    static boolean isEmail(String string) {
        if (string == null)
            return false;
        String regEx1 = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p;
        Matcher m;
        p = Pattern.compile(regEx1);
        m = p.matcher(string);
        if (m.matches())
            return true;
        else
            return false;
    }

    /**
     * Scales the whole source image to about newWidth by newHeight. Each axis scales on its own,
     * so proportions change when the ratios differ; 200×100 to 100×100 uses factors 0.5 and 1.0.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                            double newHeight) {
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap. The view must already be
     * laid out, because createBitmap rejects a zero width or height.
     */
    public static Bitmap captureView(View view) throws Throwable {
        Integer width = view.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Looks up a resource id by reflection on the generated R inner class, e.g. ("string",
     * "app_name") reads the static field R$string.app_name. Any failure, such as an unknown class
     * or field, is logged and gives -1.
     */
    public static int getCompentID(String strClass, String strVarName) {
        int id = 0;
        Class c;
        String strTest;
        String appname = BaseApplication.getContext().getPackageName();
        Log.v("testapp","appname  :"+appname);
        try {
            strTest = "com.zalbetro.fperiod.R$" + strClass;
            c = Class.forName(strTest);
            Log.v("testapp","classname :"+c.getName());
            Field field = c.getField(strVarName);
            id = field.getInt(c);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("testapp","get error");
            id = -1;
        }
        return id;
    }

    /**
     * Reads the "AppType" meta-data from the manifest. It returns "" when the package lookup fails
     * and null when the key is absent, as Bundle.getString does.
     */
    public static String getAppType() {
        Context context =  BaseApplication.getContext();
        String msg = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            msg = appInfo.metaData.getString("AppType");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return msg;
    }
    /**
     * Reads the "AppChannel" meta-data the same way: "" on a lookup failure, null when the key is
     * absent.
     */
    public static String getAppChannel() {
        Context context = BaseApplication.getContext();
        String msg = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            msg = appInfo.metaData.getString("AppChannel");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Returns the version name, not the numeric code, and "0" if the package lookup fails.
     */
    public static String getVersionCode() {
        PackageManager pm = BaseApplication.getContext().getPackageManager();
        PackageInfo pi;
        String version = "0";
        try {
            pi = pm.getPackageInfo(BaseApplication.getContext().getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * On API 28 and later it uses getLongVersionCode, which includes the major part in the high 32
     * bits; earlier releases use the int versionCode. A lookup failure gives 0, which makes any
     * configured version look newer to appCheckUpdate.
     */
    public static Long getLongVersionCode() {
        Long version = 0L;
        PackageManager pm = BaseApplication.getContext().getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(BaseApplication.getContext().getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                version = pi.getLongVersionCode();
            } else {
                version = (long) pi.versionCode;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Gives the BCP 47 tag of the locale that LocalManageUtil reports as the system's, e.g.
     * "en-US".
     */
    public static String getSystemLanguage() {
        Locale sysLangLocale= LocalManageUtil.getSystemLocale(BaseApplication.getContext());
        return sysLangLocale.toLanguageTag();
    }

    /**
     * Gives the country code of that same system locale, or "" when it has none.
     */
    public static String getSystemRegion() {
        Locale sysRegionLocale = LocalManageUtil.getSystemLocale(BaseApplication.getContext());
        return sysRegionLocale.getCountry();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
    public static String getSystemModel() {
        return Build.MODEL;
    }
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
    /**
     * Rounds to 2 decimal places through convertDigitsFloat.
     */
    public static float convertStandardFloat(float floatValue){
        return convertDigitsFloat(floatValue , 2 );
    }
    public static float convertFourDigitsFloat(float floatValue){
        return convertDigitsFloat(floatValue , 4 );
    }
    /**
     * Rounds by formatting and then parsing: digitsNum 2 builds the pattern ".00", so 3.14159f
     * formats as "3.14" and parses back to 3.14f. Locale.US symbols force a '.' separator, so
     * BigDecimal can parse the text on any device locale. The pattern has no integer digit, so
     * 0.5f formats as ".50", which BigDecimal still accepts; DecimalFormat's default HALF_EVEN
     * rounding applies.
     */
    public static float convertDigitsFloat( float  floatValue ,int digitsNum  ){
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        StringBuilder strBuilder = new StringBuilder(".");
        for (int ndx = 0 ; ndx < digitsNum ; ndx ++) {
            strBuilder.append("0");
        }
        DecimalFormat df =new DecimalFormat(strBuilder.toString());
        df.setDecimalFormatSymbols(symbols);
        String formdata = df.format(floatValue);
        return new BigDecimal(formdata).floatValue();
    }
    /**
     * Rounds to 4 places like convertFourDigitsFloat but keeps the exact decimal text as a
     * BigDecimal, e.g. 1.23456f gives 1.2346.
     */
    public static BigDecimal convertFourDigitsDecimal(float floatValue  ){
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat df =new DecimalFormat(".0000");
        df.setDecimalFormatSymbols(symbols);
        String formdata = df.format(floatValue);
        return new BigDecimal(formdata);
    }


    /**
     * Logs the same device details as the feedback mail through MLog, with the channel on its own
     * line.
     */
    public static void logDeviceInfo(){
        MLog.i("MLogDevice" ,"\n"+
                localized(R.string.系统版本)+ ": Android " +  getSystemVersion() +"\n" +
                " AppChannel: "+getAppChannel()+"\n"+
                localized(R.string.应用版本)+ ": " + getVersionCode() +"\n" +
                localized(R.string.设备型号)+ ": "+ getDeviceBrand() +" "+ getSystemModel() +"\n" +
                localized(R.string.语言)+ ": "+ getSystemLanguage() + "\n" +
                localized(R.string.地区) + ": " + Locale.getDefault().getCountry()
        );
    }

    public static Boolean useAGCDatabaseCloud() {
        return  true;
    }

    /**
     * Blocks until the response code arrives, so it must run off the main thread, where Android
     * throws NetworkOnMainThreadException. The outcome is only logged. A malformed URL or an I/O
     * failure propagates to the caller.
     */
    public static void requestByGet(String urlLink) throws Exception {
        //创建URL对象
        URL url=new URL(urlLink); //get请求
        //建立连接
        HttpURLConnection conn= (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(6000);
        conn.connect();
        //获取请求的状态码，200为成功
        if(conn.getResponseCode()==200){
            Log.i("TAG_GET","Get方式请求成功");
        }else{
            Log.i("TAG_GET","Get方式请求失败");
        }
        conn.disconnect();
    }


    /**
     * Rebuilds myData.xls from scratch in the app's files directory. The old file is deleted, then
     * the workbook is created with seven sheets whose titles and two column headers line up by
     * index. Sheets 0 to 6 are then filled from the matching getters, and the file is offered
     * through shareFile. initExcel must run before any write, and the write order must match the
     * title order.
     */
    public static void exportData(){
        String filePath = getFullFilePath() +  "myData.xls";
        delFile(filePath);
        createDir(getFullFilePath());
        String[] sheetTitleList = {
                localized(R.string.周期),
                localized(R.string.经期),
                localized(R.string.症状),
                localized(R.string.性行为),
                localized(R.string.基础体温),
                localized(R.string.体重),
                localized(R.string.笔记),
        };
        ArrayList<String[]> sheetColumnTitleList = new ArrayList<String[]>();
        sheetColumnTitleList.add(new String[]{"Info" ,"Data"});
        sheetColumnTitleList.add(new String[]{localized(R.string.月经开始日期),localized(R.string.月经结束日期)});
        sheetColumnTitleList.add(new String[]{"Date" ,"Data"});
        sheetColumnTitleList.add(new String[]{"Date" ,"Data"});
        sheetColumnTitleList.add(new String[]{"Date" ,"Data"});
        sheetColumnTitleList.add(new String[]{"Date" ,"Data"});
        sheetColumnTitleList.add(new String[]{"Date" ,"Data"});

        ExcelUtils.initExcel(filePath, sheetTitleList, sheetColumnTitleList);

        // The range from the epoch start to now takes in every diary record.
        Date theStartDate = new Date(0);
        Date theEndDate = new Date();
        DiaryModel diaryModel = DiaryKit.getDiaryDataWithDateRange(theStartDate,theEndDate);

        ExcelUtils.writeObjListToExcel(getBasicInfoRecordData(),filePath, 0,MZBaseActivity.getCurrentActivity());
        ExcelUtils.writeObjListToExcel(getCycleRecordData(),filePath, 1,MZBaseActivity.getCurrentActivity());
        ExcelUtils.writeObjListToExcel(getMarksRecordData(diaryModel),filePath, 2,MZBaseActivity.getCurrentActivity());
        ExcelUtils.writeObjListToExcel(getSexRecordData(diaryModel),filePath, 3,MZBaseActivity.getCurrentActivity());
        ExcelUtils.writeObjListToExcel(getTemperatureRecordData(diaryModel),filePath, 4,MZBaseActivity.getCurrentActivity());
        ExcelUtils.writeObjListToExcel(getWeightRecordData(diaryModel),filePath, 5,MZBaseActivity.getCurrentActivity());
        ExcelUtils.writeObjListToExcel(getNoteRecordData(diaryModel),filePath, 6,MZBaseActivity.getCurrentActivity());

        shareFile(MZBaseActivity.getCurrentActivity(),filePath);
    }

    /**
     * Builds one row per mark: its date, then the localized titles of its mood, symptom and flow
     * keys joined by commas. For example, mood "a,b", symptoms "" and flow "c" give the keys a, b
     * and c. Empty pieces, such as the "" left by splitting an empty mood, are removed before
     * lookup. A key missing from DiaryKit's title map adds the text null to the joined cell.
     */
    public static ArrayList<ArrayList<String>> getMarksRecordData(DiaryModel diaryModel){
        ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
        for (int i = 0; i < diaryModel.getMarkData().size();i++) {
            MarkModel markModel = diaryModel.getMarkData().get(i);
            ArrayList<String> infoList = new ArrayList<String>();
            infoList.add(MZDateUtils.dateToLocalizedDate(markModel.getRecordDate()));
            ArrayList<String> marksArrays = new ArrayList<String>(Arrays.asList(markModel.getMood().split(",")));
            ArrayList<String> symptomsArrays = new ArrayList<String>();
            if (!markModel.getSymptoms().isEmpty()){
                symptomsArrays = new ArrayList<String>(Arrays.asList(markModel.getSymptoms().split(",")));
            }
            ArrayList<String> flowsArrays = new ArrayList<String>();
            if (markModel.getFlow() != null && !markModel.getFlow().isEmpty()){
                flowsArrays = new ArrayList<String>(Arrays.asList(markModel.getFlow().split(",")));
            }
            if (!symptomsArrays.isEmpty()) {
                marksArrays.addAll(symptomsArrays);
            }
            if (!flowsArrays.isEmpty()) {
                marksArrays.addAll(flowsArrays);
            }
            marksArrays.removeIf(stringValue -> stringValue.isEmpty());

            ArrayList<String> localizedArrays = new ArrayList<String>();
            for (String key : marksArrays) {
                localizedArrays.add(DiaryKit.getMarkTitleMap().get(key));
            }
            infoList.add(String.join(",",localizedArrays.toArray(new String[localizedArrays.size()])));
            dataList.add(infoList);
            Log.d("ExportData", "getRecordData: Marks=" + marksArrays.toString() + "\nList=" + localizedArrays.toString());
        }
        return  dataList;
    }

    /**
     * Builds two label-and-value rows, for the menses length and the cycle length. Each value is
     * followed by the day word that daysStrForNum picks for that number.
     */
    public static ArrayList<ArrayList<String>> getBasicInfoRecordData() {
        UserModel userModel = UserModel.shareUserInforModel();
        ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
        ArrayList<String> infoList = new ArrayList<String>();
        infoList.add(localized(R.string.月经期天数));
        infoList.add(userModel.getMensesDays()+" "+daysStrForNum(Float.valueOf(userModel.getMensesDays())));
        dataList.add(infoList);
        ArrayList<String> infoList2 = new ArrayList<String>();
        infoList2.add(localized(R.string.周期天数));
        infoList2.add(userModel.getPeriodDays()+" "+daysStrForNum(Float.valueOf(userModel.getPeriodDays())));
        dataList.add(infoList2);
        return dataList;
    }

    /**
     * Copies the stored period history into a new list, so the extra row added for the user's
     * current begin and end dates does not change the collection MZUserKit returned. That
     * current-period row is always the last row.
     */
    public static ArrayList<ArrayList<String>> getCycleRecordData(){
        UserModel userModel = UserModel.shareUserInforModel();
        ArrayList<RecordBlock> historyRecords = new ArrayList<RecordBlock>(MZUserKit.obtainPeriodRecords());
        RecordBlock lastRecord = new RecordBlock();
        lastRecord.setBeginDate(userModel.getBeginDate());
        lastRecord.setEndDate(userModel.getEndDate());
        historyRecords.add(lastRecord);
        ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
        for (int i = 0; i < historyRecords.size();i++) {
            RecordBlock record = historyRecords.get(i);
            ArrayList<String> infoList = new ArrayList<String>();
            infoList.add(MZDateUtils.dateToLocalizedDate(record.getBeginDate()));
            infoList.add(MZDateUtils.dateToLocalizedDate(record.getEndDate()));
            dataList.add(infoList);
        }
        return dataList;
    }
    /**
     * Each row holds the date and time, then the protection title looked up in DiaryKit's sex
     * title map.
     */
    public static ArrayList<ArrayList<String>> getSexRecordData(DiaryModel diaryModel){
        ArrayList<SexModel> sexModels = diaryModel.getSexList();
        ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
        for (int i = 0; i < sexModels.size();i++) {
            SexModel sexModel = sexModels.get(i);
            ArrayList<String> infoList = new ArrayList<String>();
            infoList.add(MZDateUtils.dateToLocalizedDateTime(sexModel.getRecordDate()));
            infoList.add(DiaryKit.getSexTitleMap().get(sexModel.getProtection()));
            dataList.add(infoList);
        }
        return dataList;
    }

    /**
     * The value and unit are joined with no space, and the unit is the one stored on each record
     * rather than the current app setting.
     */
    public static ArrayList<ArrayList<String>> getTemperatureRecordData(DiaryModel diaryModel){
        ArrayList<TemperatureModel> temperatureModels = diaryModel.getTemperatureList();
        ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
        for (int i = 0; i < temperatureModels.size();i++) {
            TemperatureModel temperatureModel = temperatureModels.get(i);
            ArrayList<String> infoList = new ArrayList<String>();
            infoList.add(MZDateUtils.dateToLocalizedDateTime(temperatureModel.getRecordDate()));
            infoList.add(temperatureModel.getTemperature()+temperatureModel.getTemperatureUnit());
            dataList.add(infoList);
        }
        return dataList;
    }

    /**
     * As with temperature, each weight is written with the unit stored on its own record and no
     * space before it.
     */
    public static ArrayList<ArrayList<String>> getWeightRecordData(DiaryModel diaryModel){
        ArrayList<WeightModel> weights = diaryModel.getWeightList();
        ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
        for (int i = 0; i < weights.size();i++) {
            WeightModel weightModel = weights.get(i);
            ArrayList<String> infoList = new ArrayList<String>();
            infoList.add(MZDateUtils.dateToLocalizedDateTime(weightModel.getRecordDate()));
            infoList.add(weightModel.getWeight()+weightModel.getWeightUnit());
            dataList.add(infoList);
        }
        return dataList;
    }

    /**
     * Note rows carry the date only, unlike the time-stamped sex, temperature and weight rows.
     */
    public static ArrayList<ArrayList<String>> getNoteRecordData(DiaryModel diaryModel){
        ArrayList<NoteModel> noteModels = diaryModel.getNoteData();
        ArrayList<ArrayList<String>> dataList = new ArrayList<ArrayList<String>>();
        for (int i = 0; i < noteModels.size();i++) {
            NoteModel noteModel = noteModels.get(i);
            ArrayList<String> infoList = new ArrayList<String>();
            infoList.add(MZDateUtils.dateToLocalizedDate(noteModel.getRecordDate()));
            infoList.add(noteModel.getContent());
            dataList.add(infoList);
        }
        return dataList;
    }

    /**
     * Shares the file through the "com.zalbetro.fperiod.fileprovider" authority, which must match
     * the provider declared in the manifest. setFlags replaces every earlier flag, which is why
     * the read grant is added again after it. NEW_TASK lets a context that is not an activity
     * start the chooser. A missing file only shows a debug toast.
     */
    public static void shareFile(Context context,String filePath) {
        Intent email = new Intent(Intent.ACTION_SEND);
        File file = new File(filePath);
        if (file.exists()) {
            email.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.zalbetro.fperiod.fileprovider", file));
            email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            email.setType("application/vnd.ms-excel");
            email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(email, "分享文件"));
        }else {
            SystemKit.showTestToast("分享文件不存在");
        }
    }
    /**
     * The result ends with "/" so a file name can be appended directly. It resolves to the app's
     * private files directory, the files-path the FileProvider shares from.
     */
    public static String getFullFilePath() {
        Context context = BaseApplication.getContext();
        String fullFilePath = context.getFilesDir().toString() + "/";
        return fullFilePath;
    }
    /**
     * Called before the workbook is rebuilt, so no earlier export is left at that path.
     */
    public static void delFile(String fileName) {
        File filePaht = Environment.getDataDirectory();
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }
    /**
     * Creates the directory and any missing parents, but only when the directory does not exist
     * yet.
     */
    private static void createDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void  exportExcelData(){

    }
}
