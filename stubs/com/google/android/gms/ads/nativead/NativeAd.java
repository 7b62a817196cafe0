/* Stand-in for Google Mobile Ads' nativead.NativeAd (not served here): a blank ad with no content; only the members the app calls. */
package com.google.android.gms.ads.nativead;

public class NativeAd {

    public NativeAd() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
