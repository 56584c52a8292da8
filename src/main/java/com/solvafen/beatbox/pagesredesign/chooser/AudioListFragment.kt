/*
 * Builds a list of audio files and shows them in a RecyclerView through AudioListAdapter, with
 * name filtering and preview playback. Each file must exist, be non-empty and be readable. The
 * files come from an explicit path list when one is set, otherwise from the configured folders via
 * ProjectStorage. onViewCreated reads the arguments bundle and then calls loadAudios. loadAudios
 * rebuilds the shared audioItems list, which BottomMarginDecoration and setQuery also read.
 * Playback goes through an activity-scoped AudioPlayerViewModel, and the list only loads once
 * READ_EXTERNAL_STORAGE is granted.
 */
package com.solvafen.beatbox.pagesredesign.chooser

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.voxbox.drumpad.R
import com.solvafen.beatbox.activityutils.ensureStoragePermission
import com.solvafen.beatbox.analytics.ProjectStorage
import com.solvafen.beatbox.binding.RecyclerBinding
import com.solvafen.beatbox.pagesredesign.main.BackPressHandler
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioListFragment : Fragment(), View.OnClickListener, BackPressHandler {

    companion object {
        /**
         * Scoped to the activity, so every fragment in the same activity gets the same view model
         * and therefore the same MediaPlayer. The !! throws when called before the fragment is
         * attached.
         */
        fun getViewModel(activity: FragmentActivity?): AudioPlayerViewModel {
            return ViewModelProviders.of(activity!!)[AudioPlayerViewModel::class.java]
        }
    }

    private var viewModel: AudioPlayerViewModel? = null
    private var binding: RecyclerBinding? = null
    private var lightMode = false
    private var adapter: AudioListAdapter? = null
    /**
     * When non-null, this list replaces the folder scan in loadAudios.
     */
    private var incomingSourcePaths: ArrayList<String>? = null
    private var sortByDate = false
    /**
     * Applied as the bottom offset of the last row only, by BottomMarginDecoration.
     */
    private var lastItemBottomMargin = 0
    /**
     * Receives whatever the adapter reports for a tapped file, after playback has been stopped.
     */
    var onFileClick: (String) -> Unit = {}
    var onItemRemoved: () -> Unit = {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when request 5001 comes back with RESULT_OK. Any other request or a
        // cancelled result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 5001) loadAudios()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_audios_list, container, false)
        binding?.clickListener = this
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isBackHandled(): Boolean {
        return false
    }

    private val bottomMarginDecoration = BottomMarginDecoration()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = getViewModel(activity)
        val context = requireActivity()
        adapter = AudioListAdapter(context)
        val args = arguments
        if (args != null) {
            args.getBoolean("is.chooser", false)
            sourceFolderPaths = args.getStringArrayList("source.folder.paths")
            incomingSourcePaths = args.getStringArrayList("incoming.source.paths")
            sortByDate = args.getBoolean("source.sort.by.date", false)
            lastItemBottomMargin = args.getInt("last.item.bottom.margin")
            lightMode = args.getBoolean("light.mode.texts")
        }
        // Light mode tints the empty-state icon with colorTextPrimary; otherwise it uses white.
        binding?.setEmptyIcon(if (lightMode) ContextCompat.getColor(requireActivity(), R.color.colorTextPrimary) else Color.WHITE)
        binding?.emptyState?.iconView?.setColorFilter(if (lightMode) ContextCompat.getColor(requireActivity(), R.color.colorTextPrimary) else Color.WHITE)
        loadAudios()
    }

    fun loadAudiosDelayed() {
        // Handler() binds to the calling thread's looper, so the reload runs on that thread about
        // 300 ms later.
        Handler().postDelayed({ loadAudios() }, 300)
    }

    fun loadAudios() {
        if (activity != null && permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            // The list is cleared before rebuilding, so repeated loads do not duplicate entries.
            binding?.hasItems = false
            audioItems.clear()
            if (incomingSourcePaths == null) {
                for (file in ProjectStorage.listAudioFiles(requireActivity(), sourceFolderPaths!!)) {
                    // Zero-byte, missing or unreadable files are skipped silently.
                    if (file.exists() && file.length() > 0 && file.canRead()) {
                        val audioItem = AudioListAdapter.AudioItem()
                        audioItem.file = file
                        audioItems.add(audioItem)
                    }
                }
            } else {
                for (path in incomingSourcePaths!!) {
                    val file = File(path)
                    if (file.exists() && file.length() > 0 && file.canRead()) {
                        val audioItem = AudioListAdapter.AudioItem()
                        audioItem.file = file
                        audioItems.add(audioItem)
                    }
                }
            }
            // The arguments are swapped so newer files come first. For example, files modified at
            // 100 and 200 end up ordered 200, then 100.
            if (sortByDate) audioItems.sortWith(Comparator { first, second ->
                compareValues(second.file?.lastModified(), first.file?.lastModified())
            })
            // Stops any preview first, so choosing a file never leaves audio playing.
            adapter?.onFileClick = { fileName ->
                stopPlayback()
                onFileClick(fileName)
            }
            // Keeps the fragment's own list in sync with adapter removals and updates the loading
            // flag when the last item goes.
            adapter?.setOnItemRemoved {
                audioItems.remove(it)
                binding?.loading = audioItems.isEmpty()
                onItemRemoved()
            }
            // The adapter never owns a player; it asks the shared view model to load files and
            // exposes that view model's current player.
            adapter!!.setPlaybackController(object : AudioListAdapter.PlaybackController {
                override fun play(file: File, listener: MediaPlayer.OnCompletionListener): MediaPlayer? {
                    return viewModel?.loadFile(file, listener)
                }

                override fun getPlayer(): MediaPlayer? = viewModel?.mediaPlayer
            })
            // Launching on Dispatchers.Main queues the view updates on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                binding?.recyclerView?.setLayoutManager(LinearLayoutManager(activity))
                binding?.recyclerView?.setAdapter(adapter)
                // Removing before adding keeps the decoration from being attached twice when
                // loadAudios runs again.
                binding?.recyclerView?.removeItemDecoration(bottomMarginDecoration)
                binding?.recyclerView?.addItemDecoration(bottomMarginDecoration)
                binding?.loading = audioItems.isEmpty()
                // An empty result hides the RecyclerView entirely.
                binding?.recyclerView?.visibility = if (audioItems.isEmpty()) View.GONE else View.VISIBLE
                adapter?.updateItems(audioItems)
            }
        } else binding?.hasItems = true
    }

    private inner class BottomMarginDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemPosition = parent.getChildAdapterPosition(view)
            // Counts the fragment's full list, not the adapter's. With 5 items, only position 4
            // gets the margin.
            val itemCount = audioItems.size
            if (itemPosition == itemCount - 1) {
                // Give the last item the configured bottom margin
                outRect.set(0, 0, 0, lastItemBottomMargin)
            }
        }
    }

    fun setQuery(query: String) {
        adapter?.clearItems()
        // An empty query restores the full, unfiltered list.
        if (query.length == 0) {
            adapter?.updateItems(audioItems)
            adapter?.notifyDataSetChanged()
            return
        }
        val filteredList = audioItems.filter {
            // Does a case-insensitive substring match on the file name in the default locale, so
            // "Kick" matches "big_kick.wav". A null file never matches.
            it.file?.name?.lowercase(Locale.getDefault())?.contains(query.lowercase(Locale.getDefault())) ?: false
        }
        adapter?.updateItems(filteredList)
        adapter?.notifyDataSetChanged()
    }

    fun setPlayEnabled(enabled: Boolean) {
        // Every row is rebound so the new play setting shows at once.
        adapter?.isPlayEnabled = enabled
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(view: View) {
        if (view.id == R.id.empty_state_container) {
            // A click on the empty-state container asks the activity for storage permission.
            activity?.ensureStoragePermission()
        }
    }

    /**
     * The source list for the adapter. setQuery passes the adapter filtered copies of it rather
     * than changing it.
     */
    private val audioItems = mutableListOf<AudioListAdapter.AudioItem>()

    private var sourceFolderPaths: ArrayList<String>? = arrayListOf()

    fun setAudioFiles(paths: ArrayList<String>?) {
        this.incomingSourcePaths = paths
        // Also written into the arguments bundle, when one exists, so a recreated view reads the
        // same paths in onViewCreated.
        arguments?.putStringArrayList("incoming.source.paths", paths)
        loadAudios()
    }

    /**
     * Public so the host can silence previews, for example when leaving the screen.
     */
    fun stopPlayback() {
        adapter?.stopPlayback()
        adapter?.notifyDataSetChanged()
    }

}
