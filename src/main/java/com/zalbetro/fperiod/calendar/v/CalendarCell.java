/*
 * Builds a month calendar card: it inflates the cell_calendar layout, wires the header label,
 * edit, return, previous, next and count buttons to the CalendarView, and reloads the three public
 * static marker lists for whichever month becomes visible. A month change from swiping, the arrow
 * buttons or the month/year picker goes through onMonthChange or refreshData. Both set
 * currentMonthDate, update the label and notify callBack. They then either clear the lists, for a
 * month that starts in the future, or refill them from DiaryKit for the features enabled in
 * configView. refreshCalendarView swaps the count icon and calls calendarView.update. The static
 * fields are shared by every instance of this view.
 */
package com.zalbetro.fperiod.calendar.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lxj.xpopup.XPopup;
import com.zalbetro.fperiod.Common.AlertView.MZMonthYearPicker;
import com.zalbetro.fperiod.Common.CallBack.MZDatePickerCallBack;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.CallBack.StringResultCallBack;
import com.zalbetro.fperiod.Common.DisplayKit;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.calendar.calendarview.Calendar;
import com.zalbetro.fperiod.calendar.calendarview.CalendarView;
import com.zalbetro.fperiod.home.BaseApplication;
import com.zalbetro.fperiod.home.c.HomeActivity;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CalendarCell extends LinearLayout {

    private Context context;
    private CalendarConfigView configView;
    private CardView countBtn,leftBtn,rightBtn;
    private TextView calendarLabel;
    public ResultCallBack callBack;
    public CalendarView calendarView;

    /**
     * Per-month marker data for the shown month, shared by all instances; refreshMarkData replaces
     * these references rather than filling them, so code holding an earlier list keeps the old
     * data.
     */
    public static ArrayList<ArrayList<Integer>> sexDataList = new ArrayList<ArrayList<Integer>>();
    public static ArrayList<ArrayList<Integer>> noteDataList = new ArrayList<ArrayList<Integer>>();
    public static ArrayList<ArrayList<Integer>> markDataList = new ArrayList<ArrayList<Integer>>();

    /**
     * Month last shown or picked; it seeds the picker's initial value and is the month refreshed
     * when the config icons change.
     */
    public static Date currentMonthDate = new Date();
    /**
     * Only refreshViewWithSelectedDate sets this, clearing it just for the duration of its
     * programmatic scroll and restoring it right after.
     */
    public static Boolean interruptEnabled = true;  //中断监听
    /**
     * Loaded from the "CountMode" preference in init and flipped and saved by the count button.
     */
    public static Boolean isCountMode = false;     //是否统计模式
    public CardView cardView;
    public Boolean moveAction = false;
    UserModel user = UserModel.shareUserInforModel();

    public CalendarCell(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CalendarCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CalendarCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public CalendarCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    /**
     * Reads the saved count mode before the views are built, so later refreshCalendarView calls
     * pick the matching icon.
     */
    private void init() {
        isCountMode = SystemKit.getBoolean("CountMode");
        createCircleView();
    }

    private void createCircleView() {

        LayoutInflater.from(context).inflate(R.layout.cell_calendar, this);
        cardView = findViewById(R.id.card_view);
        calendarLabel = findViewById(R.id.calendarLabel);
        calendarLabel.setText(MZDateUtils.dateToStr(new Date(),BaseApplication.getContext().getString(R.string.format_month_year)));
        // The label and the edit button open the same picker, bounded from Date(0) to now and
        // starting at currentMonthDate; a picked date goes through refreshViewWithSelectedDate.
        calendarLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MZMonthYearPicker pickerView = new MZMonthYearPicker(context,new Date(0),new Date(),currentMonthDate);
                new XPopup.Builder(context).asCustom(pickerView).show();
                pickerView.dismissCallBack = new MZDatePickerCallBack() {
                    @Override
                    public void result(Date selectedDate) {
                        refreshViewWithSelectedDate(selectedDate);
                    }
                };
            }
        });
        ImageView editBtn = findViewById(R.id.edit_btn);
        editBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MZMonthYearPicker pickerView = new MZMonthYearPicker(context,new Date(0),new Date(),currentMonthDate);
                new XPopup.Builder(context).asCustom(pickerView).show();
                pickerView.dismissCallBack = new MZDatePickerCallBack() {
                    @Override
                    public void result(Date selectedDate) {
                        refreshViewWithSelectedDate(selectedDate);
                    }
                };
            }
        });
        ImageView returnBtn = findViewById(R.id.return_btn);
        returnBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToCurrent(true,true);
            }
        });
        configView = findViewById(R.id.configView);
        countBtn = findViewById(R.id.countButton);
        countBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode, persists it under the same key init reads, redraws, then tells
                // the owner.
                isCountMode =!isCountMode;
                SystemKit.setSpBooleanValue("CountMode",isCountMode);
                refreshCalendarView();
                if (callBack != null){
                    callBack.result(true,null);
                }
            }
        });
        leftBtn = findViewById(R.id.leftButton);
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToPre(true);
            }
        });
        rightBtn = findViewById(R.id.rightButton);
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToNext(true);
            }
        });
        calendarView = findViewById(R.id.calendarView);
        // One row height per screen width divided by 7.3, e.g. a 1080 px wide screen gives
        // round(147.9) = 148 px.
        Integer itemHeight = Math.toIntExact(Math.round(DisplayKit.getScreenWidth().intValue() / 7.3));
        calendarView.setCalendarItemHeight(itemHeight);
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Month is not zero-padded, so month 3 gives "<year>-3"; SimpleDateFormat still
                // parses it because numeric fields accept fewer digits than the pattern. The parse
                // yields midnight on the first day of that month.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
                String monthStr = String.valueOf(year) + "-" + String.valueOf(month);
                Date date = null;
                try {
                    date = dateFormat.parse(monthStr);
                }catch (Exception e){

                }
                // A failed parse leaves every field and list as it was.
                if (date == null)
                    return;
                currentMonthDate = date;
                calendarLabel.setText(MZDateUtils.dateToStr(date,BaseApplication.getContext().getString(R.string.format_month_year)));

                if (callBack != null){
                    callBack.result(true,null);
                }
                // The start of the month is tested, so the current month still loads data; a fully
                // future month has no markers and its lists are emptied.
                if (MZDateUtils.isInFuture(MZDateUtils.getMonthBegin(date))){
                    sexDataList.clear();
                    markDataList.clear();
                    noteDataList.clear();
                }else {
                    refreshMarkData(date);
                }
                // Edit is offered only while today's month is shown; any other month shows the
                // return button instead.
                if (MZDateUtils.isSameMonth(date,new Date())){
                    editBtn.setVisibility(View.VISIBLE);
                    returnBtn.setVisibility(View.GONE);
                }else {
                    editBtn.setVisibility(View.GONE);
                    returnBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {

            }
        });

        // Consume every touch except moves
        calendarView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE){
                    return false;
                }else{
                    return true;
                }
            }
        });
        // Any icon toggle in the config row reloads marker data for the month on screen.
        configView.callBack = new StringResultCallBack() {
            @Override
            public void result(String str) {
                refreshData(currentMonthDate);
            }
        };

    }

    /**
     * Splits the date into year, month and day integers via formatted strings, scrolls there,
     * drops any day selection and re-syncs the config icons; data is reloaded only when
     * loadSexData is true.
     */
    public void refreshViewWithDate(Date date, Boolean loadSexData){
        calendarView.scrollToCalendar(Integer.parseInt(MZDateUtils.dateToStr(date,"yyyy")),
                Integer.parseInt(MZDateUtils.dateToStr(date,"MM")),Integer.parseInt(MZDateUtils.dateToStr(date,"dd")));
        calendarView.clearSingleSelect();
        configView.refreshView();
        if (loadSexData == true){
            refreshData(date);
        }
    }
    /**
     * On HomeActivity the work is handed to its static callback. Elsewhere the calendar scrolls
     * with interruptEnabled cleared and is redrawn. currentMonthDate keeps the exact picked date
     * here, not the month start.
     */
    public void refreshViewWithSelectedDate(Date selectedDate){
        currentMonthDate = selectedDate;
        if (MZBaseActivity.getCurrentActivity() instanceof HomeActivity){
            HomeActivity.callBack.result(true,null);
        }else {
            interruptEnabled = false;
            refreshViewWithDate(selectedDate,true);
            interruptEnabled = true;
            refreshCalendarView();
        }
    }

    /**
     * Same steps as onMonthChange plus a redraw, but it leaves the edit/return button visibility
     * alone.
     */
    public void refreshData(Date date){
        currentMonthDate = date;
        calendarLabel.setText(MZDateUtils.dateToStr(date,BaseApplication.getContext().getString(R.string.format_month_year)));
        if (callBack != null){
            callBack.result(true,null);
        }
        if (MZDateUtils.isInFuture(MZDateUtils.getMonthBegin(date))){
            sexDataList.clear();
            markDataList.clear();
            noteDataList.clear();
        }else {
            refreshMarkData(date);
        }
        refreshCalendarView();
    }
    public void refreshCalendarView(){
        // icon_count_one marks count mode on, icon_count_two off.
        if (isCountMode == true){
            countBtn.findViewById(R.id.count_icon).setBackground(getResources().getDrawable(R.drawable.icon_count_one));
        }else {
            countBtn.findViewById(R.id.count_icon).setBackground(getResources().getDrawable(R.drawable.icon_count_two));
        }
        calendarView.update();
    }

    /**
     * Features are matched by substring on the comma-joined config, so any entry containing
     * "Note", "Sex", "Symptoms" or "Mood" counts. Symptoms and Mood share one list, whose loader
     * receives the whole config string to choose between them. configView.configList must already
     * be set, which createView does at construction.
     */
    public void refreshMarkData(Date date){
        String configStr = String.join(",",configView.configList);
        if (configStr.contains("Note") == true){
            noteDataList = DiaryKit.getNoteDataWithMonthdate(date);
        }else {
            // clear() empties the current list object in place, including one previously returned
            // by DiaryKit.
            noteDataList.clear();
        }
        if (configStr.contains("Sex") == true){
            sexDataList = DiaryKit.getSexDataWithMonthdate(date);
        }else {
            sexDataList.clear();
        }
        if (configStr.contains("Symptoms") || configStr.contains("Mood") == true){
            markDataList = DiaryKit.getMarkDataWithMonthdate(date,configStr);
        }else {
            markDataList.clear();
        }
    }

}
