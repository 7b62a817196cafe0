/*
 * Calendar screen that shows a month, lets the user pick a day, and adds or deletes a period
 * record for it or opens that day's diary. Creation builds the calendar cell, the edit and diary
 * buttons, the tip panel and the slide-to-close layout, and every resume runs refreshData to
 * reload and redraw the shown month. A click on a day of the shown month sets selectedDate, and
 * refreshView then rebuilds the diary summary and the button states. The edit button's tag, "add"
 * or "delete", sends a click to addBtnClicked or deleteBtnClicked, and each successful change goes
 * through refreshWhenDataChange. Closing by the close button or by sliding ends in
 * finishAfterTransition, which hands selectedDate to callBack.
 */
package com.zalbetro.fperiod.calendar.c;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.lxj.xpopup.XPopup;
import com.zalbetro.fperiod.Common.AlertView.MZAlertDatePicker;
import com.zalbetro.fperiod.Common.AlertView.MZAlertView;
import com.zalbetro.fperiod.Common.CallBack.MZDatePickerCallBack;
import com.zalbetro.fperiod.Common.CallBack.MZDateRangeCallBack;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.MLog;
import com.zalbetro.fperiod.Common.MZUIKit;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Common.VibratorUtil;
import com.zalbetro.fperiod.Common.View.SlidingCloseLayout;
import com.zalbetro.fperiod.Define.PeroidType.DayStatus;
import com.zalbetro.fperiod.Define.PeroidType.PeriodAddState;
import com.zalbetro.fperiod.Diary.C.DiaryActivity;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.Kit.DiaryUIKit;
import com.zalbetro.fperiod.Diary.M.DiaryModel;
import com.zalbetro.fperiod.Diary.M.NoteModel;
import com.zalbetro.fperiod.Diary.M.SexModel;
import com.zalbetro.fperiod.Diary.M.TemperatureModel;
import com.zalbetro.fperiod.Diary.M.WeightModel;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.RecordBlock;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.Period.Perform.MZTools;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.calendar.calendarview.Calendar;
import com.zalbetro.fperiod.calendar.calendarview.CalendarView;
import com.zalbetro.fperiod.calendar.v.CalendarCell;
import com.zalbetro.fperiod.calendar.v.CalendarOperationButton;
import com.zalbetro.fperiod.circle.v.PeriodTipView;
import com.zalbetro.fperiod.home.c.HomeActivity;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.Date;

public class CalendarActivity extends MZBaseActivity {
    /**
     * Static bitmap drawn into backgroundView in createListView, so it has to be assigned before
     * this activity is created or the view shows no image.
     */
    public static Bitmap backgroundImage;
    /**
     * Counts onResume calls; refreshData reads it to skip reloading mark data on the first resume
     * (count 1) and reload on every later one, such as a return from DiaryActivity.
     */
    private Integer resumeCount = 0;
    private ImageView backgroundView;
    /**
     * Day the user tapped, or null when nothing is selected; set only by a click on a day of the
     * shown month, cleared by refreshWhenDataChange, and passed to callBack on finish.
     */
    public Date selectedDate;
    /**
     * Parsed from the intent extra "defaultDate" as year-month text, then used as the fallback
     * default for the end-date picker; addBtnClicked and deleteBtnClicked both overwrite it.
     */
    private Date defaultDate;
    private TextView diaryTextView;
    private CalendarCell calendarCell;
    private CalendarOperationButton diaryButton;
    private CalendarOperationButton editButton;
    private PeriodTipView periodTipView;
    private SlidingCloseLayout mSlideCloseLayout;

    /**
     * Bounds for the end-date picker; addBtnClicked resets them to null and the
     * MZTools.endDateRangeAbleToModify callback fills them, and either may stay null.
     */
    private Date alertMinDate;
    private Date alertMaxDate;
    private Date alertDefaultDate;
    CalendarAdapter calendarAdapter;

    ListView mainListView;
    /**
     * Optional listener; finishAfterTransition calls it with selectedDate only when it is
     * non-null.
     */
    public MZDatePickerCallBack callBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarLightStyle();
        setUpView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The increment happens before refreshData, so the first resume is seen there as count 1.
        resumeCount ++;
        refreshData();
    }

    public void setUpView() {
        setContentView(R.layout.activity_calendar);
        createListView();
    }

    void createListView() {
        backgroundView = (ImageView)findViewById(R.id.background_view);
        backgroundView.setImageBitmap(backgroundImage);
        Intent intent = getIntent();
        String tempDate = intent.getStringExtra("defaultDate");
        // The year-month pattern means only the year and month of the extra are used here.
        defaultDate = MZDateUtils.stringToDate(tempDate, "yyyy-MM");

        calendarCell = (CalendarCell)findViewById(R.id.calendarCell);
        editButton = (CalendarOperationButton) findViewById(R.id.editButton);
        diaryButton = (CalendarOperationButton)findViewById(R.id.diaryButton);
        diaryTextView = (TextView)findViewById(R.id.diary_text);
        periodTipView = (PeriodTipView)findViewById(R.id.periodTip);
        calendarCell.calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
              // Only selections made by a user tap are handled; selections reported with isClick
              // false change nothing.
              if(isClick == true) {
                  // Days from the neighbouring months shown in the grid are ignored, so
                  // selectedDate always falls in the shown month.
                  if (calendar.isCurrentMonth() == true){
                    // The parts are joined without zero padding, so month 3, day 7 gives text
                    // ending in "-3-7", which is parsed with the yyyy-MM-dd pattern.
                    selectedDate = MZDateUtils.stringToDate(calendar.getYear() +"-"+calendar.getMonth() +"-"+calendar.getDay(), "yyyy-MM-dd");
                    refreshView();
                  }
              }
            }
        });

        // Every result from the calendar cell is forwarded to HomeActivity.callBack with no null
        // check, so that callback must be set whenever the cell reports.
        calendarCell.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean aBoolean, Error error) {
                HomeActivity.callBack.result(true, null);
            }
        };
        //刷新全部
        calendarCell.refreshCalendarView();
        editButton.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_add));
        // The tag starts as "add"; editButtonClicked reads it, so it has to be set before the
        // first click.
        editButton.setTag("add");
        editButton.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editButtonClicked();
            }
        });
        diaryButton.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_diary));
        diaryButton.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaryButtonClicked();
            }
        });
        periodTipView.tipTitleLabel.setText(MZLanguage.localized(R.string.月经小贴士));
        // The tip body is built from three localized texts: a question line, its answer, then a
        // blank line and the general tip content.
        String stringBuilder = MZLanguage.localized(R.string.如何修改某次记录的开始或者结束日期) + "\n" +
                MZLanguage.localized(R.string.无法直接修改_您可以在日历视图上先删除该条记录后重新添加) +
                "\n\n" +
                MZLanguage.localized(R.string.小贴士内容);
        periodTipView.tipContentLabel.setText(stringBuilder);
        ((RelativeLayout)findViewById(R.id.page_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAfterTransition();
            }
        });
        mSlideCloseLayout = findViewById(R.id.slidingLayout);
        mSlideCloseLayout.setGradualBackground(backgroundView.getBackground());
        mSlideCloseLayout.setLayoutScrollListener(new SlidingCloseLayout.LayoutScrollListener() {
            // Closing by slide finishes the same way as the close button, so callBack gets
            // selectedDate in both cases.
            @Override
            public void onLayoutClosed() {
                finishAfterTransition();
            }

            @Override
            public void onLayoutScrolling(float distance) {
            }

            @Override
            public void onLayoutScrollTouchDown() {

            }

            @Override
            public void onLayoutScrollRevocer() {
            }
        });
    }
    public void refreshData(){
        // On the first resume only the redraw below runs; on later resumes the month's data is
        // reloaded first so edits made on other screens show up.
        if (resumeCount.intValue() > 1){
            // For a month that begins in the future, the shared static sex and mark lists are
            // emptied instead of queried, so no stale marks from another month are drawn.
            if (MZDateUtils.isInFuture(MZDateUtils.getMonthBegin(CalendarCell.currentMonthDate))){
                //当前月份在未来
                CalendarCell.sexDataList.clear();
                CalendarCell.markDataList.clear();
            } else {
                calendarCell.refreshMarkData(CalendarCell.currentMonthDate);
            }
        }
        calendarCell.refreshViewWithDate(CalendarCell.currentMonthDate, false);
    }

    public void refreshView(){
        if (editButton.imageView == null) return;;
        if (diaryButton.imageView == null)return;;
        // mutate() gives each button its own drawable state, so setting a colour does not recolour
        // other views sharing that background; the casts need the backgrounds to be
        // ColorDrawables.
        ColorDrawable editBtnBackgroundDrawable = (ColorDrawable) editButton.imageView.getBackground().mutate();
        ColorDrawable diaryBtnBackgroundDrawable = (ColorDrawable) diaryButton.imageView.getBackground().mutate();
        // With nothing selected both buttons stay enabled in the normal colour, and their click
        // handlers then vibrate and shake the button as a hint.
        if (selectedDate == null) {
            editButton.imageView.setEnabled(true);
            editBtnBackgroundDrawable.setColor(getResources().getColor(R.color.STYLE_COLOR));
            diaryButton.imageView.setEnabled(true);
            diaryBtnBackgroundDrawable.setColor(getResources().getColor(R.color.STYLE_COLOR));
            return;
        }

        // A selected day in the future has no diary, so the summary text is emptied and hidden.
        if (MZDateUtils.isInFuture(selectedDate)){
            //处于未来
            diaryTextView.setText("");
            diaryTextView.setVisibility(View.GONE);
        } else {
            DiaryModel diary =  DiaryKit.getDiaryDataWithDate(selectedDate);
            StringBuilder stringBuilder = new StringBuilder("");
            // For sex entries only the first is described: protection value 2 gives the protected
            // label and any other value the unprotected one; with 3 entries " x3" is appended.
            if (diary.getSexList().size() > 0){
                SexModel sexModel = diary.getSexList().get(0);
                 stringBuilder.append(" " + (sexModel.getProtection() == 2 ? MZLanguage.localized(R.string.保护性行为) : MZLanguage.localized(R.string.无保护性行为)));
               if (diary.getSexList().size() > 1) {
                   stringBuilder.append(" x" + diary.getSexList().size());
               }
            }
            if (diary.getTemperatureList().size() > 0){
                TemperatureModel mark = diary.getTemperatureList().get(0);
                // A unit of "F" is shown as °F and any other unit as °C, after the first reading's
                // HH:mm time and value.
                String t = mark.getTemperatureUnit().contentEquals("F") ? "°F" : "°C";
                stringBuilder.append("\n" + MZDateUtils.dateToStr(mark.getRecordDate(), "HH:mm") + " "+mark.getTemperature() + " "+ t);
                if (diary.getTemperatureList().size() > 1) {
                    stringBuilder.append(" x" + diary.getTemperatureList().size());
                }
            }
            if (diary.getWeightList().size() > 0){
                WeightModel weightModel = diary.getWeightList().get(0);
                // The weight line shows the average weight for the first entry's record date from
                // DiaryUIKit, not that entry's own value.
                stringBuilder.append("\n" + DiaryUIKit.getAvarageDiaryWeight(weightModel.getRecordDate()));
            }
            if (diary.getNoteData().size() > 0){
                NoteModel mark = diary.getNoteData().get(0);
                Integer showNumber = 50;
                // Notes longer than 50 characters are cut to 50 and get "..."; a 60-character note
                // shows its first 50 plus "...", while one of exactly 50 is shown whole.
                String str = mark.getContent().length() > showNumber ?  mark.getContent().substring(0, showNumber) + "..." : mark.getContent();
                stringBuilder.append("\n" + str);
            }
            String stringResult = stringBuilder.toString();
            // The view is shown only when at least one part was added; the sex line starts with a
            // space, so it alone makes the text non-empty.
            if (stringResult.length() >0){
                diaryTextView.setVisibility(View.VISIBLE);
            } else {
                diaryTextView.setVisibility(View.GONE);
            }
            diaryTextView.setText(stringBuilder.toString());
        }

        // Any add state other than Unavalibale shows an active add button.
        if (MZTools.canInsertNewPeriod(selectedDate) != PeriodAddState.Unavalibale){
            editButton.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_add));
            editBtnBackgroundDrawable.setColor(getResources().getColor(R.color.STYLE_COLOR));
            editButton.setTag("add");
        }  else {
            // When adding is not possible, a past menstruation day gets the delete action;
            // otherwise the add icon is greyed, but the tag stays "add" and the button stays
            // enabled, so a click still reaches addBtnClicked.
            if (MZTools.calculateWithRecordAndThisDay(selectedDate).getState() == DayStatus.MENSTRUATION_DAY &&  MZDateUtils.isInPast(selectedDate)){
                editButton.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_delete));
                editBtnBackgroundDrawable.setColor(getResources().getColor(R.color.STYLE_COLOR));
                editButton.setTag("delete");
            } else {
                editButton.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_add));
                editBtnBackgroundDrawable.setColor(getResources().getColor(R.color.GRAY_COLOR_1));
                editButton.setTag("add");
            }
        }

        // The diary button is disabled only for days after today, unlike the summary above, which
        // uses isInFuture.
        if (MZDateUtils.isInFutureDay(selectedDate)){
            diaryButton.imageView.setEnabled(false);
            diaryBtnBackgroundDrawable.setColor(getResources().getColor(R.color.GRAY_COLOR_1));
        } else {
            diaryButton.imageView.setEnabled(true);
            diaryBtnBackgroundDrawable.setColor(getResources().getColor(R.color.STYLE_COLOR));
        }
    }
    public void diaryButtonClicked() {
        // With no selection, a 300 ms vibration and a jump animation on the button's bottom view
        // stand in for opening the diary.
        if (selectedDate == null) {
            new VibratorUtil().startVibrator(300);
            MZUIKit.jumpAnimation(this, diaryButton.bottomView);
            return;
        }
        // A failed screen capture is only printed, and the diary still opens without a fresh
        // background.
        try {
            DiaryActivity.backgroundImage = SystemKit.captureView(mSlideCloseLayout);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, DiaryActivity.class);
        // The selected day is passed to DiaryActivity as yyyy-MM-dd text under the same
        // "defaultDate" key this activity reads.
        String selectedDate = MZDateUtils.dateToStr(this.selectedDate, "yyyy-MM-dd");
        intent.putExtra("defaultDate", selectedDate);
        startActivity(intent);
        MZBaseActivity.getCurrentActivity().overridePendingTransition(R.anim.fade_in, R.anim.bottom_silent);
    }

    public void editButtonClicked() {
        // The tag set by refreshView decides the action; anything other than "add" is treated as
        // delete.
        if (editButton.getTag().toString().contentEquals("add")) {
            addBtnClicked();
        } else {
            deleteBtnClicked();
        }
    }

    public void addBtnClicked() {
        Date dialogDefaultDate;
        if (selectedDate == null) {
            new VibratorUtil().startVibrator(300);
            MZUIKit.jumpAnimation(this, editButton.bottomView);
            return;
        }
        // Keep the start day fixed for the dialog's callbacks
        Date beginDate = selectedDate;
        Boolean confirmBtnEnable = true;
        Boolean endDateBtnEnable = true;
        // The add state decides the two flags passed to the picker dialog; Unavalibale and any
        // other state leave both true.
        PeriodAddState addState = MZTools.canInsertNewPeriod(selectedDate);

        switch (addState) {
            case OnlyStart:
                endDateBtnEnable = false;
                confirmBtnEnable = false;
                break;
            case FullPeriod:
                endDateBtnEnable = true;
                confirmBtnEnable = true;
                break;
            case Historical:
                endDateBtnEnable = false;
                confirmBtnEnable = true;
                break;
            default:
                break;
        }
        // All three are cleared first, so bounds from an earlier day cannot carry over if the
        // range callback sets nothing.
        alertMinDate = null;
        alertMaxDate = null;
        alertDefaultDate = null;
        UserModel model = UserModel.shareUserInforModel();
        // The bounds are read right after this call, so they only count if the callback runs
        // before endDateRangeAbleToModify returns; otherwise both stay null.
        MZTools.endDateRangeAbleToModify(selectedDate, new MZDateRangeCallBack() {
            @Override
            public void result(Date minDate, Date maxDate) {
                alertMinDate = minDate;
                alertMaxDate = maxDate;
            }
        });

        // With both bounds, the default end is the start plus the user's period length, capped at
        // the max bound: with length 5 and a max 7 days after the start, the default is start plus
        // 5; with a max 3 days after, it is the max.
        if (alertMinDate != null && alertMaxDate != null) {
            if (MZDateUtils.dateIsLater(alertMaxDate, MZDateUtils.getDatePlusDays(selectedDate, Integer.valueOf(model.getMensesDays())))) {
                dialogDefaultDate =  MZDateUtils.getDatePlusDays(selectedDate, Integer.valueOf(model.getMensesDays()));
            } else {
                dialogDefaultDate = alertMaxDate;
            }
        } else {
            // With no max bound, the min bound is used when present, else the existing
            // defaultDate.
            if (alertMinDate != null) {
                dialogDefaultDate = alertMinDate;
            } else {
                dialogDefaultDate = defaultDate;
            }
        }

        // The chosen default is kept in defaultDate, so it becomes the fallback the next time the
        // dialog opens.
        defaultDate = dialogDefaultDate;
        // A one-element array lets the anonymous callbacks below write the picked end date, since
        // captured locals must be effectively final.
        final Date[] pickerSelectedDate = {null};
        String title = MZLanguage.transformTime(selectedDate);
        String content = MZLanguage.localized(R.string.开始日期) + ":\n" + title + "\n" + MZLanguage.localized(R.string.选择结束日期) + ":";
        PeriodAddState finalAddState = addState;
        MZAlertDatePicker alert = new MZAlertDatePicker(this, content, selectedDate,alertMinDate,alertMaxDate,defaultDate, true, confirmBtnEnable, endDateBtnEnable);
        new XPopup.Builder(this).asCustom(alert).show();
        alert.dateSelectCallBack = new MZDatePickerCallBack() {
            @Override
            public void result(Date date) {
                pickerSelectedDate[0] = date;
            }
        };
        alert.confirmCallBack = new MZDatePickerCallBack() {
            @Override
            public void result(Date date) {
                // A start-only state, or a full-period state with no end picked, logs just the
                // start date with a null end; the spinner stops on any result, the check mark
                // appears only on success, and the screen refreshes either way.
                if (finalAddState == PeriodAddState.OnlyStart || (finalAddState ==  PeriodAddState.FullPeriod && pickerSelectedDate[0] == null)) {
                    alert.confirmBtn.circleAnimation();
                    MZTools.logPeriodDate(beginDate, null, new ResultCallBack() {
                        @Override
                        public void result(Boolean aBoolean, Error error) {
                            alert.confirmBtn.stopAnimation();
                            if (aBoolean == true) {
                                alert.confirmBtn.hookAnimation();
                            }

                            MLog.d("CalendarActivity", "result: " + aBoolean);
                            refreshWhenDataChange();
                        }
                    });
                } else if (finalAddState ==  PeriodAddState.Historical || ( finalAddState ==  PeriodAddState.FullPeriod && pickerSelectedDate[0] != null)) {
                    RecordBlock block = new RecordBlock();
                    block.setBeginDate(beginDate);
                    block.setEndDate(pickerSelectedDate[0]);
                    if (MZUserKit.insertRecordBlock(block)) {
                        alert.confirmBtn.hookAnimation();
                        refreshWhenDataChange();
                    }
                }
            }
        };
    }

    /**
     * Clearing the selection before the redraws makes refreshView reset both buttons to the
     * no-selection look; the "MZRefreshPeriodData" broadcast tells other receivers that period
     * data changed.
     */
    public void refreshWhenDataChange() {
        selectedDate = null;
        refreshData();
        refreshView();
        Intent intent = new Intent();
        intent.setAction("MZRefreshPeriodData");
        sendBroadcast(intent);
    }

    public void deleteBtnClicked() {
        // Same hint as the other buttons when no day is selected.
        if (selectedDate == null) {
            new VibratorUtil().startVibrator(300);
            MZUIKit.jumpAnimation(this, editButton.bottomView);
            return;
        }
        MZAlertView alertView = new MZAlertView(this, MZLanguage.localized(R.string.删除), MZLanguage.localized(R.string.确实要删除此次记录吗_));
        new XPopup.Builder(this).asCustom(alertView).show();
        alertView.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean aBoolean, Error error) {
                // selectedDate is read when the user confirms, not when the dialog opens; on
                // success the deleted day becomes the picker's fallback default.
                if (MZUserKit.deleteRecordBlockWithDate(selectedDate)) {
                    defaultDate = selectedDate;
                    alertView.confirmBtn.hookAnimation();
                    refreshWhenDataChange();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finishAfterTransition() {
        super.finishAfterTransition();
        // Runs after the transition is started, and passes selectedDate even when it is null.
        if (this.callBack != null) {
            this.callBack.result(selectedDate);
        }
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }
}
