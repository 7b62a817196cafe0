/*
 * Feeds the ListView of features that are not shown on the settings screen. Each row shows the
 * feature's display name with only its add button; drag and delete controls are hidden. Tapping
 * add hands the row's feature name to callBack, which the activity uses to move that name into the
 * shown list. refreshData swaps in the caller's list and redraws.
 */
package com.zalbetro.fperiod.Diary.C;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetro.fperiod.Common.CallBack.StringResultCallBack;
import com.zalbetro.fperiod.R;

import java.util.ArrayList;
import java.util.List;

class ToAddAdapter extends BaseAdapter {

    List<String> dataList;
    Context mContext;
    public StringResultCallBack callBack;

    public ToAddAdapter(Context context) {
        dataList = new ArrayList<>();
        mContext = context;
    }

    public void refreshData(ArrayList<String> list) {
        // Keeps the caller's list itself, so later changes the activity makes to it show up after
        // the next notify.
        dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the feature name.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if(convertView == null) {
            // The background is tinted only when a row is first inflated; recycled rows keep the
            // tint they already have.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.diary_setting_item_view,null);
            GradientDrawable shape = (GradientDrawable) convertView.findViewById(R.id.tip_view).getBackground().mutate();
            shape.setColor(mContext.getResources().getColor(R.color.STYLE_COLOR_6));
        }

        View deleteBtn = convertView.findViewById(R.id.deleteBtn);
        View addBtn = convertView.findViewById(R.id.addBtn);
        View dragView = convertView.findViewById(R.id.dragBtn);

        // INVISIBLE keeps the drag handle's space so the layout stays aligned, while GONE drops
        // the delete button's space entirely.
        dragView.setVisibility(View.INVISIBLE); // 隐藏拖拽按钮
        deleteBtn.setVisibility(View.GONE); //隐藏删除按钮

        // Re-set on each bind with the current index, so a recycled row reports the name it now
        // shows.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.result(dataList.get(i));
                }
            }
        });
        TextView titleLabel = (TextView) convertView.findViewById(R.id.title_label);
        titleLabel.setText(DiarySettingActivity.getDisplayName(dataList.get(i)));

        return convertView;
    }
}
