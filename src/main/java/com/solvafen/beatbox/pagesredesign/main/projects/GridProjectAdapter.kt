/*
 * Shows projects as square preview cards in a grid, sizing each card from the screen width and the
 * column count. Each holder gets one click listener when it is created, and the listener reads the
 * holder's current adapter position, so clicks still follow items that have moved. The base class
 * supplies projects, listener, lastClickTime, showMoreMenu and formatDuration. Binding fills the
 * second text line with an editor project's duration, read from its metadata JSON, or with a drum
 * package's button count.
 */
package com.solvafen.beatbox.pagesredesign.main.projects

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.voxbox.drumpad.R
import com.solvafen.beatbox.audio.FileUtils
import com.solvafen.beatbox.binding.ProjectGridItemBinding
import com.solvafen.beatbox.model.local.project.DrumCustomPackage
import com.solvafen.beatbox.model.local.project.EditorProject
import com.solvafen.beatbox.pagesredesign.main.ProjectType

public class GridProjectAdapter(private val context: Context) :
    ProjectListAdapter<GridProjectAdapter.GridViewHolder>(context) {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): GridViewHolder {
        val binding = ProjectGridItemBinding.inflate(
            LayoutInflater.from(context),
            viewGroup,
            false
        )
        val holder = GridViewHolder(binding)
        val clickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                // The position is read at click time, not bind time; it is NO_POSITION while the
                // item is being removed, and the click is then dropped.
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION || listener == null) return
                when (view.id) {
                    // Opening is debounced: a tap within 1000 ms of the last accepted open is
                    // ignored, and because lastClickTime belongs to the adapter, that window is
                    // shared by all items.
                    R.id.project_preview -> if (System.currentTimeMillis() - lastClickTime > 1000) {
                        listener!!.onOpen(position)
                        lastClickTime = System.currentTimeMillis()
                    }

                    // The popup menu is anchored to this holder's more button and acts on the
                    // clicked position.
                    R.id.more_btn -> showMoreMenu(
                        holder.binding.moreBtn,
                        position
                    )
                }
            }
        }
        holder.binding.projectLayout.setOnClickListener(clickListener)
        holder.binding.moreBtn.setOnClickListener(clickListener)
        return holder
    }

    public override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        // The holder's adapter position, not the position argument, is used both to index projects
        // and to pick the view type.
        val viewPosition = holder.adapterPosition
        val project = projects[viewPosition]
        val binding = holder.binding

        val viewType = getItemViewType(viewPosition)

        val size = calculateItemWidth()
        val preview = binding.image
        // Width and height both get the same computed column width, so every preview is square.
        preview.layoutParams.width = size
        preview.layoutParams.height = size
        binding.projectItem = project.projectType
        // Items with either of these view types are cast to EditorProject and need a metaDataFile.
        if (viewType == ProjectType.EDITOR_PROJECT.id || viewType == ProjectType.DRUM_PAD_RECORD_PROJECT.id) {
            val editorProject: EditorProject = project as EditorProject
            // Duration is stored in milliseconds and shown as whole seconds, e.g. 125400 becomes
            // 125 before formatting; when readJson returns null the duration text is left
            // unchanged.
            val metaData = FileUtils.readJson(editorProject.metaDataFile!!)
            if (metaData != null) {
                binding.duration.text = formatDuration((metaData.getInt("duration") / 1000))
            }
            preview.setImageResource(R.drawable.mixer_project)
        } else if (viewType == ProjectType.CUSTOM_DRUM_PACKAGE.id) {
            val drumPackage = project as DrumCustomPackage
            val buttonsCount = drumPackage.buttonsCount()
            binding.duration.text = context.getString(R.string.drum_buttons_count, buttonsCount)
            preview.setImageResource(R.drawable.custom_drum_image_2)
        }
        binding.projectName.text = project.name
        // A new layout is requested because the preview's layout params were changed in place
        // above.
        binding.projectLayout.requestLayout()
    }

    /**
     * Subtracts the recycler's margin on both sides and one item margin per column, then splits
     * the rest evenly. For example, 1080 px wide, 16 px margins and 8 px item margins in 3 columns
     * gives (1080 - 32 - 24) / 3 = 341 after integer division.
     */
    private fun calculateItemWidth(): Int {
        val generalWidth: Int = (context.getResources().getDisplayMetrics().widthPixels -
                (context.getResources().getDimensionPixelSize(R.dimen.projects_recycler_view_margin)
                        * 2))
        val marginBetweenAllItems: Int = (context.getResources()
            .getDimensionPixelSize(R.dimen.projects_item_margin)
                * context.getResources().getInteger(R.integer.drafts_column_count))
        return (generalWidth - marginBetweenAllItems) / context.getResources()
            .getInteger(R.integer.drafts_column_count)
    }

    public class GridViewHolder(
        public val binding: ProjectGridItemBinding
    ) : RecyclerView.ViewHolder(binding.getRoot())
}
