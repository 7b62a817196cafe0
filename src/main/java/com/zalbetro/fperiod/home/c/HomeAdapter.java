/*
 * Builds the fixed three-row home list: row 0 is a circle card that opens DiaryActivity, row 1 a
 * month calendar card that opens CalendarActivity, and row 2 a statistics card. Each card is
 * created once, cached in a public field and returned again on every getView call, which refreshes
 * its data each time. Before either activity is started, the adapter captures HomeActivity's
 * mainListView into the target activity's static backgroundImage. The context must be a
 * HomeActivity, since the click handlers cast it both to Activity and to HomeActivity.
 */
package com.zalbetro.fperiod.home.c;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Diary.C.DiaryActivity;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.calendar.c.CalendarActivity;
import com.zalbetro.fperiod.calendar.calendarview.Calendar;
import com.zalbetro.fperiod.calendar.calendarview.CalendarView;
import com.zalbetro.fperiod.calendar.v.CalendarCell;
import com.zalbetro.fperiod.circle.v.CircleCell;
import com.zalbetro.fperiod.statistics.v.StatisticsCell;

import java.util.Date;
import java.util.List;

public class HomeAdapter extends BaseAdapter {
    Context mContext;
    List<Integer> userList;

    /**
     * Cached row views: each is created on the first getView for its position and reused
     * afterwards, so each row is one fixed instance.
     */
    public CircleCell circleCell;
    public CalendarCell calendarCell;
    public StatisticsCell statisticsCell;
    public HomeAdapter(Context context, List<Integer> users){
        mContext = context;
        userList = users;
    }

    @Override
    public int getCount() {
        // The count is fixed at three, so positions 0 to 2 pick the three cards; the last else
        // branch in getView is reached only for some other position.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        // convertView is never used: the cached cell for the position is returned instead.
        if (position == 0) {
            if (circleCell == null) {
                circleCell = new CircleCell(mContext);
                circleCell.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,DiaryActivity.class);
                        try {
                            // The list is captured before the diary starts so the new screen can
                            // use it as a background; any failure is only printed, so navigation
                            // still goes ahead.
                            DiaryActivity.backgroundImage = SystemKit.captureView(((HomeActivity)mContext).mainListView);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        mContext.startActivity(intent);
                        ((Activity)mContext).overridePendingTransition(R.anim.fade_in,R.anim.bottom_silent);
                    }
                });
            }
            view = circleCell;
            // Runs on every getView and reads the static HomeActivity.refreshAnimation flag.
            circleCell.refreshViewAnimation(HomeActivity.refreshAnimation);
            // The callback is replaced on every getView; when it fires it sets the static flag to
            // true and asks HomeActivity to rebuild the period view, so the next
            // refreshViewAnimation call receives true.
            circleCell.callBack = new ResultCallBack() {
                @Override
                public void result(Boolean result, Error error) {
                    HomeActivity.refreshAnimation = true;
                    ((HomeActivity)mContext).refreshPeriodView();
                }
            };
        }else if (position == 1) {
            if (calendarCell == null) {
                calendarCell = new CalendarCell(mContext);
                // This first mark refresh runs only when the cell is created; later calls reach
                // refreshViewWithDate further down instead.
                calendarCell.refreshMarkData(CalendarCell.currentMonthDate);
            }
            CalendarCell cell = calendarCell;
            view = cell;
            // The click listener is set again on every getView, and it captures the local cell
            // reference.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View tmpView) {
                    // Clicks are turned off for 500 ms to drop repeated taps; a background thread
                    // sleeps and then turns them back on through runOnUiThread, because view state
                    // is changed only on the UI thread. An interrupt just ends the wait early.
                    cell.setClickable(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                            }
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cell.setClickable(true);
                                }
                            });
                        }
                    }).start();
                    try {
                        CalendarActivity.backgroundImage = SystemKit.captureView(((HomeActivity)mContext).mainListView);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    Date d = CalendarCell.currentMonthDate;
                    Intent intent = new Intent(mContext, CalendarActivity.class);
                    // The shown month goes to CalendarActivity as a "yyyy-MM" string under the key
                    // "defaultDate".
                    intent.putExtra("defaultDate", MZDateUtils.dateToStr(d,"yyyy-MM"));
                    // The card view is the shared element, with transition name "calendarShare".
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity)mContext, cell.cardView, "calendarShare");
                    mContext.startActivity(intent,options.toBundle());
                    ((Activity)mContext).overridePendingTransition(R.anim.anim_enter,R.anim.anim_exit);
                }
            });

            calendarCell.calendarView.update();
            // The intercept listener is removed while refreshViewWithDate runs and attached again
            // afterwards, so the refresh itself runs with no listener set.
            calendarCell.calendarView.setOnCalendarInterceptListener(null);
            calendarCell.refreshViewWithDate(CalendarCell.currentMonthDate,true);
            calendarCell.calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
                // The shared static CalendarCell.interruptEnabled is returned for every day, so a
                // single switch covers the whole month.
                @Override
                public boolean onCalendarIntercept(Calendar calendar) {
                    //控制日期不能选择
                    return CalendarCell.interruptEnabled;
                }

                @Override
                public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
                    // Only a real tap opens the calendar, and it uses the same 500 ms click guard
                    // as the card listener.
                    if (isClick) {
                        cell.setClickable(false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                }
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cell.setClickable(true);
                                    }
                                });
                            }
                        }).start();
                        try {
                            CalendarActivity.backgroundImage = SystemKit.captureView(((HomeActivity)mContext).mainListView);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // The month is built from the tapped day's year and month with no zero
                        // padding (month 3 gives "-3"), parsed, and formatted again as "yyyy-MM",
                        // so the extra has the same form as on the card-click path.
                        Date d = MZDateUtils.stringToDate(calendar.getYear() + "-" + calendar.getMonth(),"yyy-MM");
                        Intent intent = new Intent(mContext, CalendarActivity.class);
                        intent.putExtra("defaultDate", MZDateUtils.dateToStr(d,"yyyy-MM"));
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, cell.cardView, "calendarShare");
                        mContext.startActivity(intent, options.toBundle());
                        ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.bottom_silent);
                    }
                }
            });
        }else if (position == 2) {
            if (statisticsCell == null) {
                statisticsCell = new StatisticsCell(mContext);
            }
            view = statisticsCell;
            // Statistics are reloaded on every getView, not only when the cell is created.
            statisticsCell.refreshData();
        }else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_home,null);
        }
        return view;
    }

}
