/*
 * Stores the chosen drawable resource id on the button data, then has the fragment redraw the
 * button background from it.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom

import com.solvafen.beatbox.pagesredesign.drumpad.DrumButtonData

internal class ApplyDrawableResIdAction(
    private val data: DrumButtonData,
    private val fragment: CustomDrumButtonSettingsFragment
) : ((Int) -> Unit) {
    override fun invoke(value: Int) {
        data.drawableResId = value
        fragment.updateButtonBackground()
    }
}
