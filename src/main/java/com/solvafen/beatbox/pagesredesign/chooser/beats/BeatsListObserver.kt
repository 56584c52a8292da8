/*
 * Observes the beat list and, on each successful event, sets the downloading flag and hands the
 * items to the sounds adapter.
 */
package com.solvafen.beatbox.pagesredesign.chooser.beats

import androidx.lifecycle.Observer
import com.solvafen.beatbox.Event
import com.solvafen.beatbox.binding.BeatsFragmentBinding
import com.solvafen.beatbox.device.beat.Beat

internal class BeatsListObserver(
    private val binding: BeatsFragmentBinding,
    private val fragment: BeatsFragment,
) : Observer<Event<List<Beat?>>> {

    override fun onChanged(t: Event<List<Beat?>>) {
        updateLoops(t)
    }

    private fun updateLoops(event: Event<List<Beat?>>) {
        if (event.isSuccess()) {
            val items = event.data
            // A null list and an empty list both count as downloading; the adapter still receives
            // the data, even when it is null.
            binding.downloading = items == null || items.isEmpty()
            fragment.soundsAdapter!!.setSounds(event.data)
        }
    }
}
