/*
 * Shows SoundItem groups as cards in a RecyclerView and reports taps through the replaceable
 * onGroupClick callback. setGroups keeps the caller's list by reference and redraws every row.
 * Click handling reads that same list by adapter position, so it reflects whatever list was last
 * passed in.
 */
package com.solvafen.beatbox.pagesredesign.chooser

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.voxbox.drumpad.R
import com.solvafen.beatbox.binding.BeatGroupCategoryItemBinding
import com.solvafen.beatbox.device.SoundItem
import java.util.Locale

class BeatGroupCategoryAdapter : RecyclerView.Adapter<BeatGroupCategoryAdapter.BeatGroupViewHolder>() {
    private var groups: MutableList<SoundItem?> = ArrayList()
    var onGroupClick: (SoundItem?) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeatGroupViewHolder {
        val binding = BeatGroupCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BeatGroupViewHolder(binding).apply {
            // Set once per holder but resolved at tap time, so a recycled holder reports the group
            // it currently shows; NO_POSITION is skipped while the holder is being removed.
            binding.cardView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onGroupClick(groups[adapterPosition])
            }
        }
    }

    override fun onBindViewHolder(holder: BeatGroupViewHolder, position: Int) {
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
        val group = groups[position]
        val binding = holder.binding
        val name = group?.name
        // Upper-cases only the first character, so "drums" becomes "Drums".
        binding.groupName.text = name?.substring(0, 1)?.uppercase(Locale.getDefault()) + name?.substring(1)
        binding.groupItemsCount.text = binding.root.context.getString(R.string.beats_count, group?.startTime.toString())
    }

    fun setGroups(groups: MutableList<SoundItem?>) {
        this.groups = groups
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = groups.size

    class BeatGroupViewHolder(val binding: BeatGroupCategoryItemBinding) : RecyclerView.ViewHolder(binding.root)
}
