/*
 * Lets the user pick which diary features are shown and in what order. featuresList backs a
 * long-press draggable RecyclerView, and toAddList backs a ListView of the remaining features from
 * DiaryKit.diaryFeatures. Deleting from the first list moves the name to the front of the second;
 * adding moves it to the end of the first; both moves re-push both lists to their adapters.
 * Confirm saves the dragged order to a preference, notifies HomeActivity.callBack, sets the result
 * code and finishes, while close only finishes. initData must run before refreshData so both
 * adapters get the loaded lists.
 */
package com.zalbetro.fperiod.Diary.C;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.zalbetro.fperiod.Common.CallBack.StringResultCallBack;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.HomeActivity;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiarySettingActivity extends MZBaseActivity {

    private MyAdapter draggableAdapter;
    private ToAddAdapter listAdapter;
    /**
     * Result code passed to setResult after a confirmed save.
     */
    public static int ShouldRefreshData = 1;

    private ArrayList<String> featuresList = new ArrayList<String>();
    private ArrayList<String> toAddList = new ArrayList<String>();
    /**
     * Every candidate feature, split from DiaryKit.diaryFeatures; initData puts each one not
     * already shown into toAddList.
     */
    private ArrayList<String> allList = new ArrayList<String>(Arrays.asList(DiaryKit.diaryFeatures.split(",")));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**启用沉浸式*/
        setBarLightStyle();
        setContentView(R.layout.activity_diary_setting);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        RecyclerViewDragDropManager manager = new RecyclerViewDragDropManager();

        // Drags start only on a long press, not when a touch merely moves, so the list can still
        // scroll normally.
        manager.setInitiateOnMove(false);
        manager.setInitiateOnLongPress(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        draggableAdapter = new MyAdapter(this);

        // The RecyclerView gets the manager's wrapped adapter; MyAdapter supplies the items and
        // the move callbacks through it.
        RecyclerView.Adapter draggAdapter = manager.createWrappedAdapter(draggableAdapter);

        recyclerView.setAdapter(draggAdapter);

        manager.attachRecyclerView(recyclerView);


        // List.remove(Object) drops the first equal name. For example, removing Weight from [Mood,
        // Weight, Note] leaves [Mood, Note], and Weight becomes the first entry of toAddList.
        draggableAdapter.callBack = new StringResultCallBack() {
            @Override
            public void result(String string) {
                toAddList.add(0,string);
                featuresList.remove(string);
                refreshData();

            }
        };


        ListView listview = (ListView) findViewById(R.id.to_add_list_view);

        listAdapter = new ToAddAdapter(this);

        listview.setAdapter(listAdapter);

        // Added features go to the end of the shown list, after any reordered ones.
        listAdapter.callBack = new StringResultCallBack() {
            @Override
            public void result(String string) {
                featuresList.add(string);
                toAddList.remove(string);
                refreshData();
            }
        };

        RelativeLayout closeBtn = (RelativeLayout) findViewById(R.id.page_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView confirmBtn = (TextView) findViewById(R.id.confirm_btn);
        // mutate() gives this button its own drawable state, so recoloring does not change other
        // views that share the background.
        GradientDrawable shape = (GradientDrawable)confirmBtn.getBackground().mutate();
        shape.setColor(getResources().getColor(R.color.STYLE_COLOR));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFeatures();
                setResult(ShouldRefreshData);
                finishAfterTransition();
            }
        });


        this.initData();
        this.refreshData();

    }

    /**
     * Presence is tested by substring on the comma-joined list. With Mood and Note shown,
     * "Mood,Note" contains Note, so Note is skipped; any name that appears inside a shown name
     * also counts as shown.
     */
    public void initData() {
        this.featuresList = DiaryKit.getFeaturesList();
        for (String item:this.allList) {
            if (!String.join(",",this.featuresList).contains(item)) {
                toAddList.add(item);
            }
        }
    }

    /**
     * Both adapters receive the activity's lists. The draggable adapter copies them into MyItems
     * and keeps the list to reorder it on drags; ToAddAdapter keeps the same list.
     */
    public void refreshData(){
        draggableAdapter.refreshData(featuresList);
        listAdapter.refreshData(toAddList);
    }

    /**
     * Order is read from mItems, which carries drag reordering; drags reorder featuresList alike,
     * so a later refresh keeps it.
     */
    public void saveFeatures() {
        // 保存功能列表
        this.featuresList = new ArrayList<>();
        // Rebuilds featuresList from the adapter's items so the saved order matches what the user
        // sees after dragging.
        for (MyItem item:draggableAdapter.mItems) {
            this.featuresList.add(item.text);
        }
        // For example, [Mood, Note] is stored as "Mood,Note", and an empty list is stored as an
        // empty string.
        String featureStr = String.join(",",this.featuresList);
        SystemKit.registerSignWithString(DiaryKit.FeaturesPreference,featureStr);
        // HomeActivity.callBack must already be set, because it is called without a null check.
        HomeActivity.callBack.result(true,null);
    }

    @Override
    public void finishAfterTransition() {
        super.finishAfterTransition();
        // Setting the transition after the finish call gives both exit paths the same fade.
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    /**
     * Pairs a feature name with the id MyAdapter reports as its stable id.
     */
    static class MyItem {
        public final long id;
        public final String text;


        public MyItem(long id, String text) {
            this.id = id;
            this.text = text;
        }

    }



    static class MyAdapter
            extends RecyclerView.Adapter<MyViewHolder>
            implements DraggableItemAdapter<MyViewHolder> {
        public StringResultCallBack callBack;
        List<MyItem> mItems;
        List<String> mItemArray;
        Context mContext;

        public MyAdapter(Context context) {
            // Stable ids come from MyItem.id, which follows its item through moves until the next
            // refreshData renumbers them.
            setHasStableIds(true);
            mContext = context;

        }

        /**
         * mItemArray keeps a reference to the caller's list rather than a copy, so onMoveItem
         * reorders the activity's featuresList too. Ids are reassigned from 0 on each refresh.
         */
        public void refreshData(List<String> itemArray){
            mItemArray = itemArray;
            mItems = new ArrayList<MyItem>();
            long id = 0;
            for (String item:itemArray) {
                MyItem myItem = new MyItem(id,item);
                id++;
                mItems.add(myItem);
            }

            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position).id;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.diary_setting_item_view, parent, false);

            // Mutated so each row's tip color is set independently of other rows.
            GradientDrawable shape = (GradientDrawable)v.findViewById(R.id.tip_view).getBackground().mutate();
            shape.setColor(mContext.getResources().getColor(R.color.STYLE_COLOR_6));
            // Shown features offer delete and drag, not add.
            v.findViewById(R.id.addBtn).setVisibility(View.GONE);


            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final MyItem item = mItems.get(position);

            holder.textView.setText(getDisplayName(item.text));
            // Rebound on each bind with the current item, so the callback gets the name now shown
            // in this row.
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (callBack != null) {
                        callBack.result(item.text);

                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }



        @Override
        public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
            // Any item may begin a drag wherever it is touched.
            return true;
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
            return null;
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            // mItems, which saveFeatures reads, and the list it was built from are reordered alike.
            MyItem item = mItems.remove(fromPosition);

            // Moving from 0 to 2 in [A, B, C]: removing A gives [B, C], and inserting at 2 gives
            // [B, C, A]; mItemArray follows the same two steps.
            mItems.add(toPosition, item);
            mItemArray.add(toPosition, mItemArray.remove(fromPosition));
        }



        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            return true;
        }

        @Override
        public void onItemDragStarted(int position) {

        }

        @Override
        public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {

        }
    }

    static class MyViewHolder extends AbstractDraggableItemViewHolder {
        TextView textView;
        View deleteBtn;


        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title_label);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);

        }
    }


    /**
     * Six English keys are replaced by the Chinese resource names written here, and every other
     * name is used unchanged. The result is resolved as a string resource through
     * SystemKit.getCompentID and then localized.
     */
    public static String getDisplayName(String englishName) {
        if (englishName.equals("Sex")) { englishName = "性行为";}
        if (englishName.equals("Weight")) { englishName = "体重";}
        if (englishName.equals("Temperature")) { englishName = "基础体温";}
        if (englishName.equals("Note")) { englishName = "笔记";}
        if (englishName.equals("Mood")) { englishName = "心情";}
        if (englishName.equals("Symptoms")) { englishName = "症状";}
        return  MZLanguage.localized(SystemKit.getCompentID("string",englishName));
    }
}
