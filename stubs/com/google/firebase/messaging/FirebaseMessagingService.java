// Stand-in for Firebase Messaging's FirebaseMessagingService (com.google.firebase:firebase-messaging), which no
// registry here serves: the base class of the app's push message service. No message is ever sent here: Firebase
// (or a test) hands a message to onMessageReceived and a new device token to onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
