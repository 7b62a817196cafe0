/*
 * UI helpers for debug toasts, tap throttling, parent clipping and view animations. isFastClick
 * and checkDoubleClick keep static timestamps shared by all callers, so a tap anywhere affects the
 * next check everywhere. The animation helpers drive a view's scale, translation, alpha or
 * rotation. Three of them also disable the view for 500 ms with a sleeping background thread that
 * re-enables it on the activity's UI thread.
 */
package com.zalbetro.fperiod.Common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.zalbetro.fperiod.home.BaseApplication;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.Date;

public class MZUIKit {
    /**
     * Target of the last checkDoubleClick call, a component class name or an intent action.
     */
    private static String mActivityJumpTag;
    private static long mClickTime;


    /**
     * Shows the toast only when SystemKit.isApkInDebug is true for the application context and a
     * current activity exists.
     */
    public static void testAlertHUD(String text) {
        if (SystemKit.isApkInDebug(BaseApplication.getContext()) ) {
            Activity act = MZBaseActivity.getCurrentActivity();
            if (act != null) {
                Toast.makeText(MZBaseActivity.getCurrentActivity(), text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 判断是否是快速点击
     *
     * @return true:是，false:不是
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 100;  // 两次点击间隔不能少于100ms
    /**
     * Every call records its time, so a chain of quick taps all report fast. Calls at 0, 80 and
     * 160 ms give false for the first (lastClickTime starts at 0), then true and true.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * Returns false when the same target was requested within 1000 ms of the previous call.
     * Blocked calls still update the time, so steady tapping keeps blocking. Example: calls for
     * the same activity at 0, 600 and 1700 ms give true, false, true. An intent with neither a
     * component nor an action always passes and leaves the state unchanged.
     */
    public static boolean checkDoubleClick(Intent intent) {
        if (intent.getComponent() == null && intent.getAction() == null) {
            return true;
        }
        String activityJumpTag = intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
        Date curDate = new Date();
        boolean preDoubleClick = true;
        if (activityJumpTag.equals(mActivityJumpTag)) {
            if (mClickTime >= (curDate.getTime() - 1000)) {
                // 快速点击
                preDoubleClick = false;
            }
        }
        mActivityJumpTag = activityJumpTag;
        mClickTime = curDate.getTime();
        return preDoubleClick;
    }

    /**
     * Walks up from v and turns off child clipping on v and on each ancestor ViewGroup, so an
     * enlarged view can draw past its parents' bounds. A view with no parent is left unchanged,
     * including v itself.
     */
    public static void disableClipOnParents(View v) {
        if (v.getParent() == null) {
            return;
        }

        if (v instanceof ViewGroup) {
            ((ViewGroup) v).setClipChildren(false);
        }

        if (v.getParent() instanceof View) {
            disableClipOnParents((View) v.getParent());
        }
    }

    /**
     * Two separate springs with the same damping and stiffness move X and Y together toward the
     * final scale.
     */
    public static void springScaleAnimateTo(View view, float scale) {

        SpringAnimation animX = new SpringAnimation(view, DynamicAnimation.SCALE_X, scale);
        SpringAnimation animY = new SpringAnimation(view, DynamicAnimation.SCALE_Y, scale);

        animX.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
        animX.getSpring().setStiffness(SpringForce.STIFFNESS_MEDIUM);

        animY.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
        animY.getSpring().setStiffness(SpringForce.STIFFNESS_MEDIUM);

        animX.start();
        animY.start();
    }

    /**
     * Plays the given scale keyframes on both axes over 700 ms. The view is re-enabled after 500
     * ms, before the animation ends, or at once if the sleep is interrupted.
     */
    public static void jumpAnimation(final Activity activity, final View view, float... values) {
        //将按钮放大再恢复，造成强调的作用
        ObjectAnimator animatorPathOutX = ObjectAnimator.ofFloat(view, "scaleX", values);
        animatorPathOutX.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator animatorPathOutY = ObjectAnimator.ofFloat(view, "scaleY", values);
        animatorPathOutY.setInterpolator(new DecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorPathOutX)
                .with(animatorPathOutY);
        animatorSet.setDuration(700);
        animatorSet.start();
        view.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {

                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                });
            }
        }).start();
    }

    public static void jumpAnimation(final Activity activity, final View view) {
        // The default keyframes overshoot to 1.2, dip to 0.88, and settle in smaller swings back
        // to 1.
        jumpAnimation(activity, view, 1.0f,  1.2f, 0.88f, 1.07f, 0.96f, 1.02f, 1f);
    }

    public static void fadeInFromBottom(final Activity activity, final View view) {
        fadeInFromBottomDuration(activity, view, 700, 0);
    }

    /**
     * The start offset comes from view.getHeight() at call time. A height of 200 starts 100 px
     * below, while a view not yet laid out has height 0 and only fades. Duration and delay are in
     * milliseconds.
     */
    public static void fadeInFromBottomDuration(final Activity activity, final View view, Integer duration, Integer delay) {
        // 由view自身高度一半到0

        ObjectAnimator animatorPathOutY = ObjectAnimator.ofFloat(view, "translationY", view.getHeight() / 2f, 0);
        animatorPathOutY.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1f);
        animatorAlpha.setInterpolator(new DecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorPathOutY)
                .with(animatorAlpha);
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(delay);

        animatorSet.start();
    }


    /**
     * Bounces both axes through 1.1 and 0.9. The set's 1000 ms duration applies to each cycle, and
     * times repeats give times+1 cycles. The caller gets the set back so it can cancel it.
     */
    public static AnimatorSet persistentBounceAnimation(final Activity activity, Integer times, final View view) {
        ObjectAnimator animatorPathOutX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f, 0.9f, 1f);
        animatorPathOutX.setInterpolator(new LinearInterpolator());
        animatorPathOutX.setRepeatCount(times);
        animatorPathOutX.start();
        ObjectAnimator animatorPathOutY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f, 0.9f, 1f);
        animatorPathOutY.setInterpolator(new LinearInterpolator());
        animatorPathOutY.setRepeatCount(times);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorPathOutX)
                .with(animatorPathOutY);
        animatorSet.setDuration(1000);
        animatorSet.start();
        //短暂禁用点击，500ms后恢复
        view.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {

                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                });
            }
        }).start();
        return animatorSet;
    }


    /**
     * Rocks the view up to 2.5 degrees each way in 250 ms cycles, repeated 1000 times. The
     * returned set is the handle for stopping it.
     */
    public static AnimatorSet persistentShakingAnimation(final Activity activity, final View view) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "rotation", 0f, 2f, 2.5f, 2f, 0f, -2f, -2.5f, -2f, 0f);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.setRepeatCount(1000);
        animator1.start();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator1);
        animatorSet.setDuration(250);
        animatorSet.start();
        //短暂禁用点击，500ms后恢复
        view.setEnabled(false);
        // The view stays disabled for 500 ms, and re-enabling is posted back to the UI thread
        // because views must be changed there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {

                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);
                    }
                });
            }
        }).start();
        return animatorSet;
    }
}
