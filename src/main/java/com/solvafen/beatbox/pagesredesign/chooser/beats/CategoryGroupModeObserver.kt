/*
 * Chooses the chooser level from a category-selection event: a present item opens the groups
 * level, and null returns to categories.
 */
package com.solvafen.beatbox.pagesredesign.chooser.beats

import androidx.lifecycle.Observer
import com.solvafen.beatbox.Event
import com.solvafen.beatbox.binding.BeatsFragmentBinding
import com.solvafen.beatbox.device.SoundItem

internal class CategoryGroupModeObserver(
    private val binding: BeatsFragmentBinding
) : Observer<Event<SoundItem?>> {

    override fun onChanged(event: Event<SoundItem?>) {
        // Failed events are ignored and leave the current level as it is.
        if (event.isSuccess()) {
            binding.chooserType =
                if (event.data != null) BeatsFragment.ChooserLevel.GROUPS else BeatsFragment.ChooserLevel.CATEGORIES
        }
    }
}
