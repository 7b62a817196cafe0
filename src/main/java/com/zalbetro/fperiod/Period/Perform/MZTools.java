/*
 * Classifies calendar days of the user's cycles, decides which logging action (set or change a
 * start or end) fits today, limits the dates offered for logging, and builds the pregnancy-chance,
 * legend and statistics text for the UI. Every method reads the shared UserModel from
 * shareUserInforModel: its current beginDate and endDate, the older RecordBlock list, and the
 * period and menses lengths stored as numeric strings. calculateWith rates one day against one
 * cycle, and calculateWithRecordAndThisDay picks the cycle that covers a date; canInsertNewPeriod
 * and calculateChanceOfPregnant build on that. currentOperateStatus supplies the state
 * logPeriodDate uses when none is passed.
 */
package com.zalbetro.fperiod.Period.Perform;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.zalbetro.fperiod.Common.CallBack.MZDateRangeCallBack;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Define.PeroidType.ChancePragnant;
import com.zalbetro.fperiod.Define.PeroidType.DayStatus;
import com.zalbetro.fperiod.Define.PeroidType.OperateStatus;
import com.zalbetro.fperiod.Define.PeroidType.PeriodAddState;
import com.zalbetro.fperiod.Define.PeroidType.PeriodDayData;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Block.RecordBlock;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class MZTools {

    static Integer minPeriodCycleDays = 20;
    static Integer maxPeriodCycleDays = 50;
    /**
     * Fewest days, as counted by getDaysBeforeDate, that must separate a new start from today
     * before canInsertNewPeriod offers a full period rather than only a start.
     */
    static Integer minPeriodLastDays = 3;
    static Integer maxPeriodLastDays = 9;
    static Integer maxPeriodGapsDays = 5;

    /**
     * Parses the stored period length and scales it by 1.6, rounded; 28 gives 44.8, so 45. A
     * non-numeric string makes Integer.valueOf throw NumberFormatException.
     */
    public static Long maxAnalysisCycleDays(){
        return Math.round((double)Integer.valueOf(UserModel.shareUserInforModel().getPeriodDays())*1.6);
    }

    /**
     * Lower bound in the same way, 0.6 times the period length; 28 gives 16.8, so 17. Both bounds
     * decide whether a recorded cycle is regular enough to show fertile and safe days.
     */
    public static Long minAnalysisCycleDays(){
        return Math.round((double)Integer.valueOf(UserModel.shareUserInforModel().getPeriodDays())*0.6);
    }


    // Classifies the day by its position inside the cycle that starts at begin and repeats every (nextBegin - begin) days
    public static PeriodDayData calculateWith(Date begin, Date end, Date nextBegin, Date dest){
        // Start, end and next start are cut to the start of their day so the differences count
        // whole days; dest is passed as given.
        Date beginDate = MZDateUtils.getDayBegin(begin);
        Date endDate = MZDateUtils.getDayBegin(end);
        Date nextBeginDate = MZDateUtils.getDayBegin(nextBegin);
        Integer distance = MZDateUtils.getDaysAfterDate(dest, beginDate);
        Integer days = MZDateUtils.getDaysAfterDate(nextBeginDate, beginDate);
        Integer endDis = MZDateUtils.getDaysAfterDate(endDate,beginDate);
        // per is dest's 0-based position inside the repeating cycle, and the returned day number
        // is per+1. Java's % keeps the sign, so a dest before begin gives a negative remainder,
        // which is shifted up by days: days 28, distance -3 gives 25. nextBegin must fall on a
        // later day than begin, since days 0 makes the modulo throw ArithmeticException.
        Integer per = distance%days;
        if(per<0){
            per+=days;
        }

        // Cycle under 10 days longer than the bleeding: only menstruation and safe days are
        // produced. With endDis 5, any days up to 14 lands here.
        if(days<endDis+10){
            if(per<endDis){
                return new PeriodDayData(DayStatus.MENSTRUATION_DAY, per+1);
            }else {
                return new PeriodDayData(DayStatus.SAFE_DAY, per+1);
            }
        }else if(days<endDis+20&&days>=endDis+10){
            if(per<endDis){
                return new PeriodDayData(DayStatus.MENSTRUATION_DAY, per+1);
            }else if(per>=endDis&&per<days-9){
                if(per==days-14){
                    return new PeriodDayData(DayStatus.OVULATE_DAY, per+1);
                }
                return new PeriodDayData(DayStatus.DANGEROUS_DAY, per+1);
            }else {
                return new PeriodDayData(DayStatus.SAFE_DAY, per+1);
            }

        }else {
            if(per<endDis){
                return new PeriodDayData(DayStatus.MENSTRUATION_DAY, per+1);
            }else if(per>=endDis&&per<days-19){
                return new PeriodDayData(DayStatus.SAFE_DAY, per+1);
            }else if(per>=days-19&&per<days-9){
                if(per==days-14){
                    return new PeriodDayData(DayStatus.OVULATE_DAY, per+1);
                }
                return new PeriodDayData(DayStatus.DANGEROUS_DAY, per+1);
            }else {
                return new PeriodDayData(DayStatus.SAFE_DAY, per+1);
            }
        }
    }

    /**
     * Finds the recorded or predicted cycle that covers date and classifies the day in it. Without
     * a begin date the result is NONE_MENSTRUATION_DAY with day 0.
     */
    public static PeriodDayData calculateWithRecordAndThisDay(Date date){
        UserModel model = UserModel.shareUserInforModel();
        if(model.getBeginDate()==null){
            return new PeriodDayData(DayStatus.NONE_MENSTRUATION_DAY, 0);
        }
        Date nextBeginDate = model.getNextBeginDate();
        DayStatus result = DayStatus.NONE_MENSTRUATION_DAY;
        // The block list is copied into a new ArrayList, so appending the current cycle leaves the
        // model's own list unchanged. The current cycle goes last, and the backward loop checks it
        // first.
        ArrayList<RecordBlock> blocks = new ArrayList<>(model.getBlockArray());
        RecordBlock modelBlock = new RecordBlock();
        modelBlock.setBeginDate(model.getBeginDate());
        modelBlock.setEndDate(model.getEndDate());
        blocks.add(modelBlock);
        if(MZDateUtils.isInPast(date)||MZDateUtils.isToday(date)){
            // Walks from the last cycle backwards and stops at the first one that starts on or
            // before date. Each step that fails moves nextBeginDate back to that cycle's start, so
            // the cycle finally used is measured against the start of the cycle after it.
            for (int i = blocks.size()-1; i >=0; i--) {
                RecordBlock block = blocks.get(i);
                if(MZDateUtils.dateIsLater(date,block.getBeginDate(), true)||MZDateUtils.isSameDay(date,block.getBeginDate())){
                    PeriodDayData data = calculateWith(block.getBeginDate(),block.getEndDate(),nextBeginDate,date);
                    Integer days = MZDateUtils.getDaysAfterDate(nextBeginDate,block.getBeginDate());
                    // A cycle shorter or longer than the analysis bounds keeps its menstruation
                    // days, but every other day is reported NONE_MENSTRUATION_DAY. With a period
                    // length of 28 the bounds are 17 and 45, so a 50-day gap shows bleeding only.
                    if((days>MZTools.maxAnalysisCycleDays()||days<MZTools.minAnalysisCycleDays())&&(data.getState()!=DayStatus.MENSTRUATION_DAY)){
                        data.setState(DayStatus.NONE_MENSTRUATION_DAY);
                    }
                    return data;
                }
                nextBeginDate = block.getBeginDate();
            }
        }else {
            // A future date before the predicted start stays in the current cycle. Later dates use
            // a projected cycle that starts at nextBeginDate with the stored menses and period
            // lengths; calculateWith's modulo wraps any further date back into that same projected
            // cycle.
            if(MZDateUtils.dateIsEarlier(date,nextBeginDate,false)){
                return calculateWith(model.getBeginDate(),model.getEndDate(),nextBeginDate,date);
            }else {
                return calculateWith(nextBeginDate,MZDateUtils.getDatePlusDays(nextBeginDate,Integer.valueOf(model.getMensesDays())),MZDateUtils.getDatePlusDays(nextBeginDate,Integer.valueOf(model.getPeriodDays())),date);
            }
        }
        // Reached only for a past or current date that lies before every recorded start.
        return new PeriodDayData(result, 0);
    }

    /**
     * Picks the logging action for today from dis, the days between the current start and now.
     * With period 28 and menses 5: above 20 gives BEGIN_MAKE; 0-2 gives BEGIN_MODIFY; 3-8 gives
     * END_MAKE, or END_MODIFY once a manual end exists; after that, WAIT_BEGIN if the end is at
     * least 6 days back, otherwise END_MODIFY.
     */
    public static OperateStatus currentOperateStatus(){
        Date dateTime = new Date();
        UserModel usermodel = UserModel.shareUserInforModel();
        if(usermodel.getBeginDate()==null){
            return OperateStatus.BEGIN_MAKE;
        }
        Integer dis = MZDateUtils.getDaysAfterDate(dateTime,MZDateUtils.getDayBegin(usermodel.getBeginDate()));
        Integer days = Integer.valueOf(usermodel.getPeriodDays());
        Integer endDis = Integer.valueOf(usermodel.getMensesDays());
        // Checked first, so late in the cycle a new start is offered even when the end rules below
        // would also match.
        if(dis>days-8){
            return OperateStatus.BEGIN_MAKE;
        }else if(dis<3||(dis>=3&&dis<endDis/2)){
            return OperateStatus.BEGIN_MODIFY;
        }else {
            if(dis>=3&&dis<=endDis+3&&usermodel.getManuEndDate()==null){
                return OperateStatus.END_MAKE;
            }else if(dis>=3&&dis<=endDis+3&&usermodel.getManuEndDate()!=null){
                return OperateStatus.END_MODIFY;
            }else if(MZDateUtils.getDaysAfterDate(dateTime,usermodel.getEndDate())>=6&&dis<=days-8){
                return OperateStatus.WAIT_BEGIN;
            }else {
                if(dis>endDis+3){
                    return OperateStatus.END_MODIFY;
                }else {
                    return OperateStatus.BEGIN_MAKE;
                }
            }
        }
    }

    /**
     * Latest date a picker may offer: for END_MODIFY more than 15 days after the start it is the
     * start plus 15, otherwise now. Expects a recorded begin date.
     */
    public static Date calculateMaxDateAvailable(OperateStatus status){
        UserModel usermodel = UserModel.shareUserInforModel();
        Integer dis = MZDateUtils.getDaysAfterDate(new Date(),MZDateUtils.getDayBegin(usermodel.getBeginDate()));
        if(status==OperateStatus.END_MODIFY&&dis>15){
            return MZDateUtils.getDatePlusDays(usermodel.getBeginDate(),15);
        }
        return new Date();
    }

    /**
     * Number of days a picker may reach back for the given state; 7 when nothing has been
     * recorded, 0 for a state not listed.
     */
    public static Integer calculateDaysAvailable(OperateStatus status){
        if(!MZUserKit.isExitAnyRecord()){
            return 7;
        }
        UserModel usermodel = UserModel.shareUserInforModel();
        MZDateUtils.getDayBegin(MZDateUtils.getDatePlusDays(usermodel.getBeginDate(),Integer.valueOf(usermodel.getPeriodDays())));
        Date dateTime = new Date();
        Integer dis = MZDateUtils.getDaysAfterDate(dateTime,MZDateUtils.getDayBegin(usermodel.getBeginDate()));
        if(status==OperateStatus.BEGIN_MODIFY){
            if(usermodel.getBlockArray().size()>0){
                RecordBlock block = usermodel.getBlockArray().get(usermodel.getBlockArray().size()-1);
                // For BEGIN_MODIFY the limit depends on the gap since the newest older cycle
                // ended: 13 days or more gives 7, otherwise gap minus 6, so a gap of 10 gives 4
                // and gaps under 7 give zero or less.
                if(MZDateUtils.getDaysAfterDate(dateTime,block.getEndDate())>=13){
                    return 7;
                }else {
                    return MZDateUtils.getDaysAfterDate(dateTime,block.getEndDate())-6;
                }
            }else {
                return 7;
            }
        }else if(status==OperateStatus.END_MAKE){
            // An end may be set from 3 days after the start on, so 7 days after the start leaves 4
            // selectable days.
            return MZDateUtils.getDaysAfterDate(dateTime,MZDateUtils.getDayBegin(usermodel.getBeginDate()))-3;
        }else if(status==OperateStatus.END_MODIFY){
            // Mirrors calculateMaxDateAvailable: past day 15 the window is fixed at 12 days ending
            // at start plus 15.
            if(dis>15){
                return 12;
            }else {
                return MZDateUtils.getDaysAfterDate(dateTime,MZDateUtils.getDayBegin(usermodel.getBeginDate()))-3;
            }
        }else if(status==OperateStatus.WAIT_BEGIN||status==OperateStatus.BEGIN_MAKE){
            // Matches the rule in logPeriodDate that a new start must lie at least 6 days after
            // the last end; 10 days after the end leaves 4 days.
            return MZDateUtils.getDaysAfterDate(dateTime,MZDateUtils.getDayBegin(usermodel.getEndDate()))-6;
        }else {
            return 0;
        }
    }

    /**
     * Chooses the date a picker opens on for the given state; the day start of today when nothing
     * has been recorded.
     */
    public static Date defaultDateForSatus(OperateStatus status){
        UserModel usermodel = UserModel.shareUserInforModel();
        Date expectBeginDate = MZDateUtils.getDayBegin(MZDateUtils.getDatePlusDays(usermodel.getBeginDate(),Integer.valueOf(usermodel.getPeriodDays())));
        Date dateTime = new Date();
        Date expectEndDate = MZDateUtils.getDayBegin(MZDateUtils.getDatePlusDays(usermodel.getBeginDate(),Integer.valueOf(usermodel.getMensesDays())));
        if(!MZUserKit.isExitAnyRecord()){
            return MZDateUtils.getDayBegin(dateTime);
        }else if(status==OperateStatus.BEGIN_MAKE){
            // Opens on today while today is before the predicted start (current start plus period
            // length), otherwise on the predicted start. With period 28: today on day 20 gives
            // today, today on day 32 gives day 28.
            if(MZDateUtils.dateIsEarlier(dateTime,expectBeginDate,true)){
                return dateTime;
            }else {
                return expectBeginDate;
            }
        }else if(status==OperateStatus.BEGIN_MODIFY){
            return usermodel.getBeginDate();
        }else if(status==OperateStatus.END_MAKE){
            // Same choice for the predicted end, the current start plus the menses length.
            if(MZDateUtils.dateIsEarlier(dateTime,expectEndDate,true)){
                return dateTime;
            }else {
                return expectEndDate;
            }
        }else if(status==OperateStatus.END_MODIFY){
            return usermodel.getEndDate();
        }else if(status==OperateStatus.WAIT_BEGIN){
            // Returns the current instant, not cut to the start of the day, as does the fallback
            // below.
            return dateTime;
        }
        return dateTime;
    }


    /**
     * Rates the pregnancy chance of date. Menstruation wins first. Next, a fixed window is
     * checked: the day period length minus 14 after the current start plus the two days before it,
     * so with 28 days it spans days 12 to 14 of the current cycle, whichever cycle date falls in.
     * Otherwise ovulation and dangerous days give MEDIUM, safe days LOW, and NONE_MENSTRUATION_DAY
     * gives NONE_DATA.
     */
    public static ChancePragnant calculateChanceOfPregnant(Date date){
        UserModel userModel = UserModel.shareUserInforModel();
        if(userModel.getPeriodDays()==null){
            return ChancePragnant.NONE_DATA;
        }
        Date oldestOvuDate = MZDateUtils.getDatePlusDays(MZDateUtils.getDayBegin(userModel.getBeginDate()),Integer.parseInt(userModel.getPeriodDays())-14);
        PeriodDayData data = calculateWithRecordAndThisDay(date);
        DayStatus state = data.getState();
        if(state==DayStatus.MENSTRUATION_DAY){
            return ChancePragnant.PERIOD_DAY;
        }else {
            if(MZDateUtils.dateIsLaterOrSameDay(date, MZDateUtils.getDateMinusDays(oldestOvuDate,2))
                    &&
               MZDateUtils.dateIsEarlierOrSameDay(date,MZDateUtils.getDatePlusDays(oldestOvuDate,0))){
                return ChancePragnant.HIGH_PREGNANT;
            }else if(state==DayStatus.OVULATE_DAY||state==DayStatus.DANGEROUS_DAY){
                return ChancePragnant.MEDIUM_PREGNANT;
            }else if(state==DayStatus.SAFE_DAY){
                return ChancePragnant.LOW_PREGNANT;
            }
        }
        return ChancePragnant.NONE_DATA;
    }

    /**
     * Maps the chance to its localized label; NONE_DATA gives an empty string.
     */
    public static String showChanceStrOfPregnant(Date date){
        ChancePragnant result = calculateChanceOfPregnant(date);
        if(result==ChancePragnant.NONE_DATA){
            return "";
        }else if(result==ChancePragnant.PERIOD_DAY){
            return MZLanguage.localized(R.string.月经期);
        }else if(result==ChancePragnant.LOW_PREGNANT){
            return MZLanguage.localized(R.string.低);
        }else if(result==ChancePragnant.MEDIUM_PREGNANT){
            return MZLanguage.localized(R.string.中);
        }else if(result==ChancePragnant.HIGH_PREGNANT){
            return MZLanguage.localized(R.string.高);
        }
        return "";
    }

    /**
     * Builds the chance text: the label at 20 dip, then for the three chance levels two spaces and
     * the R.string.怀孕几率 title at 13 dip. PERIOD_DAY shows the label alone, and NONE_DATA an empty
     * builder. The true argument to AbsoluteSizeSpan makes the size density-independent.
     */
    public static SpannableStringBuilder showChanceOfPregnant(Date date){
        ChancePragnant result = calculateChanceOfPregnant(date);
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        String title = MZLanguage.localized(R.string.怀孕几率);
        SpannableString titleStr = new SpannableString(title);
        titleStr.setSpan(new AbsoluteSizeSpan(13,true),0,title.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if(result==ChancePragnant.NONE_DATA){
            builder = new SpannableStringBuilder("");
        }else if(result==ChancePragnant.PERIOD_DAY||result==ChancePragnant.HIGH_PREGNANT||result==ChancePragnant.MEDIUM_PREGNANT||result==ChancePragnant.LOW_PREGNANT){
            String chanceStr = MZTools.showChanceStrOfPregnant(date);
            if(result==ChancePragnant.PERIOD_DAY){
                SpannableString chanceStrSp = new SpannableString(chanceStr);
                chanceStrSp.setSpan(new AbsoluteSizeSpan(20,true),0,chanceStr.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.append(chanceStrSp);
            }else{
                SpannableString chanceStrSp = new SpannableString(chanceStr);
                chanceStrSp.setSpan(new AbsoluteSizeSpan(20,true),0,chanceStr.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.append(chanceStrSp);
                builder.append("  ");
                builder.append(titleStr);
            }
        }else {
            builder = new SpannableStringBuilder("");
        }
        return builder;
    }

    /**
     * Builds a one-line legend of three groups, menstruation, fertile and safe, each a dot at 10
     * dip in its border colour, a space, and its label at 12 dip in TEXT_COLOR_3, with groups
     * separated by four spaces.
     */
    public static SpannableStringBuilder periodStatusIntroString(){
        String menses = MZLanguage.localized(R.string.月经期);
        String dangerDay = MZLanguage.localized(R.string.易孕期);
        String safeDay = MZLanguage.localized(R.string.安全期);
        SpannableStringBuilder result = new SpannableStringBuilder();
        SpannableString mensPoint = new SpannableString("●");
        mensPoint.setSpan(new AbsoluteSizeSpan(10,true),0,mensPoint.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mensPoint.setSpan(new ForegroundColorSpan(BaseApplication.getContext().getResources().getColor(R.color.MENS_BORDER_COLOR)),0, 1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString mensString = new SpannableString(menses);
        mensString.setSpan(new AbsoluteSizeSpan(12,true),0,mensString.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mensString.setSpan(new ForegroundColorSpan(BaseApplication.getContext().getResources().getColor(R.color.TEXT_COLOR_3)),0, menses.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString dangerPoint = new SpannableString("●");
        dangerPoint.setSpan(new AbsoluteSizeSpan(10,true),0,dangerPoint.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        dangerPoint.setSpan(new ForegroundColorSpan(BaseApplication.getContext().getResources().getColor(R.color.DANGEROUS_BORDER_COLOR)),0,1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        SpannableString dangerString = new SpannableString(dangerDay);
        dangerString.setSpan(new AbsoluteSizeSpan(12,true),0,dangerString.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        dangerString.setSpan(new ForegroundColorSpan(BaseApplication.getContext().getResources().getColor(R.color.TEXT_COLOR_3)),0, dangerDay.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString safePoint = new SpannableString("●");
        safePoint.setSpan(new AbsoluteSizeSpan(10,true),0,safePoint.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        safePoint.setSpan(new ForegroundColorSpan(BaseApplication.getContext().getResources().getColor(R.color.SAFE_BORDER_COLOR)),0,1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString safeString = new SpannableString(safeDay);
        safeString.setSpan(new AbsoluteSizeSpan(12,true),0,safeString.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        safeString.setSpan(new ForegroundColorSpan(BaseApplication.getContext().getResources().getColor(R.color.TEXT_COLOR_3)),0, safeDay.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        result.append(mensPoint);
        result.append(" ");
        result.append(mensString);
        result.append("    ");
        result.append(dangerPoint);
        result.append(" ");
        result.append(dangerString);
        result.append("    ");
        result.append(safePoint);
        result.append(" ");
        result.append(safeString);
        return result;
    }

    /**
     * Same legend style for the statistics view: the cycle dot uses the safe colour and the menses
     * dot the menstruation colour; the text ends with four trailing spaces.
     */
    public static SpannableStringBuilder periodStatisticsIntroString(){
        String cycle = MZLanguage.localized(R.string.周期);
        String menses = MZLanguage.localized(R.string.月经期);
        SpannableStringBuilder result = new SpannableStringBuilder();
        SpannableString cyclePoint = new SpannableString("●");
        cyclePoint.setSpan(new AbsoluteSizeSpan(10,true),0,cyclePoint.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        cyclePoint.setSpan(new ForegroundColorSpan(BaseApplication.getContext().getResources().getColor(R.color.SAFE_BORDER_COLOR)),0, 1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString cycleString = new SpannableString(cycle);
        cycleString.setSpan(new AbsoluteSizeSpan(12,true),0,cycleString.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        cycleString.setSpan(new ForegroundColorSpan(BaseApplication.getContext().getResources().getColor(R.color.TEXT_COLOR_3)),0, cycle.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString mensesPoint = new SpannableString("●");
        mensesPoint.setSpan(new AbsoluteSizeSpan(10,true),0,mensesPoint.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mensesPoint.setSpan(new ForegroundColorSpan(BaseApplication.getContext().getResources().getColor(R.color.MENS_BORDER_COLOR)),0,1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        SpannableString mensesString = new SpannableString(menses);
        mensesString.setSpan(new AbsoluteSizeSpan(12,true),0,mensesString.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mensesString.setSpan(new ForegroundColorSpan(BaseApplication.getContext().getResources().getColor(R.color.TEXT_COLOR_3)),0, menses.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        result.append(cyclePoint);
        result.append(" ");
        result.append(cycleString);
        result.append("    ");
        result.append(mensesPoint);
        result.append(" ");
        result.append(mensesString);
        result.append("    ");
        return result;
    }



    /**
     * Stores date as the start or end the state calls for and reports the model's boolean result
     * through callBack, always with null as the second argument. A null state is replaced by
     * currentOperateStatus, so callers can let today's situation decide.
     */
    public static void logPeriodDate(Date date, OperateStatus logState, ResultCallBack callBack){
        if(logState == null){
            logState = MZTools.currentOperateStatus();
        }
        UserModel usermodel = UserModel.shareUserInforModel();
        if(logState==OperateStatus.BEGIN_MAKE){
            if (!MZUserKit.isExitAnyRecord()) {
                callBack.result(usermodel.recordBeginDate(date),null);
            }else {
                // A start less than 6 days after the current end is refused with false and nothing
                // is stored; with the end on day E, a start on day E+5 gives dis 5 and is refused.
                Integer dis = MZDateUtils.getDaysAfterDate(date,MZDateUtils.getDayBegin(usermodel.getEndDate()));
                if (dis < 6) {
                    callBack.result(false,null);
                }else {
                    callBack.result(usermodel.recordBeginDate(date),null);
                }
            }
        }else if(logState==OperateStatus.BEGIN_MODIFY){
            callBack.result(usermodel.resetBeginDate(date),null);
        }else if(logState==OperateStatus.END_MAKE){
            callBack.result(usermodel.recordEndDate(date),null);
        }else if(logState==OperateStatus.END_MODIFY){
            callBack.result(usermodel.resetEndDate(date),null);
        }else if(logState==OperateStatus.WAIT_BEGIN){
            callBack.result(usermodel.recordBeginDate(date),null);
        }
    }

    /**
     * Decides whether a past date can begin an extra period record and whether room for an end
     * exists. Future dates and days inside a known menstruation are refused. After the current end
     * by more than 6 days the date behaves as with no records: FullPeriod, or OnlyStart when too
     * close to today. Other dates must fit between older cycles.
     */
    public static PeriodAddState canInsertNewPeriod(Date date){
        Date begin = MZDateUtils.getDayBegin(date);
        if(MZDateUtils.dateIsLater(date,new Date(),false)){
            return PeriodAddState.Unavalibale;
        }
        PeriodDayData data = calculateWithRecordAndThisDay(date);
        if(data.getState()==DayStatus.MENSTRUATION_DAY){
            return  PeriodAddState.Unavalibale;
        }
        if(!MZUserKit.isExitAnyRecord()){
            if(MZDateUtils.getDaysBeforeDate(begin, MZDateUtils.getDayBegin(new Date()))<minPeriodLastDays){
                return PeriodAddState.OnlyStart;
            }
            return PeriodAddState.FullPeriod;
        }
        UserModel usermodel = UserModel.shareUserInforModel();
        Integer dis = MZDateUtils.getDaysAfterDate(begin,MZDateUtils.getDayBegin(usermodel.getEndDate()));
        if(dis>6){
            if(MZDateUtils.getDaysBeforeDate(begin, MZDateUtils.getDayBegin(new Date()))<minPeriodLastDays){
                return PeriodAddState.OnlyStart;
            }
            return PeriodAddState.FullPeriod;
        }else {
            // A date within 6 days after the current end is refused; one on or before it falls
            // through to the search among older cycles.
            if(MZDateUtils.dateIsLater(begin, MZDateUtils.getDayBegin(usermodel.getEndDate()))){
                return PeriodAddState.Unavalibale;
            }
        }
        ArrayList<RecordBlock> blocks = new ArrayList<>(usermodel.getBlockArray());
        Date iterateEndDate = usermodel.getBeginDate();
        // Walks older cycles from newest to oldest; iterateEndDate holds the start of the cycle
        // that follows the one being checked, beginning with the current start.
        for (int i = blocks.size()-1; i >= 0; i--){
            RecordBlock block = blocks.get(i);
            if (MZDateUtils.dateIsLater(begin,block.getEndDate(),true)){
                // The date must be more than 6 days after the earlier cycle's end and more than 12
                // days before the following start. With an end on day 0 and the next start on day
                // 30, day 10 gives Historical and day 5 Unavailable.
                if(MZDateUtils.getDaysAfterDate(begin,MZDateUtils.getDayBegin(block.getEndDate()))>6&&MZDateUtils.getDaysBeforeDate(begin, MZDateUtils.getDayBegin(iterateEndDate))>12){
                    return PeriodAddState.Historical;
                }else {
                    return PeriodAddState.Unavalibale;
                }
            }
            iterateEndDate = block.getBeginDate();
        }
        // The date lies before every older cycle, so only the gap to the oldest start is checked.
        if(MZDateUtils.getDaysBeforeDate(begin, MZDateUtils.getDayBegin(iterateEndDate))>12){
            return PeriodAddState.Historical;
        }else {
            return PeriodAddState.Unavalibale;
        }

    }

    /**
     * Reports through rangeCallBack the earliest and latest end dates allowed for a period
     * starting on date; nothing is reported when the start is refused or too little room remains.
     * The earliest end is always the start plus 3 days.
     */
    public static void endDateRangeAbleToModify(Date date, MZDateRangeCallBack rangeCallBack){

        PeriodAddState ableToInsertDate = canInsertNewPeriod(date);
        if(ableToInsertDate==PeriodAddState.FullPeriod||ableToInsertDate==PeriodAddState.Historical){
            if(!MZUserKit.isExitAnyRecord()){
                // Without records: fewer than 3 days before today gives no range, 3-17 days ends
                // the range today, and 18 or more caps it at the start plus 18.
                if(MZDateUtils.getDaysAfterDate(new Date(),MZDateUtils.getDayBegin(date))<3){
                    return;
                }else if(MZDateUtils.getDaysAfterDate(new Date(),MZDateUtils.getDayBegin(date))<18){
                    rangeCallBack.result(MZDateUtils.getDayBegin(MZDateUtils.getDatePlusDays(date,3)),MZDateUtils.getDayBegin(new Date()));
                }else {
                    rangeCallBack.result(MZDateUtils.getDayBegin(MZDateUtils.getDatePlusDays(date,3)),MZDateUtils.getDayBegin(MZDateUtils.getDatePlusDays(date,18)));
                }
            }else {
                Date beginDate = MZDateUtils.getDayBegin(date);
                UserModel usermodel = UserModel.shareUserInforModel();
                ArrayList<RecordBlock> blocks = new ArrayList<>(usermodel.getBlockArray());
                RecordBlock block = new RecordBlock();
                block.setBeginDate(usermodel.getBeginDate());
                block.setEndDate(usermodel.getEndDate());
                blocks.add(block);
                // Date.after is strict, so a start on the same instant as the current start takes
                // the older-cycle branch below.
                if(beginDate.after(block.getBeginDate())){
                    if(MZDateUtils.getDaysBeforeDate(beginDate,MZDateUtils.getTodayBegin())<3){
                        return;
                    }else if(MZDateUtils.getDaysBeforeDate(beginDate,MZDateUtils.getTodayBegin())<18){
                        rangeCallBack.result(MZDateUtils.getDatePlusDays(beginDate,3),MZDateUtils.getTodayBegin());
                    }else {
                        rangeCallBack.result(MZDateUtils.getDatePlusDays(beginDate,3),MZDateUtils.getDatePlusDays(beginDate,18));
                    }
                }else {
                    Date compareDate = usermodel.getBeginDate();
                    // The first pass meets the appended current cycle, whose start cannot precede
                    // the date here, so it only moves compareDate; compareDate then holds the
                    // start of the cycle following the date.
                    for (int i = blocks.size()-1; i >= 0; i--) {
                        RecordBlock currentBlock = blocks.get(i);
                        if(MZDateUtils.dateIsLater(beginDate, currentBlock.getBeginDate(),false)){
                            if(MZDateUtils.getDaysBeforeDate(beginDate,compareDate)<9){
                                return;
                            }else if(MZDateUtils.getDaysBeforeDate(beginDate,compareDate)<24){
                                // Less than 9 days before the following start gives no range;
                                // under 24 ends the range 5 days before that start; otherwise it
                                // caps at the start plus 15. A start 20 days before the next one
                                // allows ends from day 3 to day 15.
                                rangeCallBack.result(MZDateUtils.getDatePlusDays(beginDate,3),MZDateUtils.getDayBegin(MZDateUtils.getDateMinusDays(compareDate,5)));
                            }else {
                                rangeCallBack.result(MZDateUtils.getDatePlusDays(beginDate,3),MZDateUtils.getDatePlusDays(beginDate,15));
                            }
                            return;
                        }
                        compareDate = currentBlock.getBeginDate();
                    }
                    // Same rule when the date precedes every older cycle, except the range ends 6
                    // days before the oldest start.
                    if(MZDateUtils.getDaysBeforeDate(beginDate,compareDate)<9){
                        return;
                    }else if(MZDateUtils.getDaysBeforeDate(beginDate,compareDate)<24){
                        rangeCallBack.result(MZDateUtils.getDatePlusDays(beginDate,3),MZDateUtils.getDayBegin(MZDateUtils.getDateMinusDays(compareDate,6)));
                    }else {
                        rangeCallBack.result(MZDateUtils.getDatePlusDays(beginDate,3),MZDateUtils.getDatePlusDays(beginDate,15));
                    }
                }
            }
        }
    }

    /**
     * Lists cycle lengths as strings, newest first: the gap between each pair of consecutive
     * starts, plus the current start to the predicted next start. Starts on days 0, 30 and 58 with
     * the next on day 86 give "28", "28", "30".
     */
    public static ArrayList<String> obtainPeriodArr(){
        if(!MZUserKit.isExitAnyRecord()){
            return new ArrayList<>();
        }
        ArrayList<String> result = new ArrayList<>();
        UserModel usermodel = UserModel.shareUserInforModel();
        ArrayList<RecordBlock> blocks = new ArrayList<>(usermodel.getBlockArray());
        RecordBlock block = new RecordBlock();
        block.setBeginDate(usermodel.getBeginDate());
        block.setEndDate(usermodel.getEndDate());
        blocks.add(block);
        Date prevDate = null;
        for (RecordBlock recordBlock:blocks) {
            if(prevDate==null){
                prevDate = MZDateUtils.getDayBegin(recordBlock.getBeginDate());
            }else {
                String dis = String.valueOf(MZDateUtils.getDaysAfterDate(MZDateUtils.getDayBegin(recordBlock.getBeginDate()),prevDate));
                result.add(dis);
                prevDate = MZDateUtils.getDayBegin(recordBlock.getBeginDate());
            }
        }
        // Closes the list with the predicted length of the current cycle, so the list has one
        // entry per cycle, the same count as obtainMensesArr and obtainMensesBeginMonthArr.
        result.add(String.valueOf(MZDateUtils.getDaysAfterDate(MZDateUtils.getDayBegin(usermodel.getNextBeginDate()),prevDate)));
        Collections.reverse(result);
        return result;
    }

    /**
     * Lists each cycle's bleeding length, end minus start in whole days, newest first; a cycle
     * starting on day 0 and ending on day 5 gives "5".
     */
    public static ArrayList<String> obtainMensesArr(){
        if(!MZUserKit.isExitAnyRecord()){
            return new ArrayList<>();
        }
        ArrayList<String> result = new ArrayList<>();
        UserModel usermodel = UserModel.shareUserInforModel();
        ArrayList<RecordBlock> blocks = new ArrayList<>(usermodel.getBlockArray());
        RecordBlock block = new RecordBlock();
        block.setBeginDate(usermodel.getBeginDate());
        block.setEndDate(usermodel.getEndDate());
        blocks.add(block);
        for (RecordBlock recordBlock:blocks) {
            String dis = String.valueOf(MZDateUtils.getDaysAfterDate(MZDateUtils.getDayBegin(recordBlock.getEndDate()),MZDateUtils.getDayBegin(recordBlock.getBeginDate())));
            result.add(dis);
        }
        Collections.reverse(result);
        return result;
    }

    /**
     * Lists each cycle's start as the transformTime text, a newline and the year, newest first, so
     * entries line up with the two lists above.
     */
    public static ArrayList<String> obtainMensesBeginMonthArr(){
        if(!MZUserKit.isExitAnyRecord()){
            return new ArrayList<>();
        }
        ArrayList<String> result = new ArrayList<>();
        UserModel usermodel = UserModel.shareUserInforModel();
        ArrayList<RecordBlock> blocks = new ArrayList<>(usermodel.getBlockArray());
        RecordBlock block = new RecordBlock();
        block.setBeginDate(usermodel.getBeginDate());
        block.setEndDate(usermodel.getEndDate());
        blocks.add(block);
        for (RecordBlock recordBlock:blocks) {
            String dis = MZLanguage.transformTime(recordBlock.getBeginDate(), false)+"\n"+MZDateUtils.getYearOfDay(recordBlock.getBeginDate());
            result.add(dis);
        }
        Collections.reverse(result);
        // The list always holds the appended current cycle here, so index 0 exists; that entry is
        // replaced by the R.string.本次 text.
        result.set(0,MZLanguage.localized(R.string.本次));
        return result;
    }

}
