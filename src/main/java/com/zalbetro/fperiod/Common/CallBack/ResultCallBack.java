/*
 * Boolean-and-Error callback; ShapeButton invokes it with true and null after its hook.
 */
package com.zalbetro.fperiod.Common.CallBack;

public interface ResultCallBack {
    void result(Boolean result, Error error);
}
