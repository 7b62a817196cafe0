/*
 * Watches every global layout pass of the activity's decor view and compares the visible window
 * height with the last height it accepted. A drop counts as the keyboard opening and a rise as it
 * closing, and each is passed to the listener with the size of the change. Callers use
 * setListener, and the instance stays reachable through the layout listener it registers.
 */
package com.zalbetro.fperiod.Common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard showing and hiding, from the change of the window's visible height.
 */
public class SoftKeyBoardListener {
    private final View rootView;
    /**
     * Baseline height; 0 means no layout pass has been seen yet, so the first pass only records
     * it.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Positive when the visible area shrank: a baseline of 2000 and a height now of
                // 1200 gives 800, reported as keyBoardShow(800). Going back to 2000 gives -800 and
                // keyBoardHide(800).
                int change = rootViewVisibleHeight - visibleHeight;
                // Changes under 200 px are bars or insets, not the keyboard.
                if (listener != null && change > 200) {
                    listener.keyBoardShow(change);
                    // The baseline moves only when a change is reported, so several small shifts
                    // add up against the old height until together they pass 200.
                    rootViewVisibleHeight = visibleHeight;
                } else if (listener != null && change < -200) {
                    listener.keyBoardHide(-change);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        new SoftKeyBoardListener(activity).listener = onSoftKeyBoardChangeListener;
    }
}
