/*
 * Backs the account list with five fixed rows: email, password reset, verification status,
 * sign-out and account deletion. titleArr holds internal keys that getView matches to choose each
 * row's label, styling and tap action. dataArr holds the value text shown at the same index. The
 * email and verified values are read once, when the adapter is built. Taps open MZAlertView
 * dialogs or start MZAccount requests, and the results are written back through the row views kept
 * in the button fields.
 */
package com.zalbetro.fperiod.Data.C;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.zalbetro.fperiod.Common.AlertView.MZAlertView;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Data.MZRequest.MZAccount;
import com.zalbetro.fperiod.Data.MZRequest.MZServer;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.guide.TransitionActivity;
import com.zalbetro.fperiod.home.c.MZBaseActivity;
import com.zalbetro.fperiod.setting.v.MZInputField;

import java.util.ArrayList;

/**
 * Description: 个人中心列表控制器
 */

class UserCenterAdapter extends BaseAdapter {

    UserModel user = UserModel.shareUserInforModel();

    Context mContext;
    private ArrayList<String> titleArr = new ArrayList<>();
    private ArrayList<String> dataArr = new ArrayList<>();
    /**
     * These fields are set in getView, so each stays null until its row has been bound, and
     * afterwards it holds the view last bound for that key.
     */
    MZInputField deleteBtn;
    MZInputField verifiedBtn;
    MZInputField passwordBtn;
    MZInputField accountBtn;
    MZInputField signOutBtn;

    public UserCenterAdapter(Context context){
        this.mContext = context;
        setUpData();
    }

    /**
     * Fills the two lists in step so an index means the same row in both: index 2, for example, is
     * key Verified with value Yes or No. This runs only from the constructor, so later
     * notifyDataSetChanged calls show these same values.
     */
    public void setUpData(){
        titleArr.add("Email");
        titleArr.add("Password");
        titleArr.add("Verified");
        titleArr.add("SignOut");
        titleArr.add("Delete");
        dataArr.add(MZAccount.getAuthUserEmail());
        dataArr.add("Reset");
        dataArr.add((MZAccount.getAuthUserVerified())?"Yes":"No");
        // The sign-out and delete rows show no value text.
        dataArr.add("");
        dataArr.add("");
    }

    @Override
    public int getCount() {
        return titleArr.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a row object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The key picks the branch below. Keys are fixed English strings, kept separate from the
        // localized label that is shown.
        String str = titleArr.get(position);
        if (convertView ==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_cell, null);
        }
        TextView textView = convertView.findViewById(R.id.title);
        // A recycled cell may have been another row, so its tap, title colour and background are
        // reset before the branch below sets this row's own.
        convertView.findViewById(R.id.common_btn).setOnClickListener(null);
        ((TextView) convertView.findViewById(R.id.title_label)).setTextColor(mContext.getColor(R.color.TEXT_COLOR));
        convertView.findViewById(R.id.content_view).setBackgroundColor(mContext.getColor(R.color.white));
        if (str.contentEquals("Email")){                   // 邮箱
            accountBtn = convertView.findViewById(R.id.common_btn);
            TextView title = convertView.findViewById(R.id.title_label);
            title.setText(MZLanguage.localized(R.string.Email));
            accountBtn.arrowView.setVisibility(View.INVISIBLE);
            LinearLayout contentView = (LinearLayout) convertView.findViewById(R.id.content_view);
            // The rounded top background marks the first row. The delete row gets the matching
            // bottom one.
            contentView.setBackground(mContext.getResources().getDrawable(R.drawable.round_top_bg_view));
        }else if (str.contentEquals("Password")){          // 重置密码
            passwordBtn = convertView.findViewById(R.id.common_btn);
            TextView title = convertView.findViewById(R.id.title_label);
            title.setText(MZLanguage.localized(R.string.Password));
            passwordBtn.arrowView.setVisibility(View.INVISIBLE);
            passwordBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only while the value reads Reset. Once sendPasswordEmail has set
                    // Pending, Sent or Error, taps do nothing until the row is rebound from
                    // dataArr.
                    if (passwordBtn.inputTextField.getText().toString().contentEquals("Reset")){
                        sendPasswordEmail();
                    }
                }
            });
        }else if (str.contentEquals("Verified")){
            verifiedBtn = convertView.findViewById(R.id.common_btn);
            TextView title = convertView.findViewById(R.id.title_label);
            title.setText(MZLanguage.localized(R.string.Verified));
            verifiedBtn.arrowView.setVisibility(View.INVISIBLE);
            verifiedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the value No sends a verification email. With Yes or a status text, the
                    // tap does nothing.
                    if (verifiedBtn.inputTextField.getText().toString().contentEquals("No")){
                        sendEmailVerification();
                    }
                }
            });
        }else if (str.contentEquals("SignOut")){           // 退出
            signOutBtn = convertView.findViewById(R.id.common_btn);
            TextView title = convertView.findViewById(R.id.title_label);
            title.setText(MZLanguage.localized(R.string.Logout));
            signOutBtn.arrowView.setVisibility(View.INVISIBLE);
            signOutBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MZAlertView alertView = new MZAlertView(mContext, 
                            MZLanguage.localized(R.string.Logout),MZLanguage.localized(R.string.Wether_to_remove_local_data_));
                    
                    // 创建弹窗
                    new XPopup.Builder(mContext).asCustom(alertView).show();
                    // Confirm (Remove) wipes local data, signs out and restarts from the
                    // transition screen. The second button (Reserve) signs out without removing
                    // local data and closes only this screen.
                    alertView.confirmText = MZLanguage.localized(R.string.Remove);
                    alertView.confirmText2 = MZLanguage.localized(R.string.Reserve);
                    alertView.callBack = new ResultCallBack() {
                        @Override
                        public void result(Boolean success, Error error) {
                            // 清空当前用户数据
                            MZServer.shared().removeAllLocalData();
                            // 退出登录
                            MZAccount.shared().signOut();
                            // 跳回欢迎页
                            TransitionActivity.reStart(mContext);
                        }
                    };
                    
                    alertView.callBack2 = new ResultCallBack() {
                        @Override
                        public void result(Boolean success, Error error) {
                        // 退出登录
                        MZAccount.shared().signOut();
                        ((Activity)mContext).finishAfterTransition();
                        }
                    };
                }
            });
        }else if (str.contentEquals("Delete")){            // 删除
            deleteBtn = convertView.findViewById(R.id.common_btn);
            TextView title = convertView.findViewById(R.id.title_label);
            title.setText((MZLanguage.localized(R.string.删除账号)));
            deleteBtn.arrowView.setVisibility(View.INVISIBLE);
            deleteBtn.titleLabel.setTextColor(mContext.getColor(R.color.SYSTEM_RED));
            LinearLayout contentView = (LinearLayout) convertView.findViewById(R.id.content_view);
            contentView.setBackground(mContext.getResources().getDrawable(R.drawable.round_bottom_bg_view));
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MZAlertView alertView = new MZAlertView(mContext, (MZLanguage.localized(R.string.删除账号)), 
                            (MZLanguage.localized(R.string.此操作将会删除账户和所有相关的个人数据)));
                    // 创建弹窗
                    new XPopup.Builder(mContext).asCustom(alertView).show();
                    alertView.confirmText = MZLanguage.localized(R.string.确定);
                    alertView.callBack = new ResultCallBack() {
                        @Override
                        public void result(Boolean success, Error error) {
                            // The spinner stops whatever the result. Only a successful deletion
                            // closes the screen; a failed one leaves the user on it.
                            alertView.confirmBtn.circleAnimation();
                            MZAccount.shared().deleteAccount(new ResultCallBack() {
                                @Override
                                public void result(Boolean success, Error error) {
                                    alertView.confirmBtn.stopAnimation();
                                    if (success == true){
                                        ((Activity)mContext).finishAfterTransition();
                                    }
                                }
                            });
                        }
                    };
                }
            });
        }
        // The value text always comes from dataArr, so any status written by a send method is
        // replaced whenever the row is rebound, for example by the notifyDataSetChanged in
        // onResume.
        textView = (TextView)convertView.findViewById(R.id.input_text_field);
        textView.setText(dataArr.get(position));
        return convertView;
    }

    public void sendPasswordEmail(){
        // Unlike the sign-in screen, this takes the address from the signed-in user rather than
        // from a text field.
        final MZAlertView alertView = new MZAlertView(mContext, "Password Reset", "We will send you a password reset email");
        alertView.confirmText = "Send";
        // 创建弹窗
        new XPopup.Builder(MZBaseActivity.getCurrentActivity()).asCustom(alertView).show();
        alertView.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean success, Error error) {
                // The row value shows Pending, then Sent or Error once resetPassword answers. The
                // confirm button plays the matching hook or stop animation.
                passwordBtn.inputTextField.setText("Pending");
                alertView.confirmBtn.circleAnimation();
                MZAccount.shared().resetPassword(MZAccount.shared().user.getEmail(), new ResultCallBack() {
                    @Override
                    public void result(Boolean success, Error error) {
                        if (success == true){
                            passwordBtn.inputTextField.setText("Sent");
                            alertView.confirmBtn.hookAnimation();
                        }else {
                            passwordBtn.inputTextField.setText("Error");
                            alertView.confirmBtn.stopAnimation();
                        }
                    }
                });
            }
        };
    }

    public void sendEmailVerification(){
        // Follows the same Pending, then Sent or Error, sequence as the password row, but with no
        // dialog or spinner.
        verifiedBtn.inputTextField.setText("Pending");
        MZAccount.shared().sendEmailVerification(new ResultCallBack() {
            @Override
            public void result(Boolean success, Error error) {
                if (success == true){
                    verifiedBtn.inputTextField.setText("Sent");
                }else {
                    verifiedBtn.inputTextField.setText("Error");
                }
            }
        });
    }
}
