/*
 * Stores, reads and charts diary records kept in Realm: sex, temperature, weight, notes and marks
 * (mood, symptoms and flow). It also provides the feature lists and the icon and title lookups
 * that the screens use. Most data methods open the default Realm instance, run their queries or a
 * write transaction, and close it. The getDiary...DataWithDateRange methods are the exception:
 * they return live results and leave their instance open. The record and delete methods commit
 * locally first and then pass the row to the matching MZServer... writeData call. Single-record
 * deletes are soft: they set the deleted flag and a fresh update time.
 */
package com.zalbetro.fperiod.Diary.Kit;

import com.zalbetro.fperiod.Common.MLog;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Data.MZRequest.MZServerMark;
import com.zalbetro.fperiod.Data.MZRequest.MZServerNote;
import com.zalbetro.fperiod.Data.MZRequest.MZServerSex;
import com.zalbetro.fperiod.Data.MZRequest.MZServerTemperature;
import com.zalbetro.fperiod.Data.MZRequest.MZServerWeight;
import com.zalbetro.fperiod.Diary.M.DiaryModel;
import com.zalbetro.fperiod.Diary.M.MarkDataModel;
import com.zalbetro.fperiod.Diary.M.MarkModel;
import com.zalbetro.fperiod.Diary.M.NoteDataModel;
import com.zalbetro.fperiod.Diary.M.NoteModel;
import com.zalbetro.fperiod.Diary.M.OldSexDataModel;
import com.zalbetro.fperiod.Diary.M.OldWeightDataModel;
import com.zalbetro.fperiod.Diary.M.SexDataModel;
import com.zalbetro.fperiod.Diary.M.SexModel;
import com.zalbetro.fperiod.Diary.M.TemperatureDataModel;
import com.zalbetro.fperiod.Diary.M.TemperatureModel;
import com.zalbetro.fperiod.Diary.M.WeightDataModel;
import com.zalbetro.fperiod.Diary.M.WeightModel;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.RecordDataModel;
import com.zalbetro.fperiod.Period.Block.UserDataModel;
import com.zalbetro.fperiod.R;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the class keeps no per-instance state. The only mutable shared value
 * is diaryFeatures, which initFeatures must set before getFeaturesArrayList can fall back to it.
 */
public class DiaryKit {
    private static final String TAG = "DiaryKitLog";

    /**
     * Protection codes stored on each sex record and used as keys in getSexTitleMap.
     */
    static public final int SEX_NO_SEX = 0;
    static public final int SEX_UNPROTECTED = 1; //未保护
    static public final int SEX_PROTECTED = 2; //有保护

    /**
     * SOURCE retention drops the annotation from compiled classes, so it only marks intended use
     * of the protection codes in source and nothing checks it at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SexProtectionType{}

    //diary功能
    //Mood,Symptoms,Sex,Temperature,Weight,Note   心情，症状，性生活，体温，体重记录，每日记事
    static public String diaryFeatures = "";

    /**
     * Key under which SystemKit stores the user's chosen feature list; getFeaturesList reads it
     * through getFeaturesArrayList.
     */
    static public String FeaturesPreference = "FeaturesPreference";


    //Features
    static public void initFeatures()
    {
        // Sets the six-feature default that getFeaturesArrayList falls back to when no list was
        // ever stored. Until this runs the default is an empty string, so that fallback would give
        // an empty list.
        if (true) {
            diaryFeatures = "Mood,Symptoms,Sex,Temperature,Weight,Note";
        } else {
            diaryFeatures = "Sex,Weight,Note";
        }
    }


    /**
     * The user's saved feature list, or the diaryFeatures default when nothing was saved.
     */
    static public ArrayList<String> getFeaturesList()
    {
        return getFeaturesArrayList(FeaturesPreference);
    }

    /**
     * Reads a comma-separated list stored under signStr; for example, the stored value
     * Sex,Weight,Note yields [Sex, Weight, Note]. When SystemKit reports the key was never
     * registered, the value read is replaced by diaryFeatures. For that reason CalendarDiaryConfig
     * also starts from the feature defaults.
     */
    static public ArrayList<String> getFeaturesArrayList(String signStr) {
        String mark = SystemKit.systemSignStr(signStr);
        if (SystemKit.everRegisterString(signStr) == false) {
            mark = diaryFeatures;
        }

        // An empty string passed to split would give one empty element instead of none, so the
        // empty case is returned first.
        if (mark.isEmpty()) {
            return new ArrayList<>();
        }
        // Wrapping Arrays.asList in a new ArrayList makes the result resizable; the asList view
        // alone has a fixed size.
        String [] markArray = mark.split(",");
        return new ArrayList<>(Arrays.asList(markArray));
    }

    /**
     * Maps a feature name to a drawable name. Mood and Symptoms reuse the HAPPY and HEAVY mark
     * icons, while Sex and Note have their own icons. Weight and any other name, Temperature
     * included, give an empty string. Matching is exact and case-sensitive.
     */
    static public String getFeatureIcon(String str)
    {
        if (str.contentEquals("Mood"))
        {
            return markIconMap.get(MarkModel.HAPPY);
        }else if (str.contentEquals("Symptoms"))
        {
            return markIconMap.get(MarkModel.HEAVY);
        }else if (str.contentEquals("Sex"))
        {
            return "icon_sex";
        }else if (str.contentEquals("Weight"))
        {
            return "";
        }else if (str.contentEquals("Note"))
        {
            return "icon_note";
        }
        else
        {
            return "";
        }
    }
    /**
     * Stores the calendar's feature selection as one comma-separated string, the same format
     * getFeaturesArrayList splits.
     */
    static public void saveCalendarDiaryConfig(String str)
    {
        SystemKit.registerSignWithString("CalendarDiaryConfig", str);
    }

    /**
     * Until saveCalendarDiaryConfig has been called, this returns the diaryFeatures defaults.
     */
    static public ArrayList<String> getCalendarDiaryConfig()
    {
        return getFeaturesArrayList("CalendarDiaryConfig");
    }


    /**
     * Mood marks in display order; each has an icon in markIconMap and a title in getMarkTitleMap.
     */
    static public final ArrayList<String> diaryMoods = new ArrayList<>(Arrays.asList(
            MarkModel.HAPPY,
            MarkModel.SAD,
            MarkModel.ANXIOUS,
            MarkModel.ANGRY
    ));

    /**
     * Builds a new map on every call, so each title is localized with the language active at that
     * moment rather than when the class loaded.
     */
    static public Map<String, String> getMarkTitleMap()
    {
        return new HashMap<String, String>(){
            {
                put(MarkModel.HAPPY, MZLanguage.localized(R.string.开心));
                put(MarkModel.SAD, MZLanguage.localized(R.string.伤心));
                put(MarkModel.ANXIOUS, MZLanguage.localized(R.string.烦躁));
                put(MarkModel.ANGRY, MZLanguage.localized(R.string.愤怒));
                put(MarkModel.HEAVY, MZLanguage.localized(R.string.量多));
                put(MarkModel.DISCOLORATION, MZLanguage.localized(R.string.异色));
                put(MarkModel.INSOMNIA, MZLanguage.localized(R.string.失眠));
                put(MarkModel.HEADACHE, MZLanguage.localized(R.string.头痛));
                put(MarkModel.LUMBAGO, MZLanguage.localized(R.string.腰痛));
                put(MarkModel.FATIGUE, MZLanguage.localized(R.string.乏力));
                put(MarkModel.PAIN, MZLanguage.localized(R.string.疼痛));
                put(MarkModel.ODOR, MZLanguage.localized(R.string.异味));
            }
        };
    }

    /**
     * Titles for the two protection codes, localized at call time; SEX_NO_SEX has no entry, so
     * looking it up gives null.
     */
    static public Map<Integer, String> getSexTitleMap() {
        return new HashMap<Integer, String>() {{
            put(SEX_PROTECTED, MZLanguage.localized(R.string.保护性行为));
            put(SEX_UNPROTECTED, MZLanguage.localized(R.string.无保护性行为));
        }};
    }

    //symptoms,flow
    static public final ArrayList<String> diaryMarks = new ArrayList<>(Arrays.asList(
            MarkModel.HEAVY,
            MarkModel.LIGHT,
            MarkModel.PAIN,
            MarkModel.LUMBAGO,
            MarkModel.HEADACHE,
            MarkModel.FATIGUE,
            MarkModel.DISCOLORATION,
            MarkModel.INSOMNIA,
            MarkModel.ODOR
    ));


    /**
     * Maps each mark constant to a drawable base name. getMarkDataWithMonthdate appends _selected
     * to find the highlighted drawable, so a value with no entry here formats as null_selected.
     */
    static public final Map<String, String> markIconMap = new HashMap<String, String>(){
        {
            put(MarkModel.HAPPY, "icon_m_happy");
            put(MarkModel.SAD, "icon_m_sad");
            put(MarkModel.ANXIOUS, "icon_m_fidgety");
            put(MarkModel.ANGRY, "icon_m_irritated");
            put(MarkModel.HEAVY, "icon_m_heavy");
            put(MarkModel.LIGHT, "icon_m_light");
            put(MarkModel.DISCOLORATION, "icon_m_discoloration");
            put(MarkModel.INSOMNIA, "icon_m_insomnia");
            put(MarkModel.HEADACHE, "icon_m_headache");
            put(MarkModel.LUMBAGO, "icon_m_lumbar");
            put(MarkModel.FATIGUE, "icon_m_fatigue");
            put(MarkModel.PAIN, "icon_m_pain");
            put(MarkModel.ODOR, "icon_m_odor");
        }
    };

    /**
     * Splits a combined mark string and drops HEAVY, which belongs to flow; for HEAVY,PAIN,ODOR
     * (by constant) the result is PAIN,ODOR. Null or empty input gives an empty string. Each piece
     * is compared whole, so a space beside a comma stops a match.
     */
    static public String getMarkSymptomsWithSymptomsString(String symptomstring) {
        if (symptomstring == null || symptomstring.isEmpty()) {
            return "";
        }
        ArrayList<String> array = new ArrayList<>();
        String [] markArray = symptomstring.split(",");
        for (String symptom : markArray)
        {
            if (symptom.contentEquals(MarkModel.HEAVY) == false) {
                array.add(symptom);
            }
        }
        // If HEAVY was the only entry, the list is empty and join returns an empty string.
        return String.join(",", array);
    }

    /**
     * Counterpart of getMarkSymptomsWithSymptomsString: it returns HEAVY when HEAVY appears
     * anywhere in the list and an empty string otherwise. So HEAVY,PAIN gives HEAVY, and PAIN
     * alone gives an empty string.
     */
    static public String getMarkFlowWithSymptomsString(String symptomstring) {
        String result = "";
        if (symptomstring == null || symptomstring.isEmpty()) {
            return result;
        }
        String [] markArray = symptomstring.split(",");
        for (String symptom : markArray)
        {
            if (symptom.contentEquals(MarkModel.HEAVY)) {
                result = MarkModel.HEAVY;
            }
        }
        return result;
    }

    /**
     * Moves OldSexDataModel rows into SexDataModel. Rows are read newest first and copied with a
     * time-based id. They are inserted in one transaction and removed from the old table only in a
     * second one, so old rows stay if the insert throws first.
     */
    static public void moveData() {
        Realm realm = Realm.getDefaultInstance();
        //获取数据库的全部内容
        final RealmResults<OldSexDataModel> sexDataResult = realm.where(OldSexDataModel.class).findAll().sort("recordDate", Sort.DESCENDING);
        ArrayList<SexDataModel> sexDataArray = new ArrayList<>();
        OldSexDataModel tempModel = null;
        long tempIndex = 1;
        for (OldSexDataModel dataModel : sexDataResult) {
            SexDataModel m = new SexDataModel();
            // The id is the record time in ms. When a row falls on the same day as the row read
            // just before it, tempIndex is added. For example, same-day rows at t1 > t2 get ids t1
            // and t2 + 1. A later same-day pair gets + 2, since tempIndex is never reset between
            // days.
            if (tempModel == null || MZDateUtils.isSameDay(dataModel.getRecordDate(), tempModel.getRecordDate()) == false) {
                m.setId(dataModel.getRecordDate().getTime());
            } else {
                // 同一天的多条记录用递增偏移保证 id 唯一
                m.setId(dataModel.getRecordDate().getTime() + tempIndex);
                tempIndex++;
            }
            m.setRecordDate(dataModel.getRecordDate());
            m.setProtection(dataModel.getProtection());
            // Create and update times are taken from the id, so a row with an offset id carries
            // times shifted by that many ms.
            m.setUpdateTime(new Date(m.getId()));
            m.setCreateTime(new Date(m.getId()));
            m.setDeleted(false);
            sexDataArray.add(m);
            tempModel = dataModel;
        }
        // insert, unlike insertOrUpdate, makes Realm raise a primary key error if one of these ids
        // already exists in SexDataModel.
        realm.beginTransaction();
        realm.insert(sexDataArray);
        realm.commitTransaction();

        //删除数据
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The sync date is set only when old rows existed, so running the move on an empty
                // old table leaves it unchanged.
                if(sexDataResult.size() > 0) {
                    MZServerSex.setSyncDate(new Date());
                }
                // sexDataResult was queried before the insert from the old table only, so this
                // removes old rows and none of the new SexDataModel ones.
                sexDataResult.deleteAllFromRealm();
                MLog.i(TAG, "deleteSex: 数据删除成功");
            }
        });
        realm.close();
    }

    /**
     * Same move as moveData, for weight rows, carrying weight and unit across. Ids follow the same
     * same-day offset rule, and MZServerWeight's sync date is set only when old rows existed.
     */
    static public void moveWeightData() {
        Realm realm = Realm.getDefaultInstance();
        //获取数据库的全部内容
        final RealmResults<OldWeightDataModel> weightDataResult = realm.where(OldWeightDataModel.class).findAll().sort("recordDate", Sort.DESCENDING);
        ArrayList<WeightDataModel> weightDataArray = new ArrayList<>();
        OldWeightDataModel tempModel = null;
        long tempIndex = 1;
        for (OldWeightDataModel dataModel : weightDataResult) {
            WeightDataModel m = new WeightDataModel();
            if (tempModel == null || MZDateUtils.isSameDay(dataModel.getRecordDate(), tempModel.getRecordDate()) == false) {
                m.setId(dataModel.getRecordDate().getTime());
            } else {
                // 同一天的多条记录用递增偏移保证 id 唯一
                m.setId(dataModel.getRecordDate().getTime() + tempIndex);
                tempIndex++;
            }
            m.setRecordDate(dataModel.getRecordDate());
            m.setUpdateTime(new Date(m.getId()));
            m.setCreateTime(new Date(m.getId()));
            m.setDeleted(false);
            // Weight and unit are copied as they are; the migration converts no units.
            m.setWeight(dataModel.getWeight());
            m.setWeightUnit(dataModel.getWeightUnit());
            weightDataArray.add(m);
            tempModel = dataModel;
        }
        realm.beginTransaction();
        realm.insert(weightDataArray);
        realm.commitTransaction();

        //删除数据
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if(weightDataResult.size() > 0) {
                    MZServerWeight.setSyncDate(new Date());
                }
                weightDataResult.deleteAllFromRealm();
                MLog.i(TAG, "deleteSex: 数据删除成功");
            }
        });
        realm.close();
    }

    // 查询
    static public DiaryModel getDiaryDataWithDate(Date date) {
        // Covers one whole day, from the start of date's day up to but not including the start of
        // the next day.
        Date bDate = MZDateUtils.getDayBegin(date);
        Date eDate = MZDateUtils.getDatePlusDays(bDate, 1);
        return getDiaryDataWithDateRange(bDate, eDate);
    }
    /**
     * bDate is moved to its day start, but eDate is used exactly as given and is excluded. Each
     * record type is queried for live rows in the range, newest first. The rows are copied into
     * plain models through refreshDataWithDataModel, so the returned DiaryModel can still be read
     * after the instance is closed below.
     */
    static public DiaryModel getDiaryDataWithDateRange(Date bDate, Date eDate) {
        bDate = MZDateUtils.getDayBegin(bDate);
        //循环查询所有数据
        Realm realm = Realm.getDefaultInstance();

        //sex
        RealmQuery<SexDataModel> queryDataSex = realm.where(SexDataModel.class);
        queryDataSex.equalTo("isDeleted", false);
        // The lower bound is inclusive and the upper exclusive, so a record exactly at eDate
        // belongs to the next range, not this one.
        queryDataSex.greaterThanOrEqualTo("recordDate", bDate);
        //recordDate降序
        queryDataSex.lessThan("recordDate", eDate);
        final RealmResults<SexDataModel> sexResult = queryDataSex.findAll().sort("recordDate", Sort.DESCENDING);
        ArrayList<SexModel> sexArray = new ArrayList<>();
        for (SexDataModel sexDataModel : sexResult) {
            SexModel m = new SexModel();
            m.refreshDataWithDataModel(sexDataModel);
            sexArray.add(m);
        }

        //temperature
        RealmQuery<TemperatureDataModel> temperatureResult = realm.where(TemperatureDataModel.class);
        temperatureResult.equalTo("isDeleted", false);
        temperatureResult.greaterThanOrEqualTo("recordDate", bDate);
        //recordDate降序
        temperatureResult.lessThan("recordDate", eDate);
        final RealmResults<TemperatureDataModel> temperatureDataResult = temperatureResult.findAll().sort("recordDate", Sort.DESCENDING);
        ArrayList<TemperatureModel> temperatureArray = new ArrayList<>();
        for (TemperatureDataModel temperatureDataModel : temperatureDataResult) {
            TemperatureModel m = new TemperatureModel();
            m.refreshDataWithDataModel(temperatureDataModel);
            temperatureArray.add(m);
        }

        //weight
        RealmQuery<WeightDataModel> weightResult = realm.where(WeightDataModel.class);
        weightResult.equalTo("isDeleted", false);
        weightResult.greaterThanOrEqualTo("recordDate", bDate);
        //recordDate降序
        weightResult.lessThan("recordDate", eDate);
        final RealmResults<WeightDataModel> weightDataResult = weightResult.findAll().sort("recordDate", Sort.DESCENDING);
        ArrayList<WeightModel> weightArray = new ArrayList<>();
        for (WeightDataModel weightDataModel : weightDataResult) {
            WeightModel m = new WeightModel();
            m.refreshDataWithDataModel(weightDataModel);
            weightArray.add(m);
        }

        //note
        RealmQuery<NoteDataModel> noteResult = realm.where(NoteDataModel.class);
        noteResult.equalTo("isDeleted", false);
        noteResult.greaterThanOrEqualTo("recordDate", bDate);
        //recordDate降序
        noteResult.lessThan("recordDate", eDate);
        final RealmResults<NoteDataModel> noteDataResult = noteResult.findAll().sort("recordDate", Sort.DESCENDING);
        ArrayList<NoteModel> noteArray = new ArrayList<>();
        for (NoteDataModel noteDataModel : noteDataResult) {
            NoteModel m = new NoteModel();
            m.refreshDataWithDataModel(noteDataModel);
            noteArray.add(m);
        }

        //mark
        RealmQuery<MarkDataModel> markResult = realm.where(MarkDataModel.class);
        markResult.equalTo("isDeleted", false);
        markResult.greaterThanOrEqualTo("recordDate", bDate);
        //recordDate降序
        markResult.lessThan("recordDate", eDate);
        // A mark is kept only when at least one of mood, symptoms or flow passes isNotEmpty; rows
        // holding none of them are left out of the diary.
        markResult.beginGroup().isNotEmpty("mood").or().isNotEmpty("symptoms").or().isNotEmpty("flow").endGroup();
        final RealmResults<MarkDataModel> markDataResult = markResult.findAll().sort("recordDate", Sort.DESCENDING);
        ArrayList<MarkModel> markArray = new ArrayList<>();
        for (MarkDataModel markDataModel : markDataResult) {
            MarkModel m = new MarkModel();
            m.refreshDataWithDataModel(markDataModel);
            markArray.add(m);
        }

        DiaryModel diary = new DiaryModel();
        diary.setSexList(sexArray);
        diary.setTemperatureList(temperatureArray);
        diary.setWeightList(weightArray);
        diary.setNoteData(noteArray);
        diary.setMarkData(markArray);

        realm.close();
        return diary;
    }
    /**
     * Selects rows whose updateTime, not recordDate, is in [bDate, eDate), sorted newest
     * recordDate first. With isIgnoreDeleted true, soft-deleted rows are included as well. The
     * result is a live RealmResults bound to the instance opened here, which stays open. A null
     * isIgnoreDeleted fails when it is unboxed.
     */
    static public List<SexDataModel> getDiarySexDataWithDateRange (Date bDate, Date eDate, Boolean isIgnoreDeleted)
    {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<SexDataModel> query = realm.where(SexDataModel.class);
        if (isIgnoreDeleted == false) {
            query.equalTo("isDeleted", false);
        }
        query.greaterThanOrEqualTo("updateTime", bDate);
        query.lessThan("updateTime", eDate);
        RealmResults<SexDataModel> resultArr = query.findAll().sort("recordDate", Sort.DESCENDING);
        return resultArr;
    }

    /**
     * Same selection as the sex variant, for weight rows, also filtered on updateTime.
     */
    static public List<WeightDataModel> getDiaryWeightDataWithDateRange (Date bDate, Date eDate, Boolean isIgnoreDeleted)
    {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<WeightDataModel> query = realm.where(WeightDataModel.class);
        if (isIgnoreDeleted == false) {
            query.equalTo("isDeleted", false);
        }
        query.greaterThanOrEqualTo("updateTime", bDate);
        query.lessThan("updateTime", eDate);
        RealmResults<WeightDataModel> resultArr = query.findAll().sort("recordDate", Sort.DESCENDING);
        return resultArr;
    }

    /**
     * Notes use the field updatedAt for the range, where sex and weight use updateTime; the
     * deleted-flag option and the live, unclosed result are the same.
     */
    static public List<NoteDataModel> getDiaryNoteDataWithDateRange (Date bDate, Date eDate, Boolean isIgnoreDeleted)
    {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<NoteDataModel> query = realm.where(NoteDataModel.class);
        if (isIgnoreDeleted == false) {
            query.equalTo("isDeleted", false);
        }
        query.greaterThanOrEqualTo("updatedAt", bDate);
        query.lessThan("updatedAt", eDate);
        RealmResults<NoteDataModel> resultArr = query.findAll().sort("recordDate", Sort.DESCENDING);
        return resultArr;
    }

    /**
     * Mark rows, filtered on updatedAt like notes.
     */
    static public List<MarkDataModel> getDiaryMarkDataWithDateRange (Date bDate, Date eDate, Boolean isIgnoreDeleted)
    {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<MarkDataModel> query = realm.where(MarkDataModel.class);
        if (isIgnoreDeleted == false) {
            query.equalTo("isDeleted", false);
        }
        query.greaterThanOrEqualTo("updatedAt", bDate);
        query.lessThan("updatedAt", eDate);
        RealmResults<MarkDataModel> resultArr = query.findAll().sort("recordDate", Sort.DESCENDING);
        return resultArr;
    }

    /**
     * Temperature rows, filtered on updatedAt like notes and marks.
     */
    static public List<TemperatureDataModel> getDiaryTemperatureDataWithDateRange (Date bDate, Date eDate, Boolean isIgnoreDeleted)
    {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<TemperatureDataModel> query = realm.where(TemperatureDataModel.class);
        if (isIgnoreDeleted == false) {
            query.equalTo("isDeleted", false);
        }
        query.greaterThanOrEqualTo("updatedAt", bDate);
        query.lessThan("updatedAt", eDate);
        RealmResults<TemperatureDataModel> resultArr = query.findAll().sort("recordDate", Sort.DESCENDING);
        return resultArr;
    }

    /**
     * Returns one inner list per day of date's month, with index 0 for the 1st. Each list holds
     * the protection codes of that day's live records, newest first. For a 30-day month there are
     * 30 lists, and two records on the 15th put two codes at index 14.
     */
    static public ArrayList<ArrayList<Integer>> getSexDataWithMonthdate(Date date) {
        Date monthBegin = MZDateUtils.getMonthBegin(date);

        //循环查询所有数据
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<SexDataModel> queryDataSex = realm.where(SexDataModel.class);
        queryDataSex.equalTo("isDeleted", false);
        queryDataSex.greaterThanOrEqualTo("recordDate", monthBegin);
        //recordDate降序
        queryDataSex.lessThan("recordDate", MZDateUtils.getDatePlusMonths(monthBegin, 1));
        final RealmResults<SexDataModel> sexResult = queryDataSex.findAll().sort("recordDate", Sort.DESCENDING);
        ArrayList<ArrayList<Integer>> sexArray = new ArrayList<>();
        // The list count is the day gap from this month's start to the next month's start, so it
        // follows the month's length.
        int days = MZDateUtils.getDaysNumAfterDate(MZDateUtils.getDatePlusMonths(monthBegin, 1), monthBegin);
        for (int i = 0; i < days; i++) {
            sexArray.add(new ArrayList<>());
        }
        for (SexDataModel sexDataModel : sexResult) {
            int dayIndex = MZDateUtils.getDayOfMonth(sexDataModel.getRecordDate());
            // dayIndex is taken as 1-based, hence the -1; the query bounds keep every record
            // within this month, so the index stays inside the lists built above.
            sexArray.get(dayIndex-1).add(sexDataModel.getProtection());
        }
        realm.close();
        return sexArray;
    }

    /**
     * Same per-day layout as getSexDataWithMonthdate, but each live note adds a 1, so a day's list
     * size is its note count.
     */
    static public ArrayList<ArrayList<Integer>> getNoteDataWithMonthdate(Date date) {
        Date monthBegin = MZDateUtils.getMonthBegin(date);

        //循环查询所有数据
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<NoteDataModel> queryDataNote = realm.where(NoteDataModel.class);
        queryDataNote.equalTo("isDeleted", false);
        queryDataNote.greaterThanOrEqualTo("recordDate", monthBegin);
        //recordDate降序
        queryDataNote.lessThan("recordDate", MZDateUtils.getDatePlusMonths(monthBegin, 1));
        final RealmResults<NoteDataModel> noteResult = queryDataNote.findAll().sort("recordDate", Sort.DESCENDING);
        ArrayList<ArrayList<Integer>> noteArray = new ArrayList<>();
        Integer days = MZDateUtils.getDaysNumAfterDate(MZDateUtils.getDatePlusMonths(monthBegin, 1), monthBegin);
        for (int i = 0; i < days; i++) {
            noteArray.add(new ArrayList<>());
        }
        for (NoteDataModel noteDataModel : noteResult) {
            Integer dayIndex = MZDateUtils.getDayOfMonth(noteDataModel.getRecordDate());
            noteArray.get(dayIndex-1).add(1);
        }

        realm.close();
        return noteArray;
    }

    /**
     * Builds per-day lists of drawable resource ids for the month's marks. dataConfig is tested by
     * substring: Mood enables mood icons, and Symptoms enables both symptom and flow icons. Each
     * comma-separated value becomes its markIconMap name plus _selected, which
     * SystemKit.getCompentID resolves under drawable.
     */
    static public ArrayList<ArrayList<Integer>> getMarkDataWithMonthdate(Date date, String dataConfig)
    {
        Date monthBegin = MZDateUtils.getMonthBegin(date);

        //循环查询所有数据
        Realm realm = Realm.getDefaultInstance();

        RealmQuery<MarkDataModel> queryDataMark = realm.where(MarkDataModel.class);
        queryDataMark.equalTo("isDeleted", false);
        queryDataMark.greaterThanOrEqualTo("recordDate", monthBegin);

        queryDataMark.lessThan("recordDate", MZDateUtils.getDatePlusMonths(monthBegin, 1));

        final RealmResults<MarkDataModel> markResult = queryDataMark.findAll().sort("recordDate", Sort.DESCENDING);
        ArrayList<ArrayList<Integer>> markArray = new ArrayList<>();
        int days = MZDateUtils.getDaysNumAfterDate(MZDateUtils.getDatePlusMonths(monthBegin, 1), monthBegin);
        for (int i = 0; i < days; i++) {
            markArray.add(new ArrayList<>());
        }
        for (MarkDataModel markDataModel : markResult) {
            int dayIndex = MZDateUtils.getDayOfMonth(markDataModel.getRecordDate());
            // Null is checked before isEmpty, so a row without mood is skipped rather than
            // failing; a row with several moods adds one id per mood.
            if (markDataModel.getMood() != null && markDataModel.getMood().isEmpty() == false && dataConfig.contains("Mood")) {
                String[] moodArr = markDataModel.getMood().split(",");
                for (String string : moodArr) {
                    String key = String.format("%s_selected", markIconMap.get(string));
                    markArray.get(dayIndex - 1).add(SystemKit.getCompentID("drawable", key));
                }
            }
            if (markDataModel.getSymptoms() != null && markDataModel.getSymptoms().isEmpty() == false && dataConfig.contains("Symptoms")) {
                String[] symptomsArr = markDataModel.getSymptoms().split(",");
                for (String string : symptomsArr) {
                    String key = String.format("%s_selected", markIconMap.get(string));
                    markArray.get(dayIndex - 1).add(SystemKit.getCompentID("drawable", key));
                }
            }
            // Flow icons follow the Symptoms setting too, just as getFeatureIcon shows the HEAVY
            // icon for the Symptoms feature.
            if (markDataModel.getFlow() != null && markDataModel.getFlow().isEmpty() == false && dataConfig.contains("Symptoms")) {
                String[] flowArr = markDataModel.getFlow().split(",");
                for (String string : flowArr) {
                    String key = String.format("%s_selected", markIconMap.get(string));
                    markArray.get(dayIndex - 1).add(SystemKit.getCompentID("drawable", key));
                }
            }
        }

        realm.close();
        return markArray;
    }

    //add
    static public void addSexList(List<SexDataModel> dataArray)
    {
        // Writes the whole batch in one transaction. insertOrUpdate replaces any row whose primary
        // key matches, so adding the same ids again overwrites those rows instead of failing.
        // Unlike the record and delete methods, nothing here is passed to an MZServer writer.
        Realm realm = Realm.getDefaultInstance();
        //存储到数据库中
        realm.beginTransaction();
        realm.insertOrUpdate(dataArray);
        realm.commitTransaction();
        realm.close();
    }
    /**
     * Same batch upsert for temperature rows.
     */
    static public void addTemperatureList(List<TemperatureDataModel> dataArray)
    {
        Realm realm = Realm.getDefaultInstance();
        //存储到数据库中
        realm.beginTransaction();
        realm.insertOrUpdate(dataArray);
        realm.commitTransaction();
        realm.close();
    }
    /**
     * Same batch upsert for weight rows.
     */
    static public void addWeightList(List<WeightDataModel> dataArray)
    {
        Realm realm = Realm.getDefaultInstance();
        //存储到数据库中
        realm.beginTransaction();
        realm.insertOrUpdate(dataArray);
        realm.commitTransaction();
        realm.close();
    }
    /**
     * Same batch upsert for note rows.
     */
    static public void addNoteList(List<NoteDataModel> dataArray)
    {
        Realm realm = Realm.getDefaultInstance();
        //存储到数据库中
        realm.beginTransaction();
        realm.insertOrUpdate(dataArray);
        realm.commitTransaction();
        realm.close();
    }
    /**
     * Same batch upsert for mark rows.
     */
    static public void addMarkList(List<MarkDataModel> dataArray)
    {
        Realm realm = Realm.getDefaultInstance();
        //存储到数据库中
        realm.beginTransaction();
        realm.insertOrUpdate(dataArray);
        realm.commitTransaction();
        realm.close();
    }

    //record
    static public void recordSex(SexModel sexModel) {
        // Creates the row keyed by the current time in ms, so a second row created in the same
        // millisecond would hit an existing key and Realm would reject it. initData gets that same
        // time, and the model's values are copied inside the transaction, because a managed object
        // can only be changed there.
        Realm realm = Realm.getDefaultInstance();
        //存储性生活数据
        realm.beginTransaction();
        Date currentDate = new Date();
        SexDataModel sexDataModel = realm.createObject(SexDataModel.class, currentDate.getTime());
        sexDataModel.initData(currentDate);
        sexDataModel.refreshDataWithModel(sexModel);
        realm.commitTransaction();

        // writeData receives the managed row, so it is called before realm.close while that row
        // can still be read.
        MZServerSex.shared().writeData(sexDataModel);
        realm.close();
    }

    /**
     * Soft delete: the first live row whose recordDate equals date to the millisecond is flagged
     * deleted with a fresh updateTime and sent through MZServerSex. If nothing matches, only a
     * warning is logged. Other live rows at the same exact time stay untouched.
     */
    static public void deleteSex(Date date) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<SexDataModel> query = realm.where(SexDataModel.class);
        query.equalTo("isDeleted", false);
        query.equalTo("recordDate", date);
        SexDataModel result = query.findFirst();
        if (result == null) {
            MLog.w(TAG, "deleteSex: 没有查询到可删除的数据");
            realm.close();
            return;
        }
        realm.beginTransaction();

        result.setDeleted(true);
        result.setUpdateTime(new Date());

        realm.insertOrUpdate(result);
        realm.commitTransaction();

        MZServerSex.shared().writeData(result);
        realm.close();
    }

    /**
     * Same create-then-write pattern as recordSex, for temperature, keyed by the current time.
     */
    static public void recordTemperature(TemperatureModel temperatureModel) {
        Realm realm = Realm.getDefaultInstance();
        //存储体温数据
        realm.beginTransaction();
        Date currentDate = new Date();
        TemperatureDataModel temperatureDataModel = realm.createObject(TemperatureDataModel.class, currentDate.getTime());
        temperatureDataModel.initData(currentDate);
        temperatureDataModel.refreshDataWithModel(temperatureModel);
        realm.commitTransaction();

        MZServerTemperature.shared().writeData(temperatureDataModel);
        realm.close();
    }

    static public void deleteTemperature(Date date) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<TemperatureDataModel> query = realm.where(TemperatureDataModel.class);
        // As in deleteSex, the first live record at that exact time is deleted.
        query.equalTo("isDeleted", false);
        query.equalTo("recordDate", date);
        TemperatureDataModel result = query.findFirst();
        if (result == null) {
            MLog.w(TAG, "deleteTemperature: 没有查询到可删除的数据");
            realm.close();
            return;
        }
        realm.beginTransaction();

        result.setDeleted(true);
        // Temperature rows take setUpdatedAt, where sex and weight rows take setUpdateTime.
        result.setUpdatedAt(new Date());

        realm.insertOrUpdate(result);
        realm.commitTransaction();

        MZServerTemperature.shared().writeData(result);
        realm.close();
    }

    /**
     * Same create-then-write pattern as recordSex, for weight.
     */
    static public void recordWeight(WeightModel weightModel) {
        //存储体重数据
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Date currentDate = new Date();
        WeightDataModel  weightDataModel = realm.createObject(WeightDataModel.class, currentDate.getTime());
        weightDataModel.initData(currentDate);
        weightDataModel.refreshDataWithModel(weightModel);
        realm.commitTransaction();

        MZServerWeight.shared().writeData(weightDataModel);
        realm.close();
    }

    /**
     * Soft delete for weight, following deleteSex.
     */
    static public void deleteWeight(Date date) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<WeightDataModel> query = realm.where(WeightDataModel.class);
        // Matches recordDate exactly, among the rows not yet deleted.
        query.equalTo("isDeleted", false);
        query.equalTo("recordDate", date);
        WeightDataModel  result = query.findFirst();
        if (result == null) {
            MLog.w(TAG, "deleteWeight: 没有查询到可删除的数据");
            realm.close();
            return;
        }
        realm.beginTransaction();

        result.setDeleted(true);
        result.setUpdateTime(new Date());

        realm.insertOrUpdate(result);
        realm.commitTransaction();

        MZServerWeight.shared().writeData(result);
        realm.close();
    }

    /**
     * Upserts the note whose id matches noteModel. With exactly one existing row, its createdAt,
     * recordDate and id are kept, and only the content and updatedAt change. With no row, a new
     * note is built from noteModel.
     */
    static public void recordNote(NoteModel noteModel) {
        Realm realm = Realm.getDefaultInstance();
        final RealmResults<NoteDataModel> results = realm.where(NoteDataModel.class).equalTo("id", noteModel.getId()).findAll();
        // With more than one row for this id, all of them are removed. results is a live
        // RealmResults, so after this delete it is empty, and the else branch below rebuilds the
        // note from noteModel with a new createdAt.
        if (results.size() > 1) {
            //删除多余的数据数据
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
        }

        //存储笔记数据
        NoteDataModel noteDataModel = new NoteDataModel();
        if (results.size() > 0) {
            NoteDataModel targetData = results.get(0);
            noteDataModel.initData(targetData.getCreatedAt());
            noteDataModel.setUpdatedAt(new Date());
            noteDataModel.setRecordDate(targetData.getRecordDate());
            noteDataModel.setId(targetData.getId());
            noteDataModel.setContent(noteModel.getContent());
        } else {
            noteDataModel.setId(noteModel.getId());
            noteDataModel.initData(new Date());
            noteDataModel.setRecordDate(noteModel.getRecordDate());
            noteDataModel.setContent(noteModel.getContent());
            noteDataModel.setUpdatedAt(new Date());
        }

        realm.beginTransaction();
        // copyToRealmOrUpdate matches on the primary key and overwrites that row in place;
        // writeData then receives the unmanaged noteDataModel rather than the stored copy.
        realm.copyToRealmOrUpdate(noteDataModel);
        realm.commitTransaction();

        MZServerNote.shared().writeData(noteDataModel);
        realm.close();
    }

    /**
     * Flags the note with this id as deleted whatever its current flag, so deleting it twice
     * refreshes updatedAt and sends it again.
     */
    static public void deleteNote(long noteID) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<NoteDataModel> query = realm.where(NoteDataModel.class);
        query.equalTo("id", noteID);
        NoteDataModel result = query.findFirst();
        if (result == null) {
            MLog.w(TAG, "deleteWeight: 没有查询到可删除的数据");
            realm.close();
            return;
        }
        realm.beginTransaction();

        result.setDeleted(true);
        result.setUpdatedAt(new Date());

        realm.insertOrUpdate(result);
        realm.commitTransaction();

        MZServerNote.shared().writeData(result);
        realm.close();
    }

    /**
     * Same upsert as recordNote, for marks. An existing row keeps its createdAt, recordDate and
     * id, and only mood, symptoms and flow are replaced. Duplicates are all removed first, which
     * empties the live results. A new row is filled through refreshDataWithModel.
     */
    static public void recordMark(MarkModel markModel) {
        Realm realm = Realm.getDefaultInstance();
        final RealmResults<MarkDataModel> results = realm.where(MarkDataModel.class).equalTo("id", markModel.getId()).findAll();
        if (results.size() > 1) {
            //删除多余的数据数据
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
        }
        //存储标记数据
        MarkDataModel markDataModel = new MarkDataModel();
        if (results.size() > 0) {
            MarkDataModel targetData = results.get(0);
            markDataModel.initData(targetData.getCreatedAt());
            markDataModel.setUpdatedAt(new Date());
            markDataModel.setRecordDate(targetData.getRecordDate());
            markDataModel.setId(targetData.getId());
            markDataModel.setMood(markModel.getMood());
            markDataModel.setSymptoms(markModel.getSymptoms());
            markDataModel.setFlow(markModel.getFlow());
        } else {
            markDataModel.initData(new Date());
            markDataModel.setUpdatedAt(new Date());
            markDataModel.refreshDataWithModel(markModel);
        }
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(markDataModel);
        realm.commitTransaction();

        MZServerMark.shared().writeData(markDataModel);
        realm.close();
    }

    /**
     * Flags the mark with this id as deleted without checking its current flag, then sends it
     * through MZServerMark.
     */
    static public void deleteMark(long markID) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<MarkDataModel> query = realm.where(MarkDataModel.class);
        query.equalTo("id", markID);
        MarkDataModel result = query.findFirst();
        if (result == null) {
            MLog.w(TAG, "deleteWeight: 没有查询到可删除的数据");
            realm.close();
            return;
        }
        realm.beginTransaction();

        result.setDeleted(true);
        result.setUpdatedAt(new Date());

        realm.insertOrUpdate(result);
        realm.commitTransaction();

        MZServerMark.shared().writeData(result);
        realm.close();
    }

    //delete all data
    static public void deleteAllData()
    {
        // Hard-deletes every row of the seven tables, UserDataModel and RecordDataModel included,
        // in one transaction. Deleted flags are not used and nothing is passed to the MZServer
        // writers.
        Realm realm = Realm.getDefaultInstance();
        //获取数据库的全部内容
        final RealmResults<UserDataModel> userDataResult = realm.where(UserDataModel.class).findAll();
        final RealmResults<RecordDataModel> recordDataResult = realm.where(RecordDataModel.class).findAll();
        final RealmResults<SexDataModel> sexDataResult = realm.where(SexDataModel.class).findAll();
        final RealmResults<TemperatureDataModel> temperatureDataResult = realm.where(TemperatureDataModel.class).findAll();
        final RealmResults<WeightDataModel> weightDataResult = realm.where(WeightDataModel.class).findAll();
        final RealmResults<NoteDataModel> noteDataResult = realm.where(NoteDataModel.class).findAll();
        final RealmResults<MarkDataModel> markDataResult = realm.where(MarkDataModel.class).findAll();
        //删除数据
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                userDataResult.deleteAllFromRealm();
                recordDataResult.deleteAllFromRealm();
                sexDataResult.deleteAllFromRealm();
                temperatureDataResult.deleteAllFromRealm();
                weightDataResult.deleteAllFromRealm();
                noteDataResult.deleteAllFromRealm();
                markDataResult.deleteAllFromRealm();
                MLog.i(TAG, "deleteWeight: 数据删除成功");
            }
        });
        realm.close();
    }

    //type: day,month
    static public ArrayList<Integer> getSexChartData(String type) {
        // Counts live records per bucket, from the first record's bucket up to now. With type day
        // and the first record three days ago, the list has four zeros, and a record today adds
        // one at index 3. Any other type gives gaps of 0, so every record lands at index 0 of a
        // one-slot list.
        Realm realm = Realm.getDefaultInstance();
        final RealmQuery<SexDataModel> query = realm.where(SexDataModel.class);
        query.equalTo("isDeleted", false);
        RealmResults<SexDataModel> sexResult = query.findAll().sort("recordDate", Sort.ASCENDING);

        if (sexResult.size() == 0) {
            realm.close();
            return new ArrayList<Integer>();
        }

        ArrayList<Integer> resultArray = new ArrayList<Integer>();
        Date firstRecordDate = sexResult.get(0).getRecordDate();
        // The range is measured up to now, so the list reaches the current bucket even when the
        // latest record is older.
        Integer intervalCount = getGapNumAfterDate(new Date(), firstRecordDate, type);
        for (int i = 0; i <= intervalCount; ++i){
            resultArray.add(0);
        }
        for (SexDataModel sexDataModel : sexResult) {
            int index = getGapNumAfterDate(sexDataModel.getRecordDate(), firstRecordDate, type);
            resultArray.set(index, resultArray.get(index) + 1);
        }
        realm.close();
        return resultArray;
    }

    /**
     * Dates for the buckets of getSexChartData, in the same count: firstRecordDate plus i months
     * for type month, plus i days otherwise. So index i here labels index i there.
     */
    static public ArrayList<Date> getSexChartXAxisData(String type) {
        Realm realm = Realm.getDefaultInstance();
        //sex
        RealmQuery<SexDataModel> queryDataSex = realm.where(SexDataModel.class);
        queryDataSex.equalTo("isDeleted", false);
        final RealmResults<SexDataModel> sexResult = queryDataSex.findAll().sort("recordDate", Sort.ASCENDING);

        if (sexResult.size() == 0) {
            realm.close();
            return new ArrayList<Date>();
        }

        ArrayList<Date> resultArray = new ArrayList<Date>();
        Date firstRecordDate = sexResult.get(0).getRecordDate();
        Integer intervalCount = getGapNumAfterDate(new Date(), firstRecordDate, type);
        for (int i = 0; i <= intervalCount; ++i){
            ArrayList<Integer> resultArr = new ArrayList<>();
            Date result = type.contentEquals("month") ? MZDateUtils.getDatePlusMonths(firstRecordDate, i)
                    : MZDateUtils.getDatePlusDays(firstRecordDate, i);
            resultArray.add(result);
        }
        realm.close();
        return resultArray;
    }

    //type: day,month
    static public List<Map<String, Double>> getTempertureChartData(String type) {
        // Averages the temperatures of consecutive records in the same day or month and emits one
        // point per group. x counts days from the first record to the group's last record, for
        // either type. For example, 36.5 and 36.7 on day 0, then 36.6 on day 2, give (0, 36.6) and
        // (2, 36.6).
        Realm realm = Realm.getDefaultInstance();
        final RealmQuery<TemperatureDataModel> query = realm.where(TemperatureDataModel.class);
        query.equalTo("isDeleted", false);
        RealmResults<TemperatureDataModel> temperatureResult = query.findAll().sort("recordDate", Sort.ASCENDING);

        if (temperatureResult.size() == 0) {
            realm.close();
            return new ArrayList<Map<String, Double>>();
        }

        Date firstRecordDate = temperatureResult.get(0).getRecordDate();

        List<Map<String, Double>> resultArray = new ArrayList<>();
        int matchCount = 0;
        float tempValues = 0;
        // tempDate starts at the first record, so that record joins the first group and matchCount
        // is at least 1 when a group is closed.
        Date tempDate = firstRecordDate;
        for (TemperatureDataModel temperatureDataModel : temperatureResult) {
            TemperatureModel m = new TemperatureModel();
            m.refreshDataWithDataModel(temperatureDataModel);
            if (isSameTimePeriod(tempDate, m.getRecordDate(), type) == false) {
                // The sum is a float, so y carries float precision: a mean of 36.6f widens to
                // about 36.5999985 rather than 36.6.
                BigDecimal result = new BigDecimal(tempValues/matchCount);
                Map<String, Double> resultMap = new HashMap<>();
                resultMap.put("x", MZDateUtils.getDaysNumAfterDate(tempDate, firstRecordDate).doubleValue());
                resultMap.put("y", result.doubleValue());
                resultArray.add(resultMap);
                tempValues = m.getTemperature();
                tempDate = m.getRecordDate();
                matchCount = 1;
            } else {
                tempValues += m.getTemperature();
                tempDate = m.getRecordDate();
                matchCount++;
            }
        }
        // The last group has no later record to close it, so its point is added after the loop.
        BigDecimal result = new BigDecimal(tempValues/matchCount);
        Map<String, Double> resultMap = new HashMap<>();
        resultMap.put("x", MZDateUtils.getDaysNumAfterDate(tempDate, firstRecordDate).doubleValue());
        resultMap.put("y", result.doubleValue());
        resultArray.add(resultMap);
        realm.close();
        return resultArray;
    }

    /**
     * Labels for getTempertureChartData: one date per group, namely the last record date in that
     * group, so the count and order match that list.
     */
    static public ArrayList<Date> getTemperatureChartXAxisData(String type) {
        Realm realm = Realm.getDefaultInstance();
        final RealmQuery<TemperatureDataModel> query = realm.where(TemperatureDataModel.class);
        query.equalTo("isDeleted", false);
        RealmResults<TemperatureDataModel> temperatureResult = query.findAll().sort("recordDate", Sort.ASCENDING);

        if (temperatureResult.size() == 0) {
            realm.close();
            return new ArrayList<Date>();
        }

        ArrayList<Date> resultArray = new ArrayList<Date>();
        Date firstRecordDate = temperatureResult.get(0).getRecordDate();

        Date tempDate = firstRecordDate;
        for (TemperatureDataModel temperatureDataModel : temperatureResult) {
            if (isSameTimePeriod(tempDate, temperatureDataModel.getRecordDate(), type) == false) {
                resultArray.add(tempDate);
                tempDate = temperatureDataModel.getRecordDate();
            } else {
                tempDate = temperatureDataModel.getRecordDate();
            }
        }
        // Adds the date of the final group, matching the point added after the loop in the chart
        // method.
        resultArray.add(tempDate);

        realm.close();
        return resultArray;
    }

    //type: day,month
    static public List<Map<String, Double>> getWeightChartData(String type) {
        // Same grouping and averaging as the temperature chart, but x comes from
        // getGapNumAfterDate, so it counts months for type month and days for type day.
        Realm realm = Realm.getDefaultInstance();
        final RealmQuery<WeightDataModel> query = realm.where(WeightDataModel.class);
        query.equalTo("isDeleted", false);
        RealmResults<WeightDataModel> weightResult = query.findAll().sort("recordDate", Sort.ASCENDING);

        if (weightResult.size() == 0) {
            realm.close();
            return new ArrayList<Map<String, Double>>();
        }

        Date firstRecordDate = weightResult.get(0).getRecordDate();
        List<Map<String, Double>> resultArray = new ArrayList<>();
        int matchCount = 0;
        float tempValues = 0;
        Date tempDate = firstRecordDate;
        for (WeightDataModel weightDataModel : weightResult) {
            WeightModel m = new WeightModel();
            m.refreshDataWithDataModel(weightDataModel);
            if (isSameTimePeriod(tempDate, m.getRecordDate(), type) == false) {
                BigDecimal result = new BigDecimal(tempValues/matchCount);
                Map<String, Double> resultMap = new HashMap<>();
                resultMap.put("x", getGapNumAfterDate(tempDate, firstRecordDate, type).doubleValue());
                resultMap.put("y", result.doubleValue());
                resultArray.add(resultMap);
                tempValues = m.getWeight();
                tempDate = m.getRecordDate();
                matchCount = 1;
            } else {
                tempValues += m.getWeight();
                tempDate = m.getRecordDate();
                matchCount++;
            }
        }
        BigDecimal result = new BigDecimal(tempValues/matchCount);
        Map<String, Double> resultMap = new HashMap<>();
        resultMap.put("x", getGapNumAfterDate(tempDate, firstRecordDate, type).doubleValue());
        resultMap.put("y", result.doubleValue());
        resultArray.add(resultMap);
        realm.close();
        return resultArray;
    }

    /**
     * Last record date of each weight group, matching getWeightChartData point for point.
     */
    static public ArrayList<Date> getWeightChartXAxisData(String type) {
        Realm realm = Realm.getDefaultInstance();
        final RealmQuery<WeightDataModel> query = realm.where(WeightDataModel.class);
        query.equalTo("isDeleted", false);
        RealmResults<WeightDataModel> weightResult = query.findAll().sort("recordDate", Sort.ASCENDING);

        if (weightResult.size() == 0) {
            realm.close();
            return new ArrayList<Date>();
        }

        ArrayList<Date> resultArray = new ArrayList<Date>();
        Date firstRecordDate = weightResult.get(0).getRecordDate();

        Date tempDate = firstRecordDate;
        for (WeightDataModel weightDataModel : weightResult) {
            if (isSameTimePeriod(tempDate, weightDataModel.getRecordDate(), type) == false) {
                resultArray.add(tempDate);
                tempDate = weightDataModel.getRecordDate();
            } else {
                tempDate = weightDataModel.getRecordDate();
            }
        }
        resultArray.add(tempDate);
        realm.close();
        return resultArray;
    }


    /**
     * Gap from date2 to date1, in days or months by type; any other type gives 0.
     */
    static public Integer getGapNumAfterDate(Date date1 ,Date date2, String type) {
        if (type.contentEquals("day")) {
            return MZDateUtils.getDaysNumAfterDate(date1, date2);
        } else if (type.contentEquals("month")) {
            MZDateUtils.getMonthNumAfterDate(date1, date2);
            return MZDateUtils.getMonthNumAfterDate(date1, date2);
        }
        return 0;
    }

    /**
     * True when both dates share a day or a month, by type; any other type gives false.
     */
    static public Boolean isSameTimePeriod(Date date1 ,Date date2, String type) {
        Boolean result = false;
        if (type.contentEquals("day")) {
            result = MZDateUtils.isSameDay(date1, date2);
        } else if (type.contentEquals("month")) {
            result = MZDateUtils.isSameMonth(date1, date2);
        }
        return result;
    }
}
