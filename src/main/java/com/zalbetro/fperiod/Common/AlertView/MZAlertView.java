/*
 * Shows a general alert popup with a title, a content text, a main button, an optional second
 * button and a close button. Its public text, colour and callback fields are read once in
 * onCreate, so they must be set before the popup is created. A click on a button reports through
 * callBack or callBack2. The button's own callBack then dismisses the popup, and dismissCallBack
 * fires on every dismissal.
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

public class MZAlertView extends CenterPopupView {
    private Context context;
    private TextView titleLabel;
    private TextView contentLabel;
    public View closeBtn;
    public ShapeButton confirmBtn;
    public ShapeButton confirmBtn2;
    public ResultCallBack dismissCallBack;
    public ResultCallBack callBack;
    public ResultCallBack callBack2;

    public String confirmText;
    public String confirmText2;
    private String title;
    private String content;
    /**
     * Colours are resolved from resources when the view is constructed. By default, both buttons
     * use the style colour with white text.
     */
    public int btn1Color = this.getResources().getColor(R.color.STYLE_COLOR);
    public int btn2Color = this.getResources().getColor(R.color.STYLE_COLOR);

    public int btn1TextColor = this.getResources().getColor(R.color.white);
    public int btn2TextColor = this.getResources().getColor(R.color.white);

    /**
     * When true, onCreate hides the close button, so the popup can only be left through a button.
     */
    public Boolean hideCloseBtn = false;

    public MZAlertView(Context context, String title, String content) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.alert_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        titleLabel = findViewById(R.id.title_label);
        titleLabel.setText(this.title);

        contentLabel = findViewById(R.id.content_label);
        contentLabel.setText(this.content);

        confirmBtn = findViewById(R.id.alert_confirm);
        GradientDrawable confirmBtnShape = (GradientDrawable) confirmBtn.getBackground().mutate();
        confirmBtnShape.setColor(btn1Color);
        confirmBtn.setTextColor(btn1TextColor);
        // A null confirmText keeps the button text from the layout.
        if (confirmText != null) {
            confirmBtn.setText(confirmText);
        }
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // callBack must be set before the user can press this button, because it is called
                // without a null check.
                callBack.result(true,null);
            }
        });
        closeBtn = this.findViewById(R.id.close_btn);

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MZAlertView.this.dismiss();
            }
        });

        // The popup closes when the ShapeButton invokes this callBack, not in the click handler
        // above.
        confirmBtn.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean success, Error error) {
                MZAlertView.this.dismiss();
            }
        };

        confirmBtn2 = findViewById(R.id.alert_confirm2);
        GradientDrawable confirmBtn2Shape = (GradientDrawable) confirmBtn2.getBackground().mutate();
        confirmBtn2Shape.setColor(btn2Color);
        confirmBtn2.setTextColor(btn2TextColor);

        // The second button is made visible only when confirmText2 is set. Otherwise it keeps the
        // visibility from the layout.
        if (confirmText2 != null) {
            confirmBtn2.setVisibility(View.VISIBLE);
            confirmBtn2.setText(confirmText2);
        }
        confirmBtn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // callBack2 must be set whenever the second button can be pressed.
                callBack2.result(true,null);
            }
        });

        confirmBtn2.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean success, Error error) {
                MZAlertView.this.dismiss();
            }
        };


        closeBtn = this.findViewById(R.id.close_btn);

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MZAlertView.this.dismiss();
            }
        });

        if (hideCloseBtn) {
            closeBtn.setVisibility(View.GONE);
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

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Fires on every dismissal, whether from the close button or from either confirm button.
        if (dismissCallBack != null) {
            dismissCallBack.result(true,null);
        }
    }
}
