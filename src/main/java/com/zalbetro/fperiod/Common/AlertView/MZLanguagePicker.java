/*
 * Centered popup holding one language wheel and a title. onCreate picks the language list from the
 * app type and the current app language, binds the display names to the wheel and schedules the
 * saved language as the first position. Confirm saves the code at the last scrolled position,
 * calls recreateNoti and restarts HomeActivity; with no scroll it only dismisses. The close button
 * and the confirm button's result callback also dismiss.
 */
package com.zalbetro.fperiod.Common.AlertView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.zalbetro.fperiod.Common.Button.ShapeButton;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Localizable.utils.LocalManageUtil;
import com.zalbetro.fperiod.Localizable.utils.SPUtil;
import com.zalbetro.fperiod.Period.Notification.PeriodNotification;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.BaseApplication;
import com.zalbetro.fperiod.home.c.HomeActivity;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MZLanguagePicker extends CenterPopupView {

    private TextView titleLabel;
    private WheelPicker picker;

    /**
     * Set only by the constructor and written into title_label in onCreate.
     */
    private String title;
    private List<String> nameArray;
    private List<String> dataArray;
    /**
     * Stays -1 until the wheel listener reports a position, which is how confirm tells "no change"
     * from a real choice.
     */
    private Integer selectedPosition = -1;

    /**
     * Public so callers can reach the buttons; both are null until onCreate finds them.
     */
    public ShapeButton confirmBtn;
    public View closeBtn;


    public ResultCallBack callBack;

    private Context context;

    public MZLanguagePicker(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.alert_language_picker;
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

        String  lh = MZLanguage.getAppLanguage();

        // f 版本，或语言不含 CN 的 h 版本，显示全部语言；否则只显示中英文
        if ( SystemKit.getAppType().equals("f") || (SystemKit.getAppType().equals("h") && !MZLanguage.getAppLanguage().contains("CN") ) ){
            // Full list of nineteen codes when the app type is "f", or "h" with an app language
            // not containing "CN"; any other case gets the three-item list below. Unlike the
            // settings popup, this list has no "sv" and the test reads the app language, not the
            // system region.
            dataArray = new ArrayList<>(Arrays.asList("en","ru","de","fr","es","pt","zh-Hans","zh-Hant","ja","pl","tr","ko","nl","id","vi","ar","it","hi","fa"));
            nameArray = new ArrayList<>(Arrays.asList("English","Русский","Deutsch","Français","Española","Português","简体中文","繁體中文","日本語","Polski","Türkçe","한국어","Nederlands","Indonesia","Tiếng việt","العربية","Italiano","हिन्दी","فارسی"));

        }
        else {
            dataArray = new ArrayList<>(Arrays.asList("en","zh-Hans","zh-Hant"));

            nameArray = new ArrayList<>(Arrays.asList("English","简体中文","繁體中文"));
        }

        titleLabel = findViewById(R.id.title_label);
        titleLabel.setText(this.title);

        picker = findViewById(R.id.picker);

        picker.setAtmospheric(true);
        picker.setCurved(true);
        picker.setSelectedItemTextColor(getContext().getResources().getColor(R.color.STYLE_COLOR));
        picker.setItemTextSize(60);
        picker.setSameWidth(false);
        picker.setItemTextColor(getContext().getResources().getColor(R.color.gray));
        // nameArray is shown, while dataArray at the same index gives the code saved on confirm.
        picker.setData(nameArray);
        picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    selectedPosition = position;
                }
            });

        confirmBtn = findViewById(R.id.alert_confirm);
        // mutate() keeps the recolor local to this button's background.
        GradientDrawable shape = (GradientDrawable) confirmBtn.getBackground().mutate();
        shape.setColor(getResources().getColor(R.color.STYLE_COLOR));

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A position of 0 or more saves dataArray at that index; for example 1 saves "ru"
                // in the full list or "zh-Hans" in the short one.
                if (selectedPosition >= 0){

                    //    保存语言
                    LocalManageUtil.saveSelectLanguage(context,dataArray.get(selectedPosition));
                    PeriodNotification.sharePeriodNotification().recreateNoti();
                    HomeActivity.reStart(context);

                }else{

                    dismiss();

                }
            }
        });
        // Dismisses whenever the button reports a result, ignoring the success flag.
        confirmBtn.callBack = new ResultCallBack(){
            @Override
            public void result(Boolean success, Error error){
                dismiss();
            }
        };

        closeBtn =  findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        String  codeString = SPUtil.getInstance(BaseApplication.getContext()).getSelectLanguage();
        // Yields -1 when the saved code is absent from the chosen list, and that value goes to the
        // wheel unchanged.
        int index = dataArray.indexOf(codeString);

        setWheelDefaultPosition(index);

    }

    /**
     * Applies the position 100 ms later on the UI thread of MZBaseActivity's current activity; an
     * interrupted sleep still applies it.
     */
    void setWheelDefaultPosition(final Integer position){
         Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                       
                }

                MZBaseActivity.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        picker.setSelectedItemPosition(position);
                    }
                });
            }
        });
        t.start();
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
