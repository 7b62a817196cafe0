/*
 * Callback receiving a UserData result together with an Error.
 */
package com.zalbetro.fperiod.Data.Interface;

import com.zalbetro.fperiod.Data.M.UserData;

public interface UserDataCallBack {
    void result(UserData userData, Error error);
}
