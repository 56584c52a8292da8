/*
 * Shows library sounds in a RecyclerView and lets each row be selected or previewed. setSounds
 * turns BeatBase entries into mutable SoundItem rows. A row tap reports the choice through
 * selectListener. A play tap stops any other active row, may hand off to an ad, downloads the file
 * on an IO coroutine and then prepares a MediaPlayer through playerController on the main thread.
 * The shared currentSound field tracks the single active row, and onBindViewHolder redraws
 * loading, play and progress state from each row's flags.
 */
package com.solvafen.beatbox.pagesredesign.chooser

import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.voxbox.drumpad.R
import com.solvafen.beatbox.binding.AudioLibrarySoundItemBinding
import com.solvafen.beatbox.device.LibraryGroup
import com.solvafen.beatbox.device.BeatBase
import com.solvafen.beatbox.device.SoundItem as SoundLibrary
import com.solvafen.beatbox.audio.Downloader
import com.solvafen.beatbox.audio.UiHelper
import com.solvafen.beatbox.analytics.ProjectStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SoundListAdapter : RecyclerView.Adapter<SoundListAdapter.SoundViewHolder>() {
    /**
     * Per-row state that outlives view recycling: isPlaying, isLoading and progress are restored
     * on rebind, while name, soundType and path are copied once from BeatBase.
     */
    class SoundItem {
        var name: String = ""
        var soundType: String = ""
        var path: String? = null
        var isPlaying = false
        var isLoading = false
        var progress = 0

        fun setUrl(url: String?) {
        }

        /**
         * Returns the row to idle. It runs when playback stops, completes or is taken over by
         * another row.
         */
        fun reset() {
            isPlaying = false
            isLoading = false
            progress = 0
        }
    }

    private var sounds: MutableList<SoundItem?> = mutableListOf()
    /**
     * The row currently playing or loading. SoundItem does not override equals, so the comparisons
     * below are by identity.
     */
    private var currentSound: SoundItem? = null
    var playerController: PlayerController? = null
    var soundSource: LibraryGroup? = null
    var soundLibrary: SoundLibrary? = null
    var selectListener: SoundSelectListener? = null
    /**
     * When false, play taps are ignored, but row selection still works.
     */
    var isEnabled = true

    interface SoundSelectListener {
        fun onSoundSelected(name: String?, soundType: String?, position: Int, path: String?)
    }

    /**
     * A null list empties the adapter and null entries are dropped, so positions follow the
     * filtered list. Every call builds new idle SoundItem objects.
     */
    fun setSounds(sounds: List<BeatBase?>?) {
        if (sounds == null) {
            this.sounds = ArrayList()
        } else {
            val list: MutableList<SoundItem?> = ArrayList()
            for (sound in sounds.filterNotNull()) {
                val soundItem = SoundItem()
                soundItem.path = sound.path
                soundItem.name = sound.name
                soundItem.soundType = sound.soundType
                soundItem.setUrl(sound.url)
                list.add(soundItem)
            }
            this.sounds = list
        }
        notifyDataSetChanged()
    }

    /**
     * Acts only while the current row is flagged playing. The player is stopped only if it is
     * actually running, so a row that is still loading just has its flags cleared. currentSound
     * stays referenced but reads as idle.
     */
    fun stopPlayback() {
        if (currentSound != null && currentSound!!.isPlaying) {
            if (playerController?.player?.isPlaying == true) {
                playerController?.player?.stop()
            }
            currentSound?.reset()
            notifyDataSetChanged()
        }
    }

    /**
     * Owns the shared MediaPlayer. preparePlayer returns the player and calls the listener once it
     * is ready, and a true result from showAd cancels the play request.
     */
    interface PlayerController {
        fun preparePlayer(path: String?, listener: MediaPlayer.OnPreparedListener): MediaPlayer
        val player: MediaPlayer?
        fun showAd(): Boolean
    }

    inner class SoundViewHolder(val binding: AudioLibrarySoundItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundViewHolder {
        val binding = AudioLibrarySoundItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val viewHolder = SoundViewHolder(binding)

        /**
         * Needs a network connection, a set selectListener and a non-null row at the tapped
         * position.
         */
        binding.root.setOnClickListener {
            if (!UiHelper.isNetworkConnected(it.context)) {
                Toast.makeText(
                    it.context,
                    R.string.no_internet_title,
                    Toast.LENGTH_SHORT
                )
                    .show()
                return@setOnClickListener
            }
            // NO_POSITION appears while the row is being removed or laid out, so the tap is
            // ignored then.
            val adapterPosition = viewHolder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                val sound = sounds[adapterPosition]

                selectListener!!.onSoundSelected(
                    sound?.name,
                    sound?.soundType,
                    adapterPosition,
                    sound!!.path,
                )
            }
        }

        binding.playCard.setOnClickListener {
            if (!isEnabled) return@setOnClickListener

            val context = viewHolder.itemView.context

            if (!UiHelper.isNetworkConnected(context)) {
                Toast.makeText(
                    context,
                    R.string.no_internet_title,
                    Toast.LENGTH_SHORT
                )
                    .show()
                return@setOnClickListener
            }
            val position = viewHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                var player = playerController?.player
                val sound = sounds[position] ?: return@setOnClickListener

                // Another row is active, so its state is cleared, the shared player is stopped and
                // that row is redrawn so its icon and progress reset.
                if (currentSound != null && currentSound != sound && (currentSound!!.isPlaying || currentSound!!.isLoading)
                ) {
                    currentSound?.reset()
                    player?.stop()
                    if (currentSound !== sound) {
                        notifyItemChanged(sounds.indexOf(currentSound))
                    }
                }


                // Idle row: start playback. Otherwise the else branch stops it.
                if (!sound.isPlaying) {
                    if (playerController != null && playerController!!.showAd()) {
                        return@setOnClickListener
                    }
                    val file = ProjectStorage.getSoundFile(
                        context,
                        soundLibrary?.name,
                        soundSource?.fileName,
                        sound.name,
                        sound.soundType
                    )
                    // isLoading is true only when the file is not cached, so a later rebind shows
                    // the spinner only for real downloads. This view shows the spinner right away
                    // in either case.
                    sound.isLoading = !file.exists()
                    binding.loadingProgress.visibility = View.VISIBLE
                    binding.playStopImage.visibility = View.GONE

                    binding.playStopImage.isActivated = true
                    // The row is marked playing before the download so that a stop tap, or a tap
                    // on another row, can cancel it through the check that follows the download.
                    sound.isPlaying = true
                    currentSound = sound
                    // Download the sound if needed, then prepare the player on the main thread
                    CoroutineScope(Dispatchers.IO).launch {
                        Downloader.download(sound.path, file)

                        // Aborts when playback was stopped during the download. It checks
                        // currentSound, not this particular row.
                        if (currentSound == null || !currentSound!!.isPlaying) {
                            return@launch
                        }
                        launch(Dispatchers.Main) {
                            // The prepared callback hides the spinner and starts the progress bar
                            // against the player returned here.
                            player =
                                playerController?.preparePlayer(file.path) { mp: MediaPlayer? ->
                                    binding.loadingProgress.visibility = View.GONE
                                    binding.playStopImage.visibility = View.VISIBLE
                                    binding.playProgress.startProgress(
                                        player,
                                        0f
                                    )
                                }
                            // On completion the row resets and is redrawn by the position captured
                            // at tap time.
                            player?.setOnCompletionListener {
                                currentSound?.reset()
                                sound.isPlaying = false
                                binding.playProgress.resetProgress()
                                notifyItemChanged(position)
                            }
                        }
                    }
                } else {
                    if (player?.isPlaying == true) {
                        player?.stop()
                        binding.playProgress.resetProgress()
                    }
                    // Clearing currentSound makes a download still in progress stop at its check
                    // instead of starting the player.
                    currentSound = null
                    sound.reset()
                    notifyItemChanged(position)
                }
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return sounds.size
    }

    override fun onBindViewHolder(holderLibrary: SoundViewHolder, position: Int) {
        val adapterPosition = holderLibrary.adapterPosition
        if (adapterPosition != RecyclerView.NO_POSITION) {
            val sound: SoundItem? = sounds[adapterPosition]

            val binding = holderLibrary.binding
            // Soloed sources show the sound name. Otherwise rows show a 1-based number, so
            // position 0 reads "1".
            binding.audioName.text = if (soundSource?.isSoloed == true) sound?.name ?: "" else (adapterPosition + 1).toString()

            binding.loadingProgress.visibility =
                if (sound?.isLoading == true) View.VISIBLE else View.GONE
            // The play icon is hidden exactly while the loading spinner is visible.
            binding.playStopImage.visibility =
                if (sound == null || !sound.isLoading) View.VISIBLE else View.GONE
            binding.playStopImage.isActivated = sound?.isPlaying ?: false

            // Only the active playing row restores its saved progress and gets a callback that
            // writes new positions back into its SoundItem, so scrolling away and back keeps its
            // position. Other rows reset and drop the callback.
            if (currentSound === sound && currentSound != null && currentSound!!.isPlaying) {
                binding.playProgress.setProgress(sound?.progress?.toFloat() ?: 0f)
                binding.playProgress.positionChangeCallback = { newProgress: Int ->
                    sound?.progress = newProgress
                }
            } else {
                binding.playProgress.resetProgress()
                binding.playProgress.positionChangeCallback = null
            }
        }
    }
}
