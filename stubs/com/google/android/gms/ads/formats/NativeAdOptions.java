/* Stand-in for Google Mobile Ads' formats.NativeAdOptions (not served here): the blank ads carry no video, so the options change nothing.
   Only the members the app calls. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            // Ignored here; the library keeps the options for getVideoOptions.
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
