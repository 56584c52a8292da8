/*
 * Shows a grid of loop groups and, once a group is opened, a grid of its loops that can be
 * previewed and picked. Data comes from an activity-scoped view model through LiveData into two
 * adapters. The sound adapter calls back into this fragment to get the preview player, to ask
 * whether an ad should play and to report a selection. A selection from a muted group without
 * premium is routed through a premium dialog. Otherwise playLoop checks storage permission,
 * downloads the file if it is absent, logs analytics and passes the local path to onLoopSelected.
 */
package com.solvafen.beatbox.pagesredesign.chooser.loops

import android.Manifest
import android.graphics.Rect
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.voxbox.drumpad.R
import com.solvafen.beatbox.ads.PremiumDialogFragment
import com.solvafen.beatbox.ads.PremiumDialogFragment.PremiumDialogListener as PremiumListener
import com.solvafen.beatbox.ads.PremiumDialogFragment.PremiumReason
import com.solvafen.beatbox.ads.PremiumFlags
import com.solvafen.beatbox.ads.AdFrequencyKt.shouldShowPlayAd
import com.solvafen.beatbox.activityutils.ensureStoragePermission
import com.solvafen.beatbox.activityutils.openSubscriptionActivity
import com.solvafen.beatbox.analytics.Analytics
import com.solvafen.beatbox.analytics.ProjectStorage
import com.solvafen.beatbox.audio.Downloader
import com.solvafen.beatbox.binding.FragmentLoopsBinding
import com.solvafen.beatbox.device.loop.LoopGroup
import com.solvafen.beatbox.pagesredesign.chooser.LibraryGroupAdapter
import com.solvafen.beatbox.pagesredesign.chooser.SoundListAdapter
import com.solvafen.beatbox.pagesredesign.main.BackPressHandler
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permissions.dispatcher.PermissionUtils

class LoopsFragment : Fragment(),
        SoundListAdapter.PlayerController,
        SoundListAdapter.SoundSelectListener,
        BackPressHandler {
    /**
     * Fetched from the host activity in onCreateView, so it is shared with that activity and
     * outlives this view; many members use !!, so onCreateView must have run before they are
     * called.
     */
    private var loopsViewModel: LoopsLibraryViewModel? = null
    private var binding: FragmentLoopsBinding? = null
    private var soundsAdapter: SoundListAdapter? = null
    private var groupsAdapter: LibraryGroupAdapter? = null
    private var openFrom: String? = null
    /**
     * Extra bottom padding in pixels that both decorations add under the last item or last row; it
     * is read at layout time, so a new value shows on the next layout pass.
     */
    var bottomSpacing: Int = 0
    /**
     * Follows whether the latest selected-group event carried a group; isBackHandled uses it to
     * decide whether to consume the back press.
     */
    private var selectionActive = false
    /**
     * The one preview player; onCreateView and preparePlayer replace it rather than reuse it, so
     * callers must read player again after preparePlayer.
     */
    private var mediaPlayer = MediaPlayer()
    /**
     * Receives the path of the chosen loop once the file is on disk.
     */
    var onLoopSelected: (path: String) -> Unit = {}
    /**
     * Called at the start of playLoop when permission is granted, before any download starts.
     */
    var onAdFinished: () -> Unit = {}
    /**
     * When false, group taps and sound selections are ignored; the setter also pushes the value to
     * the current sound adapter.
     */
    var adsEnabled = true
        set(value) {
            field = value
            soundsAdapter?.isEnabled = value
        }

    /**
     * LastRowDecoration uses this to find where the last row starts, so it must match the group
     * grid's span count.
     */
    private val groupColumnCount: Int get() = 3

    /**
     * Must run after binding and loopsViewModel are set, as onCreateView does; returns early
     * without a binding.
     */
    private fun setupRecyclerViews() {
        val binding = binding ?: return
        binding.callback = loopsViewModel!!.fetching
        groupsAdapter = LibraryGroupAdapter().apply {
            // A tap only stores the group and flips groupSelected; the loop list is then filled by
            // the selectedGroupLiveData and loopsLiveData observers below.
            onItemClick = { item ->
                if (adsEnabled) {
                    loopsViewModel!!.selectedLoopGroup = (item as LoopGroup)
                    binding.groupSelected = true
                }
            }
        }
        binding.categoriesRecyclerView.run {
            layoutManager = GridLayoutManager(activity, groupColumnCount)
            adapter = groupsAdapter
            // Keeps at most one decoration, so running setup again on the same view does not add
            // the bottom spacing twice.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(LastRowDecoration())
        }
        // Bound to viewLifecycleOwner, so the observer is dropped with the view and added again on
        // the next onCreateView; a null list leaves the previous items in place.
        loopsViewModel!!.loopGroupsLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                groupsAdapter!!.setItems(it)
                binding.groupsEmpty = it.isEmpty()
            }
        })

        soundsAdapter = SoundListAdapter()
        binding.soundsRecyclerView.run {
            layoutManager = GridLayoutManager(activity,
                    this@LoopsFragment.resources.getInteger(R.integer.beats_column_count))
            adapter = soundsAdapter
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(LastItemDecoration())
        }
        loopsViewModel!!.selectedGroupLiveData.observe(viewLifecycleOwner, Observer { event ->
            if (event.isNotHandled) {
                soundsAdapter!!.soundSource = event.content
                // A null group clears selectionActive, so back presses then pass to the host.
                selectionActive = event.content != null
            }
        })
        loopsViewModel!!.loopsLiveData.observe(viewLifecycleOwner, Observer { event ->
            if (event.isNotHandled) {
                // A null list counts as empty, so the empty state shows for null as well as for an
                // empty list.
                binding.loopsEmpty = event.content?.isEmpty() ?: true
                soundsAdapter!!.setSounds(event.content)
            }
        })
        soundsAdapter!!.playerController = this
        soundsAdapter!!.selectListener = this
    }

    private fun obtainViewModel(activity: FragmentActivity?): LoopsLibraryViewModel {
        // Scoped to the activity so that every fragment of that activity gets the same instance;
        // activity!! throws when the fragment is detached.
        return ViewModelProviders.of(activity!!).get(LoopsLibraryViewModel::class.java)
    }

    /**
     * Offers an ad or a subscription for a premium loop; after a rewarded or interstitial ad the
     * view model is given the captured action, not the pendingAction argument the callback
     * receives.
     */
    private fun showPremiumDialog(action: Runnable) {
        val premiumDialog = PremiumDialogFragment()
        premiumDialog.setRewardedButtonVisible(false)
        premiumDialog.setShowAdVisible(true)
        premiumDialog.setListener(object : PremiumListener {
            override fun onClose() {
                super.onClose()
            }
            override fun onFree(pendingAction: Runnable) {}
            override fun onRewarded(pendingAction: Runnable) {
                loopsViewModel
                        ?.showRewarded(
                                rewardedCallback = action,
                                location = "ChooseLoopPremiumDialog",
                                fromPremiumDialog = true
                        )
            }
            override fun onSubscribe() {
                activity?.run {
                    openSubscriptionActivity(this, 8001)
                }
            }
            override fun onShowAd(pendingAction: Runnable) {
                loopsViewModel
                        ?.showInterstitialAd(
                                location = "ChooseLoopPremiumDialog",
                                action = action
                        )
            }
        })
        premiumDialog.setPendingAction(action)
        premiumDialog.setDescription(getString(PremiumReason.USE_PREMIUM_LOOP.titleRes))
        premiumDialog.setCloseButtonText(getString(R.string.cancel))
        premiumDialog.setReason(PremiumReason.USE_PREMIUM_LOOP)
        premiumDialog.show(requireFragmentManager(), "SubscribeOrRewardedBottomSheet")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLoopsBinding.inflate(inflater, container, false)
        // A released MediaPlayer cannot be reused, so the one released in onDestroyView is swapped
        // for a new instance.
        mediaPlayer.release()
        mediaPlayer = MediaPlayer()
        loopsViewModel = obtainViewModel(activity)
        // LiveData hands its latest value to observers added later, so fetching before
        // setupRecyclerViews still fills the grids.
        loopsViewModel!!.fetchLoops()
        loopsViewModel!!.initAdMobManager(requireActivity())
        val screenWidth = resources.displayMetrics.widthPixels
        setupRecyclerViews()
        return binding!!.root
    }

    override fun onDestroyView() {
        // Stops the preview before releasing the player, so audio does not go on after the view is
        // gone.
        clearSoundSelection()
        mediaPlayer.release()
        super.onDestroyView()
    }

    /**
     * With a group open, the first back press returns to the group grid and is consumed; the next
     * one returns false and goes to the host.
     */
    override fun isBackHandled(): Boolean {
        if (selectionActive) {
            val loopsViewModel = loopsViewModel
            loopsViewModel?.selectedLoopGroup = null
            soundsAdapter?.stopPlayback()
            binding?.groupSelected = false
            return true
        }
        return false
    }

    override val player: MediaPlayer get() {
        return mediaPlayer
    }

    /**
     * Each call releases the current player and prepares a new one asynchronously. If
     * setDataSource throws an IOException, the trace is printed and the unprepared player is still
     * returned, so onPreparedListener does not fire.
     */
    override fun preparePlayer(source: String?, onPreparedListener: MediaPlayer.OnPreparedListener): MediaPlayer {
        mediaPlayer.release()
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(source)
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer.setOnPreparedListener(onPreparedListener)
            mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return mediaPlayer
    }

    /**
     * Returns true as soon as shouldShowPlayAd allows an ad; the interstitial itself is launched
     * in a coroutine on the main dispatcher, so it appears after this method returns.
     */
    override fun showAd(): Boolean {
        return if (shouldShowPlayAd()) {
            CoroutineScope(Dispatchers.Main).launch {
                loopsViewModel?.showInterstitialAd(location = "LoopPlay")
            }
            true
        } else {
            false
        }
    }

    fun setOpenFrom(openFrom: String?) {
        this.openFrom = openFrom
    }

    fun clearSoundSelection() {
        soundsAdapter?.stopPlayback()
    }

    /**
     * The local file comes from the selected group's fileName plus name and item, and a missing
     * file is first downloaded from url. Both paths stop playback, log event_choose_ready_loop
     * with group, open_from and pos, then call onLoopSelected. Without permission it only requests
     * it, and the user has to select the loop again.
     */
    fun playLoop(name: String?, item: String?, position: Int, url: String?) {
        if (PermissionUtils.hasSelfPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            onAdFinished()
            val file = ProjectStorage.getSoundFile(activity, null,
                    loopsViewModel?.selectedLoopGroup?.fileName, name, item)
            if (!file.exists()) {
                val downloadTask = Downloader.DownloadTask(file, object : Downloader.DownloadListener {
                    override fun onProgress(progress: Int) {}
                    // A failed download only shows a toast; onLoopSelected is not called.
                    override fun onFailure(message: String?) {
                        Toast.makeText(activity, getString(R.string.we_have_server_problem), Toast.LENGTH_LONG).show()
                    }
                    override fun onSuccess() {
                        soundsAdapter?.stopPlayback()
                        val logBundle = Bundle()
                        logBundle.putString("group", loopsViewModel?.selectedLoopGroup?.fileName)
                        logBundle.putString("open_from", openFrom)
                        logBundle.putInt("pos", position)
                        Analytics.getInstance(activity).logEventWithBundle("event_choose_ready_loop",
                                logBundle)

                        onLoopSelected(file.path)
                    }
                })
                downloadTask.execute(url)
            } else {
                soundsAdapter?.stopPlayback()
                val logBundle = Bundle()
                logBundle.putString("group", loopsViewModel?.selectedLoopGroup?.fileName)
                logBundle.putString("open_from", openFrom)
                logBundle.putInt("pos", position)
                Analytics.getInstance(activity).logEventWithBundle("event_choose_ready_loop",
                        logBundle)

                onLoopSelected(file.path)
            }
        } else {
            activity?.run {
                ensureStoragePermission(this)
            }
        }
    }

    /**
     * Wraps playLoop in a Runnable so it can run at once or later, after the premium dialog's ad.
     */
    override fun onSoundSelected(name: String?, item: String?, position: Int, url: String?) {
        if (!adsEnabled) {
            return
        }
        val action = Runnable {
            playLoop(name, item, position, url)
        }
        loopsViewModel?.run {
            val selectedLoopGroup = selectedLoopGroup
            // With no selected group the action runs directly; only a muted group while
            // PremiumFlags.enabled is false defers it to the dialog.
            if (selectedLoopGroup != null
                    && selectedLoopGroup.isMuted && !PremiumFlags.enabled) {
                // show premium screen
                showPremiumDialog(action)
                return
            }
        }

        action.run()
    }

    /**
     * Sound list item decoration to add extra space for the last item
     */
    private inner class LastItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter?.itemCount ?: 0
            // Only the view at the last adapter position gets the bottom padding.
            if (position == itemCount - 1) {
                outRect.set(0, 0, 0, bottomSpacing)
            }
        }
    }

    /**
     * Category list item decoration to add space for the last row
     */
    private inner class LastRowDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter?.itemCount ?: 0
            // Integer division rounds down to the first index of the last row: with 3 columns and
            // 7 items, (6/3)*3 = 6, so only item 6 is padded; with 6 items, (5/3)*3 = 3, so items
            // 3 to 5 are.
            val rowStart = (itemCount - 1) / groupColumnCount * groupColumnCount
            if (position >= rowStart) {
                outRect.set(0, 0, 0, bottomSpacing)
            }
        }
    }
}
