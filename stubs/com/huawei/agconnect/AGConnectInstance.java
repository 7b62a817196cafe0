/* Stand-in for Huawei AGConnect's AGConnectInstance (cloud SDK, not served here): initialize only logs; it connects to nothing. */
package com.huawei.agconnect;

import android.content.Context;
import android.util.Log;

public class AGConnectInstance {

    public static void initialize(Context context) {
        Log.i("AGConnectInstance", "initialize (stand-in, no AppGallery Connect services)");
    }
}
