package com.solvafen.beatbox.notifications

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.solvafen.beatbox.DrumPadPrefs

/** The app's push message service: a message becomes a notification; the device's token is kept. */
class BeatBoxMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        NotificationHelper.showRemoteMessage(remoteMessage, this)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        DrumPadPrefs.setFcmToken(token)
    }
}
