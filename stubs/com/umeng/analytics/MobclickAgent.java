/* Stand-in for Umeng's MobclickAgent (analytics SDK, not served here): accepts the page collection mode and collects nothing. */
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
