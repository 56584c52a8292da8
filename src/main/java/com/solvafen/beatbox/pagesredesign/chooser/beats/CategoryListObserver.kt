/*
 * Pushes each non-null category list into the fragment's categories adapter as a new mutable copy,
 * and flags downloading while that list is empty.
 */
package com.solvafen.beatbox.pagesredesign.chooser.beats

import androidx.lifecycle.Observer
import com.solvafen.beatbox.binding.BeatsFragmentBinding
import com.solvafen.beatbox.device.SoundItem
import com.solvafen.beatbox.pagesredesign.chooser.BeatGroupCategoryAdapter as LibraryBeatGroupsAdapter

internal class CategoryListObserver(
    private val binding: BeatsFragmentBinding,
    private val fragment: BeatsFragment
) : Observer<List<SoundItem?>?> {

    override fun onChanged(itemList: List<SoundItem?>?) {
        // A null list is skipped, leaving both the adapter and the downloading flag unchanged.
        if (itemList != null) {
            val adapter: LibraryBeatGroupsAdapter = fragment.categoriesAdapter!!
            adapter.setGroups(itemList.toMutableList())
            binding.downloading = itemList.isEmpty()
        }
    }
}
