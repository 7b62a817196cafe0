/* Stand-in for Umeng's UMConfigure (analytics SDK, not served here): init only logs and is remembered; nothing is sent anywhere. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean initialized;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        initialized = true;
        Log.i("UMConfigure", "init (stand-in, no analytics) appkey=" + appkey + " channel=" + channel);
    }

    public static boolean getInitStatus() {
        return initialized;
    }

    /**
     * Empty here: Umeng's version turns the SDK's own log output on or off.
     */
    public static void setLogEnabled(boolean enabled) {
    }
}
