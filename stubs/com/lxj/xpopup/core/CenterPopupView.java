/* Stand-in for XPopup's CenterPopupView (not served here): shows getImplLayoutId()'s layout centred on the dimmed
   layer, no wider than getMaxWidth() (a match_parent layout fills that width) and no taller than getMaxHeight(),
   or exactly getPopupWidth()/getPopupHeight() when those are above 0. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {

    private FrameLayout contentFrame;

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        contentFrame = new ContentFrame(getContext());
        addView(contentFrame, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup implParent = contentFrame;
        if (getPopupLayoutId() != 0) {
            View popupLayout = inflater.inflate(getPopupLayoutId(), contentFrame, false);
            contentFrame.addView(popupLayout);
            if (popupLayout instanceof ViewGroup) {
                implParent = (ViewGroup) popupLayout;
            }
        }
        if (getImplLayoutId() != 0) {
            inflater.inflate(getImplLayoutId(), implParent, true);
        }
    }

    @Override
    View getPopupContentView() {
        return contentFrame;
    }

    private class ContentFrame extends FrameLayout {
        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int availWidth = MeasureSpec.getSize(widthMeasureSpec);
            int availHeight = MeasureSpec.getSize(heightMeasureSpec);
            int limitWidth = CenterPopupView.this.getMaxWidth();
            int limitHeight = CenterPopupView.this.getMaxHeight();
            int maxWidth = limitWidth > 0 ? Math.min(limitWidth, availWidth) : availWidth;
            int maxHeight = limitHeight > 0 ? Math.min(limitHeight, availHeight) : availHeight;
            int popupWidth = getPopupWidth();
            int popupHeight = getPopupHeight();
            boolean fillWidth = getChildCount() > 0
                    && getChildAt(0).getLayoutParams().width == LayoutParams.MATCH_PARENT;
            int widthSpec;
            if (popupWidth > 0) {
                widthSpec = MeasureSpec.makeMeasureSpec(Math.min(popupWidth, maxWidth), MeasureSpec.EXACTLY);
            } else {
                widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, fillWidth ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            int heightSpec;
            if (popupHeight > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(Math.min(popupHeight, maxHeight), MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
