/*
 * Handles a beat-group pick while the fragment has sounds enabled. It shows the beats level,
 * stores the group in the view model and points the sounds adapter at the result.
 */
package com.solvafen.beatbox.pagesredesign.chooser.beats

import com.solvafen.beatbox.binding.BeatsFragmentBinding
import com.solvafen.beatbox.device.LibraryGroup
import com.solvafen.beatbox.device.beat.BeatGroup

internal class BeatGroupSelectedHandler(
    private val binding: BeatsFragmentBinding,
    private val fragment: BeatsFragment,
) : (LibraryGroup?) -> Unit {

    override operator fun invoke(group: LibraryGroup?) {
        if (fragment.soundsEnabled) {
            binding.chooserType = BeatsFragment.ChooserLevel.BEATS
            fragment.viewModel!!.setSelectedBeatGroup(group as BeatGroup)
            // Values are read back from the view model rather than from group, so the adapter gets
            // what the setter stored.
            fragment.soundsAdapter?.soundSource = fragment.viewModel!!.selectedBeatGroup
            fragment.soundsAdapter?.soundLibrary =
                fragment.viewModel!!.selectedLibrarySoundGroupCategory
        }
    }
}
