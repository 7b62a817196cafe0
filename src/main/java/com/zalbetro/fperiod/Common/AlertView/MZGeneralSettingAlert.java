/*
 * Centered popup for general settings with three rows: language, weight unit and temperature unit.
 * A tap on the weight or temperature row calls SystemKit.switchAppUnit and takes effect at once,
 * and refreshData rewrites both value labels. A tap on the language row hides all three rows and
 * shows the wheel and the confirm button. createLanguageView then fills the wheel with language
 * names, and currentStatus becomes 3. okBtnClicked acts only in that state, saving the chosen code
 * before restarting HomeActivity, and it always ends with the button's hook animation; the
 * button's result callback dismisses the popup.
 */
package com.zalbetro.fperiod.Common.AlertView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.zalbetro.fperiod.Common.Button.ShapeButton;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Localizable.utils.LocalManageUtil;
import com.zalbetro.fperiod.Localizable.utils.SPUtil;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Notification.PeriodNotification;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.BaseApplication;
import com.zalbetro.fperiod.home.c.HomeActivity;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MZGeneralSettingAlert extends CenterPopupView {

    private RelativeLayout languageUnitView;
    private RelativeLayout weightUnitView;
    private RelativeLayout temperatureUnitView;

    private TextView weightTextView;
    private TextView temperatureTextView;
    ShapeButton confirmBtn;

    /**
     * Wheel index last reported by the language listener; -1 means nothing has been scrolled since
     * the list was shown, and okBtnClicked then dismisses without saving.
     */
    private Integer selectedPosition = -1;

    public WheelPicker pickerView;
    View closeBtn;
    private Context context;
    private Integer selectedDays;
    /**
     * Starts at 0; only the language row sets it to 3, and okBtnClicked checks for no other value.
     */
    private Integer currentStatus = 0;  //  弹框编辑状态，3 为选择语言
   
    
    private UserModel user = UserModel.shareUserInforModel();


    public ResultCallBack callBack;

    public MZGeneralSettingAlert(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.alert_setting_alert;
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
    protected int getPopupLayoutId() {
        return super.getPopupLayoutId();
    }
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }
    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    private List<String> nameArray;
    private List<String> dataArray;

    /**
     * Filled in onCreate as strings "3" to "12" (ten items) and "20" to "44" (twenty-five items),
     * because the loop bounds are exclusive; strings let the first wheel listener parse the item
     * back with Integer.valueOf.
     */
    ArrayList<String> periodData = new ArrayList<String>();
    ArrayList<String> cycleData = new ArrayList<String>();


    @Override
    protected void onCreate() {
        super.onCreate();

        int minValue =2;

      for(int i=3; i<13;i++){
          periodData.add(String.valueOf(i));
      }

        for(int i=20; i<45;i++){
            cycleData.add(String.valueOf(i));
        }


        pickerView = findViewById(R.id.picker);

        pickerView.setAtmospheric(true);
        pickerView.setCurved(true);
        pickerView.setSelectedItemTextColor(getContext().getResources().getColor(R.color.STYLE_COLOR));
        pickerView.setItemTextSize(65);
        pickerView.setSameWidth(false);
        pickerView.setItemTextColor(getContext().getResources().getColor(R.color.gray));

        // This listener is replaced in createLanguageView, so once the language row is opened,
        // selections update selectedPosition instead of selectedDays.
        pickerView.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                selectedDays = Integer.valueOf((String)data);
            }
        });

        // The wheel stays hidden while the unit rows are in use and appears only from the language
        // row.
        pickerView.setVisibility(GONE);

        languageUnitView = findViewById(R.id.language_item);
        weightUnitView = findViewById(R.id.weight_item);
        temperatureUnitView = findViewById(R.id.temperature_item); 




        weightTextView = findViewById(R.id.weight_value);
        temperatureTextView = findViewById(R.id.temperature_value);

        // Must run after both value labels are found, since it writes into them.
        refreshData();

        confirmBtn = findViewById(R.id.alert_confirm);
        // mutate() gives this button its own drawable state, so recoloring it does not change
        // other views that share the same background resource.
        GradientDrawable shape = (GradientDrawable) confirmBtn.getBackground().mutate();
        shape.setColor(getResources().getColor(R.color.STYLE_COLOR));
        // Hidden in row mode because unit taps apply immediately; it is shown again only together
        // with the language wheel.
        confirmBtn.setVisibility(GONE);

        closeBtn =  findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        languageUnitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // periodData is set briefly here; createLanguageView below replaces the wheel data
                // with the language names.
                pickerView.setData(periodData);

                pickerView.setVisibility(VISIBLE);
                confirmBtn.setVisibility(VISIBLE);

                languageUnitView.setVisibility(GONE);
                weightUnitView.setVisibility(GONE);
                temperatureUnitView.setVisibility(GONE);


                createLanguageView();
                currentStatus = 3;

            }
        });

        weightUnitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the unit is switched, refreshData re-reads both unit names so the label
                // shows the new value.
                SystemKit.switchAppUnit(SystemKit.AppWeightUnit);
                refreshData();
            }
        });
        temperatureUnitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemKit.switchAppUnit(SystemKit.AppTemperatureUnit);
                refreshData();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okBtnClicked();

            }
        });
        // Dismisses whenever the button reports a result, whatever the success flag.
        confirmBtn.callBack = new ResultCallBack(){
            @Override
            public void result(Boolean success, Error error){
                dismiss();
            }
        };




    }

    /**
     * Reads the current weight and temperature unit names from SystemKit; it holds no state of its
     * own, so it can be called after any switch.
     */
    private void refreshData(){

        weightTextView.setText(SystemKit.getUnitName(SystemKit.AppWeightUnit));
        temperatureTextView.setText(SystemKit.getUnitName(SystemKit.AppTemperatureUnit));

       
    }


    // language
    protected void createLanguageView() {
        super.onCreate();

        String currentLH  = SystemKit.getSystemLanguage();

        //  h 版本在中国区且系统为简体中文时，只提供中英文
        if( SystemKit.getAppType().equals("h") && SystemKit.getSystemRegion().contains("CN") && SystemKit.getSystemLanguage().contains("zh-Hans") ){
            // Short list used when the app type is "h", the system region contains "CN" and the
            // system language contains "zh-Hans"; dataArray and nameArray are parallel, so a wheel
            // position indexes both.
            dataArray = new ArrayList<>(Arrays.asList("en","zh-Hans","zh-Hant"));

            nameArray = new ArrayList<>(Arrays.asList("English","简体中文","繁體中文"));
        }
        else {
            // Full list of twenty entries; for example position 6 shows 简体中文 and saves the code
            // "zh-Hans" in okBtnClicked.
            dataArray = new ArrayList<>(Arrays.asList("en","ru","de","fr","es","pt","zh-Hans","zh-Hant","ja","pl","tr","ko","nl","id","vi","ar","it","hi","fa","sv"));

            nameArray = new ArrayList<>(Arrays.asList("English","Русский","Deutsch","Français","Española","Português","简体中文","繁體中文","日本語","Polski","Türkçe","한국어","Nederlands","Indonesia","Tiếng việt","العربية","Italiano","हिन्दी","فارسی","Svenska"));
        }

        pickerView.setAtmospheric(true);
        pickerView.setCurved(true);
        pickerView.setSelectedItemTextColor(getContext().getResources().getColor(R.color.STYLE_COLOR));
        pickerView.setItemTextSize(50);
        // Eleven visible items at size 50 fit the longer list better than the size 65 set in
        // onCreate.
        pickerView.setVisibleItemCount(11);
        pickerView.setSameWidth(false);
        pickerView.setItemTextColor(getContext().getResources().getColor(R.color.gray));
        pickerView.setData(nameArray);
        pickerView.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                selectedPosition = position;
            }
        });

        String  codeString = SPUtil.getInstance(BaseApplication.getContext()).getSelectLanguage();
        // indexOf gives -1 when the saved code is not in the list now shown, for example a code
        // missing from the three-item list, and that value is passed on unchanged.
        int index = dataArray.indexOf(codeString);

        setLanguageWheelDefaultPosition(index);

        
    }

    /**
     * Waits 100 ms on a background thread, then posts the selection to the UI thread of
     * MZBaseActivity's current activity, because the wheel is a view. An interrupt ends the sleep
     * early, and the position is still applied.
     */
    void setLanguageWheelDefaultPosition(final Integer position){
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
                        pickerView.setSelectedItemPosition(position);
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Outside status 3 only the hook animation runs. In status 3 a scrolled position saves that
     * language, while -1 dismisses at once, and the animation runs in both cases.
     */
    public void okBtnClicked() {

        if (currentStatus == 3){
            
            if (selectedPosition >= 0){
                //    保存语言
                LocalManageUtil.saveSelectLanguage(context,dataArray.get(selectedPosition));
                // Called after saveSelectLanguage, so notification rebuild and restart run with
                // the new code already stored.
                PeriodNotification.sharePeriodNotification().recreateNoti();
                HomeActivity.reStart(context);

            }else{
                dismiss();
            }
        }

        confirmBtn.hookAnimation();
    }

    /**
     * Converts dp to pixels with the screen's display metrics and truncates to int; for example 10
     * dp at density 2.0 gives 20 px.
     */
    private  int dip2px(Context context, float dipValue){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }


}
