/*
 * Enumerates five operation states covering begin and end make/modify plus waiting.
 */
package com.zalbetro.fperiod.Define.PeroidType;

public enum OperateStatus{
    BEGIN_MAKE,
    BEGIN_MODIFY,

    END_MAKE,
    END_MODIFY,

    WAIT_BEGIN}
