/* Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging needs Kotlin coroutines via firebase-common):
 * a plain Service whose hooks a push would call; nothing delivers pushes here, so tests call them directly. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
