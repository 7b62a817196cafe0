/*
 * Looks up the Vibrator from the application context on every call, so an instance holds no state
 * and works from any screen.
 */
package com.zalbetro.fperiod.Common;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.zalbetro.fperiod.home.BaseApplication;

/**
 * Short vibrations through the application's Vibrator. Needs the VIBRATE permission.
 */
public class VibratorUtil {

    /**
     * Vibrates once for the given milliseconds at the default strength; does nothing on a device
     * without a vibrator.
     */
    public void startVibrator(long milliseconds) {
        Vibrator vibrator = (Vibrator) BaseApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // createOneShot needs a positive duration; zero or less throws IllegalArgumentException.
        vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
    }
}
