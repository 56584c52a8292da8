/*
 * Builds the exports page by nesting one AudioListFragment in a child container. It passes the
 * list, through its arguments, the distinct folders of every ToolType and asks it to sort by date.
 * The host sends refresh requests, activity results and back presses to this page. Each one
 * reaches the inner list only once that list is added, so calls made before onViewCreated commits
 * the transaction do nothing.
 */
package com.solvafen.beatbox.pagesredesign.main.exports

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvafen.beatbox.analytics.ProjectStorage
import com.solvafen.beatbox.binding.ExportedListBinding
import com.solvafen.beatbox.pagesredesign.chooser.AudioListFragment
import com.solvafen.beatbox.pagesredesign.editor.ToolType
import com.solvafen.beatbox.pagesredesign.main.BaseMainFragment
import com.voxbox.drumpad.R

/** The exports page of the main screen: the audio the app saved, listed newest first by an AudioListFragment. */
class ExportsFragment : BaseMainFragment() {
    private lateinit var binding: ExportedListBinding
    /**
     * Created with the page and kept for its lifetime, so every call below reaches the same list
     * instance that the transaction puts into the container.
     */
    private val audioListFragment = AudioListFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ExportedListBinding.inflate(inflater, container, false)
        // The binding's click listener goes through the activity's own back press rather than
        // closing this page directly.
        binding.setClickListener { requireActivity().onBackPressed() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = Bundle()
        // Every tool's folder, also those the first export of a tool creates later (the list reloads on results)
        args.putStringArrayList("source.folder.paths", ArrayList(ToolType.values().flatMap { ProjectStorage.getToolPaths(requireContext(), it) }.distinct()))
        args.putBoolean("source.sort.by.date", true)
        audioListFragment.arguments = args
        childFragmentManager.beginTransaction().replace(R.id.audio_list_fragment, audioListFragment).commit()
    }

    fun refreshAudioList() {
        // Reloads the same folders given in the arguments, for example after a new export.
        if (audioListFragment.isAdded) audioListFragment.loadAudios()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results arrive at this page, not the nested list, so they are passed on by hand.
        if (audioListFragment.isAdded) audioListFragment.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * False until the list is attached, so the host then handles back itself.
     */
    override fun isBackHandled(): Boolean = audioListFragment.isAdded && audioListFragment.isBackHandled()
}
