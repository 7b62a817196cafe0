/*
 * Single-method callback handing one Date back to its caller.
 */
package com.zalbetro.fperiod.Common.CallBack;

import java.util.Date;

public interface MZDatePickerCallBack {

    void result(Date date);
}
