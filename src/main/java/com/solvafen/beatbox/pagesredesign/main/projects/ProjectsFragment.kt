/*
 * Shows the user's saved projects in a RecyclerView that can switch between a grid and a list, and
 * routes taps on them to the editor, the drum pad or dialogs for renaming, copying and removing.
 * The visible list is projectList. loadProjects rebuilds it from ProjectStorage, filtered by
 * needShowType, but only when storage read permission is granted, and then hands it to whichever
 * adapter the current mode created. Adapter callbacks pass row positions that index into
 * projectList, so every change to the list is followed by a matching notify call. onActivityResult
 * moves, inserts or deletes entries when the editor or drum pad returns. Free users are limited in
 * the number of custom drum packages they can keep, and a package left open from an earlier
 * session may have to be removed.
 */
package com.solvafen.beatbox.pagesredesign.main.projects

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.pixplicity.easyprefs.library.Prefs
import com.voxbox.drumpad.R
import com.solvafen.beatbox.DrumPadPrefs
import com.solvafen.beatbox.ads.PremiumDialogFragment
import com.solvafen.beatbox.ads.PremiumFlags
import com.solvafen.beatbox.ads.shouldShowAd
import com.solvafen.beatbox.activityutils.ensureStoragePermission
import com.solvafen.beatbox.activityutils.openSubscriptionActivity
import com.solvafen.beatbox.analytics.Analytics
import com.solvafen.beatbox.analytics.ProjectStorage
import com.solvafen.beatbox.audio.FileUtils
import com.solvafen.beatbox.audio.UiHelper
import com.solvafen.beatbox.binding.ListScreenBinding
import com.solvafen.beatbox.model.local.project.DrumCustomPackage
import com.solvafen.beatbox.model.local.project.EditorProject
import com.solvafen.beatbox.model.local.project.Project
import com.solvafen.beatbox.nativeclasses.MultiTrackAudioPlayer
import com.solvafen.beatbox.pagesredesign.dialogs.SetNameDialogFragment
import com.solvafen.beatbox.pagesredesign.drumpad.DrumPadActivity
import com.solvafen.beatbox.pagesredesign.drumpad.DrumPadHelper
import com.solvafen.beatbox.pagesredesign.editor.EditorActivity
import com.solvafen.beatbox.pagesredesign.editor.EditorTool
import com.solvafen.beatbox.pagesredesign.main.BaseMainFragment
import com.solvafen.beatbox.pagesredesign.main.MainActivity
import com.solvafen.beatbox.pagesredesign.main.MainViewModel
import com.solvafen.beatbox.pagesredesign.main.PopupAdapter
import com.solvafen.beatbox.pagesredesign.main.ProjectType
import com.solvafen.beatbox.render.TaskExecutor
import permissions.dispatcher.PermissionUtils
import java.io.File

class ProjectsFragment : BaseMainFragment(), ProjectListAdapter.ProjectActionListener, View.OnClickListener {
    /**
     * Created in onViewCreated before restoreShowingState, because showGridMode removes and
     * re-adds it. Touching it earlier throws, since it is lateinit.
     */
    private lateinit var gridViewDecoration: GridSpacingDecoration
    internal lateinit var binding: ListScreenBinding
    /**
     * Rows are indexed by adapter positions, so each mutation must be paired with a notify call on
     * the adapter.
     */
    internal var projectList: ArrayList<Project> = arrayListOf()
    /**
     * Null until restoreShowingState runs. Each switch between grid and list creates a new
     * adapter, which holds no projects until loadProjects passes them in.
     */
    internal var adapter: ProjectListAdapter<RecyclerView.ViewHolder>? = null
    /**
     * The filter passed to ProjectStorage.getProjects.
     */
    private var needShowType: NeedShowType = NeedShowType.ALL
    private  var showingMode: ShowingMode = ShowingMode.GRID
    internal var viewModel: MainViewModel? = null
    /**
     * The order matters: restoreShowingState creates the adapter before resetFilter loads projects
     * into it. resetFilter then sets the filter to ALL, replacing any type read from the
     * arguments.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        viewModel = MainActivity.obtainViewModel(requireActivity())
        viewModel?.initAdMobManager(requireActivity())
        gridViewDecoration = GridSpacingDecoration()
        restoreShowingState()
        resetFilter()
        // The Prefs key marks a custom package from an earlier session. For a non-premium user
        // with more than 3 packages (for example 4), the removal sheet is shown and the key is
        // kept. In every other case the key is dropped.
        if (Prefs.contains("drum.pad.last.open.package.id") && !PremiumFlags.enabled) {
            if (ProjectStorage.getPackageCount(requireActivity()) > 3) {
                showRemoveLastOpenPackageDialog()
                return
            }
        }
        Prefs.remove("drum.pad.last.open.package.id")
    }

    /**
     * All three action buttons are hidden, so the user can only close the sheet. Closing still
     * opens the custom drum pad and may show an interstitial. The description formats the reason's
     * title string with the current package count.
     */
    internal fun showSubscribeOrRewardedSheet(closeTextRes: Int, reason: PremiumDialogFragment.PremiumReason) {
        val premiumBottomSheet = PremiumDialogFragment()
        premiumBottomSheet.setSubscribeButtonVisible(false)
        premiumBottomSheet.setFreeButtonVisible(false)
        premiumBottomSheet.setRewardedButtonVisible(false)
        premiumBottomSheet.setCloseIconVisible(true)
        premiumBottomSheet.setListener(object : PremiumDialogFragment.PremiumDialogListener {
            override fun onClose() {
                super.onClose()
                activity?.let {
                    DrumPadHelper.openCustomDrumPad(it)
                }
                if (shouldShowAd()) {
                    viewModel?.showInterstitialAd("OpenProject")
                }
            }

            override fun onShowAd(runnable: Runnable?) {

            }

            override fun onRewarded(runnable: Runnable?) {

            }

            override fun onSubscribe() {
                activity?.let {
                    openSubscriptionActivity(it, 8001)
                }
            }

            override fun onFree(runnable: Runnable?) {
            }
        })
        val reasonDescription = getString(reason.titleRes, ProjectStorage.getPackageCount(requireActivity()))
        premiumBottomSheet.setDescription(reasonDescription)
        premiumBottomSheet.setCloseButtonText(getString(closeTextRes))
        premiumBottomSheet.setReason(reason)
        premiumBottomSheet.show(childFragmentManager, "SubscribeOrRewardedBottomSheet")
    }

    /**
     * Closing this sheet asks for confirmation. Remove deletes that package's directory under the
     * packages directory, reloads the list and clears the key. The rewarded path hands its
     * runnable to the view model, and the pending action clears the key once the package is kept.
     */
    internal fun showRemoveLastOpenPackageDialog() {
        val premiumBottomSheet = PremiumDialogFragment()
        premiumBottomSheet.setSubscribeButtonVisible(false)
        premiumBottomSheet.setFreeButtonVisible(false)
        premiumBottomSheet.setListener(object : PremiumDialogFragment.PremiumDialogListener {
            override fun onClose() {
                super.onClose()
                val builder = AlertDialog.Builder(requireContext())
                builder.setTitle(resources.getString(R.string.close_question))
                        .setMessage(resources.getString(R.string.close_custom_drum_button_remove))
                        .setCancelable(false)
                        .setPositiveButton(resources.getString(R.string.remove)) { dialog, _ ->
                            val customPackageId: String? = Prefs.getString("drum.pad.last.open.package.id", "")
                            val packagePath: File = File(ProjectStorage.getPackagesDirectory(requireContext()), customPackageId)
                            FileUtils.deleteDir(packagePath, true)
                            refreshProjects()
                            Prefs.remove("drum.pad.last.open.package.id")
                            dialog.cancel()
                        }
                        .setNegativeButton(resources.getString(R.string.cancel)) { dialog, _ ->
                            showRemoveLastOpenPackageDialog()
                            dialog.cancel()
                        }
                val dialog = builder.create()
                dialog?.show()
            }

            override fun onShowAd(runnable: Runnable?) {

            }

            override fun onRewarded(runnable: Runnable?) {
                viewModel?.showRewarded(runnable,null, null, null, "Remove drum package from projects screen", true)
            }

            override fun onSubscribe() {
                activity?.let {
                    openSubscriptionActivity(it, 8001)
                }
            }

            override fun onFree(runnable: Runnable?) {
            }
        })
        // Once the package is kept, it is no longer pending removal
        premiumBottomSheet.setPendingAction { Prefs.remove("drum.pad.last.open.package.id") }
        premiumBottomSheet.setDescription(getString(R.string.remove_last_open_custom_package))
        premiumBottomSheet.setCloseButtonText(getString(R.string.remove_package))
        premiumBottomSheet.setReason(PremiumDialogFragment.PremiumReason.LAST_OPEN_DRUM_PACKAGE_NOT_SAVED)
        premiumBottomSheet.show(childFragmentManager, "SubscribeOrRewardedBottomSheet")
    }

    private fun showRenameDialog(project: Project?, position: Int, show: Boolean) {
        // Reuses a dialog already attached under the tag (for example after recreation) and
        // creates one otherwise.
        val renameDialog = childFragmentManager.findFragmentByTag("renameDialog") as SetNameDialogFragment?
                ?: SetNameDialogFragment()
        // A null project only dismisses a visible dialog and stops there.
        if (project == null && renameDialog.isVisible) {
            renameDialog.dismiss()
        }
        if (project == null) {
            return
        }
        // An existing arguments bundle is updated in place, so a reused dialog receives the new
        // name and title values.
        val bundle = if (renameDialog.arguments == null) Bundle() else renameDialog.arguments!!
        bundle.putString("changedName", project.name)
        bundle.putBoolean("showDialogTitle", true)
        bundle.putString("dialogTitle", getString(R.string.rename))
        bundle.putBoolean("dialogTitleCanBeEmpty", true)
        if (renameDialog.arguments == null) {
            renameDialog.arguments = bundle
        }
        // The listener is set again on each call. Calling with show=false only rebinds the
        // callback to this project and position.
        renameDialog.setListener(object : SetNameDialogFragment.NameCallback {
            override fun onRename(name: String) {
                // A name is rejected when any file or directory with that name already exists next
                // to the project's root directory. Otherwise this code sets project.name and
                // refreshes only that row.
                if (File(project.rootDirectory.parent, name).exists()) {
                    Toast.makeText(activity, "Project with this name already exist", Toast.LENGTH_SHORT).show()
                    return
                }
                project.name = name
                notifyItemChanged(position)
            }

            override fun onCancel() {

            }

        })
        if (show) {
            renameDialog.show(childFragmentManager, "renameDialog")
        }
    }

    /**
     * Changing the filter always reloads the list.
     */
    private fun setNeedShowType(type: NeedShowType) {
        needShowType = type
        loadProjects()
    }

    private fun showGridMode() {
        // isActivated=false marks the toggle as showing grid mode, and showListMode sets it to
        // true.
        binding.projectsShowingViewMode.isActivated = false
        showingMode = ShowingMode.GRID
        val gridProjectAdapter = GridProjectAdapter(requireActivity())
        gridProjectAdapter.setListener(this)
        val recyclerView = binding.projectsRecyclerView
        // The column count comes from a resource, so it can differ by screen configuration.
        val columnCount = recyclerView.resources.getInteger(R.integer.drafts_column_count)
        recyclerView.layoutManager = GridLayoutManager(activity, columnCount, LinearLayoutManager.VERTICAL, false)
        // The decoration is removed before being added, so repeated switches to grid never stack
        // copies of the spacing.
        recyclerView.removeItemDecoration(gridViewDecoration)
        recyclerView.addItemDecoration(gridViewDecoration)
        recyclerView.adapter = gridProjectAdapter
        adapter = recyclerView.adapter as ProjectListAdapter<RecyclerView.ViewHolder>
    }

    private fun showListMode() {
        // List mode drops the grid spacing decoration and uses a plain vertical
        // LinearLayoutManager.
        binding.projectsShowingViewMode.isActivated = true
        showingMode = ShowingMode.LIST
        val listProjectAdapter = ListProjectAdapter(requireActivity())
        listProjectAdapter.setListener(this)
        val recyclerView = binding.projectsRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = listProjectAdapter
        recyclerView.removeItemDecoration(gridViewDecoration)
        adapter = recyclerView.adapter as ProjectListAdapter<RecyclerView.ViewHolder>
    }

    private fun updateEmptyState() {
        // expanded is true exactly when no projects are loaded. searchMode is set while read
        // permission is missing.
        binding.expanded = projectList.isEmpty()
        // While the binding is in editing mode, the list and the mode toggle are hidden.
        binding.projectsRecyclerView.visibility = if (binding.isEditing) View.GONE else View.VISIBLE
        binding.projectsShowingViewMode.visibility = if (binding.isEditing) View.GONE else View.VISIBLE
        binding.searchMode = !PermissionUtils.hasSelfPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Removes the project's files and its row.
     */
    internal fun deleteProject(project: Project?) {
        // The index is taken before removal, because indexOf returns -1 afterwards. A project not
        // in the list also gives -1.
        val n1 = projectList.indexOf(project)
        FileUtils.deleteDir(project?.rootDirectory, true)
        projectList.remove(project)
        adapter?.notifyItemRemoved(n1)
        // Every remaining row is refreshed, followed by a full refresh 400 ms later on a Handler
        // bound to the calling thread's Looper.
        for (i1 in projectList.indices) {
            notifyItemChanged(i1)
        }
        updateEmptyState()

        Handler().postDelayed({
            adapter?.notifyDataSetChanged()
        }, 400)

    }

    /**
     * An inner class so it can read the fragment's resources. It gives every item a bottom margin
     * and a much larger one to the final item.
     */
    private inner class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        private val spacing: Int = resources.getDimensionPixelSize(R.dimen.projects_item_margin)
        private val columnCount: Int = resources.getInteger(R.integer.drafts_column_count)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val index = parent.getChildAdapterPosition(view)
            // (index+1)/columns >= itemCount/columns reduces to index+1 >= itemCount. With 4 items
            // in 2 columns, index 3 gives 2.0 >= 2.0 and matches, while index 2 gives 1.5 and does
            // not.
            val last = (index + 1).toFloat() / columnCount >= parent.adapter!!.itemCount.toFloat() / columnCount
            // The last row gets a larger bottom gap
            outRect.set(0, 0, 0, if (last) spacing * 10 else spacing)
        }
    }

    /**
     * A linear scan that compares names and returns the first match or -1. Results from other
     * activities pass their project id extra in here as the name.
     */
    private fun findProjectIndex(name: String): Int {
        for (i1 in projectList.indices) {
            val temporaryProject = projectList[i1]
            if (TextUtils.equals(name, temporaryProject.name)) {
                return i1
            }
        }
        return -1
    }

    /**
     * Resets the filter to ALL, which triggers a reload.
     */
    private fun resetFilter() {
        showFilterMenu()
        setNeedShowType(NeedShowType.ALL)
    }

    /**
     * Without read permission, projectList and the adapter stay as they were, and only the empty
     * state is updated.
     */
    private fun loadProjects() {
        if (PermissionUtils.hasSelfPermissions(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // A null result from storage becomes an empty list.
            val temporaryProjectList: List<Project> = ProjectStorage.getProjects(requireActivity(), needShowType) ?: ArrayList()
            // projectList is replaced by a new ArrayList, and that new instance is what the
            // adapter receives through setProjects.
            projectList = ArrayList(temporaryProjectList.size)
            for (project: Project in temporaryProjectList) {
                projectList.add(project)
            }
            adapter?.setProjects(projectList)
            adapter?.notifyDataSetChanged()
        }
        updateEmptyState()
    }

    private fun restoreShowingState() {
        arguments?.let {
            // If arguments are set, they must contain "projectsNeedShow". A missing value yields
            // null, and the cast to a non-null type then throws.
            needShowType = it.getSerializable("projectsNeedShow") as NeedShowType
        }
        // The mode defaults to grid when nothing is stored. Any stored value other than "grid"
        // selects list mode.
        if (Prefs.getString("pref.showing.mode", ShowingMode.GRID.value) == ShowingMode.GRID.value) {
            showGridMode()
        } else {
            showListMode()
        }
    }

    /**
     * value is the string persisted under "pref.showing.mode".
     */
    enum class ShowingMode(val value: String) {
        GRID("grid"),
        LIST("list")
    }

    private fun showFilterMenu() {
        val filterList: List<NeedShowType> = NeedShowType.getAllTypes()
        PopupAdapter(requireActivity(), filterList)
    }

    /**
     * Does nothing while no adapter exists.
     */
    internal fun notifyItemChanged(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    /**
     * The change-animation flag stays on the item animator afterwards. It only applies when the
     * animator is a SimpleItemAnimator.
     */
    internal fun insertItemAnimated(position: Int, animate: Boolean) {
        (binding.projectsRecyclerView.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = animate
        adapter?.notifyItemInserted(position)
    }

    private fun notifyItemRemoved(position: Int) {
        adapter?.notifyItemRemoved(position)
    }

    /**
     * Launched through the host activity's startActivityForResult with code 2. The result
     * therefore goes to the activity's onActivityResult and reaches this fragment only if that
     * activity passes it on.
     */
    private fun openCustomDrumPackage(f: DrumCustomPackage?) {
        f?.let { temporaryPackage ->
            Analytics.getInstance(requireActivity()).logEvent("event_open_custom_drum_project")
            val intent = Intent(activity, DrumPadActivity::class.java)
            intent.putExtra("extra.custom.drum.project", temporaryPackage)
            intent.putExtra("extra.drum.mode", DrumPadActivity.DrumPadMode.CUSTOM)
            activity?.startActivityForResult(intent, 2)
        }
    }

    /**
     * Code 205 always reloads. On RESULT_OK, codes 2 and 5 require data with a project id extra,
     * and the !! throws if it is missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 205) {
            loadProjects()
        }
        if (resultCode == Activity.RESULT_OK && (requestCode == 2 || requestCode == 5)) {
            val projectId = data!!.getStringExtra("extra.project.id")!!
            val projectPath = data.getStringExtra("extra.project.path") ?: ""
            val projectIndex = findProjectIndex(projectId)
            when (requestCode) {
                2 -> {
                    // An existing project that was kept is moved to the top. For example, index 3
                    // is removed and reinserted at 0, shifting rows 0 to 2 down by one.
                    if (projectIndex >= 0 && !data.getBooleanExtra("extra.remove.project", false)) {
                        val project = projectList.removeAt(projectIndex)
                        notifyItemRemoved(projectIndex)
                        projectList.add(0, project)
                        adapter?.notifyDataSetChanged()
                    } else if (data.getBooleanExtra("extra.remove.project", false) && projectIndex >= 0) {
                        val project = projectList.removeAt(projectIndex)
                        FileUtils.deleteDir(project.rootDirectory, true)
                        notifyItemRemoved(projectIndex)
                    }
                    // The limit is checked before the increment, so the rate-us prompt depends on
                    // the count before this action.
                    if (DrumPadPrefs.isFinalActionsLimitReached()) {
                        UiHelper.showRateUsIfNeeded(requireActivity(), childFragmentManager, false, true)
                    }
                    DrumPadPrefs.incrementFinalActionsCount()
                }
                5 -> {
                    // Code 5 returns a new project: it is opened from storage by id and type and
                    // inserted at the top. If removal was requested, only the directory at the
                    // returned path is deleted.
                    if (!data.getBooleanExtra("extra.remove.project", false)) {
                        val projectType = data.getSerializableExtra("extra.project.type") as ProjectType
                        val project = ProjectStorage.openProject(requireActivity(), projectId, projectType)
                        projectList.add(0, project)
                        adapter?.notifyItemInserted(0)
                    } else if (data.getBooleanExtra("extra.remove.project", false)) {
                        FileUtils.deleteDir(File(projectPath), true)
                    }
                    if (DrumPadPrefs.isFinalActionsLimitReached()) {
                        UiHelper.showRateUsIfNeeded(requireActivity(), childFragmentManager, false, true)
                    }
                    DrumPadPrefs.incrementFinalActionsCount()
                }
            }
            // After the targeted notifications, a full refresh runs 250 ms later.
            Handler().postDelayed({ adapter!!.notifyDataSetChanged() }, 250)
        } else if (requestCode == 2 && data != null && data.getBooleanExtra("extra.remove.project", false)) {
            val projectId = data.getStringExtra("extra.project.id")!!
            val projectIndex = findProjectIndex(projectId)
            if (projectIndex >= 0) {
                projectList.removeAt(projectIndex)
                adapter?.notifyDataSetChanged()
            }
        }
        val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // Only write permission is checked. Once it is granted, request 102 reloads the list.
        if (ContextCompat.checkSelfPermission(requireActivity(), permissions[0]) ==
                PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 102) {
                loadProjects()
            }
        }
    }

    /**
     * Back presses are never consumed here.
     */
    override fun isBackHandled(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is created here and used by onViewCreated and every later method. Setting
        // the click listener routes clicks from the layout to onClick.
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_projects, container, false)
        binding.clickListener = this
        return binding.root
    }

    override fun onRename(position: Int) {
        showRenameDialog(projectList[position], position, true)
    }

    override fun onPause() {
        super.onPause()
        // Refreshes the empty state and releases the shared MultiTrackAudioPlayer whenever the
        // screen pauses.
        updateEmptyState()
        MultiTrackAudioPlayer.release()
    }

    override fun onOpen(position: Int) {
        // Editor projects and drum pad recordings open in the editor, and custom packages open in
        // the drum pad. Any other type is ignored.
        when {
            projectList[position].projectType == ProjectType.EDITOR_PROJECT || projectList[position].projectType == ProjectType.DRUM_PAD_RECORD_PROJECT -> {
                openEditorProject(projectList[position])
            }
            projectList[position].projectType == ProjectType.CUSTOM_DRUM_PACKAGE -> openCustomDrumPackage(projectList[position] as DrumCustomPackage)
        }
    }

    /**
     * position is captured when the dialog is built and read again on confirm, so the list must
     * not change while the dialog is open.
     */
    override fun onRemove(position: Int) {
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(resources.getString(R.string.remove_project))
                .setCancelable(false)
                .setPositiveButton(resources.getString(R.string.remove)) { dialog, _ ->
                    deleteProject(projectList[position])
                    viewModel?.invalidateToolsList()
                    dialog.cancel()
                }
                .setNegativeButton(resources.getString(R.string.cancel), null)
        val alert = builder.create()
        alert.show()
    }

    override fun onClick(view: View?) {
        val itemId: Int? = view?.id
        when {
            // Without read permission, the empty state requests it. With permission, it starts a
            // new package only when the list is empty.
            itemId == R.id.empty_state_container -> {
                if (!PermissionUtils.hasSelfPermissions(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    viewModel?.grantPermission()
                } else {
                    if (projectList.isEmpty()) {
                        createNewDrumPackage()
                    }
                }
            }
            itemId == R.id.open_subscription_button -> {
                activity?.let {
                    openSubscriptionActivity(it, 8001)
                }
            }
            // Flips the mode, stores it and reloads, since the freshly created adapter has no
            // projects yet.
            itemId == R.id.projects_showing_view_mode -> {
                if (showingMode == ShowingMode.GRID) {
                    showListMode()
                    Analytics.getInstance(requireActivity()).logEvent("event_projects_list_mode")
                } else {
                    showGridMode()
                    Analytics.getInstance(requireActivity()).logEvent("event_projects_grid_mode")
                }
                Prefs.putString("pref.showing.mode", showingMode.value)
                loadProjects()
            }
        }
    }

    /**
     * The copy runs on a background thread from TaskExecutor, which is given this fragment, the
     * project and its position.
     */
    override fun onCopy(position: Int) {
        postToExecutor(projectList[position], position)
    }

    private fun postToExecutor(project: Project, position: Int) {
        TaskExecutor.getInstance().executeBackground(CopyProjectRunnable(this, project, position))
    }

    /**
     * Public entry point to reload, also used after a package is deleted.
     */
    fun refreshProjects() {
        loadProjects()
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Relies on viewModel having been set in onViewCreated, which runs before
        // onActivityCreated. The observer follows the view lifecycle, and a null value throws
        // through !!.
        viewModel!!.userSubscribedLiveData.observe(viewLifecycleOwner, { subscribed -> binding.selectionMode = subscribed!! })
    }

    /**
     * The project is cast to EditorProject, so drum pad record projects must be EditorProject
     * instances too.
     */
    fun openEditorProject(project: Project) {
        if (PermissionUtils.hasSelfPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Analytics.getInstance(requireActivity()).logEvent("event_open_mixer_project_from_projects")
            adapter?.notifyDataSetChanged()
            val intent = Intent(activity, EditorActivity::class.java)
            intent.putExtra("project", project as EditorProject)
            intent.putExtra("editorOpenedFor", EditorTool.MIXER)
            // Unlike the drum pad path, this uses the fragment's own startActivityForResult with
            // code 2, so the result arrives directly in this fragment's onActivityResult.
            startActivityForResult(intent, 2)
            if (shouldShowAd()) {
                viewModel?.showInterstitialAd("OpenProject")
            }
        } else {
            // Without read permission, the storage permission request runs instead of opening the
            // project.
            activity?.let { ensureStoragePermission(it) }
        }
    }

    fun createNewDrumPackage() {
        // Free users who already have 3 or more packages see the limit sheet, with "create" as its
        // close text. onViewCreated uses a stricter test (more than 3), so a count of exactly 3
        // blocks creation here but does not trigger the startup removal sheet.
        if (ProjectStorage.getPackageCount(requireActivity()) >= 3 && !PremiumFlags.enabled) {
            showSubscribeOrRewardedSheet(R.string.create, PremiumDialogFragment.PremiumReason.SAVED_LIMIT_REACHED)
        } else {
            DrumPadHelper.openCustomDrumPad(requireActivity())
            if (shouldShowAd()) {
                viewModel?.showInterstitialAd("OpenProject")
            }
        }
    }

    /**
     * key is a plain constructor parameter with no val, so only titleRes can be read from an
     * entry. getAllTypes returns every entry in declaration order.
     */
    enum class NeedShowType(key: String, val titleRes: Int) {
        ALL("all", R.string.all_projects),
        EDITOR("editor_project", R.string.mixer_projects),
        DRUM_PACKAGE("drum_package", R.string.drum_packages);

        companion object {
            fun getAllTypes(): List<NeedShowType> {
                return listOf(*NeedShowType.values())
            }
        }
    }

    companion object {
        /**
         * Creates the fragment without arguments, so restoreShowingState keeps the default filter.
         */
        fun newInstance(): ProjectsFragment {
            return ProjectsFragment()
        }
    }
}
