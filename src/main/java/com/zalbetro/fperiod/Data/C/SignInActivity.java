/*
 * Runs the email and password sign-in screen. Two text watchers check their field on every edit
 * and store the outcome in the availability flags, and checkLoginAvaliable then turns those flags
 * into the enabled state and colour of the login and forgot-password buttons. Tapping login passes
 * both fields to MZAccount.signIn. Once the result is posted back to the UI thread, the screen
 * either closes or stops the button animation. The close button, a slide-down and a successful
 * sign-in all go through finishAfterTransition, so the same exit animation plays each time.
 */
package com.zalbetro.fperiod.Data.C;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.zalbetro.fperiod.Common.AlertView.MZAlertView;
import com.zalbetro.fperiod.Common.Button.ShapeButton;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.DisplayKit;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.View.SlidingCloseLayout;
import com.zalbetro.fperiod.Data.MZRequest.MZAccount;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.ArrayList;

/**
 * Description: 登录
 */

public class SignInActivity extends MZBaseActivity {
    private EditText emailInput;                                             // 邮箱输入框
    private EditText passwordInput;                                          // 密码输入框
    private TextView forgetBtn;                                              // 忘记
    private ShapeButton loginBtn;                                            // 登录按钮
    private ImageView backgroundView;
    /**
     * Both input flags start false, so the checkLoginAvaliable call at the end of setUpView
     * disables login before anything is typed.
     */
    private Boolean emailAvaliable =false;                                   // 邮箱有效性
    private Boolean passwordAvaliable =false;                                // 密码有效性
    private Boolean loginAvaliable =false;                                   // 登录有效性
    private SlidingCloseLayout mSlideCloseLayout;

    public static Bitmap backgroundImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarLightStyle();
        setUpView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void setUpView(){
        // Every findViewById below depends on this layout, so it must be set first.
        setContentView(R.layout.activity_sign_in_google);

        // 关闭
        RelativeLayout pageClose = (RelativeLayout)findViewById(R.id.page_close);
        pageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAfterTransition();
            }
        });

        mSlideCloseLayout = (SlidingCloseLayout) findViewById(R.id.slidingLayout);
        // Dragging the page shut finishes it the same way as the close button. The other scroll
        // events are ignored.
        mSlideCloseLayout.setLayoutScrollListener(new SlidingCloseLayout.LayoutScrollListener() {
            @Override
            public void onLayoutScrollTouchDown() {

            }

            @Override
            public void onLayoutScrolling(float rate) {
            }

            @Override
            public void onLayoutClosed() {
                finishAfterTransition();
            }

            @Override
            public void onLayoutScrollRevocer() {
            }
        });

        // 登录按钮
        loginBtn = (ShapeButton)findViewById(R.id.loginBtn);
        loginBtn.setText(MZLanguage.localized(R.string.Login) + "/" + MZLanguage.localized(R.string.注册));

        // 忘记密码按钮
        forgetBtn = (TextView)findViewById(R.id.forgetBtn);

        // 邮箱输入
        emailInput = (EditText)findViewById(R.id.emailInput);

        // 密码输入
        passwordInput = (EditText)findViewById(R.id.passwordInput);

        // 邮箱输入监听
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The text is drawn in the style colour while SystemKit.isEmail rejects it, and in
                // the normal text colour once it accepts it.
                if (SystemKit.isEmail(emailInput.getEditableText().toString()) == false){
                    emailInput.setTextColor(getResources().getColor(R.color.STYLE_COLOR));
                    emailAvaliable = false;
                }else {
                    emailInput.setTextColor(getResources().getColor(R.color.TEXT_COLOR));
                    emailAvaliable = true;
                }
                // Runs again after every edit, so the buttons always reflect the latest state of
                // both fields.
                checkLoginAvaliable();
            }
        });

        // 密码输入监听
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked, and it must lie in 6..12 inclusive: 5 characters
                // gives false, 6 and 12 give true, 13 gives false.
                if (passwordInput.getEditableText().toString().length()<6 || passwordInput.getEditableText().toString().length()>12){
                    passwordAvaliable = false;
                }else {
                    passwordAvaliable = true;
                }
                checkLoginAvaliable();
            }
        });

        // 登录操作
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the button's busy animation before the request. The result branch below
                // ends it with either the hook animation or the stop animation.
                loginBtn.circleAnimation();
                MZAccount.shared().signIn(emailInput.getText().toString(), passwordInput.getText().toString(), new ResultCallBack() {
                    @Override
                    public void result(final Boolean success, Error error) {
                        // The view updates are posted with runOnUiThread, so they happen on the UI
                        // thread whatever thread delivers this result.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the hook animation plays and the screen
                                        // closes. On failure the spinner stops and the typed
                                        // values stay, so the user can try again.
                                        if (success == true){
                                            loginBtn.hookAnimation();
                                            finishAfterTransition();
                                        }else {
                                            loginBtn.stopAnimation();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                });
            }
        });

        // 忘记按钮
        forgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog texts here are fixed English strings, not localized ones.
                final MZAlertView alertView = new MZAlertView(SignInActivity.this, "Password Reset", "We will send you a password reset email");
                alertView.confirmText = "Send";
                // 创建弹窗
                new XPopup.Builder(MZBaseActivity.getCurrentActivity()).asCustom(alertView).show();
                // Confirm starts the spinner and requests a reset email for the address currently
                // in the email field. The forget button is enabled only while that field passes
                // the email check.
                alertView.callBack = new ResultCallBack() {
                    @Override
                    public void result(Boolean success, Error error) {
                        alertView.confirmBtn.circleAnimation();
                        MZAccount.shared().resetPassword(emailInput.getText().toString(), new ResultCallBack() {
                            @Override
                            public void result(Boolean success, Error error) {
                                // The forget button is hidden once the mail is sent. On failure
                                // the dialog stays so the user can try again.
                                if (success) {
                                    forgetBtn.setVisibility(View.INVISIBLE);
                                    alertView.confirmBtn.hookAnimation();
                                } else {
                                    alertView.confirmBtn.stopAnimation();
                                }
                            }
                        });
                    }
                };
            }
        });
        // Applies the initial flag state, where both flags are false, so login and forget start
        // disabled.
        checkLoginAvaliable();
    }

    /**
     * Forget needs only a valid email, while login needs both a valid email and a valid password.
     * Example: a valid email with a 4-character password turns forget system blue and enables it,
     * while login stays disabled and gray.
     */
    public void checkLoginAvaliable(){
        // mutate() gives this button its own drawable state, so recolouring it does not change
        // other views drawn from the same background resource.
        GradientDrawable myGrad = (GradientDrawable)loginBtn.getBackground().mutate();
        if (emailAvaliable == true){
            forgetBtn.setEnabled(true);
            forgetBtn.setTextColor(getResources().getColor(R.color.SYSTEM_BLUE));
        }else {
            forgetBtn.setEnabled(false);
            forgetBtn.setTextColor(getResources().getColor(R.color.TEXT_COLOR_3));
        }
        if (emailAvaliable == true && passwordAvaliable == true){
            loginBtn.setEnabled(true);
            myGrad.setColor(getResources().getColor(R.color.STYLE_COLOR));
            loginBtn.setBackground(myGrad);
        }else {
            loginBtn.setEnabled(false);
            myGrad.setColor(getResources().getColor(R.color.GRAY_COLOR_4));
            loginBtn.setBackground(myGrad);
        }
    }

    // 键盘相关
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The two input fields go to DisplayKit.hideInputWhenTouchOtherView as the views to leave
        // out. super is still called, so every touch also reaches its normal target.
        ArrayList<View> avoid = new ArrayList<>();
        avoid.add(emailInput);
        avoid.add(passwordInput);
        DisplayKit.hideInputWhenTouchOtherView(this, ev, avoid);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finishAfterTransition() {
        super.finishAfterTransition();
        // Set right after the finish request so this screen leaves with the bottom-out animation
        // instead of the default one.
        overridePendingTransition(R.anim.bottom_silent,R.anim.bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
