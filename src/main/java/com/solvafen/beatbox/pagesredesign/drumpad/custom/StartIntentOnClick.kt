/*
 * Dialog listener that, on any button, releases the fragment's player, passes the stored intent to
 * the fragment's intent callback, and then cancels the dialog.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom

import android.content.DialogInterface
import android.content.Intent
import com.solvafen.beatbox.pagesredesign.drumpad.DrumButtonData

internal class StartIntentOnClick(
    data: DrumButtonData,
    private val intent: Intent,
    private val fragment: CustomDrumButtonSettingsFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.releasePlayer()
        fragment.onIntentCallback(intent)
        dialog.cancel()
    }
}
