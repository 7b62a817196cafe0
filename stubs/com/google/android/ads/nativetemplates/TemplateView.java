/* Stand-in for Google's native-ad template TemplateView (not served here): a FrameLayout that, once given an ad, shows a blank
   ad box (light grey, or the style's main background) with the word "Ad". Usable from layout XML. Only the members the app calls. */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {

    private static final int BOX_COLOR = Color.rgb(0xE0, 0xE0, 0xE0);

    private TextView adBox;

    public TemplateView(Context context) {
        super(context);
        init(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        adBox = new TextView(context);
        adBox.setText("Ad");
        adBox.setTextColor(Color.DKGRAY);
        adBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        adBox.setGravity(Gravity.CENTER);
        adBox.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                context.getResources().getDisplayMetrics()));
        adBox.setBackgroundColor(BOX_COLOR);
        // Hidden until an ad is set.
        adBox.setVisibility(GONE);
        addView(adBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles != null && styles.getMainBackgroundColor() != null) {
            adBox.setBackground(styles.getMainBackgroundColor());
        } else {
            adBox.setBackgroundColor(BOX_COLOR);
        }
        invalidate();
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Only shows or hides the blank box; the real view fills its headline, icon, body and
        // buttons from the ad.
        adBox.setVisibility(nativeAd != null ? VISIBLE : GONE);
    }
}
