/*
 * Turns a MarkModel's comma-separated mood, symptom and flow strings into a list of tappable
 * icon-and-title cells, and reports the selection back as a comma-joined string. refreshMoodData
 * and refreshSymptomData each build two maps keyed by mark: one holds an icon name ending in
 * _unselected or _selected, the other a localized title. Both then call refreshView, which orders
 * the cells by a DiaryKit sequence into mList. getView binds each cell, and a tap flips that
 * ViewModel, rejoins every selected mark in mList order and passes the result to callback. One of
 * the refresh methods has to run before the grid renders, and callback must be set before any cell
 * is tapped.
 */
package com.zalbetro.fperiod.Diary.C;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetro.fperiod.Common.CallBack.DiaryMarkCallback;
import com.zalbetro.fperiod.Common.MZUIKit;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.M.MarkModel;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiaryMarkGridViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Cleared and refilled in place by refreshView; getView and the click handlers mutate these
     * same ViewModel objects, so toggled state lasts until the next refresh.
     */
    private List<ViewModel> mList = new ArrayList<>();
    private Context mContext;
    private DiaryAdapter diaryAdapter;
    /**
     * Receives the comma-joined marks of every selected cell, with null as the second argument.
     */
    public DiaryMarkCallback callback; //标记点击回调

    public DiaryMarkGridViewAdapter(Context context,DiaryAdapter adapter) {
        mContext = context;
        diaryAdapter = adapter;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Icon names are the markIconMap value plus a suffix. For a mood string holding the HAPPY and
     * ANGRY keys, those two end in _selected and the other two keep _unselected.
     */
    public void refreshMoodData(MarkModel diaryModel) {
        // 构造可选心情字典
        Map<String,String> imgIDDict = new HashMap<String, String>();
        imgIDDict.put(MarkModel.HAPPY,DiaryKit.markIconMap.get(MarkModel.HAPPY)+"_unselected");
        imgIDDict.put(MarkModel.SAD,DiaryKit.markIconMap.get(MarkModel.SAD)+"_unselected");
        imgIDDict.put(MarkModel.ANXIOUS   , DiaryKit.markIconMap.get(MarkModel.ANXIOUS)+"_unselected");
        imgIDDict.put(MarkModel.ANGRY     , DiaryKit.markIconMap.get(MarkModel.ANGRY)+"_unselected");
        // 心情名称字典
        Map<String,String> titleDict = new HashMap<String,String>();
        titleDict.put(MarkModel.HAPPY     , MZLanguage.localized(R.string.开心));
        titleDict.put(MarkModel.SAD        ,MZLanguage.localized(R.string.伤心));
        titleDict.put(MarkModel.ANXIOUS   ,MZLanguage.localized(R.string.烦躁));
        titleDict.put(MarkModel.ANGRY     ,MZLanguage.localized(R.string.愤怒));
        // 选中心情
        List<String> modeStrings = new ArrayList<String>(Arrays.asList(diaryModel.getMood().split(",")));
        if (diaryModel.getMood().isEmpty()){
            modeStrings = new ArrayList<String>();
        }
        for (String mark: modeStrings) {
           // Marks that are not mood keys are ignored. A duplicate mark is harmless, since
           // replacing _unselected in a name that is already _selected changes nothing.
           if (imgIDDict.containsKey(mark))  {
                imgIDDict.put(mark, imgIDDict.get(mark).replace("_unselected","_selected"));
            }
        }
            // Display order comes from DiaryKit.diaryMoods, not from the map.
            refreshView(DiaryKit.diaryMoods,imgIDDict,titleDict);
    }

    /**
     * Symptom and flow marks are merged into one list, so a flow value equal to a symptom key (for
     * example HEAVY) selects that icon. Flow may be null, but getSymptoms() must not be.
     */
    public void refreshSymptomData(MarkModel diaryModel) {
        // 构造可选症状字典
        Map<String,String> imgIDDict = new HashMap<String, String>();
        imgIDDict.put(MarkModel.HEAVY   , DiaryKit.markIconMap.get(MarkModel.HEAVY)+"_unselected");
        imgIDDict.put(MarkModel.INSOMNIA,DiaryKit.markIconMap.get(MarkModel.INSOMNIA)+"_unselected");
        imgIDDict.put(MarkModel.FATIGUE , DiaryKit.markIconMap.get(MarkModel.FATIGUE)+"_unselected");
        imgIDDict.put(MarkModel.LUMBAGO , DiaryKit.markIconMap.get(MarkModel.LUMBAGO)+"_unselected");
        // 症状名称字典
        Map<String,String> titleDict = new HashMap<String,String>();
        titleDict.put(MarkModel.HEAVY   , MZLanguage.localized(R.string.量多));
        titleDict.put(MarkModel.INSOMNIA, MZLanguage.localized(R.string.失眠));
        titleDict.put(MarkModel.FATIGUE , MZLanguage.localized(R.string.乏力));
        titleDict.put(MarkModel.LUMBAGO , MZLanguage.localized(R.string.腰痛));
        // 选中症状
        List<String> modeStrings = new ArrayList<String>(Arrays.asList(diaryModel.getSymptoms().split(",")));
        if (diaryModel.getSymptoms().isEmpty()){
            modeStrings = new ArrayList<String>();
        }
        if (diaryModel.getFlow() != null) {
            if (!diaryModel.getFlow().isEmpty()) {
                modeStrings.addAll(Arrays.asList(diaryModel.getFlow().split(",")));
            }
        }
        for (String mark: modeStrings) {
            if (imgIDDict.containsKey(mark))  {
                imgIDDict.put(mark, imgIDDict.get(mark).replace("_unselected","_selected"));
            }
        }
        refreshView(DiaryKit.diaryMarks,imgIDDict,titleDict);
    }


    /**
     * Only marks present in both marksSequence and dataDict become cells, in marksSequence order;
     * a mark missing from titleDict gets a null title.
     */
    public void refreshView(List<String> marksSequence,Map<String,String> dataDict,Map<String,String> titleDict) {
        mList.clear();

        for (String mark:marksSequence
        ) {
            if (dataDict.containsKey(mark)) {
                ViewModel viewModel = new ViewModel();
                viewModel.mark = mark;
                viewModel.titleStr = titleDict.get(mark);
                // A name ending in _unselected does not match, because its underscore comes before
                // "un", so only the _selected suffix sets the flag.
                if (dataDict.get(mark).contains("_selected")) {
                    viewModel.selected = true;
                } else {
                    viewModel.selected = false;
                }
                viewModel.imgId = dataDict.get(mark);
                mList.add(viewModel);
            }
        }

    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (mList == null) {
            return null;
        } else {
            return mList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever refreshView reorders or drops
        // marks.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewModel viewModel = mList.get(position);

        ViewHolder vHolder;

        View v;
        final View finalConvertView;

        if(convertView == null)
        {
            vHolder = new ViewHolder();
            // Inflated without a parent; the ViewHolder is stored as the tag so recycled views
            // skip the findViewById calls.
            v = inflater.inflate(R.layout.diary_image_title_view,null);

            vHolder.contentImageview =(ImageView) v.findViewById(R.id.content_imageview);
            vHolder.titleLabel = (TextView) v.findViewById(R.id.title_label);

            v.setTag(vHolder);
            finalConvertView = v;
        }
        else
        {
            vHolder = (ViewHolder) convertView.getTag();
            v = convertView;
            finalConvertView = convertView;
        }
        // Any exception while binding is discarded, and the view is returned with whatever it
        // already showed (on a recycled view, the previous cell's content).
        try {

            vHolder.titleLabel.setText(viewModel.titleStr);
            if (viewModel.selected) {
                vHolder.titleLabel.setTextColor(mContext.getResources().getColor(R.color.TEXT_COLOR));
            } else {
                vHolder.titleLabel.setTextColor(mContext.getResources().getColor(R.color.TEXT_COLOR_3));
            }
            // The imgId name and the type "drawable" go to SystemKit.getCompentID, and the id it
            // returns is handed to getDrawable.
            vHolder.contentImageview.setImageDrawable(mContext.getDrawable(SystemKit.getCompentID("drawable",viewModel.imgId)));

        } catch (Exception e) {

        }
        final ViewHolder finalViewHolder = vHolder;
        
        // The listener is replaced on every bind and captures this position's ViewModel, so a
        // recycled view always toggles the item it currently shows.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the shared ViewModel, not just the view, keeps the state across
                // recycling and makes it visible to the join below.
                viewModel.selected = !viewModel.selected;   //切换选中状态
                if (viewModel.selected) {
                    // The jump animation plays only when a cell becomes selected, and mContext is
                    // cast to Activity, so the adapter must be built with an Activity.
                    MZUIKit.jumpAnimation((Activity) mContext, finalConvertView);    //跳跳动画
                    finalViewHolder.titleLabel.setTextColor(mContext.getResources().getColor(R.color.TEXT_COLOR));  //更改标题文字颜色
                    viewModel.imgId = viewModel.imgId.replace("_unselected","_selected"); //更换图标
                } else {
                    
                    finalViewHolder.titleLabel.setTextColor(mContext.getResources().getColor(R.color.TEXT_COLOR_3)); //更改标题文字颜色
                    viewModel.imgId = viewModel.imgId.replace("_selected","_unselected"); //更换图标

                }
                // Collects marks in mList order. With four cells where the first and third are
                // selected, the string is their two marks joined by a comma; with none selected,
                // String.join returns an empty string.
                List<String> markArray = new ArrayList<String>();
                for (ViewModel model:mList) {
                    if (model.selected) {
                        markArray.add(model.mark);
                    }
                }
                String markstring = String.join(",",markArray);

                callback.markResult(markstring,null);  //回调函数



                // The icon is redrawn after the callback, from the imgId already swapped above.
                finalViewHolder.contentImageview.setImageDrawable(mContext.getDrawable(SystemKit.getCompentID("drawable",viewModel.imgId)));
            }
        });
        return v;
    }

    class ViewHolder {
        ImageView contentImageview;
        TextView titleLabel;
        AnimatorSet animatorSet;
    }

    static class ViewModel {
        /**
         * Drawable resource name whose suffix (_selected or _unselected) is swapped in place on
         * each tap.
         */
        String imgId;
        String titleStr;
        Boolean selected;
        Date recordDate;
        String mark;

    }

}
