/*
 * Runs the full start through AppRun.start and checks that the app comes to rest on HomeActivity,
 * showing today's date in the format MZLanguage.transformTime gives.
 */
package com.zalbetro.fperiod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.home.c.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherLeadsToHomeWithTodaysDate() {
        Activity activity = AppRun.start();
        assertEquals(HomeActivity.class, activity.getClass());
        List<String> texts = AppRun.texts(activity.getWindow().getDecorView());
        // The texts list is printed on failure, showing what the home screen did display.
        assertTrue(texts.toString(), texts.contains(MZLanguage.transformTime(new Date())));
    }
}
