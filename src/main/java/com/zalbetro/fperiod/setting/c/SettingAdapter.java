/*
 * Builds and binds the rows of a settings list. The constructor turns remote config, purchase
 * state, app language and build channel into an ordered list of string keys, and getView maps each
 * key to a section header, a recommended-app cell or a setting cell. Each setting row stores its
 * MZInputField in a field, and a matching link method attaches the click handler and the value
 * text. Handlers open XPopup dialogs; the reward-ad dialogs poll once a second and then call back
 * into SettingActivity. refreshSettingData rewrites the period and notification texts after their
 * dialogs change them, so those rows must have been bound first.
 */
package com.zalbetro.fperiod.setting.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.zalbetro.fperiod.Ads.AdsKit;
import com.zalbetro.fperiod.Common.AlertView.MZAlertView;
import com.zalbetro.fperiod.Common.AlertView.MZGeneralSettingAlert;
import com.zalbetro.fperiod.Common.AlertView.MZPeriodSelectAlert;
import com.zalbetro.fperiod.Common.AlertView.MZPremiumAlert;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.Tools.NotificationsUtils;
import com.zalbetro.fperiod.Data.C.SignInActivity;
import com.zalbetro.fperiod.Data.C.UserCenterActivity;
import com.zalbetro.fperiod.Data.MZRequest.MZAccount;
import com.zalbetro.fperiod.Data.MZRequest.MZConfig;
import com.zalbetro.fperiod.Data.MZRequest.MZServer;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Localizable.utils.LocalManageUtil;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Notification.PeriodNotification;
import com.zalbetro.fperiod.Purchase.IAPKit;
import com.zalbetro.fperiod.Purchase.PurchaseKit;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.BaseApplication;
import com.zalbetro.fperiod.home.c.MZBaseActivity;
import com.zalbetro.fperiod.setting.v.MZInputField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingAdapter extends BaseAdapter {
    /**
     * Shared user model; its period length is read whenever the period row is bound or refreshed.
     */
    UserModel user = UserModel.shareUserInforModel();
    /**
     * Ordered row keys; getCount returns its size and getView picks the layout and the binding
     * from the key at each position.
     */
    ArrayList<String> cellArray = new ArrayList<String>();
    /**
     * Holds at most one entry, because the constructor clears it and adds only the first element
     * of the recommendation array; every "App-" row reads index 0.
     */
    ArrayList<AppInfoModel> appShowArray = new ArrayList<AppInfoModel>();
    /**
     * Each button field holds the button of the row most recently bound for its key, so a link
     * method or refreshSettingData acts on whichever view getView handed out last.
     */
    MZInputField storeBtn;
    MZInputField feedbackBtn;
    MZInputField authorBtn;
    MZInputField langChangeBtn;
    MZInputField accountBtn;
    MZInputField modifyPeriodBtn;
    MZInputField periodNotiBtn;
    MZInputField removeAdsBtn;
    MZInputField exportBtn;
    Context mContext;
    List<Integer> settingList;
    MZInputField weiboBtn;
    MZInputField twitterBtn;
    MZInputField emailBtn;
    MZInputField pwdLockBtn;
    MZInputField privacyBtn;

    /**
     * Example with a non-premium user, ShowAuthor on, one recommended app, language "zh-Hans" and
     * a non-empty weibo address: "用户", "去广告", "导出数据", "周期", "通知", "设置", "好评", "作者", "推荐", "App-1",
     * "联系", "微博", "Email", which is 13 rows.
     */
    public SettingAdapter(Context context){
        mContext = context;
        cellArray.addAll(Arrays.asList("用户","导出数据", "周期", "通知", "设置", "好评"));
        if(MZConfig.shareMZConfig(null).ShowAuthor){
            cellArray.add("作者");
        }
        if(!PurchaseKit.isPremiumUser()){
            // Inserting at index 1 places this row directly after "用户", ahead of the other base
            // keys.
            cellArray.add(1,"去广告");
        }
        // The recommendation config is parsed as a JSON array of objects; of each object, "title",
        // "icon", "link" and per-language "title-<lang>" are read.
        String appListJson = MZConfig.shareMZConfig(MZBaseActivity.getCurrentActivity()).appRecommendation;
        LocalManageUtil.getSystemLocale(BaseApplication.getContext());
        String lang = MZLanguage.getAppLanguage();
        appShowArray.clear();
        try {
            JSONArray appList = new JSONArray(appListJson);
            // Only the first array element is ever used; further recommended apps are ignored.
            if(appList.length()>0){
                JSONObject app1 = appList.getJSONObject(0);
                app1.optString("id");
                String name = app1.optString("title");
                String icon = app1.optString("icon");
                String link = app1.optString("link");

                // With lang "en" this reads "title-en"; optString gives an empty string when that
                // key is missing, so the plain "title" is kept.
                String name2 = app1.optString("title"+"-"+lang);

                if(!name2.isEmpty()){
                    name = name2;
                }
                // The header and the app row are added together only when the array has an
                // element, so an empty array adds neither.
                cellArray.addAll(Arrays.asList("推荐","App-1"));
                AppInfoModel appInfo = new AppInfoModel();
                appInfo.name = name;
                appInfo.icon = icon;
                appInfo.link = link;
                appShowArray.add(appInfo);
            }
        } catch (JSONException e) {
            // Malformed JSON skips only the recommendation rows; the contact rows below are still
            // added.
            e.printStackTrace();
        }
        cellArray.addAll(Arrays.asList("联系"));
        String twitterBtnLink = MZConfig.shareMZConfig(null).twitterAddress;

        // Only one social row is added: "微博" for app language "zh-Hans" with a weibo address,
        // "Twitter" for any other language with a twitter address, and none when the chosen
        // address is empty.
        if (MZLanguage.getAppLanguage().contentEquals("zh-Hans") && !MZConfig.shareMZConfig(null).weiboAddress.isEmpty()) {
            cellArray.add("微博");
        }else if (!MZLanguage.getAppLanguage().contentEquals("zh-Hans") && !MZConfig.shareMZConfig(null).twitterAddress.isEmpty()) {
            cellArray.add("Twitter");
        }

        cellArray.addAll(Arrays.asList("Email"));
        // Hide the ad-related cells for the ad-free build of this channel
        if(BaseApplication.appChannel.contentEquals("h") && MZConfig.shareMZConfig(null).NoAdVersionCode.equals(Math.toIntExact(SystemKit.getLongVersionCode()))){
            // Applied after all additions, so in the 13-row example above this leaves 11 rows, and
            // "用户" moves back to being followed directly by "周期".
            cellArray.removeIf((name) -> name.contentEquals("去广告") || name.contentEquals("导出数据"));
        }

    }
    @Override
    public int getCount() {
        // Every key maps to exactly one row, so the count is the key list size.
        return cellArray.size();
    }

    @Override
    public Object getItem(int position) {
        // The position itself serves as the item; the adapter has no separate item objects.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Section header keys and "App-" keys return early with their own layouts; every other key
        // falls through to the shared setting_cell layout.
        String cellTitle = cellArray.get(position);
        if(cellTitle.equals("联系") || cellTitle.equals("推荐")) {
            // A recycled view of another row type has not this layout's views, so it is not reused.
            if (convertView == null || convertView.findViewById(R.id.section_header_view) == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_section_header, null);
            }
            LinearLayout sectionHeader = convertView.findViewById(R.id.section_header_view);
            if(cellTitle.equals("联系"))
                ((TextView) sectionHeader.findViewById(R.id.content_view)).setText(R.string.联系作者);
            if(cellTitle.equals("推荐"))
                ((TextView) sectionHeader.findViewById(R.id.content_view)).setText(R.string.推荐);
            return convertView;
        }else if ( cellTitle.contains("App-")) {
            // The image_view id exists only in the app cell layout, so a recycled header or
            // setting cell is replaced by a new inflation.
            if (convertView == null || convertView.findViewById(R.id.image_view) == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.show_app_cell, null);
            }
            AppInfoModel app1 = appShowArray.get(0);
            TextView titleLabel = convertView.findViewById(R.id.content_label);
            titleLabel.setText(app1.name);

            ImageView view = convertView.findViewById(R.id.image_view);

            // Glide loads the icon URL from config into the cell's image, cropped to fill it.
            Glide.with(convertView).load(app1.icon).centerCrop().into(view);

            // The listener is set again on each bind, so a recycled cell always opens the link of
            // the current first recommended app.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemKit.turnToLink(app1.link);
                }
            });
            return convertView;
        }


        // The common_btn id marks a setting_cell; a recycled header or app cell lacks it and is
        // replaced.
        if (convertView == null || convertView.findViewById(R.id.common_btn) == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_cell, null);
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_cell, null);
        }
        TextView separator = convertView.findViewById(R.id.title);
        if  (cellTitle.equals("用户")) {
            accountBtn = convertView.findViewById(R.id.common_btn);
            LinearLayout contentView = convertView.findViewById(R.id.content_view);
            // Rounded top corners mark this row as the first of its visual group; "好评" and "Email"
            // get rounded bottom corners to close their groups.
            contentView.setBackground(mContext.getResources().getDrawable(R.drawable.round_top_bg_view));
            TextView titleLabel = convertView.findViewById(R.id.title_label);
            titleLabel.setText(R.string.Account);
            // The field is assigned before the link call because linkAccountBtn works on
            // accountBtn, not on the view passed here.
            linkAccountBtn();
        }else if ( cellTitle.equals("去广告") ) {
            removeAdsBtn = convertView.findViewById(R.id.common_btn);
            TextView titleLabel = convertView.findViewById(R.id.title_label);
            titleLabel.setText(R.string.去广告);
            linkRemoveAdsBtn();
        }else if ( cellTitle.equals("导出数据") ) {
            exportBtn = convertView.findViewById(R.id.common_btn);
            TextView titleLabel = convertView.findViewById(R.id.title_label);
            titleLabel.setText(R.string.导出数据);
            linkExportBtn();
        }else if ( cellTitle.equals("周期") ) {
            modifyPeriodBtn = convertView.findViewById(R.id.common_btn);
            TextView titleLabel = convertView.findViewById(R.id.title_label);
            titleLabel.setText(R.string.修改周期);
            linkModifyPeriodBtn();
        }else if  (cellTitle.equals("密码")) {
            pwdLockBtn = convertView.findViewById(R.id.common_btn);
            TextView titleLabel = convertView.findViewById(R.id.title_label);
            titleLabel.setText(R.string.密码保护);
        }else if  (cellTitle.equals("通知")) {
            periodNotiBtn = convertView.findViewById(R.id.common_btn);
            TextView titleLabel = convertView.findViewById(R.id.title_label);
            titleLabel.setText(R.string.通知提醒);
            linkPeriodNotiBtn();
        }else if  (cellTitle.equals("设置")) {
            langChangeBtn = convertView.findViewById(R.id.common_btn);
            TextView titleLabel = convertView.findViewById(R.id.title_label);
            titleLabel.setText(R.string.设置);
            linkLangChangeBtn();
        } else if (cellTitle.equals("好评")) {
            storeBtn = convertView.findViewById(R.id.common_btn);
            TextView titleLabel = convertView.findViewById(R.id.title_label);
            titleLabel.setText(R.string.给个好评);
            // The red dot is only turned on here; a row bound while SystemKit.ifShowReddot is
            // false leaves the button as it was.
            if(SystemKit.ifShowReddot())
                storeBtn.showRedDot();
            LinearLayout contentView = convertView.findViewById(R.id.content_view);
            contentView.setBackground(mContext.getResources().getDrawable(R.drawable.round_bottom_bg_view));
            linkStoreBtn();
        } else if (cellTitle.equals("反馈")) {
            feedbackBtn = convertView.findViewById(R.id.common_btn);
            TextView titleLabel = convertView.findViewById(R.id.title_label);
            titleLabel.setText(R.string.联系作者);
            LinearLayout contentView = convertView.findViewById(R.id.content_view);
            contentView.setBackground(mContext.getResources().getDrawable(R.drawable.round_top_bg_view));
            linkFeedbackBtn();
        }else if (cellTitle.equals("微博")) {
            weiboBtn = convertView.findViewById(R.id.common_btn);
            TextView titleLabel = convertView.findViewById(R.id.title_label);
            titleLabel.setText("微博");
            LinearLayout contentView = convertView.findViewById(R.id.content_view);
            contentView.setBackground(mContext.getResources().getDrawable(R.drawable.round_top_bg_view));
            linkWeiboBtn();
        }else if (cellTitle.equals("Twitter")) {
            twitterBtn = convertView.findViewById(R.id.common_btn);
            TextView titleLabel = convertView.findViewById(R.id.title_label);
            titleLabel.setText("Twitter");
            LinearLayout contentView = convertView.findViewById(R.id.content_view);
            contentView.setBackground(mContext.getResources().getDrawable(R.drawable.round_top_bg_view));
            linkTwitterBtn();
        }else if (cellTitle.equals("Email")) {
            emailBtn = convertView.findViewById(R.id.common_btn);
            LinearLayout contentView = convertView.findViewById(R.id.content_view);
            contentView.setBackground(mContext.getResources().getDrawable(R.drawable.round_bottom_bg_view));
            TextView titleLabel = convertView.findViewById(R.id.title_label);
            titleLabel.setText("Email");
            linkEmailBtn();
        }else if (cellTitle.equals("作者")) {
            authorBtn = convertView.findViewById(R.id.common_btn);
            TextView titleLabel = convertView.findViewById(R.id.title_label);
            titleLabel.setText(R.string.作者);
            linkAuthorBtn();
        }
        return convertView;
    }
    /**
     * The listener checks sign-in state at click time, while the value text reflects the state
     * when the row was bound, so signing in elsewhere updates the text only on the next bind.
     */
    public void linkAccountBtn() {
        accountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-in users go to the user center and others go to sign-in; both slide in
                // from the bottom.
                if(MZServer.shared().hasSignedIn()) {
                    Intent intent = new Intent(mContext, UserCenterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                }else{
                    Intent intent = new Intent(mContext, SignInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                }
            }
        });
        // Shows the signed-in account email, or the localized login label when nobody is signed
        // in.
        if(MZServer.shared().hasSignedIn())
            accountBtn.inputTextField.setText(MZAccount.getAuthUserEmail());
        else
            accountBtn.inputTextField.setText(MZLanguage.localized(R.string.Login));
    }
    public void linkRemoveAdsBtn() {
        removeAdsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveAdAlert();

            }
        });
    }
    /**
     * Export is gated by channel: on channel "g" it needs premium, and on any other channel it
     * needs a finished reward ad.
     */
    public void linkExportBtn() {
        exportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared on every tap, so it becomes true only through the reward-ad
                // path in showAdAlertToExportData.
                SettingActivity.shouldExportData = false;
                if(BaseApplication.appChannel.contentEquals("g")) {
                    // A premium user on channel "g" exports at once; otherwise the purchase dialog
                    // is opened instead.
                    if(PurchaseKit.isPremiumUser())
                        SystemKit.exportData();
                   else
                        IAPKit.share().showPurchaseAlert();

                }else{
                    showAdAlertToExportData();
                }
            }
        });
    }
    /**
     * Builds the ad-removal dialog, whose text depends on whether an ad-free period is active.
     * Confirm runs the reward-ad flow, and on channel "g" a second button offers a permanent
     * purchase.
     */
    public void showRemoveAdAlert() {
        String content;
        // While ad-free, the text shows the expiry time from AdsKit; otherwise it describes the
        // reward for watching an ad.
        if(AdsKit.ifNoAd())
            content = MZLanguage.localized(R.string.无广告体验到期日期)+":\n"+MZLanguage.transformTime(AdsKit.adFreeExpirationDate(), false);
        else
            content = MZLanguage.localized(R.string.完整地观看一段广告后您可以获取7天无广告体验);
        // The "[-days-]" placeholder is filled from config, so with AdFreeDaysRewarded 7 it
        // becomes "7"; text without the placeholder is unchanged.
        content = content.replace("[-days-]", String.valueOf(MZConfig.shareMZConfig(null).AdFreeDaysRewarded));
        MZPremiumAlert alertView = new MZPremiumAlert(MZBaseActivity.getCurrentActivity(), MZLanguage.localized(R.string.去广告), content);
        alertView.confirmText = AdsKit.ifNoAd()?null:MZLanguage.localized(R.string.确定);
        if(BaseApplication.appChannel.contentEquals("g"))
            alertView.confirmText2 = MZLanguage.localized(R.string.永久移除广告);
        // One timer per dialog; a polling task is scheduled on it only when confirm is pressed
        // before the reward ad has finished.
        Timer timer = new Timer();
        new XPopup.Builder(MZBaseActivity.getCurrentActivity()).asCustom(alertView).show();
        alertView.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean aBoolean, Error error) {
               // If the reward ad already finished, the activity is notified and the dialog closes
               // without polling.
               if(AdsKit.isRewardAdFinished()) {
                   ((SettingActivity)mContext).onDisplayButtonClicked();
                   alertView.dismiss();
               }else{
                   // The spinner on the confirm button runs until the poll sees the finished ad.
                   alertView.confirmBtn.circleAnimation();
                   // Poll every second until the reward ad has been watched
                   TimerTask task = new TimerTask() {
                       @Override
                       public void run() {
                           ((Activity)mContext).runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   // The check runs on the UI thread because the timer thread may
                                   // not touch the dialog or the activity.
                                   if(AdsKit.isRewardAdFinished()){
                                       ((SettingActivity)mContext).onDisplayButtonClicked();
                                       alertView.confirmBtn.stopAnimation();
                                       alertView.dismiss();
                                       // Cancelling the timer stops further ticks once the ad is
                                       // seen as finished.
                                       timer.cancel();
                                   }
                               }
                           });
                       }
                   };
                   // The first check runs immediately (delay 0), then one runs every 1000 ms.
                   timer.schedule(task, 0, 1000);
               }
            }
        };
        // The second button closes this dialog before opening the purchase dialog, so only one
        // dialog is shown.
        alertView.callBack2 = new ResultCallBack() {
            @Override
            public void result(Boolean aBoolean, Error error) {
                alertView.dismiss();
                IAPKit.share().showPurchaseAlert();
            }
        };
        alertView.show();
    }
    /**
     * Same confirm-and-poll flow as showRemoveAdAlert, except that it raises
     * SettingActivity.shouldExportData before notifying the activity.
     */
    public void showAdAlertToExportData() {
        String content;
        content = MZLanguage.localized(R.string.完整地观看一段广告后您才可以继续使用此功能_感谢您的支持);
        MZAlertView alertView = new MZAlertView(MZBaseActivity.getCurrentActivity(), MZLanguage.localized(R.string.导出数据), content);
        alertView.confirmText = MZLanguage.localized(R.string.确定);
        Timer timer = new Timer();
        new XPopup.Builder(MZBaseActivity.getCurrentActivity()).asCustom(alertView).show();
        alertView.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean aBoolean, Error error) {
                if(AdsKit.isRewardAdFinished()) {
                    // The flag is set before onDisplayButtonClicked is called, so it is already
                    // true during that call.
                    SettingActivity.shouldExportData = true;
                    ((SettingActivity)mContext).onDisplayButtonClicked();
                    alertView.dismiss();
                }else{
                    alertView.confirmBtn.circleAnimation();
                    // Poll every second until the reward ad has been watched
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(AdsKit.isRewardAdFinished()){
                                        // The polling path sets the flag in the same order as the
                                        // immediate path above.
                                        SettingActivity.shouldExportData = true;
                                        ((SettingActivity)mContext).onDisplayButtonClicked();
                                        alertView.confirmBtn.stopAnimation();
                                        alertView.dismiss();
                                        timer.cancel();
                                    }
                                }
                            });
                        }
                    };
                    timer.schedule(task, 0, 1000);
                }
            }
        };
        alertView.show();
    }
    /**
     * Shows the period as "<days> " plus the day word from MZLanguage.daysStrForNum, e.g. 28 gives
     * "28 " followed by the word for 28.
     */
    public void linkModifyPeriodBtn() {
        modifyPeriodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodReset();
            }
        });
        modifyPeriodBtn.inputTextField.setText(user.getPeriodDays()+" "+MZLanguage.daysStrForNum(Float.valueOf(user.getPeriodDays())));
    }
    /**
     * If system notifications are off, the app's own reminder is closed first, so the row shows
     * "off" whenever the system would block it.
     */
    public void linkPeriodNotiBtn() {
        periodNotiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appNotiSet();
            }
        });
        if(!NotificationsUtils.isNotificationEnabled(mContext)) {
            PeriodNotification.sharePeriodNotification().closeNoti();
        }
        boolean ifOpen = PeriodNotification.sharePeriodNotification().isNotiOpened();
        // The value text uses the string whose ID SystemKit.getCompentID returns for the name "开"
        // when the reminder is on and "关" when it is off.
        periodNotiBtn.inputTextField.setText(MZLanguage.localized(SystemKit.getCompentID("string",ifOpen?"开":"关")));
    }
    /**
     * Opens the general settings dialog; its callback only dismisses it, so any changes are
     * applied inside the dialog.
     */
    public void linkLangChangeBtn() {
        langChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MZGeneralSettingAlert alertView = new MZGeneralSettingAlert(mContext);
                new XPopup.Builder(mContext).asCustom(alertView).show();
                alertView.callBack = new ResultCallBack() {
                    @Override
                    public void result(Boolean aBoolean, Error error) {
                        alertView.dismiss();
                    }
                };
            }
        });
    }
    public void linkStoreBtn() {
        storeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeApp();
            }
        });
    }
    /**
     * The Email button is always offered; a second button for Twitter or weibo appears only when
     * the chosen address in config is non-empty.
     */
    public void linkFeedbackBtn() {
        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String btnTitle;
                String btnLink;
                Locale chooseLocale = LocalManageUtil.getSystemLocale(BaseApplication.getContext());
                // Chooses by system locale rather than app language; a tag such as "zh-Hans-CN" or
                // "zh-Hant-TW" selects weibo, and any other selects Twitter.
                if (!chooseLocale.toLanguageTag().contains("zh-Han")){
                    btnTitle = "Twitter";
                    btnLink = MZConfig.shareMZConfig(null).twitterAddress;
                }else{
                    btnTitle = "微博";
                    btnLink = MZConfig.shareMZConfig(null).weiboAddress;
                }
                MZAlertView alertView = new MZAlertView(mContext,MZLanguage.localized(R.string.联系作者), null);
                alertView.confirmText = "Email";
                alertView.btn1Color = mContext.getColor(R.color.transparent);
                alertView.btn1TextColor = mContext.getColor(R.color.TEXT_COLOR);
                if(!btnLink.isEmpty()) {
                    alertView.confirmText2 = btnTitle;
                    alertView.btn2Color = mContext.getColor(R.color.transparent);
                    alertView.btn2TextColor = mContext.getColor(R.color.TEXT_COLOR);
                }

                new XPopup.Builder(mContext)
                        .asCustom(alertView)
                        .show();
                // Both callbacks leave the dialog open and play the confirm button's hook
                // animation after handing off to email or the browser.
                alertView.callBack = new ResultCallBack() {
                    @Override
                    public void result(Boolean aBoolean, Error error) {
                        SystemKit.sendFeedback((Activity)mContext);
                        alertView.confirmBtn.hookAnimation();
                    }
                };
                alertView.callBack2 = new ResultCallBack() {
                    @Override
                    public void result(Boolean aBoolean, Error error) {
                        SystemKit.turnToLink(btnLink);
                        alertView.confirmBtn.hookAnimation();
                    }
                };
            }
        });
    }
    public void linkAuthorBtn() {
        authorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAuthor();
            }
        });
    }
    /**
     * The address is read when the row is bound and captured by the listener, so a later config
     * change is seen only after rebinding; linkTwitterBtn works the same way.
     */
    public void linkWeiboBtn() {
        String link = MZConfig.shareMZConfig(null).weiboAddress;
        weiboBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemKit.turnToLink(link);
            }
        });
    }
    public void linkTwitterBtn() {
        String link = MZConfig.shareMZConfig(null).twitterAddress;
        twitterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemKit.turnToLink(link);
            }
        });
    }
    public void linkEmailBtn() {
        emailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemKit.sendFeedback((Activity)mContext);
            }
        });
    }

    /**
     * Waits 500 ms on a background thread, then on the UI thread of the current activity hands the
     * settings background image to MyProfile and opens it with a fade-in.
     */
    public void showAuthor(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is ignored and the profile still opens.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                MZBaseActivity.getCurrentActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Catching Throwable here lets the profile open even if copying the
                            // background image fails.
                            MyProfile.backgroundImage = SettingActivity.backgroundImage;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(MZBaseActivity.getCurrentActivity(), MyProfile.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MZBaseActivity.getCurrentActivity().startActivity(intent);
                        MZBaseActivity.getCurrentActivity().overridePendingTransition(R.anim.fade_in, R.anim.bottom_silent);
                    }
                });
            }
        }).start();
    }
    public void turnToWeibo(){

    }
    /**
     * After a period is selected, both displayed values are refreshed in place instead of
     * rebuilding the list.
     */
    public void periodReset() {
        MZPeriodSelectAlert alertView = new MZPeriodSelectAlert(mContext);
        new XPopup.Builder(mContext).asCustom(alertView).show();
        alertView.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean aBoolean, Error error) {
                refreshSettingData();
            }
        };
    }
    /**
     * With system notifications allowed, a dialog offers to turn the reminder on or off based on
     * its current state; otherwise SystemKit.checkNotiEnable is called instead.
     */
    public void appNotiSet() {
        if(NotificationsUtils.isNotificationEnabled(mContext)) {
            String content = "";
            String confirmText = "";
            if(!PeriodNotification.sharePeriodNotification().isNotiOpened()){
                content = MZLanguage.localized(R.string.开启通知提醒);
                confirmText = MZLanguage.localized(R.string.开启);
            }else{
                content = MZLanguage.localized(R.string.关闭通知提醒);
                confirmText = MZLanguage.localized(R.string.关闭);
            }
            MZAlertView alertView = new MZAlertView(mContext,MZLanguage.localized(R.string.通知提醒), content);
            alertView.confirmText = confirmText;
            new XPopup.Builder(mContext).asCustom(alertView).show();
            alertView.callBack = new ResultCallBack() {
                @Override
                public void result(Boolean aBoolean, Error error) {
                    // The state is read again at confirm time, so the action matches the state
                    // when the button is pressed.
                    if(!PeriodNotification.sharePeriodNotification().isNotiOpened()) {
                        PeriodNotification.sharePeriodNotification().launchNoti();
                    }else {
                        PeriodNotification.sharePeriodNotification().closeNoti();
                    }
                    refreshSettingData();
                    alertView.confirmBtn.hookAnimation();
                }
            };
        }else{
            SystemKit.checkNotiEnable();
        }
    }
    public void storeApp() {
        SystemKit.goAppStoreToStoreApp();
    }

    /**
     * Writes straight into the last-bound notification and period buttons, so both rows must have
     * been bound by getView before this runs.
     */
    public void refreshSettingData() {
        boolean ifOpen = PeriodNotification.sharePeriodNotification().isNotiOpened();
        periodNotiBtn.inputTextField.setText(MZLanguage.localized(SystemKit.getCompentID("string",ifOpen?"开":"关")));
        modifyPeriodBtn.inputTextField.setText(user.getPeriodDays()+" "+MZLanguage.daysStrForNum(Float.valueOf(user.getPeriodDays())));
    }
}
