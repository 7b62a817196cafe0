/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalbetro.fperiod.Request;

public class MZRequest {
}
