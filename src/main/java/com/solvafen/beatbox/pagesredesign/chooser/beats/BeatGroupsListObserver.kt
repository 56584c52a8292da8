/*
 * Observes the beat-group list and passes each successful, non-null result to the fragment's
 * groups adapter. While that list is empty, the downloading state is shown.
 */
package com.solvafen.beatbox.pagesredesign.chooser.beats

import androidx.lifecycle.Observer
import com.solvafen.beatbox.Event
import com.solvafen.beatbox.binding.BeatsFragmentBinding
import com.solvafen.beatbox.device.beat.BeatGroup

internal class BeatGroupsListObserver(
    private val binding: BeatsFragmentBinding,
    private val fragment: BeatsFragment
) : Observer<Event<List<BeatGroup?>>> {

    override fun onChanged(t: Event<List<BeatGroup?>>) {
        updateGroups(t)
    }

    private fun updateGroups(event: Event<List<BeatGroup?>>) {
        val groups = event.data
        if (event.isSuccess() && groups != null) {
            // An empty list counts as still downloading, so the flag clears only once at least one
            // group is present.
            binding.downloading = groups.isEmpty()
            fragment.groupsAdapter!!.setItems(groups)
        }
    }
}
