/*
 * Feeds a two-row list. Row 0 is the externally assigned CircleCell, refreshed on every bind. Row
 * 1 is an inflated period-tip panel whose rounded background is recolored once and whose title and
 * content are reset to localized strings on every bind. The row count stays at two whatever list
 * the constructor gets, and items and ids are just the row positions.
 */
package com.zalbetro.fperiod.circle.c;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.circle.v.CircleCell;

import java.util.List;

public class CircleAdapter extends BaseAdapter {
    Context mContext;
    List<Integer> userList;
    public CircleAdapter(Context context,List<Integer> userList){
        this.mContext = context;
        this.userList = userList;
    }

    @Override
    public int getCount() {
        return 2;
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
        View contentView = convertView;
        // With no recycled view, row 0 falls back to the circleCell field, so that field must be
        // assigned before the list first asks for this row.
        if (position == 0){
            contentView = convertView;
            if (contentView == null){
                contentView = circleCell;
            }
            CircleCell collectionCell = (CircleCell) contentView;
            collectionCell.refreshView();
        }else if(position == 1){
            contentView = convertView;
            if (contentView == null){
                LayoutInflater inflater = LayoutInflater.from(mContext);
                contentView = inflater.inflate(R.layout.period_tip_view, null);
                View tipView = (View) contentView.findViewById(R.id.tip_view);
                // mutate() gives this view its own drawable state, so setting the color does not
                // change other views built from the same background resource; the cast requires
                // that background to be a GradientDrawable.
                Drawable bgDrawable = tipView.getBackground().mutate();
                GradientDrawable gradientDrawable = ((GradientDrawable) bgDrawable);
                gradientDrawable.setColor(mContext.getResources().getColor(R.color.STYLE_COLOR_6));
                // The labels are looked up only when the panel is inflated and are kept in fields
                // for the text reset on later binds.
                tipTitleLabel = (TextView) contentView.findViewById(R.id.title_label);
                tipContentLabel = (TextView) contentView.findViewById(R.id.content_label);
            }
            tipTitleLabel.setText(MZLanguage.localized(R.string.月经小贴士));
            tipContentLabel.setText(MZLanguage.localized(R.string.小贴士内容));
        }
        return contentView;
    }

    public CircleCell circleCell;

    private TextView tipTitleLabel;
    private TextView tipContentLabel;
}
