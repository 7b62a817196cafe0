/* Stand-in for Umeng's DeviceConfig (analytics SDK, not served here): the device id is Settings.Secure.ANDROID_ID; no MAC is read. */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Apps cannot read the MAC address since Android 6, so there is none. */
    public static String getMac(Context context) {
        return null;
    }
}
