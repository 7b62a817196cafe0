package com.zalbetro.fperiod.Data.MZRequest;

import android.widget.Toast;

import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

/**
 * Shows the same toast whatever status or error is passed.
 */
class VerifyEmailResultCallBack implements ResultCallBack {

	@Override
    public void result(Boolean status, Error error) {

        Toast.makeText(MZBaseActivity.getCurrentActivity(), "Verification email has been sent", Toast.LENGTH_SHORT).show();
    }

}
