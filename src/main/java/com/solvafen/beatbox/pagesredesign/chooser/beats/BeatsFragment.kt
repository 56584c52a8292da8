/*
 * Lets the user browse a library of ready-made beats in three levels (categories, then groups,
 * then beats), each in its own grid list, and hands the chosen beat's local file path to
 * beatSelectedCallback. setupRecyclers wires the three adapters and observes the activity-scoped
 * BeatsLibraryViewModel, so it must run after viewModel is set in onCreateView. Back presses step
 * up one level by clearing the view model's selection. Beat previews use one MediaPlayer that the
 * sound adapter drives through the PlayerController methods. Beats from muted groups are gated
 * behind a premium dialog unless PremiumFlags.enabled is set.
 */
package com.solvafen.beatbox.pagesredesign.chooser.beats

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Rect
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.voxbox.drumpad.R
import com.solvafen.beatbox.ads.PremiumDialogFragment
import com.solvafen.beatbox.ads.PremiumFlags
import com.solvafen.beatbox.ads.AdFrequencyKt.shouldShowPlayAd
import com.solvafen.beatbox.activityutils.ensureStoragePermission
import com.solvafen.beatbox.activityutils.openSubscriptionActivity
import com.solvafen.beatbox.analytics.Analytics
import com.solvafen.beatbox.analytics.ProjectStorage
import com.solvafen.beatbox.audio.Downloader
import com.solvafen.beatbox.binding.BeatsFragmentBinding
import com.solvafen.beatbox.pagesredesign.chooser.AudioChooserViewModel
import com.solvafen.beatbox.pagesredesign.chooser.BeatGroupCategoryAdapter
import com.solvafen.beatbox.pagesredesign.chooser.LibraryGroupAdapter
import com.solvafen.beatbox.pagesredesign.chooser.SoundListAdapter
import com.solvafen.beatbox.pagesredesign.chooser.SoundListAdapter.PlayerController
import com.solvafen.beatbox.pagesredesign.chooser.SoundListAdapter.SoundSelectListener
import com.solvafen.beatbox.pagesredesign.main.BackPressHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException

class BeatsFragment : Fragment(), PlayerController, SoundSelectListener, BackPressHandler {
    /**
     * The level whose list is shown, read back from binding.chooserType; onCreateView starts at
     * CATEGORIES.
     */
    enum class ChooserLevel { CATEGORIES, GROUPS, BEATS }

    private val chooserViewModel: AudioChooserViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    private fun columnCount(): Int = 3

    /**
     * Scoped to the activity by obtainViewModel, so other fragments of the same activity share it;
     * set in onCreateView and dereferenced with !! afterwards, so nothing may use it earlier.
     */
    var viewModel: BeatsLibraryViewModel? = null
    private var binding: BeatsFragmentBinding? = null

    var soundsAdapter: SoundListAdapter? = null
    var groupsAdapter: LibraryGroupAdapter? = null
    var categoriesAdapter: BeatGroupCategoryAdapter? = null
    var openFrom: String? = null

    // Extra bottom offset applied to the last row of each list
    var bottomSpacing: Int = 0
    /**
     * When false, category clicks and onSoundSelected are ignored; the setter also pushes the
     * value into soundsAdapter when that adapter already exists.
     */
    var soundsEnabled: Boolean = true
        set(value) {
            field = value
            soundsAdapter?.isEnabled = value
        }
    /**
     * Receives the local path of the chosen beat file once it is on disk.
     */
    var beatSelectedCallback: (String) -> Unit = {}
    /**
     * Called at the start of downloadAndPlay, before the file is checked or fetched.
     */
    var stopCallback: () -> Unit = {}


    private fun setupRecyclers() {
        // Returns quietly without a binding, but viewModel must already be set or the !! below
        // throws.
        val binding = binding ?: return
        binding.viewModel = viewModel!!.fetching
        categoriesAdapter = BeatGroupCategoryAdapter()
        binding.groupCategoriesRecyclerView.layoutManager = GridLayoutManager(activity, columnCount())
        binding.groupCategoriesRecyclerView.adapter = categoriesAdapter
        // Removing decoration 0 first keeps a single spacing decoration per list if setup runs
        // again on the same views, so bottom offsets don't add up.
        if (binding.groupCategoriesRecyclerView.itemDecorationCount > 0) binding.groupCategoriesRecyclerView.removeItemDecorationAt(0)
        binding.groupCategoriesRecyclerView.addItemDecoration(GridSpacing())
        categoriesAdapter!!.onGroupClick = { category ->
            if (soundsEnabled) viewModel!!.setSelectedBeatGroupCategory(category)
        }

        groupsAdapter = LibraryGroupAdapter()
        binding.groupsRecyclerView.layoutManager = GridLayoutManager(activity, columnCount())
        binding.groupsRecyclerView.adapter = groupsAdapter
        if (binding.groupsRecyclerView.itemDecorationCount > 0) binding.groupsRecyclerView.removeItemDecorationAt(0)
        binding.groupsRecyclerView.addItemDecoration(GridSpacing())
        groupsAdapter!!.onItemClick = BeatGroupSelectedHandler(binding, this)

        soundsAdapter = SoundListAdapter()
        // The beats grid takes its column count from a resource, unlike the fixed three columns of
        // the other two lists, which GridSpacing also relies on.
        binding.soundsRecyclerView.layoutManager = GridLayoutManager(activity, resources.getInteger(R.integer.beats_column_count))
        binding.soundsRecyclerView.adapter = soundsAdapter
        if (binding.soundsRecyclerView.itemDecorationCount > 0) binding.soundsRecyclerView.removeItemDecorationAt(0)
        binding.soundsRecyclerView.addItemDecoration(LastItemSpacing())
        soundsAdapter!!.playerController = this
        soundsAdapter!!.selectListener = this

        // Each observer gets the binding and, for three of them, this fragment; binding to
        // viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel!!.groupCategoriesLiveData.observe(viewLifecycleOwner, CategoryListObserver(binding, this))
        viewModel!!.selectedGroupCategoryLiveData.observe(viewLifecycleOwner, CategoryGroupModeObserver(binding))
        viewModel!!.selectedGroupLiveData.observe(viewLifecycleOwner, GroupSelectionObserver(binding, this))
        viewModel!!.beatGroupsLiveData.observe(viewLifecycleOwner, BeatGroupsListObserver(binding, this))
        viewModel!!.beatsLiveData.observe(viewLifecycleOwner, BeatsListObserver(binding, this))
    }

    /**
     * Adds bottomSpacing under the last item only; with 20 beats, just position 19 gets it.
     */
    private inner class LastItemSpacing : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter?.getItemCount() ?: 0
            if (position == itemCount - 1) {
                outRect.set(0, 0, 0, bottomSpacing)
            }
        }
    }

    private inner class GridSpacing : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter?.itemCount ?: 0
            // Integer division finds where the last partial row begins: with 10 items and 3
            // columns, 10 / 3 * 3 = 9, so only position 9 gets bottomSpacing.
            if (position >= itemCount / columnCount() * columnCount()) {
                outRect.set(0, 0, 0, bottomSpacing)
            }
        }
    }

    /**
     * Requires a non-null activity; the !! throws otherwise.
     */
    private fun obtainViewModel(activity: FragmentActivity?): BeatsLibraryViewModel {
        return ViewModelProvider(activity!!).get(BeatsLibraryViewModel::class.java)
    }

    /**
     * Replaced by preparePlayer on each preview, so the player getter returns the newest instance;
     * released in onDestroy.
     */
    private var mediaPlayer: MediaPlayer = MediaPlayer()

    /**
     * Offers a premium beat through subscription or an interstitial ad; action is the pending
     * download-and-select step, set as the dialog's pending action and passed to the ad and
     * rewarded calls.
     */
    private fun showPremiumDialog(action: Runnable) {
        val dialog = PremiumDialogFragment()
        dialog.setRewardedButtonVisible(false)
        dialog.setShowAdVisible(true)
        dialog.setListener(object : PremiumDialogFragment.PremiumDialogListener {
            override fun onClose() {
                super.onClose()
            }

            override fun onFree(runnable: Runnable?) {
            }

            override fun onRewarded(runnable: Runnable?) {
                viewModel?.showRewarded(action, null, null, null, "ChooseBeatPremiumDialog", true)
            }

            override fun onSubscribe() {
                activity?.let { openSubscriptionActivity(it, 8001) }
            }
            override fun onShowAd(runnable: Runnable?) {
                viewModel?.showInterstitialAd("ChooseBeatPremiumDialog", action)
            }
        })
        dialog.setPendingAction(action)
        dialog.setDescription(getString(PremiumDialogFragment.PremiumReason.USE_PREMIUM_BEAT.titleRes))
        dialog.setCloseButtonText(getString(R.string.cancel))
        dialog.setReason(PremiumDialogFragment.PremiumReason.USE_PREMIUM_BEAT)
        dialog.show(parentFragmentManager, "SubscribeOrRewardedBottomSheet")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BeatsFragmentBinding.inflate(inflater, container, false)
        viewModel = obtainViewModel(activity)
        // Fetching starts before setupRecyclers attaches observers; LiveData hands each observer
        // the latest value when it starts observing.
        viewModel!!.fetchBeats()
        viewModel!!.initAdMobManager(requireActivity())
        val width = resources.displayMetrics.widthPixels
        setupRecyclers()
        binding?.chooserType = ChooserLevel.CATEGORIES
        return binding!!.root
    }

    /**
     * Steps back one level, stopping any preview first: at GROUPS it clears the category, at BEATS
     * it clears the group, and it returns true so the host does not handle the press; at
     * CATEGORIES it returns false.
     */
    override fun isBackHandled(): Boolean {
        if (binding?.chooserType != ChooserLevel.CATEGORIES) {
            soundsAdapter?.stopPlayback()
            when (binding?.chooserType) {
                ChooserLevel.CATEGORIES -> Unit
                ChooserLevel.GROUPS -> viewModel?.setSelectedBeatGroupCategory(null)
                ChooserLevel.BEATS -> viewModel?.setSelectedBeatGroup(null)
                null -> Unit
            }
            return true
        } else return false
    }

    override val player: MediaPlayer get() {
        return mediaPlayer
    }

    /**
     * Stops and releases the previous player before creating a fresh one, so only one preview
     * holds audio resources at a time. prepareAsync returns at once and listener fires when the
     * player is ready; if setDataSource throws IOException the trace is printed and the unprepared
     * player is still returned.
     */
    override fun preparePlayer(path: String?, listener: MediaPlayer.OnPreparedListener): MediaPlayer {
        mediaPlayer.stop()
        mediaPlayer.release()
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(path)
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer.setOnPreparedListener(listener)
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return mediaPlayer
    }

    /**
     * Returns true as soon as the ad is requested on the main dispatcher, before it is shown;
     * false means the frequency check declined.
     */
    override fun showAd(): Boolean {
        if (shouldShowPlayAd()) {
            CoroutineScope(Dispatchers.Main).launch { viewModel?.showInterstitialAd("BeatPlay") }
            return true
        }
        return false
    }

    /**
     * Resolves the beat's file under the selected category and group and downloads it from url
     * first if absent. Either way playback stops, an event_choose_ready_beat event is logged with
     * group, category, open_from and index, and the file path goes to beatSelectedCallback.
     * Without read-storage permission it only requests it, so the user must select again.
     */
    fun downloadAndPlay(sound: String?, extension: String?, index: Int, url: String?) {
        val permission = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
        if (permission == PackageManager.PERMISSION_GRANTED) {
            stopCallback()
            val category = viewModel?.selectedLibrarySoundGroupCategory?.name
            val group = viewModel?.selectedBeatGroup?.fileName
            val targetFile = ProjectStorage.getSoundFile(activity, category, group, sound, extension)
            if (!targetFile.exists()) {
                Downloader.DownloadTask(targetFile, object : Downloader.DownloadListener {
                    override fun onProgress(progress: Int) {
                    }

                    // On failure only a toast appears; beatSelectedCallback is not called.
                    override fun onFailure(error: String?) {
                        Toast.makeText(activity, getString(R.string.we_have_server_problem), Toast.LENGTH_LONG).show()
                    }

                    override fun onSuccess() {
                        soundsAdapter?.stopPlayback()
                        val params = Bundle()
                        params.putString("group", viewModel?.selectedBeatGroup?.fileName)
                        params.putString("groupCategory", viewModel?.selectedLibrarySoundGroupCategory?.name)
                        params.putString("open_from", openFrom)
                        params.putInt("beat_pos", index)
                        Analytics.getInstance(activity)
                            .logEventWithBundle("event_choose_ready_beat", params)
                        beatSelectedCallback(targetFile.path)
                    }
                }).execute(url)
            } else {
                soundsAdapter?.stopPlayback()
                val params = Bundle()
                params.putString("group", viewModel?.selectedBeatGroup?.fileName)
                params.putString("groupCategory", viewModel?.selectedLibrarySoundGroupCategory?.name)
                params.putString("open_from", openFrom)
                params.putInt("beat_pos", index)
                Analytics.getInstance(activity)
                    .logEventWithBundle("event_choose_ready_beat", params)
                beatSelectedCallback(targetFile.path)
            }
        } else {
            activity?.let { ensureStoragePermission(it) }
        }
    }

    /**
     * A muted group requires premium unless PremiumFlags.enabled is set; the dialog's ad and
     * reward paths receive the same action, otherwise the action runs at once.
     */
    override fun onSoundSelected(sound: String?, extension: String?, index: Int, url: String?) {
        if (!soundsEnabled) return
        val action = Runnable {
            downloadAndPlay(sound, extension, index, url)
        }
        val group = viewModel?.selectedBeatGroup
        if (group != null && group.isMuted && !PremiumFlags.enabled) {
            showPremiumDialog(action)
        } else {
            action.run()
        }
    }

    fun stopSounds() {
        soundsAdapter?.stopPlayback()
    }

    /**
     * Releases the preview player's native resources when the fragment is destroyed.
     */
    override fun onDestroy() {
        mediaPlayer.release()
        super.onDestroy()
    }
}
