/*
 * Lists LibraryGroup entries as cards with a tinted icon, a capitalised name, a count line and a
 * conditional flag icon, and forwards taps through onItemClick. setItems replaces the list by
 * reference and rebinds every row. The click listener looks up that same list by adapter position
 * at tap time.
 */
package com.solvafen.beatbox.pagesredesign.chooser

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.voxbox.drumpad.R
import com.solvafen.beatbox.binding.BeatGroupItemBinding
import com.solvafen.beatbox.device.LibraryGroup
import java.util.Locale

class LibraryGroupAdapter : RecyclerView.Adapter<LibraryGroupAdapter.ItemViewHolder>() {
    private var items: List<LibraryGroup?> = ArrayList()
    var onItemClick: (LibraryGroup?) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = BeatGroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding).apply {
            binding.cardView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(items[adapterPosition])
            }
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
        val item = items[position]
        val binding = holder.binding
        // Glide loads the icon from editedFileName, and it is then tinted with the primary text
        // colour so it matches the labels.
        Glide.with(holder.itemView.context).load(item?.editedFileName).into(binding.iconView)
        val name = item?.fileName
        binding.iconView.setColorFilter(
            ContextCompat.getColor(binding.root.context, R.color.colorTextPrimary)
        )
        binding.groupName.text = name?.substring(0, 1)?.uppercase(Locale.getDefault()) + name?.substring(1)
        // Fills the beats_count resource with startTime converted to text.
        binding.groupItemsCount.text = binding.root.context.getString(R.string.beats_count, item?.startTime.toString())
        // Shown only when isMuted is true; false or a null item hides it with GONE so it takes no
        // layout space.
        binding.isPremiumIcon.visibility = if (item?.isMuted == true) View.VISIBLE else View.GONE
    }

    fun setItems(items: List<LibraryGroup?>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    class ItemViewHolder(val binding: BeatGroupItemBinding) : RecyclerView.ViewHolder(binding.root)
}
