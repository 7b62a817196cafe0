/* Stand-in for XPopup's BasePopupView (not served here): a full-screen dimmed layer added over the activity's content
   that builds its content after show() returns, runs onCreate once, and on dismiss() removes itself and runs
   onDismiss; a tap on the dimmed area (when allowed) or the back key dismisses it. Only the members the app calls or
   overrides. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;

public abstract class BasePopupView extends FrameLayout {

    private static final int DIM_COLOR = 0x7F000000;

    private Context hostContext;
    private boolean dismissOnTouchOutside = true;
    private boolean created;
    private boolean showing;
    private boolean downOutside;
    private PopupAnimator animator;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(DIM_COLOR);
        setClickable(true);
        setFocusableInTouchMode(true);
        // Drawn above every sibling, elevated ones included, without casting a shadow.
        setOutlineProvider(null);
        setTranslationZ(10000f);
    }

    /** Called by XPopup.Builder.asCustom. */
    public void applyOptions(Context context, boolean dismissOnTouchOutside) {
        this.hostContext = context;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    /**
     * Adds the popup over the activity's content. The content is inflated and onCreate runs in a task posted to the
     * main thread, so fields and callbacks set right after show() are seen by onCreate.
     */
    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(hostContext);
        if (activity == null) {
            activity = findActivity(getContext());
        }
        if (activity == null) {
            throw new IllegalStateException("A popup needs an Activity context to show");
        }
        ViewGroup host = activity.findViewById(android.R.id.content);
        if (host == null) {
            host = (ViewGroup) activity.getWindow().getDecorView();
        }
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        host.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!showing) {
                    return;
                }
                if (!created) {
                    created = true;
                    initPopupContent();
                    onCreate();
                }
                // Focus on the layer so the back key reaches it.
                requestFocus();
                // A popup that gives no animator appears at once here, whereas XPopup then picks a
                // default animation for the popup type, such as scale and fade for centre popups.
                animator = getPopupAnimator();
                if (animator != null) {
                    animator.targetView = getPopupContentView();
                    animator.initAnimator();
                    animator.animateShow();
                }
            }
        });
        return this;
    }

    /** Removes the popup from the screen and then runs onDismiss. Does nothing if it is not showing. */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (animator != null) {
            // The popup is removed and onDismiss runs straight after the dismiss animation starts,
            // so that animation is never seen here; XPopup waits for it to finish before removing
            // the popup and calling onDismiss.
            animator.animateDismiss();
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        onDismiss();
    }

    /** Builds the popup's views; runs once, just before onCreate. */
    protected void initPopupContent() {
    }

    /** Runs once, after the popup's views exist. */
    protected void onCreate() {
    }

    /** Runs after the popup has been removed from the screen. */
    protected void onDismiss() {
    }

    /** The layout shown inside the popup. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** An optional layout wrapping the implementation layout; 0 wraps it in a plain frame. */
    protected int getPopupLayoutId() {
        return 0;
    }

    /** Animator for the content; null shows and hides it at once. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /** Largest content width in pixels: 85% of the screen width. */
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
    }

    /** Largest content height in pixels: 85% of the screen height. */
    protected int getMaxHeight() {
        return (int) (getResources().getDisplayMetrics().heightPixels * 0.85f);
    }

    /** Fixed content width in pixels; 0 sizes the content by its layout. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Fixed content height in pixels; 0 sizes the content by its layout. */
    protected int getPopupHeight() {
        return 0;
    }

    /** The view holding the content (taps outside it count as outside the popup). */
    View getPopupContentView() {
        return null;
    }

    /** The back key closes the popup instead of the screen below. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key always closes a showing popup here, while XPopup lets the builder turn that
        // off with dismissOnBackPressed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getPopupContentView();
        float x = event.getX();
        float y = event.getY();
        boolean inside = content != null && content.getVisibility() == VISIBLE
                && x >= content.getLeft() && x < content.getRight() && y >= content.getTop() && y < content.getBottom();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downOutside = !inside;
                break;
            case MotionEvent.ACTION_UP:
                if (downOutside && !inside && dismissOnTouchOutside) {
                    dismiss();
                }
                downOutside = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                downOutside = false;
                break;
            default:
                break;
        }
        // The layer takes every touch, so the screen below cannot be used while the popup shows.
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
