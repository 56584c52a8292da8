/*
 * Listener that cancels the dialog on any click, regardless of button.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom

import android.content.DialogInterface

internal object CloseDialogOnClick : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
