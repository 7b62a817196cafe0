/*
 * Shows one day's diary as a list whose header holds the date label and day-stepping buttons and
 * whose footer holds a tip plus edit and setting buttons. setUpView builds the views, reads an
 * optional "defaultDate" extra into currentDate, then setUpData turns DiaryKit's record for that
 * day into row view models on a fresh DiaryAdapter, and refreshView relabels the date and shows
 * the forward button only for past days. The left and right buttons shift currentDate by one day
 * and repeat setUpData and refreshView. The static DiaryAdapter.shouldShake flag is cleared on
 * edit-button taps and on both finish paths.
 */
package com.zalbetro.fperiod.Diary.C;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.hanks.htextview.scale.ScaleTextView;
import com.zalbetro.fperiod.Common.DisplayKit;
import com.zalbetro.fperiod.Common.MZUIKit;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Common.View.SlidingCloseLayout;
import com.zalbetro.fperiod.Common.View.SlidingCloseListView;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.M.DiaryModel;
import com.zalbetro.fperiod.Diary.M.MarkModel;
import com.zalbetro.fperiod.Diary.M.NoteModel;
import com.zalbetro.fperiod.Diary.M.SexModel;
import com.zalbetro.fperiod.Diary.M.TemperatureModel;
import com.zalbetro.fperiod.Diary.M.WeightModel;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.ArrayList;
import java.util.Date;

public class DiaryActivity extends MZBaseActivity {
    /**
     * Defaults to the current moment, time of day included, until the extra or the day buttons
     * replace it; placeholder note and mark ids are taken from its millisecond value.
     */
    public Date currentDate = new Date();

    private SlidingCloseListView mainListView;
    private ImageView backgroundView;
    private ScaleTextView dateLabel;

    private View header;
    private View footer;

    private CardView leftBtn;
    private CardView rightBtn;

    public TextView editBtn;

    public TextView settingBtn;

    /**
     * Static and read once in createListView, so it must be assigned before this activity is
     * created for the background to appear; a null value leaves the image view empty.
     */
    public static Bitmap backgroundImage;

    /**
     * Replaced by a new instance on every setUpData call rather than refreshed in place.
     */
    private DiaryAdapter diaryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarLightStyle();
        setUpView();
    }

    public void setUpView() {
        setContentView(R.layout.activity_diary);
        // Must run before setUpData and refreshView, because it assigns mainListView, dateLabel
        // and rightBtn, which they use.
        createListView();
        Intent intent = getIntent();
        // The extra is parsed with pattern yyyy-MM-dd, so it carries no time of day, unlike the
        // default currentDate.
        if (intent.hasExtra("defaultDate")) {
            String dateStr = intent.getStringExtra("defaultDate");
            this.currentDate = MZDateUtils.stringToDate(dateStr, "yyyy-MM-dd");
        }

        setUpData();
        refreshView();

        // Pan mode shifts the window when the soft keyboard opens instead of resizing it, keeping
        // the list layout unchanged.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Builds one view model per sex, temperature and weight entry in DiaryKit's record for
     * currentDate, keeping their stored order, and gives them with a note and a mark to a new
     * adapter set on the list.
     */
    public void setUpData() {

        DiaryModel diaryModel = DiaryKit.getDiaryDataWithDate(currentDate);

        ArrayList<DiaryImageGridViewAdapter.ViewModel> sexViewModelList = new ArrayList<DiaryImageGridViewAdapter.ViewModel>();

        ArrayList<DiaryTextGridViewAdapter.ViewModel> temperatureViewModelList = new ArrayList<DiaryTextGridViewAdapter.ViewModel>();

        ArrayList<DiaryTextGridViewAdapter.ViewModel> weightViewModelList = new ArrayList<DiaryTextGridViewAdapter.ViewModel>();

        NoteModel noteModel = new NoteModel();

        MarkModel markModel = new MarkModel();

        for (SexModel sexModel : diaryModel.getSexList()) {
            DiaryImageGridViewAdapter.ViewModel viewModel = new DiaryImageGridViewAdapter.ViewModel();
            viewModel.recordDate = sexModel.getRecordDate();
            int protection = sexModel.getProtection();
            // Only SEX_PROTECTED counts as protected. Every other value gets the unprotected icon and
            // title.
            if (protection == DiaryKit.SEX_PROTECTED) {
                viewModel.imgId = R.drawable.icon_sex_protected;
            } else {
                viewModel.imgId = R.drawable.icon_sex_not_protected;
            }
            // 24-hour hours and minutes only, so two records within the same minute show the same
            // time.
            viewModel.timeStr = MZDateUtils.dateToStr(sexModel.getRecordDate(), "HH:mm");

            if (sexModel.getProtection() == DiaryKit.SEX_PROTECTED) {
                viewModel.titleStr = MZLanguage.localized(R.string.保护性行为);
            } else {
                viewModel.titleStr = MZLanguage.localized(R.string.无保护性行为);
            }

            sexViewModelList.add(viewModel);
        }

        for (TemperatureModel temperatureModel : diaryModel.getTemperatureList()) {
            DiaryTextGridViewAdapter.ViewModel viewModel = new DiaryTextGridViewAdapter.ViewModel();
            viewModel.recordDate = temperatureModel.getRecordDate();
            // Formatted with the default locale to two decimals, e.g. 36.5 becomes "36.50", or
            // "36,50" in a comma-decimal locale.
            viewModel.valueStr = String.format("%.2f", temperatureModel.getTemperature());
            viewModel.timeStr = MZDateUtils.dateToStr(temperatureModel.getRecordDate(), "HH:mm");
            viewModel.unit = temperatureModel.getTemperatureUnit();

            temperatureViewModelList.add(viewModel);
        }

        for (WeightModel weightModel : diaryModel.getWeightList()) {
            DiaryTextGridViewAdapter.ViewModel viewModel = new DiaryTextGridViewAdapter.ViewModel();
            viewModel.recordDate = weightModel.getRecordDate();
            viewModel.valueStr = String.format("%.2f", weightModel.getWeight());
            viewModel.timeStr = MZDateUtils.dateToStr(weightModel.getRecordDate(), "HH:mm");
            viewModel.unit = weightModel.getWeightUnit();

            weightViewModelList.add(viewModel);
        }

        // Blank placeholder used only when the day has no stored note; because its id is
        // currentDate's milliseconds, the same day reached at a different time of day yields a
        // different id.
        noteModel.setContent("");
        noteModel.setId(currentDate.getTime());
        noteModel.setRecordDate(this.currentDate);

        // Blank mark placeholder, used only when the day has no stored mark, built the same way as
        // the note.
        markModel.setMood("");
        markModel.setSymptoms("");
        markModel.setFlow("");
        markModel.setId(currentDate.getTime());
        markModel.setRecordDate(this.currentDate);

        diaryAdapter = new DiaryAdapter(this, this.currentDate);
        diaryAdapter.sexViewModelList = sexViewModelList;
        diaryAdapter.temperatureViewModelList = temperatureViewModelList;
        diaryAdapter.weightViewModelList = weightViewModelList;
        // Only the first stored note and the first stored mark are shown; any further ones for the
        // day are ignored.
        diaryAdapter.noteModel = diaryModel.getNoteData().size() > 0 ? diaryModel.getNoteData().get(0) : noteModel;
        diaryAdapter.markModel = diaryModel.getMarkData().size() > 0 ? diaryModel.getMarkData().get(0) : markModel;

        this.mainListView.setAdapter(diaryAdapter);
    }

    /**
     * Hides the forward button for today or any later date, so the user can step back freely but
     * forward only up to today; e.g. on yesterday it shows, and one tap forward hides it.
     */
    void refreshView() {
        refreshDateText(this.currentDate);
        if (MZDateUtils.isToday(this.currentDate) || MZDateUtils.isInFuture(this.currentDate)) {
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setVisibility(View.VISIBLE);
        }
    }

    void createListView() {
        backgroundView = findViewById(R.id.background_view);
        backgroundView.setImageBitmap(backgroundImage);

        this.mainListView = findViewById(R.id.listView);

        this.header = View.inflate(this, R.layout.diary_header, null);

        this.dateLabel = this.header.findViewById(R.id.date_label);

        // Header and footer are added here, before setUpData first calls setAdapter, the order
        // older ListView versions require.
        this.mainListView.addHeaderView(this.header);

        this.footer = View.inflate(this, R.layout.diary_footer, null);
        this.mainListView.addFooterView(this.footer);
        // mutate() gives this footer its own drawable state so recolouring does not tint other
        // views sharing the same background; the cast requires the background to be a
        // GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) (this.footer.findViewById(R.id.tip_view).getBackground().mutate());
        drawable.setColor(getResources().getColor(R.color.STYLE_COLOR_6));

        TextView label1 = footer.findViewById(R.id.title_label);
        TextView label2 = footer.findViewById(R.id.content_label);
        label1.setText(MZLanguage.localized(R.string.小贴士));
        label2.setText(MZLanguage.localized(R.string.日记提示));

        this.editBtn = footer.findViewById(R.id.edit_btn);
        this.editBtn.setVisibility(View.GONE);
        // Tapping edit ends shaking: clears the static flag, redraws every row, and swaps back to
        // the setting button.
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiaryAdapter.shouldShake = false;
                diaryAdapter.notifyDataSetChanged();
                editBtn.setVisibility(View.GONE);
                settingBtn.setVisibility(View.VISIBLE);
            }
        });

        this.settingBtn = footer.findViewById(R.id.setting_btn);
        // The bounce runs while this key's sign reads 0; the settings click handler registers the
        // same key.
        if (SystemKit.systemSign("EverClickedDiarySetting2") == 0) {
            MZUIKit.persistentBounceAnimation(this, 4,this.settingBtn);
        }

        // Captures the activity because inside the anonymous listener this refers to the listener.
        MZBaseActivity self = this;
        this.settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemKit.registerSign("EverClickedDiarySetting2");
                Intent intent = new Intent(self, DiarySettingActivity.class);
                // Request code 100 is the one onActivityResult matches.
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            }
        });

        this.leftBtn = this.header.findViewById(R.id.leftButton);
        this.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping keeps currentDate's time of day; each step rebuilds the adapter and
                // relabels the header.
                currentDate = MZDateUtils.getDateMinusDays(currentDate, 1);
                setUpData();
                refreshView();
            }
        });

        this.rightBtn = this.header.findViewById(R.id.rightButton);


        // Reachable only on past days since refreshView hides the button from today on, so this
        // never moves past today.
        this.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDate = MZDateUtils.getDatePlusDays(currentDate, 1);
                setUpData();
                refreshView();
            }
        });

        RelativeLayout pageCloseView = findViewById(R.id.page_close);

        pageCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.mainListView.threshold = 0.94f;
        Drawable maskDrawable = this.getWindow().getDecorView().getBackground();
        this.mainListView.setGradualBackground(maskDrawable);

        this.mainListView.setLayoutScrollListener(new SlidingCloseLayout.LayoutScrollListener() {

            @Override
            public void onLayoutScrollTouchDown() {


            }

            // Sliding the list far enough to close behaves like the close button and ends the
            // activity.
            @Override
            public void onLayoutClosed() {

                finish();
            }

            @Override
            public void onLayoutScrollRevocer() {

            }

            @Override
            public void onLayoutScrolling(float scroll_fraction) {
            }
        });

    }

    /**
     * Truncates to the start of the day so the label ignores the time part, then animates the
     * change through ScaleTextView.
     */
    public void refreshDateText(Date date) {
        Date d = MZDateUtils.getDayBegin(date);
        String str = MZLanguage.transformTime(d);
        this.dateLabel.animateText(str);
    }

    //==============================================================
    //region   生命周期

    @Override
    public void finishAfterTransition() {
        super.finishAfterTransition();
        // shouldShake is static and would otherwise carry into the next DiaryActivity, so both
        // finish paths clear it and swap in a fade transition.
        DiaryAdapter.shouldShake = false;
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        DiaryAdapter.shouldShake = false;
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    //endregion

    //==================================================================
    //region 生命周期2

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the activity becomes visible, waits about 200 ms on a background thread, then
        // refreshes the label and forward button on the UI thread; an interrupted sleep is ignored
        // and the refresh still runs.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {

                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshView();
                    }
                });
            }
        });
        thread.start();
    }

    //endregion

    //==============================================================
    //region  触摸事件监听

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 开启监听 用于判断输入法 hidden
        DisplayKit.hideInputWhenTouchOtherView(this, ev, null);
        // The keyboard check runs first on every touch; returning super's result keeps normal
        // dispatch to the views.
        return super.dispatchTouchEvent(ev);
    }

    //endregion

    //===============================================================
    //region 系统代理

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen returning ShouldRefreshData rebuilds the rows; other results
        // leave the list unchanged.
        if (requestCode == 100 && resultCode == DiarySettingActivity.ShouldRefreshData) {
            this.setUpData();
        }
    }
    //endregion
}
