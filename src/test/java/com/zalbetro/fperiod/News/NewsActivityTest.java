/*
 * Tests that tapping the privacy label in settings opens NewsActivity. That page must be a WebView
 * that loads the link stored under the remote config key A_PrivacyLink.
 */
package com.zalbetro.fperiod.News;

import static com.zalbetro.fperiod.setting.c.SettingActivityTest.openSettings;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.setting.c.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class NewsActivityTest {
    @Test
    public void privacyFooterOpensThePrivacyPageOfTheRemoteConfig() throws Exception {
        // The value is set before the app starts, so settings reads it when the page opens.
        FirebaseRemoteConfig.setServerValue("A_PrivacyLink", "https://example.com/privacy");
        SettingActivity setting = openSettings(AppRun.start());
        setting.findViewById(R.id.privacy_label).performClick();
        Activity news = AppRun.next();
        assertEquals(NewsActivity.class, news.getClass());
        // The WebView is the first child of the activity's content root, which is where this test
        // looks for it.
        WebView page = (WebView) ((ViewGroup) news.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/privacy", shadowOf(page).getLastLoadedUrl());
    }
}
