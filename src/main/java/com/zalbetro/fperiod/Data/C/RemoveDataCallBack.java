/*
 * Wipes all locally stored data, signs the account out and restarts the app flow from the
 * transition screen, whatever success flag or error it receives.
 */
package com.zalbetro.fperiod.Data.C;

import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Data.MZRequest.MZAccount;
import com.zalbetro.fperiod.Data.MZRequest.MZServer;
import com.zalbetro.fperiod.guide.TransitionActivity;

class RemoveDataCallBack implements ResultCallBack {
    final UserCenterActivity outer;


    RemoveDataCallBack(final UserCenterActivity outer) {
        this.outer = outer;
    }

    @Override
    public void result(Boolean success, Error error) {
        // 清除本地数据
        MZServer.shared().removeAllLocalData();

        MZAccount.shared().signOut();

        // The restart runs last, so the new flow begins only after both the data removal and the
        // sign-out calls have run.
        TransitionActivity.reStart(outer);
    }
}
