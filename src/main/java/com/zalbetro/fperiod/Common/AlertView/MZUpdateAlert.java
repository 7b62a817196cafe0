/*
 * Message popup with a title, a body text, a confirm button and an optional close button, with a
 * static isShowing flag that callers can check before opening another. Confirm reports true to
 * callBack. Dismissal is done by the button's own callBack, and the close button dismisses without
 * notifying anyone. confirmText and hideCloseBtn are read only in onCreate, so they must be set
 * before the popup is first shown.
 */
package com.zalbetro.fperiod.Common.AlertView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.zalbetro.fperiod.Common.Button.ShapeButton;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.R;

public class MZUpdateAlert extends CenterPopupView {
    private Context context;

    private String title;
    private String content;

    private TextView titleLabel;
    public View closeBtn;
    private TextView contentLabel;

    public ShapeButton confirmBtn;

    /**
     * Replaces the confirm button's label when non-null; otherwise the layout's text is kept.
     */
    public String confirmText;
    public static Boolean isShowing = false;
    public ResultCallBack callBack;

    public Boolean hideCloseBtn = false;

    public MZUpdateAlert(Context context, String title, String content) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        // Static, so all instances share it. It is set on construction rather than on show, and
        // cleared when the alert is dismissed.
        this.isShowing = true;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.alert_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        {
            this.titleLabel = (TextView) findViewById(R.id.title_label);
            this.titleLabel.setText(title);

            this.contentLabel = (TextView) findViewById(R.id.content_label);
            this.contentLabel.setText(content);
        }
        {
            confirmBtn = (ShapeButton) findViewById(R.id.alert_confirm);
            // Get the background, which has been compiled to an GradientDrawable object.
            GradientDrawable background = (GradientDrawable) confirmBtn.getBackground().mutate();

// Update the color.
            background.setColor(getResources().getColor(R.color.STYLE_COLOR));
            if (this.confirmText != null) {
                confirmBtn.setText(this.confirmText);
            }
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callBack must be set before the user taps. This listener only reports; it
                    // does not dismiss.
                    callBack.result(true, null);
                }
            });
        }
        {
            closeBtn = (View) findViewById(R.id.close_btn);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close clears the flag and dismisses without calling callBack.
                    isShowing = false;
                    MZUpdateAlert.this.dismiss();
                }
            });
        }
        confirmBtn.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean succuss, Error error) {
                // The button's own callBack is what hides the popup after a confirm.
                isShowing = false;
                MZUpdateAlert.this.dismiss();
            }
        };

        // Hides the close button, so the user can leave only through confirm.
        if (hideCloseBtn) {
            this.closeBtn.setVisibility(GONE);
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Also clears the flag for dismissals that do not go through either button.
        isShowing = false;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
}
