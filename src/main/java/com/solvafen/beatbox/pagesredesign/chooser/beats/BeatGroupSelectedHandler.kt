package com.solvafen.beatbox.pagesredesign.chooser.beats

import com.solvafen.beatbox.binding.BeatsFragmentBinding
import com.solvafen.beatbox.device.AudioSegment
import com.solvafen.beatbox.model.local.beats.BeatGroup

internal class BeatGroupSelectedHandler(
    private val binding: BeatsFragmentBinding,
    private val fragment: BeatsFragment,
) : (AudioSegment?) -> Unit {

    override operator fun invoke(group: AudioSegment?) {
        if (fragment.isSoundsEnabled) {
            binding.chooserType = BeatsFragment.ChooserLevel.BEATS
            fragment.viewModel!!.selectedBeatGroup = group as BeatGroup
            fragment.soundsAdapter?.selectedSoundSource = fragment.viewModel!!.selectedBeatGroup
            fragment.soundsAdapter?.selectedSoundLibrary =
                fragment.viewModel!!.selectedLibrarySoundGroupCategory
        }
    }
}
