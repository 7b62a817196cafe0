/*
 * Single-method callback that delivers a Date together with an Error.
 */
package com.zalbetro.fperiod.Common.CallBack;

import java.util.Date;

public interface DiaryDeleteCallback {
    void result(Date toDate, Error error);
}
