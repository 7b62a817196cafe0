/*
 * Mutable holder pairing a DayStatus with a boxed period index. The field defaults are always
 * overwritten by the sole constructor, so either value can end up null if null is passed.
 */
package com.zalbetro.fperiod.Define.PeroidType;

public class PeriodDayData {

    DayStatus state = DayStatus.NONE_MENSTRUATION_DAY;
    Integer periodIndex = 0;

    public PeriodDayData(DayStatus state, Integer peroidIndex){
        this.state = state;
        this.periodIndex = peroidIndex;
    }

    public DayStatus getState() {
        return state;
    }

    public void setState(DayStatus state) {
        this.state = state;
    }

    public Integer getPeriodIndex() {
        return periodIndex;
    }

    public void setPeriodIndex(Integer peroidIndex) {
        this.periodIndex = peroidIndex;
    }

}
