/* Stand-in for Google Mobile Ads' VideoOptions (not served here): the blank ads carry no video, so the options change nothing.
   Only the members the app calls. */
package com.google.android.gms.ads;

public class VideoOptions {

    private VideoOptions() {
    }

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            // The flag is dropped; the library keeps it for getStartMuted.
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
