/*
 * Drives a grid of text records (a value and a time per cell) followed by one extra add cell.
 * getCount reports the list size plus one, so positions below the size show records and the last
 * position shows the add icon. The static DiaryAdapter.shouldShake flag, flipped by a long press
 * on any record, puts every record into delete mode, with a visible delete button and a persistent
 * shaking animation, and hides the add cell. Deleting reports the record's date to deleteCallback
 * and removes it from the list passed to refreshData; tapping the add cell calls addCallback.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.fperiod.Common.CallBack.DiaryDeleteCallback;
import com.zalbetro.fperiod.Common.MZUIKit;
import com.zalbetro.fperiod.R;

import java.util.Date;
import java.util.List;

public class DiaryTextGridViewAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    /**
     * Stays null until refreshData is called, and getCount returns 0 until then.
     */
    private List<ViewModel> mList;
    private Context mContext;
    private DiaryAdapter diaryAdapter;
    public DiaryDeleteCallback deleteCallback; //删除记录回调
    public DiaryDeleteCallback addCallback; //增加记录回调

    public DiaryTextGridViewAdapter(Context context,DiaryAdapter adapter) {
        mContext = context;
        diaryAdapter = adapter;
        inflater = LayoutInflater.from(mContext);
    }

    public void refreshData(List<ViewModel> list) {
        // Keeps the caller's list itself, so deletions made here also shrink the caller's list; no
        // redraw is triggered.
        mList = list;
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        } else {
            // The extra cell is the add button. For example, three records give four cells, and
            // position 3 is the add cell.
            return mList.size() + 1;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vHolder;

        View v;

        if(convertView == null)
        {
            vHolder = new ViewHolder();
            // Inflated without a parent; one layout serves both record cells and the add cell, so
            // each branch below sets every visibility it depends on.
            v = inflater.inflate(R.layout.cell_diary_text,null);

            vHolder.deleteBtn = (RelativeLayout) v.findViewById(R.id.deleteButton);
            vHolder.timeLabel = (TextView) v.findViewById(R.id.time_label);
            vHolder.titleLabel = (TextView) v.findViewById(R.id.title_label);
            vHolder.contentImageview =(ImageView) v.findViewById(R.id.content_imageview);


            v.setTag(vHolder);
        }
        else
        {
            vHolder = (ViewHolder) convertView.getTag();
            v = convertView;
        }


        // Positions inside the list are records; the single position equal to the list size is the
        // add cell.
        if (position < mList.size()) {
            try {
                vHolder.titleLabel.setText(mList.get(position).valueStr);
                vHolder.timeLabel.setText(mList.get(position).timeStr);
            } catch (Exception e) {

            }
            // A recycled add cell shows only the icon, is hidden in delete mode and has the add click.
            vHolder.contentImageview.setVisibility(View.GONE);
            vHolder.titleLabel.setVisibility(View.VISIBLE);
            vHolder.timeLabel.setVisibility(View.VISIBLE);
            v.setVisibility(View.VISIBLE);
            // Clears the add click a recycled add cell may carry.
            v.setOnClickListener(null);


            if (DiaryAdapter.shouldShake) {
                vHolder.deleteBtn.setVisibility(View.VISIBLE);

                // The animation starts only once per holder, so repeated binds in delete mode do
                // not stack animations on the same view.
                if (vHolder.animatorSet == null) {
                   vHolder.animatorSet = MZUIKit.persistentShakingAnimation((Activity) mContext, v);
                }

            } else {
                vHolder.deleteBtn.setVisibility(View.GONE);

                if (vHolder.animatorSet != null) {
                    // Cancelled and cleared, so the next time delete mode is entered a fresh
                    // animation starts.
                    vHolder.animatorSet.cancel();
                    vHolder.animatorSet = null;
                }
            }

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The flag is static on DiaryAdapter, so flipping it changes delete mode for
                    // every grid; the outer adapter is refreshed to rebind them all.
                    DiaryAdapter.shouldShake = !DiaryAdapter.shouldShake; //改变长按状态
                    diaryAdapter.notifyDataSetChanged();
                    diaryAdapter.refreshEditBtn();

                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });

            // Wires this record's delete button with the position of this bind.
            this.delete(vHolder, position);

        } else {
            // 最后一栏 显示加号
            vHolder.contentImageview.setVisibility(View.VISIBLE);
            vHolder.contentImageview.setImageDrawable(mContext.getDrawable(R.drawable.icon_add_gray));

            vHolder.deleteBtn.setVisibility(View.GONE);
            vHolder.titleLabel.setVisibility(View.GONE);
            vHolder.timeLabel.setVisibility(View.GONE);

            // The add cell is hidden while delete mode is on.
            if (DiaryAdapter.shouldShake) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // addCallback must be set before the add cell is tapped.
                    addCallback.result(null,null); //增加记录回调
                }
            });
        }



        return v;
    }

    /**
     * The position is captured at bind time. The callback runs before the removal, so it reads the
     * record that is still present; for [A, B, C], deleting at 1 reports B's date, leaves [A, C]
     * and redraws three cells, which rebinds the positions.
     */
    public void delete(final ViewHolder viewHolder,final int position) {
        viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewHolder.animatorSet != null) {
                    viewHolder.animatorSet.cancel();
                    viewHolder.animatorSet = null;
                }
                deleteCallback.result(mList.get(position).recordDate,null);
                mList.remove(position);
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Per-cell views plus the shaking animation that is currently running on this cell, if any.
     */
    class ViewHolder {
        RelativeLayout deleteBtn;
        ImageView contentImageview;
        TextView titleLabel;
        TextView timeLabel;
        AnimatorSet animatorSet;
    }


    static class ViewModel {
        String timeStr;
        String valueStr;
        String unit;
        Date recordDate;
    }

}
