/*
 * Defines a class with no fields or methods, so it holds no state or behavior.
 */
package com.zalbetro.fperiod.Diary.Define;

public class SexProtectionType {
}
