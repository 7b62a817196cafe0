/*
 * Shows a day's sex records as tiles followed by one add tile, and controls the diary's edit mode.
 * getCount reports one more than the list size, and getView draws positions below the size as
 * records and the last position as the add tile. A long press on a record toggles
 * DiaryAdapter.shouldShake and redraws the parent list, which shows delete buttons and shaking
 * tiles and hides the add tile. A delete button reports the record's date through deleteCallback
 * and then drops that record from the list the parent passed in.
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

public class DiaryImageGridViewAdapter extends BaseAdapter{
    private Context mContext;

    private LayoutInflater inflater = null;
    private List<ViewModel> mList;

    public DiaryDeleteCallback deleteCallback;
    public DiaryDeleteCallback addCallback;

    private DiaryAdapter diaryAdapter;

    public DiaryImageGridViewAdapter(Context context, DiaryAdapter diaryAdapter) {
        mContext = context;

        this.diaryAdapter = diaryAdapter;

        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list itself, so removals in delete also change the caller's list; a null
     * list means no tiles at all, not even the add tile.
     */
    public void refreshData(List<ViewModel> list){
        this.mList = list;
    }

    @Override
    public int getCount() {
        // The extra slot is the add tile: two records give three tiles.
        return mList == null ? 0 : mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static  class  ViewModel {
        String timeStr;
        String titleStr;
        int imgId;
        Date recordDate;

        public ViewModel() {
        }
    }

    class ViewHolder {
        ImageView contentImageview;
        TextView timeLabel;
        RelativeLayout deleteBtn;

        /**
         * Shake animation running on this tile, kept so it starts only once and can be cancelled
         * when edit mode ends.
         */
        private AnimatorSet animatorSet;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        View view;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.cell_sex_record_small, null);
            viewHolder.deleteBtn = view.findViewById(R.id.deleteButton);
            viewHolder.timeLabel = view.findViewById(R.id.time_label);
            viewHolder.contentImageview = view.findViewById(R.id.content_imageview);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        if (position < mList.size()){
            try {
                viewHolder.timeLabel.setText(mList.get(position).timeStr);
                viewHolder.contentImageview.setImageDrawable(mContext.getDrawable(mList.get(position).imgId));
            }catch (Exception e){

            }
            // A recycled add tile hid its time label, in edit mode itself, and set the add click.
            viewHolder.timeLabel.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(null);

            // In edit mode the shake starts once per holder; leaving edit mode cancels and clears
            // it, so a recycled tile does not keep shaking.
            if (DiaryAdapter.shouldShake) {
                viewHolder.deleteBtn.setVisibility(View.VISIBLE);

                if (viewHolder.animatorSet == null) {
                    viewHolder.animatorSet = MZUIKit.persistentShakingAnimation((Activity) mContext, view);
                }

            } else {
                viewHolder.deleteBtn.setVisibility(View.GONE);
                if (viewHolder.animatorSet != null) {
                    viewHolder.animatorSet.cancel();
                    viewHolder.animatorSet = null;
                }
            }

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Toggling the static flag and redrawing the parent list reaches every grid,
                    // because each cached section rebinds its grid.
                    DiaryAdapter.shouldShake = ! DiaryAdapter.shouldShake;
                    diaryAdapter.notifyDataSetChanged();
                    diaryAdapter.refreshEditBtn();

                    return false;
                }
            });

            delete(viewHolder, position);
        } else {
            viewHolder.contentImageview.setImageDrawable(mContext.getDrawable(R.drawable.icon_add_gray));
            viewHolder.deleteBtn.setVisibility(View.GONE);
            viewHolder.timeLabel.setVisibility(View.GONE);

            if (DiaryAdapter.shouldShake) {
                // Hidden in edit mode, so nothing can be added while records are being deleted.
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCallback.result(null,null);
                }
            });
        }

        return view;
    }


    /**
     * Binds the delete button for the tile at position: stops its shake, reports the record's
     * date, then removes the entry from the shared list.
     */
    public void delete(final ViewHolder viewHolder, final int position) {
        viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.animatorSet != null) {
                    viewHolder.animatorSet.cancel();
                    viewHolder.animatorSet = null;
                }

                deleteCallback.result(mList.get(position).recordDate, null);

                mList.remove(position);
            }
        });

    }

}
