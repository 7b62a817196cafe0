/*
 * Callback that turns a Boolean result into a short toast on MZBaseActivity's current activity,
 * ignoring the error argument.
 */
package com.zalbetro.fperiod.Data.MZRequest;

import android.widget.Toast;

import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

/**
 * Tells by a toast whether the verification email was sent.
 */
class VerifyEmailResultCallBack implements ResultCallBack {

	/**
	 * The condition unboxes status, so a null status throws instead of showing a toast.
	 */
	@Override
    public void result(Boolean status, Error error) {

        Toast.makeText(MZBaseActivity.getCurrentActivity(), status ? "Verification email has been sent" : "Failed to send verification email", Toast.LENGTH_SHORT).show();
    }

}
