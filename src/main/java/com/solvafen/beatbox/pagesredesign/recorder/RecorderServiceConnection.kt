/*
 * Once the binder is connected, it hands the RecorderService instance to the activity, marks it
 * bound and asks it to sync its UI; when the service disconnects, it only clears the bound flag.
 */
package com.solvafen.beatbox.pagesredesign.recorder

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class RecorderServiceConnection(private val activity: RecorderActivity) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        activity.isBound = true
        // The cast requires that the binder is the RecordBinder that RecorderService.onBind
        // returns.
        activity.recorderService = (binder as RecorderService.RecordBinder).service
        activity.syncWithService()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        activity.isBound = false
    }
}
