/*
 * Centered popup with a title, a content text, two action buttons and a close button. Callers set
 * confirmText1, confirmText2, btn1CallBack and btn2CallBack after construction and before the
 * popup is created, since onCreate reads them once. A tap on either action button calls its
 * callback, and the button's own ShapeButton callBack dismisses the popup. The close button
 * dismisses directly without calling either callback.
 */
package com.zalbetro.fperiod.Common.AlertView;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.zalbetro.fperiod.Common.Button.ShapeButton;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.R;

/**
 * <pre>
 *     desc   : 显示带两个按钮弹窗
 * </pre>
 */
public class MZSelectAlert extends CenterPopupView {

    private Context context;
    private String title;
    private String content;
    public String confirmText1;
    public String confirmText2;
    public ShapeButton confirmBtn1;
    public ShapeButton confirmBtn2;
    public View closeBtn;

    public MZSelectAlert(Context context, String title, String content) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    private TextView titleLabel;
    private TextView contentLabel;
    /**
     * Called with result(true, null) when the matching button is tapped; both must be assigned
     * before the buttons are tapped.
     */
    public ResultCallBack btn1CallBack;
    public ResultCallBack btn2CallBack;

    @Override
    protected int getImplLayoutId() {
        return R.layout.alert_select;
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

        confirmBtn1 = this.findViewById(R.id.alert_btn1);
        // A null label keeps the text from the layout. Unlike the premium alert, visibility is
        // left untouched here.
        if (confirmText1 != null) {
            confirmBtn1.setText(confirmText1);
        }

        confirmBtn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btn1CallBack.result(true, null);
            }
        });

        // Dismissal runs when the button reports through its own callBack; the click listener
        // above only forwards to btn1CallBack.
        confirmBtn1.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean finish, Error error) {
                dismiss();
            }
        };

        confirmBtn2 = this.findViewById(R.id.alert_btn2);
        if (confirmText2 != null) {
            confirmBtn2.setText(confirmText2);
        }

        confirmBtn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btn2CallBack.result(true, null);
            }
        });

        // Same split for the second button: the click goes to btn2CallBack, and dismissal waits
        // for the button's own callBack.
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
