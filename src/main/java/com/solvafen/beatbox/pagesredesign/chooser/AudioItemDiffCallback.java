/*
 * Compares an old and a new snapshot of audio items for DiffUtil. Items count as the same, and as
 * unchanged, exactly when their files are equal, and the list sizes come straight from the two
 * lists.
 */
package com.solvafen.beatbox.pagesredesign.chooser;

import androidx.recyclerview.widget.DiffUtil;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AudioItemDiffCallback extends DiffUtil.Callback {

    private final List<AudioListAdapter.AudioItem> oldItems;
    private final List<AudioListAdapter.AudioItem> newItems;

    /**
     * Both lists are kept by reference, so the diff has to be calculated before either list is
     * changed.
     */
    public AudioItemDiffCallback(List<AudioListAdapter.AudioItem> oldList, List<AudioListAdapter.AudioItem> newList) {
        this.oldItems = oldList;
        this.newItems = newList;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        File currentFile = this.oldItems.get(oldItemPosition).getFile();
        // An old item with a null file never matches, so DiffUtil treats it as removed and any new
        // counterpart as inserted.
        return currentFile != null && currentFile.equals(this.newItems.get(newItemPosition).getFile());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Intrinsics.areEqual treats two null files as equal, unlike the same-item check above.
        return Intrinsics.areEqual(this.oldItems.get(oldItemPosition).getFile(), this.newItems.get(newItemPosition).getFile());
    }

    @Override
    public int getNewListSize() {
        return this.newItems.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldItems.size();
    }
}
