/*
 * Stateless dialog button handler that cancels the clicked dialog, whichever button was pressed.
 */
package com.solvafen.beatbox.pagesredesign.chooser

import android.content.DialogInterface

internal object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
