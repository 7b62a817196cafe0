/*
 * Exercises the application object's counting of started activities. It walks activity lifecycles
 * with Robolectric controllers and checks the counter, the default period length, and whether
 * foreground and refresh broadcasts were sent. It does this by inspecting the application's
 * broadcast intents, and checks that recreating the only activity isn't treated as a return from
 * the background.
 */
package com.zalbetro.fperiod.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.guide.TransitionActivity;
import com.zalbetro.fperiod.home.c.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    @Test
    public void startSetsUpDefaultsAndReturningFromBackgroundRefreshesHome() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertEquals("g", BaseApplication.appChannel);
        // Both activities start before the launcher stops, so one activity stays started and the
        // count settles at 1.
        ActivityController<TransitionActivity> launcher = Robolectric.buildActivity(TransitionActivity.class).setup();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        launcher.pause().stop();
        // Starting the app stores a default cycle of 28 days.
        assertEquals("28", UserModel.shareUserInforModel().getPeriodDays());
        assertEquals(Integer.valueOf(1), app.appCount);

        // Stopping the last started activity drops the count to 0, which counts as being in the
        // background. No foreground broadcast has been sent yet.
        home.pause().stop();
        assertEquals(Integer.valueOf(0), app.appCount);
        assertFalse(actions().contains("MZAppEnterForeground"));
        // Starting it again is a return from the background. After an idle, both the foreground
        // and refresh broadcasts appear.
        home.start().resume();
        AppRun.idle(java.time.Duration.ofSeconds(1));
        assertTrue(actions().contains("MZAppEnterForeground"));
        assertTrue(actions().contains("MZRefreshPeriodData"));
    }

    @Test
    public void recreatingTheOnlyActivityIsNoReturnFromBackground() {
        ActivityController<TransitionActivity> launcher = Robolectric.buildActivity(TransitionActivity.class).setup();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        launcher.pause().stop();
        // A recreate stops and restarts the same activity, and this must not send the foreground
        // broadcast.
        home.recreate();
        AppRun.idle(java.time.Duration.ofSeconds(1));
        assertFalse(actions().contains("MZAppEnterForeground"));
    }

    /**
     * Collects the action of every broadcast the application has sent so far, in order.
     */
    private static List<String> actions() {
        List<String> out = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            out.add(intent.getAction());
        }
        return out;
    }
}
