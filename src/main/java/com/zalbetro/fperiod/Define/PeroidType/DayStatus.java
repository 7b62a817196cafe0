/*
 * Enumerates five day classifications, from non-menstruation through ovulation.
 */
package com.zalbetro.fperiod.Define.PeroidType;

public enum DayStatus {

    NONE_MENSTRUATION_DAY,
    MENSTRUATION_DAY,
    DANGEROUS_DAY,
    SAFE_DAY,
    OVULATE_DAY;

}
