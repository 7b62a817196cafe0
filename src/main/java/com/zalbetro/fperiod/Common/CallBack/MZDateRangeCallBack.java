/*
 * Single-method callback receiving two Dates, a start and an end.
 */
package com.zalbetro.fperiod.Common.CallBack;

import java.util.Date;

public interface MZDateRangeCallBack {
    void result(Date startDate, Date endDate);
}
