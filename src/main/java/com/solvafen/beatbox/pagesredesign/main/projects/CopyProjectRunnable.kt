/*
 * Duplicates a project for ProjectsFragment, unless the free limit blocks it. Otherwise it creates
 * a new empty project of the same kind, copies the source's directory tree into it, and inserts
 * the copy right after the original in the fragment's list. The list refresh is then posted to the
 * UI thread: an animated insert, per-item change notifications, and a full adapter refresh 400 ms
 * later.
 */
package com.solvafen.beatbox.pagesredesign.main.projects

import android.os.Handler
import com.voxbox.drumpad.R
import com.solvafen.beatbox.ads.PremiumDialogFragment.PremiumReason
import com.solvafen.beatbox.ads.PremiumFlags
import com.solvafen.beatbox.ads.shouldShowAd
import com.solvafen.beatbox.model.local.project.EditorProject
import com.solvafen.beatbox.model.local.project.Project
import com.solvafen.beatbox.render.TaskExecutor
import com.solvafen.beatbox.audio.FileUtils
import com.solvafen.beatbox.analytics.ProjectStorage

internal class CopyProjectRunnable(
    private val fragment: ProjectsFragment,
    private val project: Project?,
    private val position: Int
) : Runnable {
    override fun run() {
        // Without premium, copying stops once three packages exist
        if (ProjectStorage
                .getPackageCount(fragment.requireActivity()) >= 3 && !PremiumFlags.enabled
        ) fragment.showSubscribeOrRewardedSheet(
            R.string.cancel,
            PremiumReason.COPY_LIMIT_REACHED
        ) else {
            // Editor projects are copied into a new editor project named with the Beat_ prefix;
            // any other project becomes a new drum package with the Package_ prefix.
            val newProject = if (project is EditorProject) ProjectStorage.createEditorProject(fragment.requireActivity(), null, "Beat_")
                else ProjectStorage.createDrumPackage(fragment.requireActivity(), null, "Package_")
            // project must be non-null on this path; the whole directory tree of the source is
            // copied into the freshly created root directory.
            FileUtils.copyTree(project!!.rootDirectory, newProject.rootDirectory)
            // Inserting at position + 1 puts the copy directly below its source, e.g. copying the
            // item at 2 places the copy at 3 and shifts later items down by one.
            fragment.projectList.add(position + 1, newProject)
            TaskExecutor.getInstance().executeOnUi(RefreshItemsRunnable())
            if (shouldShowAd()) fragment.viewModel?.showInterstitialAd("OpenProject")
        }
    }

    /**
     * Posted through executeOnUi, so the adapter notifications below run on the UI thread.
     */
    private inner class RefreshItemsRunnable : Runnable {
        override fun run() {
            fragment.insertItemAnimated(position + 1, true)
            for (i in fragment.projectList.indices) fragment.notifyItemChanged(i)
            // Once the insert animation has had 400 ms, a full data-set refresh follows to rebind
            // every item.
            Handler().postDelayed(NotifyAdapterRunnable(), 400)
        }

        private inner class NotifyAdapterRunnable : Runnable {
            override fun run() {
                fragment.adapter!!.notifyDataSetChanged()
            }
        }
    }
}
