/*
 * Grid adapter for picking mood marks. refreshMoodData turns a MarkModel's comma-separated mood
 * string into per-mark icon and title maps, and refreshView flattens those maps into ViewModel
 * rows in the order of DiaryKit.diaryMoods. getView binds each row to a recycled layout and
 * toggles its selection on click. After each toggle the adapter joins all selected marks with
 * commas and passes the string to callback, which must be set before the first click. The
 * selection state lives in the ViewModel list and is mirrored by an icon name ending in _selected
 * or _unselected.
 */
package com.zalbetro.fperiod.Diary.V;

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

public class DiarySettingGridViewAdapter extends BaseAdapter {
    public DiaryMarkCallback callback;
    private LayoutInflater inflater;
    /**
     * Row data in display order; refreshView clears and refills it, and getView and the click
     * handler read from it.
     */
    private List<ViewModel> mList = new ArrayList<>();
    private Context mContext; // 上下文对象

    public DiarySettingGridViewAdapter(Context context) {
        this.mContext = context; // 获得上下文对象
        inflater = LayoutInflater.from(context);
    }
    /**
     * Every known mood starts with its _unselected icon name; names that appear in the model's
     * mood string are switched to _selected before the rows are rebuilt.
     */
    public void refreshMoodData(MarkModel model) {
        Map<String, String> iconMap = new HashMap<>();
        iconMap.put(MarkModel.HAPPY, DiaryKit.markIconMap.get(MarkModel.HAPPY) + "_unselected");
        iconMap.put(MarkModel.SAD, DiaryKit.markIconMap.get(MarkModel.SAD) + "_unselected");
        iconMap.put(MarkModel.ANXIOUS, DiaryKit.markIconMap.get(MarkModel.ANXIOUS) + "_unselected");
        iconMap.put(MarkModel.ANGRY, DiaryKit.markIconMap.get(MarkModel.ANGRY) + "_unselected");

        Map<String, String> titleMap = new HashMap<>();
        titleMap.put(MarkModel.HAPPY, MZLanguage.localized(R.string.开心));
        titleMap.put(MarkModel.SAD, MZLanguage.localized(R.string.伤心));
        titleMap.put(MarkModel.ANXIOUS, MZLanguage.localized(R.string.烦躁));
        titleMap.put(MarkModel.ANGRY, MZLanguage.localized(R.string.愤怒));


        // For a mood string holding the HAPPY and SAD marks separated by one comma, the split
        // gives those two tokens, and only their icons become _selected.
        List<String> array = new ArrayList<>(Arrays.asList(model.getMood().split(",")));

        // Splitting an empty string yields one empty token, so an empty mood is replaced by an
        // empty list and nothing is selected.
        if (model.getMood().isEmpty()) {
            array = new ArrayList<>();
        }
        for (String s : array) {
            // Tokens that are not one of the four moods are ignored.
            if (iconMap.containsKey(s)) {
                String value = iconMap.get(s);
                value = value.replace("_unselected", "_selected");
                iconMap.put(s, value);
            }
        }

        this.refreshView(DiaryKit.diaryMoods, iconMap, titleMap);
    }

    /**
     * Only keys present in iconMap become rows, in orderArray order; a key missing from titleMap
     * gets a null title.
     */
    public void refreshView(final List<String> orderArray,
                            final Map<String, String> iconMap,
                            final Map<String, String> titleMap) {
        mList.clear();
        for (String value : orderArray) {
            if (iconMap.containsKey(value)) {
                ViewModel data = new ViewModel();
                data.mark = value;
                data.titleStr = titleMap.get(value);
                // Selection is read back from the icon name, and "_unselected" names do not
                // contain "_selected", so they stay unselected.
                if (iconMap.get(value).contains("_selected")) {
                    data.selected = true;
                } else {
                    data.selected = false;
                }
                data.imgId = iconMap.get(value);
                mList.add(data);
            }
        }
    }
    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mList == null) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Views are recycled through the ViewHolder stored in the tag; a new layout is inflated only
     * when convertView is null.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewModel model = mList.get(position);
        View itemLayout;
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            itemLayout = inflater.inflate(R.layout.diary_image_title_view, null);
            viewHolder.contentImageview = itemLayout.findViewById(R.id.content_imageview);
            viewHolder.titleLabel = itemLayout.findViewById(R.id.title_label);
            itemLayout.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            itemLayout = convertView;
        }
        // Any exception while setting the title, its colour or the drawable is caught and ignored,
        // so the row is still returned.
        try {
            viewHolder.titleLabel.setText(model.titleStr);
            if (model.selected) {
                viewHolder.titleLabel.setTextColor(mContext.getResources().getColor(R.color.TEXT_COLOR));
            } else {
                viewHolder.titleLabel.setTextColor(mContext.getResources().getColor(R.color.TEXT_COLOR_3));
            }

            // The drawable is looked up from the icon name through SystemKit.getCompentID.
            viewHolder.contentImageview.setImageDrawable(mContext.getDrawable(SystemKit.getCompentID("drawable", model.imgId)));
        } catch (Exception e) {

        }
        final View finalConvertView = itemLayout;
        final ViewHolder finalViewHolder = viewHolder;
        // A new listener is set on every bind, so it captures the model of the current position
        // even when the view is recycled.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is toggled first, so the selection list built below already includes
                // this change; the icon suffix is then swapped to match.
                model.selected = !model.selected;
                if (model.selected) {
                    // This cast requires mContext to be an Activity.
                    MZUIKit.jumpAnimation((Activity)mContext, finalConvertView);
                    finalViewHolder.titleLabel.setTextColor(mContext.getResources().getColor(R.color.TEXT_COLOR));
                    model.imgId =  model.imgId.replace("_unselected", "_selected");
                } else {
                    finalViewHolder.titleLabel.setTextColor(mContext.getResources().getColor(R.color.TEXT_COLOR_3));
                    model.imgId =  model.imgId.replace("_selected", "_unselected");
                }
                // Collects the marks of all selected rows in display order, e.g. two selected rows
                // give their two marks joined by one comma, and none selected gives an empty
                // string.
                List<String> array = new ArrayList<>();
                for (ViewModel m : mList) {
                    if (m.selected) {
                        array.add(m.mark);
                    }
                }

                callback.markResult(String.join(",", array), null);

                finalViewHolder.contentImageview.setImageDrawable(mContext.getDrawable(SystemKit.getCompentID("drawable", model.imgId)));
            }
        });

        return itemLayout;

    }
    /**
     * Per-row state: refreshView always sets the boxed Boolean selected, and imgId carries the
     * suffix that getView turns into a drawable.
     */
    static class ViewModel {
        String titleStr; // 圆圈下面的文字
        Boolean selected;
        String imgId;
        Date recordDate;
        String mark; // 记录的mark
    }
    /**
     * Cached child views of one row layout, stored as that row's tag.
     */
    class ViewHolder {
        ImageView contentImageview;
        TextView titleLabel;
        AnimatorSet animatorSet;
    }
}
