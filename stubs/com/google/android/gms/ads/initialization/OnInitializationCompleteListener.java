/* Stand-in for Google Mobile Ads' OnInitializationCompleteListener (not served here). Only the members the app calls. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
