/*
 * Builds the scrolling list of diary sections for one day, in an order that refreshFeatureView
 * reads as a comma-separated feature string from preferences or from a default. getView maps each
 * section name to a view that is inflated once and then cached in a field. Sex, temperature and
 * weight sections get a record grid, mood and symptoms get a mark grid, and the note section gets
 * an edit box. Each of these is filled from the public lists and models when the section is first
 * built. Grid callbacks write changes through DiaryKit, then redraw this list or reload
 * DiaryActivity, and notify HomeActivity.callBack.
 */
package com.zalbetro.fperiod.Diary.C;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.zalbetro.fperiod.Common.AlertView.MZSexRecordAlert;
import com.zalbetro.fperiod.Common.AlertView.MZTemperatureAlert;
import com.zalbetro.fperiod.Common.AlertView.MZWeightAlert;
import com.zalbetro.fperiod.Common.CallBack.DiaryDeleteCallback;
import com.zalbetro.fperiod.Common.CallBack.DiaryMarkCallback;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.M.MarkModel;
import com.zalbetro.fperiod.Diary.M.NoteModel;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.HomeActivity;
import com.zalbetro.fperiod.statistics.c.StatisticsActivity;
import com.zalbetro.fperiod.statistics.c.TemperatureStatisticsActivity;
import com.zalbetro.fperiod.statistics.c.WeightAnalysisActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class DiaryAdapter extends BaseAdapter{
    /**
     * Day this diary shows; each record alert is created with it, so new sex, temperature and
     * weight entries are recorded against this day.
     */
    public Date diaryDate = new Date();


    /**
     * Edit-mode flag shared by every adapter instance because it is static; a long press in the
     * image grid toggles it. When true, record tiles show delete buttons and shake, add tiles are
     * hidden, and refreshEditBtn shows the edit button instead of the settings button.
     */
    public static Boolean shouldShake = false;
    /**
     * Section names in display order, such as Sex, Note, Mood; getCount, getItem and getView all
     * index into it, so the constructor fills it before the list can ask for rows.
     */
    private ArrayList<String> cellArray;

    private Context mContext;

    /**
     * Each section's view is inflated once and returned for every later getView call with that
     * name, ignoring convertView, so its nested grid adapter, callbacks and typed note text
     * survive scrolling and redraws.
     */
    private View sexView;
    private View temperatureView;
    private View weightView;
    private View noteView;
    private View moodView;
    private View symptomsView;


    /**
     * Data for the record grids. The image grid keeps the sexViewModelList reference it is given,
     * so its deletions remove entries from this list too.
     */
    public ArrayList<DiaryImageGridViewAdapter.ViewModel> sexViewModelList;
    public ArrayList<DiaryTextGridViewAdapter.ViewModel> temperatureViewModelList;
    public ArrayList<DiaryTextGridViewAdapter.ViewModel> weightViewModelList;
    /**
     * noteModel must be non-null before the Note section is first built, because its content is
     * read into the edit box then; markModel feeds the mood and symptom grids and is saved back on
     * each change.
     */
    public NoteModel noteModel;
    public MarkModel markModel;

    /**
     * Loads the section order straight away so getCount works as soon as the adapter is attached.
     */
    public DiaryAdapter(Context context, Date diaryDate) {
        mContext = context;
        this.diaryDate = diaryDate;
        refreshFeatureView();
    }


    /**
     * Rebuilds cellArray from the stored feature string, or from DiaryKit.diaryFeatures when that
     * preference has never been written. For example, Temperature,Weight yields two rows in that
     * order. Cached section views are kept, so a section that comes back shows its earlier view.
     */
    public void refreshFeatureView() {

        // 有根据的排序展示 和 设置了初始展示字符串 只会走一个
        String featureString = "";
        featureString = SystemKit.systemSignStr(DiaryKit.FeaturesPreference);
        if (!SystemKit.everRegisterString(DiaryKit.FeaturesPreference)){
            featureString = DiaryKit.diaryFeatures;
        }

        // Splitting an empty string would give one empty name that matches no section, so an empty
        // string gives no rows instead.
        if(featureString.isEmpty()) {
            cellArray = new ArrayList<>();
        } else {
            cellArray = new ArrayList<String>(Arrays.asList(featureString.split(",")));
        }
    }

    /**
     * Casts mContext to DiaryActivity, so the adapter only works inside that activity; shows the
     * edit button in edit mode and the settings button otherwise, so only one is visible. Called
     * after shouldShake flips.
     */
    public void refreshEditBtn() {
        if (shouldShake) {
            ((DiaryActivity)mContext).editBtn.setVisibility(View.VISIBLE);
            ((DiaryActivity)mContext).settingBtn.setVisibility(View.GONE);
        } else {
            ((DiaryActivity)mContext).editBtn.setVisibility(View.GONE);
            ((DiaryActivity)mContext).settingBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        return cellArray.size();
    }

    @Override
    public Object getItem(int position) {
        return cellArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids follow the current order rather than the section.
        return position;
    }

    /**
     * Stored in each section view's tag so later getView calls reach the grid adapter created with
     * that view.
     */
    class ViewHolder {
        GridView gridView;
        BaseAdapter adapter;
        TextView sectionTitle;

        private int myPosition = 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Returned unchanged only when the name matches none of the known sections.
        View targetView = convertView;

        final String cellStr = (String) getItem(position);

        final ViewHolder viewHolder;
        // contentEquals needs an exact match, so a name with different case or stray spaces in the
        // feature string is not matched.
        if (cellStr.contentEquals("Sex")) {
            // First request for this section builds and wires it; later requests take the else
            // branch and only rebind the nested grid.
            if (sexView == null) {
                viewHolder = new ViewHolder();
                sexView = LayoutInflater.from(mContext).inflate( R.layout.cell_diary_section, null);

                viewHolder.gridView = sexView.findViewById(R.id.grid_view);
                viewHolder.sectionTitle = sexView.findViewById(R.id.title_label);

                // Tapping the section title opens the statistics screen, handing over the diary's
                // background image first; an error while copying it is printed and the screen
                // still opens.
                sexView.findViewById(R.id.title_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            StatisticsActivity.backgroundImage = DiaryActivity.backgroundImage;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(mContext, StatisticsActivity.class);
                        ((Activity) mContext).startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    }
                });
                sexView.setTag(viewHolder);


                if (viewHolder.gridView != null) {
                    viewHolder.myPosition = position;
                    // Passing this adapter lets the grid toggle edit mode and redraw the whole
                    // list.
                    DiaryImageGridViewAdapter adapter = new DiaryImageGridViewAdapter(mContext, this);
                    adapter.refreshData(sexViewModelList);

                    // Delete: removes the stored record for that date, redraws the sections and
                    // tells the home screen its data changed.
                    adapter.deleteCallback = new DiaryDeleteCallback() {
                        @Override
                        public void result(Date date, Error error) {
                            DiaryKit.deleteSex(date);
                            notifyDataSetChanged();

                            HomeActivity.callBack.result(true, null);
                        }
                    };
                    // Add: the grid's add tile calls with null arguments; the alert records a new
                    // entry for diaryDate and, on its result, DiaryActivity.setUpData reloads the
                    // day before home is notified.
                    adapter.addCallback = new DiaryDeleteCallback() {
                        @Override
                        public void result(Date date, Error error) {
                            MZSexRecordAlert sexRecordAlert = new MZSexRecordAlert(mContext, diaryDate);
                            new XPopup.Builder(mContext).asCustom(sexRecordAlert).show();

                            sexRecordAlert.callBack = new ResultCallBack() {
                                @Override
                                public void result(Boolean success, Error error) {
                                    ((DiaryActivity)mContext).setUpData();

                                    HomeActivity.callBack.result(true, null);
                                }
                            };

                        }
                    };


                    viewHolder.adapter = adapter;
                    viewHolder.gridView.setAdapter(viewHolder.adapter);
                    // Three record tiles per row; mood and symptom grids use four.
                    viewHolder.gridView.setNumColumns(3);
                }
            } else {
                viewHolder = (ViewHolder) sexView.getTag();
                // Cached section: rebind its grid so changes made to the shared list since the
                // last draw are shown.
                viewHolder.adapter.notifyDataSetChanged();
            }
            if (viewHolder.sectionTitle != null) {
                // The title is set on every call, not only at creation, so a new language shows on
                // the next redraw.
                viewHolder.sectionTitle.setText(MZLanguage.localized(R.string.性行为));
            }
            targetView = sexView;
        } else if (cellStr.contentEquals("Temperature")) {
            if (temperatureView == null) {
                viewHolder = new ViewHolder();

                temperatureView = LayoutInflater.from(mContext).inflate( R.layout.cell_diary_section, null);
                viewHolder.gridView = temperatureView.findViewById(R.id.grid_view);
                viewHolder.sectionTitle = temperatureView.findViewById(R.id.title_label);

                // Same flow as the sex title, but opens temperature statistics.
                temperatureView.findViewById(R.id.title_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            TemperatureStatisticsActivity.backgroundImage = DiaryActivity.backgroundImage;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(mContext, TemperatureStatisticsActivity.class);
                        ((Activity) mContext).startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    }
                });

                temperatureView.setTag(viewHolder);


                if (viewHolder.gridView != null) {
                    viewHolder.myPosition = position;
                    DiaryTextGridViewAdapter adapter = new DiaryTextGridViewAdapter(mContext, this);
                    adapter.refreshData(temperatureViewModelList);

                    // Temperature delete and add follow the sex section's flow, using the
                    // temperature store and alert.
                    adapter.deleteCallback = new DiaryDeleteCallback() {
                        @Override
                        public void result(Date date, Error error) {
                            DiaryKit.deleteTemperature(date);
                            notifyDataSetChanged();

                            HomeActivity.callBack.result(true, null);
                        }
                    };
                    adapter.addCallback = new DiaryDeleteCallback() {
                        @Override
                        public void result(Date date, Error error) {
                            MZTemperatureAlert temperatureAlert = new MZTemperatureAlert(mContext, diaryDate);
                            new XPopup.Builder(mContext).asCustom(temperatureAlert).show();

                            temperatureAlert.callBack = new ResultCallBack() {
                                @Override
                                public void result(Boolean success, Error error) {
                                    ((DiaryActivity)mContext).setUpData();

                                    HomeActivity.callBack.result(true, null);
                                }
                            };
                        }
                    };



                    viewHolder.adapter = adapter;
                    viewHolder.gridView.setAdapter(viewHolder.adapter);
                    viewHolder.gridView.setNumColumns(3);

                }
            } else {
                viewHolder = (ViewHolder) temperatureView.getTag();
                viewHolder.adapter.notifyDataSetChanged();
            }
            if (viewHolder.sectionTitle != null) {

                // The unit name is read on every draw, so after the app's temperature unit changes
                // the title shows the new unit at the next redraw.
                viewHolder.sectionTitle.setText(MZLanguage.localized(R.string.基础体温) + " (" + SystemKit.getUnitName(SystemKit.AppTemperatureUnit) + ")");
            }
            targetView = temperatureView;
        } else if (cellStr.contentEquals("Weight")) {
            if (weightView == null) {
                viewHolder = new ViewHolder();

                weightView = LayoutInflater.from(mContext).inflate( R.layout.cell_diary_section, null);
                viewHolder.gridView = weightView.findViewById(R.id.grid_view);
                viewHolder.sectionTitle = weightView.findViewById(R.id.title_label);

                // Same flow as the sex title, but opens weight analysis.
                weightView.findViewById(R.id.title_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            WeightAnalysisActivity.backgroundImage = DiaryActivity.backgroundImage;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(mContext, WeightAnalysisActivity.class);
                        ((Activity) mContext).startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    }
                });
                weightView.setTag(viewHolder);


                if (viewHolder.gridView != null) {
                    viewHolder.myPosition = position;
                    DiaryTextGridViewAdapter adapter = new DiaryTextGridViewAdapter(mContext, this);
                    adapter.refreshData(weightViewModelList);

                    // Weight delete and add follow the sex section's flow, using the weight store
                    // and alert.
                    adapter.deleteCallback = new DiaryDeleteCallback() {
                        @Override
                        public void result(Date date, Error error) {
                            DiaryKit.deleteWeight(date);
                            notifyDataSetChanged();

                            HomeActivity.callBack.result(true, null);
                        }
                    };
                    adapter.addCallback = new DiaryDeleteCallback() {
                        @Override
                        public void result(Date date, Error error) {
                            MZWeightAlert weightAlert = new MZWeightAlert(mContext, diaryDate);
                            new XPopup.Builder(mContext).asCustom(weightAlert).show();

                            weightAlert.callBack = new ResultCallBack() {
                                @Override
                                public void result(Boolean success, Error error) {
                                    ((DiaryActivity)mContext).setUpData();

                                    HomeActivity.callBack.result(true, null);
                                }
                            };
                        }
                    };


                    viewHolder.adapter = adapter;
                    viewHolder.gridView.setAdapter(viewHolder.adapter);
                    viewHolder.gridView.setNumColumns(3);
                }
            } else {
                viewHolder = (ViewHolder) weightView.getTag();
                viewHolder.adapter.notifyDataSetChanged();
            }
            if (viewHolder.sectionTitle != null) {
                // Like the temperature title, the weight unit is read at each draw.
                viewHolder.sectionTitle.setText(MZLanguage.localized(R.string.体重) + " (" + SystemKit.getUnitName(SystemKit.AppWeightUnit) + ")");
            }
            targetView = weightView;
        } else if (cellStr.contentEquals("Note")) {
            // The note section has no holder or grid; it is built once, and its edit box keeps the
            // user's text across redraws.
            if (noteView == null) {
                noteView = LayoutInflater.from(mContext).inflate( R.layout.cell_diary_note_view, null);

                TextView sectionTitle = noteView.findViewById(R.id.title_label);
                sectionTitle.setText(MZLanguage.localized(R.string.笔记));

                final EditText editText = noteView.findViewById(R.id.input_view);

                // noteModel is read only when the view is built; later changes to noteModel do not
                // reach the box.
                editText.setText(noteModel.getContent());
                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Saving happens only when the box loses focus, not on each keystroke.
                        if (hasFocus == false) {
                            // Non-empty text is saved trimmed, so "  cramps " is stored as
                            // "cramps".
                            if (!editText.getText().toString().trim().isEmpty()) {
                                noteModel.setContent(editText.getText().toString().trim());
                                DiaryKit.recordNote(noteModel);
                            } else if (!noteModel.getContent().trim().isEmpty()){
                                noteModel.setContent("");
                                DiaryKit.recordNote(noteModel);
                                DiaryKit.deleteNote(noteModel.getId());
                            }
                        }
                    }
                });
            }
            targetView = noteView;
        } else if (cellStr.contentEquals("Mood")) {
            if (moodView == null) {
                viewHolder = new ViewHolder();

                moodView = LayoutInflater.from(mContext).inflate( R.layout.cell_diary_mood_section, null);
                viewHolder.gridView = moodView.findViewById(R.id.grid_view);
                viewHolder.sectionTitle = moodView.findViewById(R.id.title_label);

                moodView.setTag(viewHolder);


                if (viewHolder.gridView != null) {
                    viewHolder.myPosition = position;
                    DiaryMarkGridViewAdapter adapter = new DiaryMarkGridViewAdapter(mContext, this);
                    // Filled from markModel; the grid calls back with the whole new selection
                    // string.
                    adapter.refreshMoodData(markModel);

                    // 值改变
                    adapter.callback = new DiaryMarkCallback() {
                        @Override
                        public void markResult(String flowSymptoms, Error error) {
                            // The returned string replaces the mood outright, then the whole mark
                            // is saved and home is notified.
                            markModel.setMood(flowSymptoms);
                            DiaryKit.recordMark(markModel);

                            HomeActivity.callBack.result(true, null);
                        }
                    };

                    viewHolder.adapter = adapter;
                    viewHolder.gridView.setAdapter(viewHolder.adapter);
                    viewHolder.gridView.setNumColumns(4);
                }
            } else {
                viewHolder = (ViewHolder) moodView.getTag();
                viewHolder.adapter.notifyDataSetChanged();
            }
            if (viewHolder.sectionTitle != null) {
                viewHolder.sectionTitle.setText(MZLanguage.localized(R.string.心情));
            }
            targetView = moodView;
        } else if (cellStr.contentEquals("Symptoms")) {
            if (symptomsView == null) {
                viewHolder = new ViewHolder();

                symptomsView = LayoutInflater.from(mContext).inflate( R.layout.cell_diary_mood_section, null);
                viewHolder.gridView = symptomsView.findViewById(R.id.grid_view);
                viewHolder.sectionTitle = symptomsView.findViewById(R.id.title_label);

                symptomsView.setTag(viewHolder);


                if (viewHolder.gridView != null) {
                    viewHolder.myPosition = position;
                    DiaryMarkGridViewAdapter adapter = new DiaryMarkGridViewAdapter(mContext, this);
                    // This grid shows flow and symptoms together, so the string it returns must be
                    // split back into both parts.
                    adapter.refreshSymptomData(markModel);

                    // 值改变
                    adapter.callback = new DiaryMarkCallback() {
                        @Override
                        public void markResult(String flowSymptoms, Error error) {
                            // DiaryKit splits the combined string into the flow value and the
                            // remaining symptoms before the mark is saved.
                            markModel.setFlow(DiaryKit.getMarkFlowWithSymptomsString(flowSymptoms));
                            markModel.setSymptoms(DiaryKit.getMarkSymptomsWithSymptomsString(flowSymptoms));
                            DiaryKit.recordMark(markModel);

                            HomeActivity.callBack.result(true, null);
                        }
                    };

                    viewHolder.adapter = adapter;
                    viewHolder.gridView.setAdapter(viewHolder.adapter);
                    // Four mark tiles per row, matching the mood grid.
                    viewHolder.gridView.setNumColumns(4);
                }
            } else {
                viewHolder = (ViewHolder) symptomsView.getTag();
                viewHolder.adapter.notifyDataSetChanged();
            }
            if (viewHolder.sectionTitle != null) {
                viewHolder.sectionTitle.setText(MZLanguage.localized(R.string.症状));
            }
            targetView = symptomsView;
        }

        return targetView;
    }
}
