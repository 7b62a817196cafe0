/*
 * A ShapeButton that counts down 60 seconds, showing the remaining seconds as its text and staying
 * unclickable until the timer ends. At the end the parent's stopAnimation restores the saved label
 * and makes the button clickable again. showLoading and stopLoading drive the parent's spinner.
 */
package com.zalbetro.fperiod.Common.Button;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

public class CountDownButton extends ShapeButton {

    private CountDownTimer timer;

    public CountDownButton(Context context) {
        super(context);
        init();
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after ShapeButton's own init, so this transparent background replaces the parent's
     * rounded one; the gray color is used for the parent's strokes.
     */
    private void init() {
        setBackground(MZBaseActivity.getCurrentActivity().getDrawable(R.color.transparent));
        this.paintColor = Color.rgb(100,100,100);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void showLoading(){
        circleAnimation();
    }

    public void stopLoading(){
        stopAnimation();
    }

    public void startCountDown(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        stopLoading();
        // Must follow stopLoading, which re-enables clicks.
        setClickable(false);
        CountDownButton countDownButton = this;

        final long _1s = 1000;
        // The extra 200 ms makes integer division show 60s on the first tick instead of 59s once
        // any time has passed.
        long t = 60 * _1s + 200;

        timer = new CountDownTimer(t, _1s) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countDownButton != null) {
                    countDownButton.setText(millisUntilFinished/1000 + "s");
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                countDownButton.stopAnimation();
                cancel();
            }
        }.start();
    }

    public void stopCountDown(){

    }
}
