/*
 * Robolectric tests checking that MyFirebaseMessagingService hands data messages to WorkManager
 * and logs notification bodies and new tokens. Both tests start the app first, build the service
 * with Robolectric and call its callbacks directly. They then check WorkManager state, or the log
 * lines captured by ShadowLog through the logged helper.
 */
package com.zalbetro.fperiod.Data.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.zalbetro.fperiod.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /** A data message arriving while the app runs is handed to MyWorker through WorkManager, which runs it. */
    @Test
    public void dataMessageRunsMyWorker() throws Exception {
        Activity home = AppRun.start();
        // Android names the app's process after its package when the manifest names none; Robolectric leaves it unset,
        // and WorkManager runs work only in the app's default process.
        home.getApplicationInfo().processName = home.getPackageName();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Only a data payload is given; the notification title and body are null.
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("news", "1"), null, null));

        // Polls for up to 100 rounds, each idling the looper 100 ms and sleeping 50 ms, until
        // exactly one job tagged with MyWorker's class name has finished. The asserts after the
        // loop then report the last state seen.
        List<WorkInfo> infos = null;
        for (int i = 0; i < 100; i++) {
            AppRun.idle(Duration.ofMillis(100));
            infos = WorkManager.getInstance(home).getWorkInfosByTag(MyWorker.class.getName()).get();
            if (infos.size() == 1 && infos.get(0).getState().isFinished()) break;
            Thread.sleep(50);
        }
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.SUCCEEDED, infos.get(0).getState());
        assertTrue(logged("MyWorker", "Performing scheduled job"));
    }

    /** A notification message is logged, and a new token is taken. */
    @Test
    public void notificationMessageIsLoggedAndNewTokenTaken() {
        AppRun.start();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // This message carries only a notification title and body and no data payload.
        service.onMessageReceived(new RemoteMessage("sender", null, "Title", "Cycle tips"));
        service.onNewToken("token-1");
        AppRun.idle(Duration.ofSeconds(1));

        assertTrue(logged("MyFirebaseMsgService", "Message Notification Body: Cycle tips"));
        assertTrue(logged("MyFirebaseMsgService", "Refreshed token: token-1"));
    }

    /**
     * Returns true when any log entry under the tag contains the text anywhere in its message; an
     * exact match is not needed.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
