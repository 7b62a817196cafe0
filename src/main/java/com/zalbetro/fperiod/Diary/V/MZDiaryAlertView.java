/*
 * Centered XPopup dialog with a title, up to two confirm buttons and a close button, built from
 * R.layout.alert_view. The caller sets the public fields (confirm texts, callBack, callBack2 and
 * hideCloseBtn) after construction and before the popup's onCreate runs, because onCreate reads
 * them once to configure the buttons. Tapping a confirm button reports true to that button's
 * callback, and the close button dismisses the popup.
 */
package com.zalbetro.fperiod.Diary.V;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.zalbetro.fperiod.Common.Button.ShapeButton;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.R;

@SuppressLint("ViewConstructor")
public class MZDiaryAlertView extends CenterPopupView {
    /**
     * Read only in onCreate; when null, the button keeps the text from the layout.
     */
    public String confirmText;
    /**
     * Setting this to non-null text is the only thing here that makes the second confirm button
     * visible.
     */
    public String confirmText2;
    public ResultCallBack callBack;
    public View closeBtn;
    public ShapeButton confirmBtn;
    public ShapeButton confirmBtn2;
    public ResultCallBack callBack2;
    /**
     * Checked once in onCreate, so changing it later does not affect a popup already shown.
     */
    public Boolean hideCloseBtn = false;

    private Context context;
    private String title;
    private String content;

    private TextView titleLabel;
    private GridView gridView;

    public MZDiaryAlertView(@NonNull Context context, String title, String content) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    /**
     * Runs once the layout from getImplLayoutId is in place, which is why the findViewById lookups
     * below succeed.
     */
    @Override
    protected void onCreate() {
        super.onCreate();

        titleLabel = this.findViewById(R.id.title_label);
        gridView = this.findViewById(R.id.grid_view);
        titleLabel.setText(this.title);

        DiarySettingGridViewAdapter adapter = new DiarySettingGridViewAdapter(context);

        this.confirmBtn = this.findViewById(R.id.alert_confirm);
       // mutate() gives this button its own drawable state, so the recolouring does not spread to
       // other views that share the background; the cast requires that background to be a
       // GradientDrawable.
       GradientDrawable confirmDrawable =  (GradientDrawable) this.confirmBtn.getBackground().mutate();
       confirmDrawable.setColor(getResources().getColor(R.color.STYLE_COLOR));
      if (this.confirmText != null) {
          this.confirmBtn.setText(this.confirmText);
      }
      // callBack must be set before the user taps, or the call fails.
      this.confirmBtn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
              MZDiaryAlertView.this.callBack.result(true,null);
          }
      });
      this.closeBtn = findViewById(R.id.close_btn);
      closeBtn.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
              MZDiaryAlertView.this.dismiss();
          }
      });

      // The ShapeButton's own callBack is set to dismiss the popup, separate from the click
      // listener above.
      this.confirmBtn.callBack = new ResultCallBack() {
          @Override
          public void result(Boolean success, Error error) {
              MZDiaryAlertView.this.dismiss();
          }
      };

        // confirm 2
        this.confirmBtn2 = this.findViewById(R.id.alert_confirm2);
        GradientDrawable confirmDrawable2 =  (GradientDrawable) this.confirmBtn2.getBackground().mutate();
        confirmDrawable2.setColor(getResources().getColor(R.color.STYLE_COLOR));
        if (this.confirmText2 != null) {
            this.confirmBtn2.setVisibility(VISIBLE);
            this.confirmBtn2.setText(this.confirmText2);
        }
        // callBack2 must be set whenever the second button can be shown and tapped.
        this.confirmBtn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MZDiaryAlertView.this.callBack2.result(true,null);
            }
        });

        this.confirmBtn2.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean success, Error error) {
                MZDiaryAlertView.this.dismiss();
            }
        };

        // Looking up the close button again and resetting its listener keeps the same dismiss
        // behaviour.
        this.closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MZDiaryAlertView.this.dismiss();
            }
        });
        if (this.hideCloseBtn) {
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

    /**
     * Supplies the content layout that CenterPopupView inflates and that onCreate searches.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.alert_view;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }
}
