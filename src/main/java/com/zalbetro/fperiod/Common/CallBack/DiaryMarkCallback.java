/*
 * Single-method callback delivering a String named toDateString and an Error.
 */
package com.zalbetro.fperiod.Common.CallBack;

public interface DiaryMarkCallback {
    void markResult(String toDateString, Error error);
}
