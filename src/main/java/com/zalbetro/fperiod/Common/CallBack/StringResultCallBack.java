/*
 * Single-method callback handing back one String result.
 */
package com.zalbetro.fperiod.Common.CallBack;

public interface StringResultCallBack {
    void result(String result);
}
