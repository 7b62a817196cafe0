/*
 * Empty class with no fields or methods.
 */
package com.zalbetro.fperiod.Diary.V;

public class SexCellData {
}
