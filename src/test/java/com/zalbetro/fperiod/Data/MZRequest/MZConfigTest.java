package com.zalbetro.fperiod.Data.MZRequest;

import static com.zalbetro.fperiod.Data.C.SignInActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MZConfigTest {

    @Before
    public void resetServer() {
        FirebaseRemoteConfig.reset();
    }

    /** Fetched values reach the launch alert (shown 2 s after home opens), the update alert and the author row. */
    @Test
    public void serverValuesReachTheLaunchAlertUpdateAlertAndAuthorRow() throws InterruptedException {
        FirebaseRemoteConfig.setServerValue("A_LaunchAlert",
                "[{\"id\":\"a1\",\"language\":\"en\",\"content\":\"Spring sale\",\"btn1Text\":\"Open\",\"link1\":\"https://example.com\"}]");
        FirebaseRemoteConfig.setServerValue("newVersionCode", "999");
        FirebaseRemoteConfig.setServerValue("updateChannel", "g");
        FirebaseRemoteConfig.setServerValue("A_ShowAuthor", "true");
        Activity home = AppRun.start();
        Thread.sleep(2500);
        AppRun.idle(Duration.ofSeconds(1));

        List<String> texts = AppRun.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Spring sale") && texts.contains("Open"));
        assertTrue(texts.contains(home.getString(R.string.App更新)));
        home.findViewById(R.id.setting_btn).performClick();
        Activity setting = AppRun.next();
        assertNotNull(row(setting.getWindow().getDecorView(), setting.getString(R.string.作者)));
    }

    /** With rating on and shown at the first launch, the next start with a recorded period asks for a rating. */
    @Test
    public void ratingAlertFollowsTheFetchedScoreSettings() throws InterruptedException {
        FirebaseRemoteConfig.setServerValue("A_ScoreEnable", "true");
        FirebaseRemoteConfig.setServerValue("A_ScoreShowAtLaunch", "1");
        Activity home = AppRun.start();
        home.findViewById(R.id.record_btn).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        home.findViewById(R.id.alert_confirm).performClick();
        AppRun.idle(Duration.ofSeconds(3));
        home = AppRun.start();
        Thread.sleep(1500);
        AppRun.idle(Duration.ofSeconds(1));

        assertTrue(AppRun.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.评价)));
    }

    /** Without server values the defaults hold: no alerts, no author row, feedback goes to the default address. */
    @Test
    public void defaultsFromTheXmlHoldUntilTheServerSetsValues() throws InterruptedException {
        Activity home = AppRun.start();
        Thread.sleep(2500);
        AppRun.idle(Duration.ofSeconds(1));
        assertFalse(AppRun.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.App更新)));
        home.findViewById(R.id.setting_btn).performClick();
        Activity setting = AppRun.next();
        assertNull(row(setting.getWindow().getDecorView(), setting.getString(R.string.作者)));

        row(setting.getWindow().getDecorView(), "Email").performClick();
        Intent chooser = shadowOf(setting.getApplication()).getNextStartedActivity();
        assertEquals("mailto:support@example.com", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }
}
