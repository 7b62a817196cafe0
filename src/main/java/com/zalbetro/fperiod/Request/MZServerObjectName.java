/*
 * Holds public static string names, one per diary or period data kind, that other code can refer
 * to in place of repeating the literal text.
 */
package com.zalbetro.fperiod.Request;

public class MZServerObjectName {
    public static String SEX_DIARY = "SexDiary";
    public static String NOTE_DIARY = "NoteDiary";
    public static String MARK_DIARY = "MarkDiary";
    public static String PERIOD_DATA = "PeriodData";
    public static String TEMPERATURE_DIARY = "TemperatureDiary";
    public static String WEIGHT_DIARY = "WeightDiary";
}
