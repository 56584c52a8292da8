/*
 * Shows projects as rows in a list. Each holder gets one click listener when it is created, and
 * the listener resolves the holder's current adapter position when clicked. Taps on the preview
 * open the project, debounced through the shared lastClickTime, and the more button opens the base
 * class's menu. Binding sets the project name and a second line: an editor project's duration from
 * its metadata JSON, or a drum package's button count.
 */
package com.solvafen.beatbox.pagesredesign.main.projects

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.voxbox.drumpad.R
import com.solvafen.beatbox.audio.FileUtils
import com.solvafen.beatbox.binding.ProjectListItemBinding
import com.solvafen.beatbox.model.local.project.DrumCustomPackage
import com.solvafen.beatbox.model.local.project.EditorProject
import com.solvafen.beatbox.pagesredesign.main.ProjectType

public class ListProjectAdapter(private val context: Context) :
    ProjectListAdapter<ListProjectAdapter.ListViewHolder>(context) {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ListViewHolder {
        val binding = ProjectListItemBinding.inflate(
            LayoutInflater.from(context),
            viewGroup,
            false
        )
        val holder = ListViewHolder(binding)
        val clickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(view: View) {
                // NO_POSITION means the item is leaving the adapter, so the click is ignored, as
                // it also is when no listener is set.
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION || listener == null) return
                when (view.id) {
                    // A tap within 1000 ms of the last accepted open is ignored; the timestamp is
                    // only updated when an open actually goes through.
                    R.id.project_preview -> if (System.currentTimeMillis() - lastClickTime > 1000) {
                        listener!!.onOpen(position)
                        lastClickTime = System.currentTimeMillis()
                    }

                    R.id.more_btn -> showMoreMenu(
                        binding.moreBtn,
                        position
                    )
                }
            }
        }
        // Unlike the grid layout, the open click is attached to the preview view itself rather
        // than the whole item layout.
        holder.binding.projectPreview.setOnClickListener(clickListener)
        holder.binding.moreBtn.setOnClickListener(clickListener)
        return holder
    }

    public override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        // The holder's adapter position, not the position argument, decides both the project shown
        // and its view type.
        val viewPosition = holder.adapterPosition
        val project = projects[viewPosition]
        val binding = holder.binding
        val viewType = getItemViewType(viewPosition)
        binding.projectItem = project.projectType
        if (viewType == ProjectType.EDITOR_PROJECT.id || viewType == ProjectType.DRUM_PAD_RECORD_PROJECT.id) {
            val editorProject: EditorProject = project as EditorProject
            // metaDataFile must be set for these view types; a stored 90500 ms becomes 90 seconds
            // before formatting, and a null read leaves the previous duration text in place.
            val metaData = FileUtils.readJson(editorProject.metaDataFile!!)
            if (metaData != null) {
                binding.duration.text = formatDuration((metaData.getInt("duration") / 1000))
            }
        } else if (viewType == ProjectType.CUSTOM_DRUM_PACKAGE.id) {
            val drumPackage = project as DrumCustomPackage
            val buttonsCount = drumPackage.buttonsCount()
            // The button count is inserted into the drum_buttons_count string resource.
            binding.duration.text = context.getString(R.string.drum_buttons_count, buttonsCount)
        }
        binding.projectName.text = project.name
    }

    public class ListViewHolder(
        public val binding: ProjectListItemBinding
    ) : RecyclerView.ViewHolder(
        binding.getRoot()
    )
}
