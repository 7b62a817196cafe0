/*
 * Shows the account screen as a list of settings rows backed by UserCenterAdapter, under a header
 * titled Account. The screen closes either by the close button or by dragging the sliding list
 * shut, and both routes call finish, which adds the slide-down exit animation. Each time the
 * screen resumes, the list is rebound and the account is reauthenticated.
 */
package com.zalbetro.fperiod.Data.C;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.fperiod.Common.View.SlidingCloseLayout;
import com.zalbetro.fperiod.Common.View.SlidingCloseListView;
import com.zalbetro.fperiod.Data.MZRequest.MZAccount;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

/**
 * Description: 个人中心
 */

public class UserCenterActivity extends MZBaseActivity {

    private UserCenterAdapter adapter;
    public SlidingCloseListView mainListView;

    public static Bitmap backgroundImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarLightStyle();
        setUpView();
        // Must follow setUpView, because the list and the close button are looked up in the layout
        // set there.
        createListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is created in createListView during onCreate, so it is set before the first
        // onResume. Rebinding rewrites each row from the values the adapter already holds.
        adapter.notifyDataSetChanged();
        MZAccount.shared().userReauthenticate();
    }

    public void setUpView(){
        setContentView(R.layout.activity_setting);
    }

    void createListView(){
        // initView
        mainListView = (SlidingCloseListView)findViewById(R.id.settingListView);
        adapter = new UserCenterAdapter(this);
        mainListView.setAdapter(adapter);

        // 创建头部视图
        View headView = View.inflate(this, R.layout.setting_header, null);
        TextView title = headView.findViewById(R.id.title);
        title.setText(R.string.Account);
        // The header takes list position 0, so the adapter's rows appear below it.
        mainListView.addHeaderView(headView);

        // 关闭
        RelativeLayout pageClose = (RelativeLayout)findViewById(R.id.page_close);
        pageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 渐变背景
        mainListView.setGradualBackground(getWindow().getDecorView().getBackground());
        mainListView.setLayoutScrollListener(new SlidingCloseLayout.LayoutScrollListener() {
            @Override
            public void onLayoutScrollTouchDown() {

            }

            @Override
            public void onLayoutScrolling(float rate) {
            }

            @Override
            public void onLayoutClosed() {
                finish();
            }

            @Override
            public void onLayoutScrollRevocer() {
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-down pair replaces the default exit animation for
        // every caller, including SignOutCallBack and LayoutCloseListener.
        overridePendingTransition(R.anim.bottom_silent,R.anim.bottom_out);
    }
}
