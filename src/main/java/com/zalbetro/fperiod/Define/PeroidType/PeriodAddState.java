/*
 * Enumerates four states for adding a period record.
 */
package com.zalbetro.fperiod.Define.PeroidType;

public enum PeriodAddState {

    Unavalibale,
    OnlyStart,
    FullPeriod,
    Historical
}
