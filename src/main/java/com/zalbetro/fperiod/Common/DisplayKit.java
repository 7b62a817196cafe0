/*
 * Screen and keyboard helpers. The four size getters read real display pixel metrics from the
 * window of the activity that MZBaseActivity reports as current. Two logging methods write a
 * context's display metrics to MLog. The keyboard helper hides the soft input when a touch-down
 * lands outside the focused EditText and outside every excluded view, using isTouchView for both
 * hit tests.
 */
package com.zalbetro.fperiod.Common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.List;

public class DisplayKit {


    /**
     * getRealMetrics reports the full display size, including areas taken by system bars. This
     * needs a current activity to exist.
     */
    public static Integer getScreenSizeWidth()
    {
        DisplayMetrics outMetrics = new DisplayMetrics();
        MZBaseActivity.getCurrentActivity().getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.widthPixels;
    }  // 获取屏幕的宽度

    /**
     * Real pixel height of the display, read the same way as the width.
     */
    public static Integer getScreenSizeHeight(){
        DisplayMetrics outMetrics = new DisplayMetrics();
        MZBaseActivity.getCurrentActivity().getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    } // 获取屏幕的高度

    /**
     * Same computation as getScreenSizeWidth: real display width in pixels from the current
     * activity's window.
     */
    public static Integer getScreenWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        MZBaseActivity.getCurrentActivity().getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.widthPixels;
    }  // 获取屏幕的宽度

    /**
     * Same computation as getScreenSizeHeight: real display height in pixels.
     */
    public static Integer getScreenHeight(){
        DisplayMetrics outMetrics = new DisplayMetrics();
        MZBaseActivity.getCurrentActivity().getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    } // 获取屏幕的高度



    /**
     * Only logs and returns nothing. getMetrics gives the size available to the app, which can be
     * smaller than the real size logged by getRealScreenRelatedInformation.
     */
    public static void getScreenRelatedInformation(Context mContext){
        WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        // getSystemService may return null, and then nothing is logged.
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            MLog.d("display",
                "widthPixels = " + displayMetrics.widthPixels +
                    ",heightPixels = " + displayMetrics.heightPixels   +
                 "\n,densityDpi = " + displayMetrics.densityDpi        +
                   "\n,density = " + displayMetrics.density           +
                    ",scaledDensity = " + displayMetrics.scaledDensity
            );
        }
    }

    public static void getRealScreenRelatedInformation(Context mContext){
        WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            MLog.d("display",
                "widthPixels = " + displayMetrics.widthPixels +
                    ",heightPixels = " + displayMetrics.heightPixels   +
                    "\n,densityDpi = " + displayMetrics.densityDpi        +
                    "\n,density = " + displayMetrics.density           +
                    ",scaledDensity = " + displayMetrics.scaledDensity
            );
        }
    }

    /**
     * 点击空白处隐藏键盘
     *
     * @param context 上下文
     * @param ev      点击事件
     * @param filtViews 不需要隐藏键盘的View
     */
    public static final void hideInputWhenTouchOtherView(Activity context, MotionEvent ev, List<View> filtViews) {
        // Only touch-down is checked, so each gesture triggers at most one hide. A touch inside
        // any excluded view returns early and leaves the keyboard open.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if(filtViews!=null&& !filtViews.isEmpty()){
                for(int i=0;i<filtViews.size();i++)
                    if(isTouchView(filtViews.get(i),ev)) return;
            }
            // The keyboard is hidden only when the focused view is an EditText and the touch lies
            // outside it.
            View v = context.getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is not null here, because isShouldHideInput returns false for null.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }
    /**
     * 判断当前触摸点是否触摸在View上
     *
     * @param view  目标View
     * @param event 触摸事件
     * @return 当前触摸点是否触摸在View上
     */
    public static final boolean isTouchView(View view, MotionEvent event) {
        // Tests whether the touch's raw coordinates fall within the view's window location plus
        // its width and height.
        if (view == null || event == null) {
            return false;
        }
        int[] leftTop = {0, 0};
        //获取目标View在窗口中的坐标
        view.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        // The comparisons are strict, so edges count as outside: with left 0 and width 100, rawX 0
        // and rawX 100 both miss.
        if (event.getRawX() > left && event.getRawX() < right
            && event.getRawY() > top && event.getRawY() < bottom) {
            return true;
        }
        return false;
    }
    /**
     * Returns false for a null focus or for any focused view that is not an EditText, so only text
     * fields trigger hiding.
     */
    public static final boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            return !isTouchView(v, event);
        }
        return false;
    }




}
