package com.zalbetro.fperiod.Common.AlertView;

import static com.zalbetro.fperiod.setting.c.SettingActivityTest.dragWheel;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.openSettings;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.row;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.settle;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zalbetro.fperiod.AppRun;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zalbetro.fperiod.Diary.C.DiaryActivity;
import com.zalbetro.fperiod.Localizable.utils.SPUtil;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.HomeActivity;
import com.zalbetro.fperiod.setting.c.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MZGeneralSettingAlertTest {

    @Before
    public void resetRemoteConfig() {
        FirebaseRemoteConfig.reset();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void switchedUnitsShowInTheDiary() throws Exception {
        Activity home = AppRun.start();
        SettingActivity setting = openSettings(home);
        row(setting, R.string.设置).performClick();
        AppRun.idle(Duration.ofMillis(500));
        // The first start takes the units of the device's country (US here).
        assertEquals("lbs", text(setting, R.id.weight_value));
        assertEquals("°F", text(setting, R.id.temperature_value));
        setting.findViewById(R.id.weight_item).performClick();
        setting.findViewById(R.id.temperature_item).performClick();
        assertEquals("kg", text(setting, R.id.weight_value));
        assertEquals("°C", text(setting, R.id.temperature_value));
        setting.findViewById(R.id.close_btn).performClick();
        setting.findViewById(R.id.page_close).performClick();
        settle();

        home.findViewById(R.id.card_view).performClick();
        Activity diary = AppRun.next();
        assertEquals(DiaryActivity.class, diary.getClass());
        List<String> shown = texts(diary);
        assertTrue(shown.toString(), shown.contains(diary.getString(R.string.体重) + " (kg)"));
        assertTrue(shown.toString(), shown.contains(diary.getString(R.string.基础体温) + " (°C)"));
    }

    @Test
    public void chosenLanguageRestartsHomeInIt() throws Exception {
        FirebaseRemoteConfig.setServerValue("A_TwitterAddress", "https://twitter.com/example");
        FirebaseRemoteConfig.setServerValue("A_WeiboAddress", "https://weibo.com/example");
        Activity home = AppRun.start();
        assertTrue(texts(openSettings(home)).contains("Twitter"));
        SettingActivity setting = openSettings(home);
        row(setting, R.string.设置).performClick();
        AppRun.idle(Duration.ofMillis(500));
        setting.findViewById(R.id.language_item).performClick();
        settle();
        // English, Русский, Deutsch, Français, Española, Português, 简体中文
        dragWheel(setting.findViewById(R.id.picker), 6, 50, 11);
        setting.findViewById(R.id.alert_confirm).performClick();
        Activity restarted = AppRun.next();
        assertEquals(HomeActivity.class, restarted.getClass());
        List<String> shown = texts(restarted);
        assertTrue(shown.toString(), shown.contains("设置"));
        assertTrue(shown.toString(), shown.contains("● 月经期    ● 易孕期    ● 安全期"));
        // Chinese settings offer Weibo instead of Twitter.
        List<String> settings = texts(openSettings(restarted));
        assertTrue(settings.toString(), settings.contains("微博") && !settings.contains("Twitter"));
    }

    @Test
    public void confirmWithoutTurningTheWheelKeepsTheLanguage() throws Exception {
        SettingActivity setting = openSettings(AppRun.start());
        String language = SPUtil.getInstance(setting).getSelectLanguage();
        row(setting, R.string.设置).performClick();
        AppRun.idle(Duration.ofMillis(500));
        setting.findViewById(R.id.language_item).performClick();
        settle();
        setting.findViewById(R.id.alert_confirm).performClick();
        settle();
        assertEquals(null, AppRun.next());
        assertEquals(null, setting.findViewById(R.id.language_item));
        assertEquals(language, SPUtil.getInstance(setting).getSelectLanguage());
    }
}
