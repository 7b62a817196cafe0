/*
 * Centered popup for logging a sexual activity entry on a given day: the user picks protected or
 * unprotected and an hour, then confirms. The constructor fixes recordDate, currentHour and a
 * default selectedDate. onCreate builds the two type cells, fills the hour wheel and defers
 * positioning it. Choosing a type sets sexType and enables the confirm button, while the wheel
 * keeps selectedDate at the start of the day plus the picked hour. Confirming saves a SexModel
 * through DiaryKit, then reports to callBack and dismisses.
 */
package com.zalbetro.fperiod.Common.AlertView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.zalbetro.fperiod.Common.Button.ShapeButton;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.MZUIKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.M.SexModel;
import com.zalbetro.fperiod.Diary.V.DiaryImageTypeView;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class MZSexRecordAlert extends CenterPopupView {
    /**
     * For today the current time and hour are used; any other date defaults to noon. Example:
     * today at 15:40 gives currentHour 15 and selectedDate today at 15:00, while another day gives
     * that day at 12:00.
     */
    public MZSexRecordAlert(Context context, Date date) {
        super(context);
        mContext = context;
        if (MZDateUtils.isSameDay(date, new Date())) {
            recordDate = new Date();
            currentHour = MZDateUtils.getHourOfDay(recordDate);
        } else {
            recordDate = date;
            currentHour = 12;
        }

        selectedDate = MZDateUtils.getDatePlusHours(MZDateUtils.getDayBegin(recordDate), currentHour);
    }

    private Context mContext;
    private Date recordDate;
    private Integer currentHour;
    private Date selectedDate;

    private LinearLayout typeView;
    /**
     * Keys of the two type cells, in display order; each key selects an icon, a localized title
     * and, on tap, a sexType.
     */
    private ArrayList<String> typeArray = new ArrayList<String>(Arrays.asList("not_protected", "protected"));
    ArrayList<String> timeData = new ArrayList<String>();
    ArrayList<DiaryImageTypeView> typeViewArray = new ArrayList<>();

    public WheelPicker pickerView;
    /**
     * 0 until a type cell is tapped, then 1 for not_protected and 2 for protected.
     */
    private int sexType;
    private ShapeButton confirmBtn;
    /**
     * Receives result(false, null) from the close button, and the confirm button's result after
     * saving; it must be assigned before either button is tapped.
     */
    public ResultCallBack callBack;
    public View closeBtn;

    @Override
    protected int getImplLayoutId() {
        return R.layout.alert_sex_record;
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

        confirmBtn = this.findViewById(R.id.alert_confirm);
        GradientDrawable shape = (GradientDrawable)confirmBtn.getBackground().mutate();
        shape.setColor(getResources().getColor(R.color.STYLE_COLOR));

        // The tap only starts the button's hook animation; saving happens when the button reports
        // back through its callBack below.
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmBtn.hookAnimation();
            }
        });

        confirmBtn.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean finish, Error error) {
                // Builds the entry from the hour chosen on the wheel and the type chosen in the
                // cells, and saves it before notifying callBack.
                SexModel sexModel = new SexModel();
                sexModel.setRecordDate(selectedDate);
                sexModel.setProtection(sexType);
                DiaryKit.recordSex(sexModel);
                callBack.result(finish, error);
                dismiss();
            }
        };

        // Disabled until a type cell is tapped, so confirm cannot be pressed while sexType is
        // still 0.
        confirmBtn.setEnabled(false);

        closeBtn = this.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.result(false, null);
                dismiss();
            }
        });

        // A second mutate() has no effect on an already mutable drawable, so this turns the same
        // background gray, overriding the style color above until a type is chosen.
        GradientDrawable confirmBtnShape =  (GradientDrawable) confirmBtn.getBackground().mutate();
        confirmBtnShape.setColor(getResources().getColor(R.color.GRAY_COLOR_1));

        typeView = (LinearLayout)this.findViewById(R.id.type_view);

        int itemWidth = 200;
        for(final String type : typeArray) {
            final DiaryImageTypeView typeViewCell = new DiaryImageTypeView(mContext);

            typeView.addView(typeViewCell);
            typeViewArray.add(typeViewCell);

            if (type.contentEquals("not_protected")) {
                typeViewCell.imageView.setBackgroundResource(R.drawable.icon_sex_not_protected);
                typeViewCell.titleLabel.setText(MZLanguage.localized(R.string.无保护性行为));
            } else if (type.contentEquals("protected")) {
                typeViewCell.imageView.setBackgroundResource(R.drawable.icon_sex_protected);
                typeViewCell.titleLabel.setText(MZLanguage.localized(R.string.保护性行为));
            }

            typeViewCell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type.contentEquals("protected")) {
                        sexType = 2;
                    } else {
                        sexType = 1;
                    }

                    // Every cell is reset to normal scale and the default text color before the
                    // tapped one is highlighted, so only one cell stands out at a time.
                    for (final DiaryImageTypeView cell : typeViewArray) {
                        cell.imageView.setScaleX(1.f);
                        cell.imageView.setScaleY(1.f);
                        cell.titleLabel.setTextColor(mContext.getResources().getColor(R.color.TEXT_COLOR_2));
                    }

                    confirmBtnShape.setColor(mContext.getResources().getColor(R.color.STYLE_COLOR));
                    confirmBtn.setEnabled(true);

                    typeViewCell.titleLabel.setTextColor(mContext.getResources().getColor(R.color.STYLE_COLOR));
                    // The chosen icon springs to 1.2 times its size through MZUIKit.
                    MZUIKit.springScaleAnimateTo(typeViewCell.imageView, 1.2f);

                }
            });
        }

        // Past days offer all 24 hours; otherwise the list stops at currentHour, e.g. 0:00 to
        // 15:00 when currentHour is 15. The index equals the hour, since both start at 0.
        if (MZDateUtils.isInPastDay(recordDate)) {
            for (int index = 0; index <= 23; index++) {
                timeData.add(String.valueOf(index) + ":00");
            }
        } else {
            for (int index = 0; index <= currentHour; index++) {
                timeData.add(String.valueOf(index) + ":00");
            }
        }

        pickerView = this.findViewById(R.id.picker);

        pickerView.setAtmospheric(true); // 是否开启 “大气压模式”
        pickerView.setCurved(true);     // 是否开启 “卷曲效果”
        pickerView.setSelectedItemTextColor(getContext().getResources().getColor(R.color.STYLE_COLOR));
        pickerView.setItemTextSize(48);
        pickerView.setSameWidth(false);
        pickerView.setItemTextColor(getContext().getResources().getColor(R.color.gray));
        pickerView.setData(timeData);
        pickerView.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override // WheelPicker 停止滚动的时候的监听
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Position is the hour, so index 9 gives the day's start plus 9 hours, which is
                // 9:00.
                selectedDate = MZDateUtils.getDatePlusHours(MZDateUtils.getDayBegin(recordDate), position);
            }
        });

        setWheelDefaultPosition();
    }

    /**
     * After 100 ms off the UI thread, this selects noon for past days or currentHour otherwise,
     * posting to the current activity's UI thread because the wheel must be changed there. When
     * the list stops at currentHour, that is its last item.
     */
    void setWheelDefaultPosition() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }

                MZBaseActivity.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MZDateUtils.isInPastDay(recordDate)) {
                            pickerView.setSelectedItemPosition(12);
                        } else {
                            pickerView.setSelectedItemPosition(currentHour);
                        }
                    }
                });
            }
        }).start();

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
