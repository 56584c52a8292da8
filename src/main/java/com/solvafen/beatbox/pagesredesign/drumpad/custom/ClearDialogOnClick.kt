/*
 * Button listener that just cancels its dialog; the pressed button is ignored.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom

import android.content.DialogInterface

internal object ClearDialogOnClick : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
