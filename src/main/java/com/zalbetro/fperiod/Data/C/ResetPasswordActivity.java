/*
 * Lets a user set a new password by confirming an emailed verification code. setUpView inflates
 * the layout and attaches the listeners. It shows the signed-in account's email as a fixed label,
 * or an editable email field when no one is signed in. Three text watchers keep the
 * emailAvaliable, passwordAvaliable and codeInputAvaliable flags current, and each calls
 * checkLoginAvaliable, which enables or disables the send and reset buttons from those flags. The
 * send button asks MZAccount for a verification email, and the reset button passes email, new
 * password and code to MZAccount.resetPassword. The close button, a finished swipe and a
 * successful reset all leave through the overridden finishAfterTransition.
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
import com.zalbetro.fperiod.Data.MZRequest.MZServer;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.ArrayList;

public class ResetPasswordActivity extends MZBaseActivity
{

    private ShapeButton resetBtn;
    private EditText emailInput;
    private EditText passwordInput;
    private TextView emailLabel;
    private CountDownButton sendBtn;
    private EditText codeInput;
    private LinearLayout codeView;

    public static Bitmap backgroundImage;
    private ImageView backgroundView;
    private SlidingCloseLayout mSlideCloseLayout;

    /**
     * True once the typed email passes SystemKit.isEmail, or set true directly in setUpView when
     * the email comes from the signed-in account.
     */
    private Boolean emailAvaliable = false;
    /**
     * True while the new password is 6 to 12 characters long, inclusive.
     */
    private Boolean passwordAvaliable = false;

    /**
     * True while the code is 6 to 12 characters long, inclusive; together with the other two flags
     * it gates the reset button.
     */
    private Boolean codeInputAvaliable = false;

    private Boolean loginAvaliable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setBarLightStyle();
        // Runs after super.onCreate so the base activity is initialised before the layout and
        // listeners are attached.
        setUpView();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    public void setUpView()
    {
        // Must come before every findViewById below, since they look up views in this layout.
        setContentView(R.layout.activity_reset_password);

        RelativeLayout pageCloseBtn = (RelativeLayout) findViewById(R.id.page_close);
        pageCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the override at the end of the class, so the bottom_out exit
                // animation is applied.
                finishAfterTransition();
            }
        });

        mSlideCloseLayout = (SlidingCloseLayout) findViewById(R.id.slidingLayout);
        mSlideCloseLayout.setLayoutScrollListener(new SlidingCloseLayout.LayoutScrollListener() {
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
                // Only a completed swipe closes the page; the other scroll callbacks are left
                // empty.
                finishAfterTransition();
            }
        });

        resetBtn = (ShapeButton) findViewById(R.id.resetBtn);
        emailLabel = (TextView) findViewById(R.id.emailLabel);
        emailInput = (EditText) findViewById(R.id.emailInput);
        passwordInput = (EditText) findViewById(R.id.passwordInput);

        codeView = (LinearLayout) findViewById(R.id.codeView);
        codeInput = (EditText) findViewById(R.id.codeInput);
        sendBtn = (CountDownButton) findViewById(R.id.sendBtn);

        // When signed in, the email is not typed, so its watcher never marks it valid; the flag is
        // set here instead so the buttons can still be enabled.
        if (MZServer.shared().hasSignedIn())
        {
            emailLabel.setVisibility(View.VISIBLE);
            emailInput.setVisibility(View.GONE);
            emailLabel.setText(MZAccount.shared().user.getEmail());
            emailAvaliable = true;
        }
        else
        {
            emailLabel.setVisibility(View.GONE);
            emailInput.setVisibility(View.VISIBLE);
        }

        sendBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button shows loading until the callback replaces it with a countdown on
                // success or ends loading on failure.
                sendBtn.showLoading();
                // Reads whichever of label or input is visible, matching the branch chosen above.
                String userEmail = getUserEmailStr();

                // 1002: verification for password reset
                MZAccount.shared().sendEmailVerification(userEmail, 1002, new ResultCallBack()
                {
                    @Override
                    public void result(Boolean success, Error error)
                    {
                        if(success)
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
                if(!SystemKit.isEmail(emailInput.getEditableText().toString()))
                {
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
                if(passwordInput.getEditableText().toString().length() < 6
                    || passwordInput.getEditableText().toString().length() > 12)
                {
                    // Length check only: "abcde" (5) fails, "abcdef" (6) and any 12-character
                    // value pass, 13 characters fail.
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
                if(codeInput.getEditableText().toString().length() < 6
                    || codeInput.getEditableText().toString().length() > 12)
                {
                    // Same 6 to 12 bound as the password, so a 4-character code such as "1234"
                    // keeps the reset button disabled.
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

        // reset trigger
        resetBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The circle animation runs until the callback ends it with hookAnimation or
                // stopAnimation.
                resetBtn.circleAnimation();
                String userEmail = getUserEmailStr();

                // Inputs are read at click time; the button is only enabled while all three flags
                // are true.
                MZAccount.shared().resetPassword(userEmail, passwordInput.getText().toString(), codeInput.getText().toString(), new ResultCallBack()
                {
                    @Override
                    public void result(final Boolean success, Error error)
                    {
                        // The callback's thread is not fixed here, so runOnUiThread posts the
                        // button and finish calls to the UI thread, which views require; success
                        // is final so the anonymous classes can capture it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(success)
                                        {
                                            resetBtn.hookAnimation();
                                            // The screen closes only on success; on failure the
                                            // button returns to idle and the inputs keep their
                                            // text.
                                            finishAfterTransition();
                                        }
                                        else
                                        {
                                            resetBtn.stopAnimation();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                });

            }
        });

        // Sets the initial button states before any text changes: with every flag false both
        // buttons start disabled, while a signed-in user starts with the email flag already true.
        checkLoginAvaliable();
    }

    public String getUserEmailStr()
    {
        // The label is visible only for a signed-in user, so its text is the account email;
        // otherwise the typed text is returned as it stands.
        if(emailLabel.getVisibility() == View.VISIBLE)
        {
            return emailLabel.getText().toString();
        }
        else
        {
            return emailInput.getText().toString();
        }
    }

    public void checkLoginAvaliable()
    {
        // mutate() gives this button its own drawable state so recolouring does not affect other
        // views sharing the same background; the cast requires the background to be a
        // GradientDrawable.
        GradientDrawable myGrad = (GradientDrawable)resetBtn.getBackground().mutate();

        // the send button is usable only while the code area is shown and email and password are valid
        if(codeView.getVisibility() == View.VISIBLE && emailAvaliable && passwordAvaliable)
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
        if(emailAvaliable && passwordAvaliable && codeInputAvaliable)
        {
            // All three flags are required here, regardless of codeView's visibility, unlike the
            // send button above.
            resetBtn.setEnabled(true);
            myGrad.setColor(getResources().getColor(R.color.STYLE_COLOR));
            resetBtn.setBackground(myGrad);
        }
        else
        {
            resetBtn.setEnabled(false);
            // The gray background together with the disabled state marks the reset button
            // unavailable.
            myGrad.setColor(getResources().getColor(R.color.GRAY_COLOR));
            resetBtn.setBackground(myGrad);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Built anew for each touch event; only the email and password inputs are listed, not the
        // code input, before DisplayKit.hideInputWhenTouchOtherView handles the event.
        ArrayList<View> editTextList = new ArrayList<View>();
        editTextList.add(emailInput);
        editTextList.add(passwordInput);
        DisplayKit.hideInputWhenTouchOtherView(this,ev,editTextList);
        // Normal dispatch still runs, so touches keep reaching their views.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finishAfterTransition()
    {
        super.finishAfterTransition();
        // Called after super.finishAfterTransition so the page leaves with bottom_out while the
        // screen beneath uses bottom_silent.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }



    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
