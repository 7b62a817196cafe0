package com.zalbetro.fperiod.Data.C;

import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Data.MZRequest.MZServer;

/**
 * Sign-out path that keeps local data and only closes the user center.
 */
class SignOutCallBack implements ResultCallBack {
    final SignOutClickListener outer;

    SignOutCallBack(final SignOutClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void result(Boolean success, Error error) {
        MZServer.shareMZServer().signOut();
        outer.userCenter.finish();
    }
}
