/*
 * Cancels whichever dialog had a button clicked, ignoring which button it was.
 */
package com.solvafen.beatbox.pagesredesign.editor

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
