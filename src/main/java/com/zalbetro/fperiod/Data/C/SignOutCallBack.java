/*
 * Signs the account out and closes the user center screen, ignoring the success flag and error it
 * receives.
 */
package com.zalbetro.fperiod.Data.C;

import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Data.MZRequest.MZAccount;

class SignOutCallBack implements ResultCallBack {
    final UserCenterActivity outer;

    SignOutCallBack(final UserCenterActivity outer) {
        this.outer = outer;
    }

    @Override
    public void result(Boolean success, Error error) {
        MZAccount.shared().signOut();
        outer.finish();
    }
}
