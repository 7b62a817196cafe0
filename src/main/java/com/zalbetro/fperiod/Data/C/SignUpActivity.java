/*
 * Registers a new account from an email, a password and an emailed verification code. setUpView
 * inflates the layout, draws the static backgroundImage behind it and attaches the listeners. Text
 * watchers update the emailAvaliable, passwordAvaliable and codeInputAvaliable flags and call
 * checkLoginAvaliable, which enables or disables the send and sign-up buttons from them. The send
 * button requests a verification email for the typed address, and the sign-up button passes all
 * three inputs to MZAccount.createAccount and closes the screen on success. Leaving by the close
 * button, by a finished swipe or after sign-up runs through the overridden finishAfterTransition,
 * which adds a slide-out animation.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.fperiod.Common.Button.CountDownButton;
import com.zalbetro.fperiod.Common.Button.ShapeButton;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.DisplayKit;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.View.SlidingCloseLayout;
import com.zalbetro.fperiod.Data.MZRequest.MZAccount;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.ArrayList;

public class SignUpActivity extends MZBaseActivity
{

    private ShapeButton loginBtn;
    private TextView forgetBtn;
    private EditText emailInput;
    private CountDownButton sendBtn;
    private EditText passwordInput;

    /**
     * Static so it can be set before this activity starts; setUpView draws whatever it holds, and
     * null leaves the background view without an image.
     */
    public static Bitmap backgroundImage;
    private ImageView backgroundView;
    private SlidingCloseLayout mSlideCloseLayout;

    /**
     * True only while the typed text passes SystemKit.isEmail.
     */
    private Boolean emailAvaliable = false;
    /**
     * True while the password is 6 to 12 characters long, inclusive.
     */
    private Boolean passwordAvaliable = false;
    private EditText codeInput;
    private LinearLayout codeView;
    /**
     * True while the code is 6 to 12 characters long, inclusive.
     */
    private Boolean codeInputAvaliable = false;
    private Boolean loginAvaliable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setBarLightStyle();
        // setUpView depends on super.onCreate having run first.
        setUpView();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    public void setUpView()
    {
        // The layout must be set before the findViewById calls that follow.
        setContentView(R.layout.activity_code_sign_in);

        backgroundView = (ImageView) findViewById(R.id.background_view);
        // Read once here; later changes to backgroundImage do not redraw this view.
        backgroundView.setImageBitmap(backgroundImage);

        RelativeLayout pageCloseBtn = (RelativeLayout) findViewById(R.id.page_close);
        pageCloseBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishAfterTransition();
            }
        });

        mSlideCloseLayout = (SlidingCloseLayout) findViewById(R.id.slidingLayout);
        // The sliding layout receives the background view's drawable, so backgroundView must
        // already be found before this call.
        mSlideCloseLayout.setGradualBackground(backgroundView.getBackground());
        mSlideCloseLayout.setLayoutScrollListener(new SlidingCloseLayout.LayoutScrollListener()
        {
            @Override
            public void onLayoutScrolling(float percent)
            {

            }

            @Override
            public void onLayoutScrollTouchDown()
            {

            }

            @Override
            public void onLayoutScrollRevocer()
            {

            }

            @Override
            public void onLayoutClosed()
            {
                // A finished swipe exits the same way as the close button.
                finishAfterTransition();
            }
        });

        loginBtn = (ShapeButton) findViewById(R.id.loginBtn);
        forgetBtn = (TextView) findViewById(R.id.forgetBtn);
        emailInput = (EditText) findViewById(R.id.emailInput);
        passwordInput = (EditText) findViewById(R.id.passwordInput);

        codeView = (LinearLayout) findViewById(R.id.codeView);
        codeInput = (EditText) findViewById(R.id.codeInput);
        sendBtn = (CountDownButton) findViewById(R.id.sendBtn);

        sendBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Loading lasts until the callback either starts the countdown or ends loading.
                sendBtn.showLoading();

                // 1001: verification for registration
                MZAccount.shared().sendEmailVerification(emailInput.getText().toString(), 1001, new ResultCallBack()
                {
                    @Override
                    public void result(Boolean success, Error error)
                    {
                        // On failure loading stops and no countdown begins, so the request can be
                        // sent again.
                        if (success)
                        {
                            sendBtn.startCountDown();
                        }
                        else
                        {
                            sendBtn.stopLoading();
                        }
                    }
                });
            }
        });

        // email
        emailInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                //判断输入的邮箱是否合格
                if (!SystemKit.isEmail(emailInput.getEditableText().toString()))
                {
                    // Invalid input is coloured STYLE_COLOR and valid input TEXT_COLOR.
                    emailInput.setTextColor(getResources().getColor(R.color.STYLE_COLOR));
                    emailAvaliable = false;
                }
                else
                {
                    emailInput.setTextColor(getResources().getColor(R.color.TEXT_COLOR));
                    emailAvaliable = true;
                }

                //検証ボタンが使えるかどうかを判断する
                checkLoginAvaliable();
            }
        });

        // password
        passwordInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                //判断输入的密码是否合格
                if (passwordInput.getEditableText().toString().length() < 6
                        || passwordInput.getEditableText().toString().length() > 12)
                {
                    // Example: 5 characters fails, 6 through 12 pass, 13 fails; only the length is
                    // checked, not the content.
                    passwordAvaliable = false;
                }
                else
                {
                    passwordAvaliable = true;
                }

                //検証ボタンが使えるかどうかを判断する
                checkLoginAvaliable();
            }
        });

        // code
        codeInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                //判断输入的验证码是否合格
                if (codeInput.getEditableText().toString().length() < 6
                        || codeInput.getEditableText().toString().length() > 12)
                {
                    // A code shorter than 6 or longer than 12 characters keeps the sign-up button
                    // disabled.
                    codeInputAvaliable = false;
                }
                else
                {
                    codeInputAvaliable = true;
                }

                //検証ボタンが使えるかどうかを判断する
                checkLoginAvaliable();
            }
        });

        // sign-up trigger
        loginBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The circle animation runs until the callback ends it with hookAnimation on
                // success or stopAnimation on failure.
                loginBtn.circleAnimation();

                // Inputs are read at the moment of the click, after checkLoginAvaliable has
                // enabled the button.
                MZAccount.shared().createAccount(emailInput.getText().toString(), passwordInput.getText().toString(), codeInput.getText().toString(), new ResultCallBack()
                {
                    @Override
                    public void result(final Boolean success, Error error)
                    {
                        // UI work is posted back with runOnUiThread because the callback's thread
                        // is not fixed here; success is final so the inner classes can read it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(success)
                                        {
                                            loginBtn.hookAnimation();
                                            // Only a successful sign-up closes the page.
                                            finishAfterTransition();
                                        }
                                        else
                                        {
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

        // Initial evaluation: all flags start false, so both buttons begin disabled.
        checkLoginAvaliable();
    }

    public void checkLoginAvaliable()
    {
        // mutate() keeps the recolouring local to this button's background; the cast requires a
        // GradientDrawable.
        GradientDrawable myGrad = (GradientDrawable) loginBtn.getBackground().mutate();

        // the send button is usable only while the code area is shown and email and password are valid
        if (codeView.getVisibility() == View.VISIBLE && emailAvaliable && passwordAvaliable)
        {
            sendBtn.setEnabled(true);
            sendBtn.setTextColor(getResources().getColor(R.color.TEXT_COLOR));
        }
        else
        {
            sendBtn.setEnabled(false);
            sendBtn.setTextColor(getResources().getColor(R.color.TEXT_COLOR_3));
        }

        // 検証ボタンが使えるかどうかを判断する
        if (emailAvaliable && passwordAvaliable && codeInputAvaliable)
        {
            // Sign-up needs all three flags but not a visible codeView.
            loginBtn.setEnabled(true);
            myGrad.setColor(getResources().getColor(R.color.STYLE_COLOR));
            loginBtn.setBackground(myGrad);
        }
        else
        {
            loginBtn.setEnabled(false);
            myGrad.setColor(getResources().getColor(R.color.GRAY_COLOR));
            loginBtn.setBackground(myGrad);
        }
    }

    /**
     * Shows only codeInput; codeView's visibility, which checkLoginAvaliable uses to gate the send
     * button, is not changed here.
     */
    public void turnToSignUpMode()
    {
        codeInput.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // A new list for each touch event, holding only the email and password inputs, handed to
        // DisplayKit.hideInputWhenTouchOtherView before normal dispatch.
        ArrayList<View> editTextList = new ArrayList<View>();
        editTextList.add(emailInput);
        editTextList.add(passwordInput);
        DisplayKit.hideInputWhenTouchOtherView(this, ev, editTextList);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finishAfterTransition()
    {
        super.finishAfterTransition();
        // Applied after super.finishAfterTransition so the exit uses bottom_out, with
        // bottom_silent for the screen below.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
