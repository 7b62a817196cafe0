/*
 * Exercises the general settings alert reached from the settings page, reusing
 * SettingActivityTest's helpers. The tests switch weight and temperature units and find them in
 * the diary, choose a language on its wheel and get home restarted in it, and confirm an untouched
 * wheel with no change. chooseLanguage walks the whole path from home to the restarted page.
 */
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MZGeneralSettingAlertTest {

    @After
    public void forgetTheChosenLanguage() {
        // Runs after each test, since every test here may change the language.
        AppRun.forgetChosenLanguage();
    }

    @Before
    public void resetRemoteConfig() {
        // Runs before each test, ahead of any server values that test sets.
        FirebaseRemoteConfig.reset();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void switchedUnitsShowInTheDiary() throws Exception {
        Activity home = AppRun.start();
        SettingActivity setting = openSettings(home);
        // This row opens the general settings alert over the settings page.
        row(setting, R.string.设置).performClick();
        AppRun.idle(Duration.ofMillis(500));
        // The first start takes the units of the device's country (US here).
        assertEquals("lbs", text(setting, R.id.weight_value));
        assertEquals("°F", text(setting, R.id.temperature_value));
        setting.findViewById(R.id.weight_item).performClick();
        // Each tap toggles its unit: lbs becomes kg and °F becomes °C.
        setting.findViewById(R.id.temperature_item).performClick();
        assertEquals("kg", text(setting, R.id.weight_value));
        assertEquals("°C", text(setting, R.id.temperature_value));
        // Closes the alert, then the settings page, returning to home.
        setting.findViewById(R.id.close_btn).performClick();
        setting.findViewById(R.id.page_close).performClick();
        settle();

        // The card on home opens the diary, whose field labels carry the chosen units.
        home.findViewById(R.id.card_view).performClick();
        Activity diary = AppRun.next();
        assertEquals(DiaryActivity.class, diary.getClass());
        List<String> shown = texts(diary);
        assertTrue(shown.toString(), shown.contains(diary.getString(R.string.体重) + " (kg)"));
        assertTrue(shown.toString(), shown.contains(diary.getString(R.string.基础体温) + " (°C)"));
    }

    /** Settings -> general settings -> the language wheel turned `rows` down -> confirm; returns the restarted page. */
    private static Activity chooseLanguage(Activity home, int rows) throws Exception {
        SettingActivity setting = openSettings(home);
        row(setting, R.string.设置).performClick();
        AppRun.idle(Duration.ofMillis(500));
        setting.findViewById(R.id.language_item).performClick();
        settle();
        // Turns the language wheel rows down; 50 and 11 are this wheel's own values for the
        // helper, where the period wheel passes 65 and 7.
        dragWheel(setting.findViewById(R.id.picker), rows, 50, 11);
        setting.findViewById(R.id.alert_confirm).performClick();
        // Confirming asks for a new page, which AppRun.next starts and returns.
        return AppRun.next();
    }

    @Test
    public void chosenLanguageRestartsHomeInIt() throws Exception {
        // Both addresses are set before the start, so settings can offer either row depending on
        // the language.
        FirebaseRemoteConfig.setServerValue("A_TwitterAddress", "https://twitter.com/example");
        FirebaseRemoteConfig.setServerValue("A_WeiboAddress", "https://weibo.com/example");
        Activity home = AppRun.start();
        // With the starting English, settings show the Twitter row.
        assertTrue(texts(openSettings(home)).contains("Twitter"));
        // English, Русский, Deutsch, Français, Española, Português, 简体中文
        Activity restarted = chooseLanguage(home, 6);
        assertEquals(HomeActivity.class, restarted.getClass());
        List<String> shown = texts(restarted);
        assertTrue(shown.toString(), shown.contains("设置"));
        assertTrue(shown.toString(), shown.contains("● 月经期    ● 易孕期    ● 安全期"));
        // Today's date in the Chinese month-day-weekday pattern must appear on home.
        assertTrue(shown.toString(), shown.contains(new SimpleDateFormat("M月d日 EEEE", Locale.CHINESE).format(new Date())));
        // Chinese settings offer Weibo instead of Twitter.
        List<String> settings = texts(openSettings(restarted));
        assertTrue(settings.toString(), settings.contains("微博") && !settings.contains("Twitter"));
    }

    @Test
    public void germanThenArabicShowHomeInThem() throws Exception {
        // Deutsch is 2 rows below English; العربية 13 below Deutsch.
        Activity german = chooseLanguage(AppRun.start(), 2);
        List<String> shown = texts(german);
        assertTrue(shown.toString(), shown.contains("Einstellungen") && shown.contains("Periode hat begonnen"));
        assertTrue(shown.toString(), shown.contains("● Periode    ● Fruchtbare Tage    ● Sichere Tage"));
        // The German date reads weekday, day with a period, then short month.
        assertTrue(shown.toString(), shown.contains(new SimpleDateFormat("EEEE, d. MMM", Locale.GERMAN).format(new Date())));

        // The second choice starts from the German home, so the wheel starts at Deutsch.
        shown = texts(chooseLanguage(german, 13));
        assertTrue(shown.toString(), shown.contains("الإعدادات") && shown.contains("بدأت الدورة الشهرية"));
        // The Arabic pattern uses the Arabic comma after the weekday.
        assertTrue(shown.toString(), shown.contains(new SimpleDateFormat("EEEE، d MMMM", new Locale("ar")).format(new Date())));
    }

    @Test
    public void confirmWithoutTurningTheWheelKeepsTheLanguage() throws Exception {
        SettingActivity setting = openSettings(AppRun.start());
        // The language is saved before the alert opens, to compare after the confirm.
        String language = SPUtil.getInstance(setting).getSelectLanguage();
        row(setting, R.string.设置).performClick();
        AppRun.idle(Duration.ofMillis(500));
        setting.findViewById(R.id.language_item).performClick();
        settle();
        setting.findViewById(R.id.alert_confirm).performClick();
        settle();
        // No activity was started, so the confirm caused no restart.
        assertEquals(null, AppRun.next());
        // The alert's language row is gone, so the confirm still closed it.
        assertEquals(null, setting.findViewById(R.id.language_item));
        assertEquals(language, SPUtil.getInstance(setting).getSelectLanguage());
    }
}
