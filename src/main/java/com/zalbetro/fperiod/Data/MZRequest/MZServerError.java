/*
 * Holds server error code strings as public static fields.
 */
package com.zalbetro.fperiod.Data.MZRequest;

class MZServerError {
    // 与客户服务器交互，userToken 失效
    public static String INVALID_REFRESH_TOKEN = "203817986";

    // 传出的用户数据在服务器上不存在
    public static String USER_NOT_REGISTERED = "203818087";
}
