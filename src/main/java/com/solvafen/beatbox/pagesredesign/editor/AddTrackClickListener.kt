package com.solvafen.beatbox.pagesredesign.editor

import android.content.DialogInterface
import com.voxbox.drumpad.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows the "adding track" progress, adds an empty track and imports the
 * audio file at [path] in a background coroutine, then closes the dialog.
 */
internal class AddTrackClickListener(
    private val activity: EditorActivity,
    private val path: String,
    private val doImport: Boolean,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.viewModel.showProgress(
            activity.getString(R.string.adding_track),
            true,
        )
        // The empty track is added on the click thread before the import is launched, so it exists
        // before the background work starts.
        activity.addEmptyTrack()
        // The import runs on the IO dispatcher so the click returns without waiting for it.
        CoroutineScope(Dispatchers.IO).launch {
            activity.importAudioFile(path, doImport)
        }
        dialog.cancel()
    }
}
