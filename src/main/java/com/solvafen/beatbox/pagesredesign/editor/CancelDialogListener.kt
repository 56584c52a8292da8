package com.solvafen.beatbox.pagesredesign.editor

import android.content.DialogInterface

/**
 * Cancels the dialog whose button was clicked.
 */
internal object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // cancel() also runs the dialog's cancel listener before dismissing it.
        dialog.cancel()
    }
}
