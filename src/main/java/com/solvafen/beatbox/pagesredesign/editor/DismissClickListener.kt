/*
 * Shared dialog button listener that dismisses the dialog, so any cancel listener is not notified.
 */
package com.solvafen.beatbox.pagesredesign.editor

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
