/*
 * Shows a row of toggle icons, one per diary feature that has an icon, each selected when its name
 * is in DiaryKit's calendar diary config. createView builds the models and icons from DiaryKit's
 * feature list and config. refreshView re-reads both and rebuilds the whole row only when the
 * joined feature list has changed; otherwise it rebinds images and click handlers on the existing
 * icons. A tap flips one model, edits configList, saves the comma-joined list and passes it to
 * callBack.
 */
package com.zalbetro.fperiod.calendar.v;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbetro.fperiod.Common.CallBack.StringResultCallBack;
import com.zalbetro.fperiod.Common.MZUIKit;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.R;

import java.util.ArrayList;
import java.util.Iterator;

public class CalendarConfigView extends LinearLayout {

    private Context context;
    /**
     * Comma-joined feature list captured at the last createView; refreshView compares it to detect
     * added, removed or reordered features.
     */
    private String featuresStr;
    /**
     * Entry i belongs to modelList entry i, because both are built in one pass that skips iconless
     * features.
     */
    private ArrayList<ImageView> iconViewList;
    private ArrayList<ViewModel> modelList;
    public StringResultCallBack callBack;
    /**
     * Enabled feature names; taps change it in place and CalendarCell.refreshMarkData reads it.
     */
    public ArrayList<String> configList;

    public CalendarConfigView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CalendarConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CalendarConfigView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public CalendarConfigView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        createView();
    }

    public void refreshView(){
        ArrayList<String> featuresList = DiaryKit.getFeaturesList();
        String featuresStr2 = String.join(",",featuresList);
        String configStr = String.join(",",DiaryKit.getCalendarDiaryConfig());
        // A different feature list can change the number or order of icons, so the row is rebuilt
        // instead of rebound by index.
        if (featuresStr.contentEquals(featuresStr2) != true){
            reloadView();
            return;
        }
        configList = DiaryKit.getCalendarDiaryConfig();
        modelList = new ArrayList<ViewModel>();
        for (String str:featuresList){
            if (DiaryKit.getFeatureIcon(str).isEmpty())
                continue;
            ViewModel viewModel = new ViewModel();
            viewModel.feature = str;
            // This is an exact match on one entry of the config, not a substring test.
            if (configList.contains(str) == true){
                viewModel.selected = true;
                viewModel.imgId = SystemKit.getCompentID("drawable",DiaryKit.getFeatureIcon(str) + "_selected");
            }else {
                viewModel.selected = false;
                viewModel.imgId = SystemKit.getCompentID("drawable",DiaryKit.getFeatureIcon(str) + "_unselected");
            }
            modelList.add(viewModel);
        }
        // Index pairing relies on the feature list being unchanged since createView and on the
        // same iconless entries being skipped.
        for (int i=0;i<modelList.size();i++){
            iconViewList.get(i).setImageResource(modelList.get(i).imgId);
            int finalI = i;
            // Replaces the createView listener, which captured the old model objects, so taps
            // update the models just built.
            iconViewList.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshViewModel(iconViewList.get(finalI),modelList.get(finalI));
                }
            });
        }
    }

    /**
     * Removing the children first keeps createView from appending a second set of icons.
     */
    public void reloadView(){
        removeAllViews();
        createView();
    }

    private void createView() {
        LayoutInflater.from(context).inflate(R.layout.calendar_config_view, this);
        // Icons are 90 px squares with weight 1, so they share the row width equally.
        Integer imgSize = 90;
        ArrayList<String> featuresList = DiaryKit.getFeaturesList();
        featuresStr = String.join(",",featuresList);
        String configStr = String.join(",",DiaryKit.getCalendarDiaryConfig());
        configList = DiaryKit.getCalendarDiaryConfig();
        modelList = new ArrayList<ViewModel>();
        for (String str:featuresList){
            if (DiaryKit.getFeatureIcon(str).isEmpty())
                continue;
            ViewModel viewModel = new ViewModel();
            viewModel.feature = str;
            if (configList.contains(str) == true){
                viewModel.selected = true;
                viewModel.imgId = SystemKit.getCompentID("drawable",DiaryKit.getFeatureIcon(str) + "_selected");
            }else {
                viewModel.selected = false;
                viewModel.imgId = SystemKit.getCompentID("drawable",DiaryKit.getFeatureIcon(str) + "_unselected");
            }
            modelList.add(viewModel);
        }

        iconViewList = new ArrayList<ImageView>();
        for (ViewModel model:modelList) {
            ImageView iconView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgSize,imgSize);
            params.weight = 1;
            params.setMargins(10,5,10,5);

            iconView.setLayoutParams(params);
            iconView.setImageResource(model.imgId);
            addView(iconView);
            iconViewList.add(iconView);
            iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshViewModel(iconView,model);
                }
            });
        }
    }

    /**
     * Deselecting removes every matching entry, duplicates included, through the iterator so the
     * list can shrink mid-loop. Selecting appends the name and runs an animation that casts the
     * context to Activity, so this view must be created with an Activity context.
     */
    private void refreshViewModel(ImageView imageView,ViewModel viewModel){
        if (viewModel.selected == true){
            Iterator<String> iterator = configList.iterator();
            while (iterator.hasNext()){
                if (iterator.next().contentEquals(viewModel.feature)){
                    iterator.remove();
                }
            }
            viewModel.imgId = SystemKit.getCompentID("drawable",DiaryKit.getFeatureIcon(viewModel.feature) + "_unselected");
        }else {
            configList.add(viewModel.feature);
            viewModel.imgId = SystemKit.getCompentID("drawable",DiaryKit.getFeatureIcon(viewModel.feature) + "_selected");
            MZUIKit.jumpAnimation((Activity) context,imageView);
        }
        // The flag flips only after the image id is chosen from its old value.
        viewModel.selected = !viewModel.selected;
        imageView.setImageResource(viewModel.imgId);
        // Saves the list comma-joined, e.g. ["Note","Sex"] becomes "Note,Sex", and sends the same
        // string to the callback.
        DiaryKit.saveCalendarDiaryConfig(String.join(",",configList));
        if (callBack != null){
            callBack.result(String.join(",",configList));
        }
    }

    /**
     * Per-icon state: drawable id, selection flag and feature name.
     */
    static class ViewModel {
        int imgId;
        Boolean selected;
        String feature;
    }
}
