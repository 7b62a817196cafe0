/* Stand-in for XPopup's entry point (not served here): XPopup.Builder hands its options to a custom popup view;
   only the members the app calls. */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether a tap on the dimmed area around the popup closes it (default true). */
        public Builder dismissOnTouchOutside(Boolean dismiss) {
            this.dismissOnTouchOutside = dismiss == null || dismiss;
            return this;
        }

        /** Applies the options to the popup; call show() on the result. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.applyOptions(context, dismissOnTouchOutside);
            return popupView;
        }
    }
}
