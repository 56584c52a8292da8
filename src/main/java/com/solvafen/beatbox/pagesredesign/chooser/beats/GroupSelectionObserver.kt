/*
 * Tracks the selected beat group. On success, it makes the group the sounds adapter's source and
 * shows the beats level, or the groups level when the group is null.
 */
package com.solvafen.beatbox.pagesredesign.chooser.beats

import androidx.lifecycle.Observer
import com.solvafen.beatbox.Event
import com.solvafen.beatbox.binding.BeatsFragmentBinding
import com.solvafen.beatbox.device.beat.BeatGroup

internal class GroupSelectionObserver(
    private val binding: BeatsFragmentBinding,
    private val fragment: BeatsFragment
) : Observer<Event<BeatGroup?>> {

    override fun onChanged(event: Event<BeatGroup?>) {
        if (event.isSuccess()) {
            fragment.soundsAdapter?.soundSource = event.data
            binding.chooserType =
                if (event.data != null) BeatsFragment.ChooserLevel.BEATS else BeatsFragment.ChooserLevel.GROUPS
        }
    }
}
