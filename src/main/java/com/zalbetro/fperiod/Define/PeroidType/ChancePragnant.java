/*
 * Enumerates five pregnancy-chance levels, including no data and period day.
 */
package com.zalbetro.fperiod.Define.PeroidType;

public enum ChancePragnant {

    NONE_DATA,
    PERIOD_DAY,
    LOW_PREGNANT,
    MEDIUM_PREGNANT,
    HIGH_PREGNANT
}
