/*
 * Plays Android's part for Robolectric tests. Activities the app asks to start are only recorded,
 * so follow and launch read each recorded intent, build the named activity through resume, and let
 * the main looper run. Smaller helpers advance looper time, collect visible texts, restore the
 * language default, and draw a window to a file.
 */
package com.zalbetro.fperiod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbetro.fperiod.Ads.LaunchAdsActivity;
import com.zalbetro.fperiod.Localizable.utils.SPUtil;
import com.zalbetro.fperiod.guide.TransitionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.LockSupport;

/** Does the host's part: starts activities as Android does and follows the ones they start. */
public class AppRun {
    /**
     * Read once when the class loads, before any test changes the default locale, so
     * forgetChosenLanguage can put it back.
     */
    private static final Locale SYSTEM_LOCALE = Locale.getDefault();

    /** Starts the launcher and follows the started activities until one stays; returns it. */
    public static Activity start() {
        return follow(Robolectric.buildActivity(TransitionActivity.class).setup().get());
    }

    /** Lets time pass and starts each activity that was asked for, until none is. */
    public static Activity follow(Activity activity) {
        // Ten hops at most, so a page that keeps starting others cannot loop forever.
        for (int i = 0; i < 10; i++) {
            idle(Duration.ofSeconds(1));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                // A second, longer wait catches starts posted with a delay of a few seconds.
                idle(Duration.ofSeconds(6));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // The launch page counts down on a java.util.Timer, which ticks in real time.
            for (int t = 0; next == null && activity instanceof LaunchAdsActivity && t < 80; t++) {
                LockSupport.parkNanos(100_000_000L);
                idle(Duration.ofMillis(100));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // Nothing was started, so the current activity is the one that stays.
            if (next == null) break;
            activity = launch(next);
        }
        return activity;
    }

    /** Starts the activity an intent names and returns it once it is resumed. */
    public static Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start and resume and makes the window visible, as a real launch
            // would.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle(Duration.ofMillis(500));
            return activity;
        } catch (ClassNotFoundException e) {
            // A component naming a class that is not on the test classpath ends the test with an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /** The activity that the app asked to start last, started. */
    public static Activity next() {
        idle(Duration.ofMillis(500));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : launch(next);
    }

    /** Forgets the chosen language, which outlives a test in this JVM: saved in SPUtil's static instance, and the default Locale. */
    public static void forgetChosenLanguage() {
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).saveLanguage(null);
        Locale.setDefault(SYSTEM_LOCALE);
    }

    public static void idle(Duration duration) {
        // idleFor moves the paused main looper's clock forward and runs every task due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The texts of the shown TextViews under view, trimmed, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown also checks every ancestor, so a hidden group removes its whole subtree from the
        // result.
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Draws the activity's window onto a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
