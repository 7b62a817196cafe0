/* Stand-in for Google Mobile Ads' formats.UnifiedNativeAd (not served here): a blank ad with no content; only the members the app calls. */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    public UnifiedNativeAd() {
    }

    /** A blank ad holds nothing to release. */
    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
