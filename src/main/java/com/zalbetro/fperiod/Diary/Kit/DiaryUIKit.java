/*
 * Builds short styled summaries of diary entries for display: sex count over a date range, average
 * temperature on one day, and average weight over a range or on one day. Each spannable variant
 * puts the number at 28dip, then two spaces, then the unit at 16dip. The final method returns the
 * weight average as a plain string instead. All data comes from DiaryKit's DiaryModel, whose lists
 * are used without null checks.
 */
package com.zalbetro.fperiod.Diary.Kit;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Diary.M.DiaryModel;
import com.zalbetro.fperiod.Diary.M.TemperatureModel;
import com.zalbetro.fperiod.Diary.M.WeightModel;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;

import java.util.ArrayList;
import java.util.Date;

public class DiaryUIKit {

    /**
     * Counts sex entries between startDate and endDate and shows them as the count followed by a
     * localized times word.
     */
    public static SpannableStringBuilder showDiarySexDeatil(Date startDate, Date endDate) {
        DiaryModel diaryModel = DiaryKit.getDiaryDataWithDateRange(startDate, endDate);
        Integer sexCount = diaryModel.getSexList().size();
        // With no entries an empty builder is returned, so callers get blank text rather than a 0.
        if (sexCount==0){return new SpannableStringBuilder("");}
        SpannableStringBuilder sexDetail = new SpannableStringBuilder("");

        // The unit word depends on the count, so it is localized for that number, for example a
        // singular form for 1.
        String unitName = MZLanguage.timesStrForNum(sexCount);

        SpannableString unitStr = new SpannableString(unitName);
        // The true argument makes the size density-independent pixels, so 16 and 28 scale with
        // screen density.
        unitStr.setSpan(new AbsoluteSizeSpan(16,true),0,unitName.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString weightStr = new SpannableString(sexCount.toString());
        weightStr.setSpan(new AbsoluteSizeSpan(28,true),0,weightStr.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sexDetail.append(weightStr);
        sexDetail.append("  ");
        sexDetail.append(unitStr);

        return sexDetail;
    }

    /**
     * Averages all temperature readings recorded on the given date, for example 36.5 and 37.1
     * summing to 73.6 over a count of 2 gives 36.8 before convertStandardFloat.
     */
    public static SpannableStringBuilder showDiaryTemperatureDetail(Date date) {
        DiaryModel diaryModel = DiaryKit.getDiaryDataWithDate(date);
        ArrayList<TemperatureModel> temperatureModels = diaryModel.getTemperatureList();
        int count = temperatureModels.size();
        float totalTemperature = 0f;
        for (TemperatureModel temperatureModel : temperatureModels) {
            totalTemperature += temperatureModel.getTemperature();
        }
        float avgTemperature = SystemKit.convertStandardFloat(totalTemperature/count);
        SpannableStringBuilder temperatureDetail = new SpannableStringBuilder("");

        String unitName = SystemKit.getUnitName(SystemKit.AppTemperatureUnit);
        // The localized 平均 label is appended only when more than one reading was averaged, so a
        // single reading shows the bare unit.
        if (count>1){
           unitName = unitName + " (" + MZLanguage.localized(R.string.平均) + ")";
        }

        SpannableString unitStr = new SpannableString(unitName);
        unitStr.setSpan(new AbsoluteSizeSpan(16,true),0,unitName.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The average is rendered with Float.toString, so its digits are whatever
        // convertStandardFloat leaves, for example 36.8.
        SpannableString weightStr = new SpannableString(Float.toString(avgTemperature));
        weightStr.setSpan(new AbsoluteSizeSpan(28,true),0,weightStr.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        temperatureDetail.append(weightStr);
        temperatureDetail.append("  ");
        temperatureDetail.append(unitStr);

        return temperatureDetail;
    }

    /**
     * Averages weights over a date range in the app's weight unit, for example 60.0 and 61.0
     * giving 60.5.
     */
    public static SpannableStringBuilder showDiaryWeightDetail(Date startDate, Date endDate) {
        DiaryModel diaryModel = DiaryKit.getDiaryDataWithDateRange(startDate,endDate);
        ArrayList<WeightModel> weightModels = diaryModel.getWeightList();
        Integer weightCount = weightModels.size();
        // Returning early here keeps the average below from dividing by zero.
        if(weightCount==0){return new SpannableStringBuilder("");}
        float totalWeight = 0f;
        for (WeightModel weightModel : weightModels) {
            totalWeight += weightModel.getWeight();
        }
        float avgWeight = SystemKit.convertStandardFloat(totalWeight/weightCount);
        SpannableStringBuilder weightDetail = new SpannableStringBuilder("");

        String unitName =  SystemKit.getUnitName(SystemKit.AppWeightUnit);
        if (weightCount>1){
            unitName = unitName + " (" + MZLanguage.localized(R.string.平均) + ")";
        }

        SpannableString unitStr = new SpannableString(unitName);
        unitStr.setSpan(new AbsoluteSizeSpan(16,true),0,unitName.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString weightStr = new SpannableString(Float.toString(avgWeight));
        weightStr.setSpan(new AbsoluteSizeSpan(28,true),0,weightStr.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        weightDetail.append(weightStr);
        weightDetail.append("  ");
        weightDetail.append(unitStr);

        return weightDetail;
    }

    /**
     * Returns the average weight on one date as plain text: the number, a space, then the unit,
     * with the same average suffix rule as above.
     */
    public static String getAvarageDiaryWeight(Date date) {
        DiaryModel diaryModel = DiaryKit.getDiaryDataWithDate(date);
        ArrayList<WeightModel> weightModels = diaryModel.getWeightList();
        Integer weightCount = weightModels.size();
        float totalWeight = 0f;
        for (WeightModel weightModel : weightModels) {
            totalWeight += weightModel.getWeight();
        }
        Float avgWeight = SystemKit.convertStandardFloat(totalWeight/weightCount);

        SpannableStringBuilder weightDetail = new SpannableStringBuilder("");

        String unitName =  SystemKit.getUnitName(SystemKit.AppWeightUnit);
        if (weightCount>1){
            unitName = unitName + " (" + MZLanguage.localized(R.string.平均) + ")";
        }

        // The boxed Float supplies toString, so 60.5 with a kg unit yields text such as "60.5 kg".
        return avgWeight.toString() + " " + unitName;
    }

}
