/*
 * Centered popup showing a title and a content text, with up to two confirm buttons and a close
 * button. Callers set the public confirmText, confirmText2, callBack, callBack2 and hideCloseBtn
 * fields after construction but before the popup is created, because onCreate reads them once.
 * Each confirm tap calls its own callback, and each button dismisses the popup through its
 * ShapeButton callBack.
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

/**
 * <pre>
 *     desc   : 显示文字弹窗
 * </pre>
 */
public class MZPremiumAlert extends CenterPopupView {

    private Context context;
    private String title;
    private String content;
    public String confirmText;
    public String confirmText2;
    public ShapeButton confirmBtn;
    public ShapeButton confirmBtn2;
    public View closeBtn;
    /**
     * Read only in onCreate; true hides the close button after its listener is set.
     */
    public Boolean hideCloseBtn = false;

    public MZPremiumAlert(Context context, String title, String content) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    private TextView titleLabel;
    private TextView contentLabel;
    /**
     * callBack answers the first confirm button and callBack2 answers the second; each must be
     * assigned before its button can be tapped.
     */
    public ResultCallBack callBack;
    public ResultCallBack callBack2;

    @Override
    protected int getImplLayoutId() {
        return R.layout.alert_premium_view;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        titleLabel = (TextView) this.findViewById(R.id.title_label);
        titleLabel.setText(title);

        contentLabel = (TextView) this.findViewById(R.id.content_label);
        contentLabel.setText(content);

        confirmBtn = this.findViewById(R.id.alert_confirm);
        // mutate() keeps the recolor local to this button instead of a drawable shared with other
        // views.
        GradientDrawable bgShape = (GradientDrawable) confirmBtn.getBackground().mutate();
        bgShape.setColor(getResources().getColor(R.color.STYLE_COLOR));
        // The button is made visible only when a label was supplied; with null text it keeps
        // whatever visibility the layout gives it.
        if (confirmText != null) {
            confirmBtn.setVisibility(VISIBLE);
            confirmBtn.setText(confirmText);
        }

        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.result(true, null);
            }
        });

        closeBtn = this.findViewById(R.id.close_btn);

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The popup closes when the button reports through its own callBack; the click handler
        // only calls the caller's callBack.
        confirmBtn.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean finish, Error error) {
                dismiss();
            }
        };

        confirmBtn2 = this.findViewById(R.id.alert_confirm2);
        GradientDrawable bgShape2 = (GradientDrawable) confirmBtn2.getBackground().mutate();
        bgShape2.setColor(getResources().getColor(R.color.STYLE_COLOR));
        // Same rule as the first button: a null confirmText2 leaves the second button as laid out.
        if (confirmText2 != null) {
            confirmBtn2.setVisibility(VISIBLE);
            confirmBtn2.setText(confirmText2);
        }

        confirmBtn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack2.result(true, null);
            }
        });

        confirmBtn2.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean finish, Error error) {
                dismiss();
            }
        };

        closeBtn = this.findViewById(R.id.close_btn);

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Hiding happens last, after both listener setups, so a hidden close button still has a
        // listener but cannot be tapped.
        if (hideCloseBtn) {
            closeBtn.setVisibility(GONE);
        }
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
