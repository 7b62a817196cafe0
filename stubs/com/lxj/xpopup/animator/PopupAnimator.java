/* Stand-in for XPopup's PopupAnimator (not served here): a popup may return one to animate its content in and out;
   the default popups return none and appear at once. */
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {
    /** The popup's content, set before initAnimator is called. */
    public View targetView;

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();
}
