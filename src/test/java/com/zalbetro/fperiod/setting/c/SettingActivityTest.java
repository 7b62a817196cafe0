/*
 * Drives the settings screen from home and checks several flows. These cover cycle-length changes
 * that home's prediction follows, the account row for signed-out and signed-in users, a
 * remote-config author row, rows that hand off to other apps, list rows surviving scrolling, and
 * the prompt for blocked notifications. The public static helpers do the shared work: settle waits
 * out helper threads, openSettings goes through the header button, row finds a row's value control
 * by its title, and dragWheel scrolls a WheelPicker by whole rows. Remote-config values are reset
 * before each test and set before settings opens.
 */
package com.zalbetro.fperiod.setting.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.Data.C.SignInActivity;
import com.zalbetro.fperiod.Data.C.UserCenterActivity;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.Period.Kit.MZUserKit;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.setting.v.MZInputField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SettingActivityTest {

    @Before
    public void resetRemoteConfig() {
        // Each test starts from default remote-config values; tests that need others set them
        // before opening settings.
        FirebaseRemoteConfig.reset();
    }

    /** Lets the main looper run while the app's helper threads (short sleeps) post back to it. */
    public static void settle() throws InterruptedException {
        // Four rounds of idle plus real sleep give roughly one second of wall-clock time to the
        // helper threads, and the final idle runs what they posted.
        for (int i = 0; i < 4; i++) {
            AppRun.idle(Duration.ofMillis(700));
            Thread.sleep(250);
        }
        AppRun.idle(Duration.ofMillis(700));
    }

    /** Home -> settings through the header's settings button. */
    public static SettingActivity openSettings(Activity home) throws InterruptedException {
        home.findViewById(R.id.setting_btn).performClick();
        Activity setting = AppRun.next();
        // Settling after the start lets the settings list finish loading before rows are looked
        // up.
        settle();
        return (SettingActivity) setting;
    }

    /** The value control (MZInputField) of the settings row titled title. */
    public static MZInputField row(Activity setting, int title) {
        return row(setting, setting.getString(title));
    }

    public static MZInputField row(Activity setting, String text) {
        ViewGroup list = setting.findViewById(R.id.settingListView);
        // A ListView has child views only for rows laid out on screen, so a row scrolled out of
        // view isn't found and ends in the AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.title_label);
            // contentEquals compares the CharSequence's characters, so styled label text still
            // matches.
            if (label != null && text.contentEquals(label.getText())) {
                return list.getChildAt(i).findViewById(R.id.common_btn);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A drag of the wheel by rows (up: later items); textSize and visibleItems as the app set them. */
    public static void dragWheel(WheelPicker wheel, int rows, int textSize, int visibleItems) {
        // An even number of visible items is raised to the next odd number.
        int count = visibleItems % 2 == 0 ? visibleItems + 1 : visibleItems;
        // The row height is at least 1.5 times the text size. For text size 65, 7 items and a
        // 700-pixel wheel, it is max(97.5, 100) = 100, so a two-row drag moves 200 pixels up.
        float rowHeight = Math.max(textSize * 1.5f, (float) wheel.getHeight() / count);
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move and the up share the end point, so the drag is a steady pull with no fling past
        // it.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - rows * rowHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - rows * rowHeight, 0));
    }

    public static List<String> texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void cycleLengthChoiceIsSavedAndHomePredictionFollows() throws Exception {
        Activity home = AppRun.start();
        // A period that began today: the circle marks the safe days from 9 days before the next one.
        home.findViewById(R.id.record_btn).performClick();
        AppRun.idle(Duration.ofMillis(500));
        home.findViewById(R.id.alert_confirm).performClick();
        // With a period begun today, the safe-day date shows 28 - 9 = 19 days ahead under the
        // default cycle; a 30-day cycle moves it to day 21.
        settle();
        Date today = MZDateUtils.getTodayBegin();
        String before = MZLanguage.transformTime(MZDateUtils.getDatePlusDays(today, 28 - 9), false);
        String after = MZLanguage.transformTime(MZDateUtils.getDatePlusDays(today, 30 - 9), false);
        assertTrue(texts(home).toString(), texts(home).contains(before));

        SettingActivity setting = openSettings(home);
        row(setting, R.string.修改周期).performClick();
        AppRun.idle(Duration.ofMillis(500));
        setting.findViewById(R.id.cycle_item).performClick();
        settle();
        WheelPicker wheel = setting.findViewById(R.id.picker);
        // Dragging two rows up from the default of 28 selects 30.
        dragWheel(wheel, 2, 65, 7);
        setting.findViewById(R.id.alert_confirm).performClick();
        settle();
        assertEquals("30 days", row(setting, R.string.修改周期).inputTextField.getText().toString());

        setting.findViewById(R.id.page_close).performClick();
        // Closing settings must refresh home, so the 19-day date disappears and the 21-day date
        // appears.
        settle();
        assertTrue(setting.isFinishing());
        assertTrue(texts(home).toString(), texts(home).contains(after));
        assertFalse(texts(home).contains(before));
        // The choice is stored for the next start.
        assertEquals("30", MZUserKit.obtainUserModel().getPeriodDays());
    }

    @Test
    public void accountRowOpensSignInOrTheSignedInUsersCenter() throws Exception {
        // Starts signed out, so the account row reads Login and opens SignInActivity.
        FirebaseAuth.reset();
        Activity home = AppRun.start();
        SettingActivity setting = openSettings(home);
        // The author row is off in the default remote config.
        assertFalse(texts(setting).contains(setting.getString(R.string.作者)));
        MZInputField account = row(setting, R.string.Account);
        assertEquals(setting.getString(R.string.Login), account.inputTextField.getText().toString());
        account.performClick();
        assertEquals(SignInActivity.class, AppRun.next().getClass());

        FirebaseAuth.getInstance().createUserWithEmailAndPassword("mia@example.com", "secret77");
        // A new settings screen is opened after the sign-in, so the row is built with the
        // signed-in user's email and opens UserCenterActivity.
        setting.finish();
        setting = openSettings(home);
        account = row(setting, R.string.Account);
        assertEquals("mia@example.com", account.inputTextField.getText().toString());
        account.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void authorRowComesWithRemoteConfigAndOpensProfile() throws Exception {
        // Both values are set before settings opens: the flag shows the author row, and the title
        // is expected on the profile screen.
        FirebaseRemoteConfig.setServerValue("A_ShowAuthor", "true");
        FirebaseRemoteConfig.setServerValue("profileTitle", "Mia Example");
        SettingActivity setting = openSettings(AppRun.start());
        row(setting, R.string.作者).performClick();
        settle();
        // The profile screen settles again so the remote title is in place before its texts are
        // read.
        Activity profile = AppRun.next();
        assertEquals(MyProfile.class, profile.getClass());
        settle();
        assertTrue(texts(profile).toString(), texts(profile).contains("Mia Example"));
    }

    /** Lets an installed app answer the intent, as a browser or store would. */
    private static void installHandlerFor(Intent intent) {
        // The resolve info lets the package manager report an app for this intent, so code that
        // checks for a handler before starting will go ahead.
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void storeEmailSocialAndRecommendedAppRowsHandOnToOtherApps() throws Exception {
        // The twitter address is set but no handler is installed for it, which is what the later
        // check depends on.
        FirebaseRemoteConfig.setServerValue("A_TwitterAddress", "https://twitter.com/example");
        FirebaseRemoteConfig.setServerValue("A_OtherApps",
                "[{\"id\":\"1\",\"title\":\"Sleep Diary\",\"icon\":\"\",\"link\":\"https://example.com/app\"}]");
        // Handlers are installed only for the store link and the recommended app's link.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zalbetro.fperiod"));
        installHandlerFor(store);
        installHandlerFor(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/app")));
        SettingActivity setting = openSettings(AppRun.start());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        row(setting, R.string.给个好评).performClick();
        // The review row starts an activity whose data is the store link.
        assertEquals(store.getData(), app.getNextStartedActivity().getData());

        row(setting, "Email").performClick();
        // The email row starts a chooser that wraps an ACTION_SENDTO intent with a mailto address.
        Intent mail = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());

        // Twitter: no browser answers, so nothing opens.
        row(setting, "Twitter").performClick();
        assertEquals(null, app.getNextStartedActivity());

        // The recommended-apps section shows only because A_OtherApps supplies an entry.
        assertTrue(texts(setting).contains(setting.getString(R.string.推荐)));
        ViewGroup list = setting.findViewById(R.id.settingListView);
        View appRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // App rows are matched by content_label, not title_label, which row() doesn't cover.
            TextView label = list.getChildAt(i).findViewById(R.id.content_label);
            if (label != null && "Sleep Diary".contentEquals(label.getText())) appRow = list.getChildAt(i);
        }
        appRow.performClick();
        Intent chooser = app.getNextStartedActivity();
        // The app row opens a chooser around the app's link and finishes the settings screen.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://example.com/app", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertTrue(setting.isFinishing());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    public void rowsScrolledIntoViewKeepTheirOwnLayouts() throws Exception {
        // The extra app entry makes the list longer than the small mdpi screen.
        FirebaseRemoteConfig.setServerValue("A_OtherApps",
                "[{\"id\":\"1\",\"title\":\"Sleep Diary\",\"icon\":\"\",\"link\":\"https://example.com/app\"}]");
        SettingActivity setting = openSettings(AppRun.start());
        ListView list = setting.findViewById(R.id.settingListView);
        // Selecting every position from the bottom up and then from the top down makes the list
        // reuse row views at positions other than their first ones.
        for (int i = list.getCount() - 1; i >= 0; i--) {
            list.setSelection(i);
            AppRun.idle(Duration.ofMillis(50));
        }
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            AppRun.idle(Duration.ofMillis(50));
        }
        // After all that reuse, the recommended app's title must still appear.
        assertTrue(texts(setting).toString(), texts(setting).contains("Sleep Diary"));
    }

    @Test
    public void blockedNotificationsLeadToTheAppsNotificationSettings() throws Exception {
        Activity home = AppRun.start();
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Marking notifications as disabled makes the notification row show its prompt instead of
        // the toggle.
        shadowOf(manager).setNotificationsEnabled(false);
        SettingActivity setting = openSettings(home);
        row(setting, R.string.通知提醒).performClick();
        settle();
        assertTrue(texts(setting).contains(setting.getString(R.string.打开推送通知权限_提示内容)));
        setting.findViewById(R.id.alert_confirm).performClick();
        // Confirming the prompt opens the system's notification settings for this package, which
        // is passed in the APP_PACKAGE extra.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", next.getAction());
        assertEquals(home.getPackageName(), next.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
