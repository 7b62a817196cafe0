/*
 * A text button that can replace its label with drawn strokes. circleAnimation saves and clears
 * the label and spins an arc, hookAnimation swaps that for a path drawn down-right then up-right,
 * and stopAnimation cancels both, clears the path and restores the saved label. originText,
 * isMorphing and mPath carry state between these calls and onDraw, which paints mPath on each draw
 * and the arc only while isMorphing is set. When the hook ends and callBack is set, it receives
 * true about half a second later on the UI thread.
 */
package com.zalbetro.fperiod.Common.Button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

public class ShapeButton extends AppCompatTextView {

    /**
     * init makes this a 12 px anti-aliased stroke; onDraw reapplies paintColor on each draw, so
     * subclasses can change paintColor after construction.
     */
    private Paint mPaint = new Paint();
    public int paintColor = Color.WHITE;

    private Path mPath = new Path();
    private ValueAnimator mAnimatorCircle;
    private ValueAnimator mAnimatorHook;

    private int startAngle = 0;
    private Boolean isMorphing = false;
    /**
     * Label restored by stopAnimation; captured at construction, when the spinner starts, and when
     * the hook starts without a spinner.
     */
    private String originText = "";

    /**
     * Called after the hook ends; when null, the hook never makes the button clickable again.
     */
    public ResultCallBack callBack;

    private float mProgress;

    public ShapeButton(Context context) {
        super(context);
        init();
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShapeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackground(MZBaseActivity.getCurrentActivity().getDrawable(R.drawable.round_style_view));

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(12);
        mPaint.setAntiAlias(true);
        originText = getText().toString();
    }

    public void resetButton() {
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(paintColor);
        canvas.drawPath(mPath, mPaint);

        if (isMorphing) {
            // A 50 x 50 box at the center, drawn for 270 degrees from startAngle, so a 90-degree
            // gap turns with the animation.
            canvas.drawArc(new RectF(getWidth()/2 - 25, getHeight()/2 - 25, getWidth()/2 + 25, getHeight()/2 + 25), startAngle, 270, false, mPaint);
        }
    }

    public void circleAnimation() {
        setClickable(false);
        isMorphing = true;
        originText = getText().toString();
        setText("");
        mAnimatorCircle = ValueAnimator.ofInt(0, 360);
        mAnimatorCircle.setInterpolator(new LinearInterpolator());
        mAnimatorCircle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Repeats forever; only stopAnimation, hookAnimation or leaving the window cancels it.
        mAnimatorCircle.setRepeatCount(ValueAnimator.INFINITE);
        mAnimatorCircle.setDuration(1000);
        mAnimatorCircle.start();
    }

    public void stopAnimation() {
        if (mAnimatorCircle != null) {
            mAnimatorCircle.cancel();
        }
        if (mAnimatorHook != null) {
            mAnimatorHook.cancel();
        }
        isMorphing = false;
        // Clearing the path removes a drawn hook before the label returns.
        mPath.reset();
        setText(originText);
        setClickable(true);
    }

    public void hookAnimation() {
        // If the spinner is showing, the text is already empty and circleAnimation has saved it.
        if (!isMorphing) {
            originText = getText().toString();
        }
        isMorphing = false;
        // Once isMorphing is false onDraw stops painting the arc; the circle animator is also
        // cancelled so it stops redrawing.
        if (mAnimatorCircle != null && mAnimatorCircle.isRunning()) {
            mAnimatorCircle.cancel();
        }
        setText("");
        setClickable(false);

        mPath.reset();
        mPath.moveTo(getWidth()/2 - 15,
                getHeight()/2);

        // The value climbs linearly from 0 to 4 over 600 ms.
        mAnimatorHook = ValueAnimator.ofFloat(0, 4);
        mAnimatorHook.setInterpolator(new LinearInterpolator());
        mAnimatorHook.setDuration(600);
        mAnimatorHook.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Each frame appends a step equal to the current value, so steps lengthen and the
                // total length depends on the frame count. Below 2.4 the step goes down-right
                // (canvas y grows downward), then up-right: (1, 1) at value 1 and (3, -3) at value
                // 3.
                if (value < 2.4f) {
                    mPath.rLineTo(value, value);
                } else {
                    mPath.rLineTo(value, -value);
                }
                postInvalidate();
            }
        });
        mAnimatorHook.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callBack != null){
                    // The 500 ms wait runs on its own thread so the UI thread is not blocked; the
                    // result is then posted back to the UI thread of
                    // MZBaseActivity.getCurrentActivity().
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {}
                            MZBaseActivity.getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ShapeButton.this.setClickable(true);
                                    callBack.result(true, null);
                                }
                            });
                        }
                    }).start();
                }
            }
        });
        mAnimatorHook.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimatorCircle != null) {
            mAnimatorCircle.cancel();
        }
    }
}
