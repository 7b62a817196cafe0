/* Stand-in for Google Mobile Ads' FullScreenContentCallback (not served here): the app overrides the showed and dismissed calls. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
