/*
 * Controls a progress overlay through an optional binding; with a null binding every call does
 * nothing. show and hideProgress post their view changes to the main dispatcher and
 * showMessageOnUiThread goes through TaskExecutor, while setMaxProgress and updateProgress touch
 * the views on the calling thread. setMaxProgress sets the denominator that updateProgress uses
 * for its percentage text.
 */
package com.solvafen.beatbox.render

import android.view.View

import com.solvafen.beatbox.binding.ProgressOverlayBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProgressHelper (val binding: ProgressOverlayBinding?) {

    /**
     * Starts at 1 so a percentage computed before setMaxProgress divides by a non-zero value.
     */
    private var maxProgress : Long = 1

    fun hideProgress() {
        CoroutineScope(Dispatchers.Main).launch { binding?.root?.setVisibility(View.GONE) }
    }

    fun setMaxProgress(maxProg : Long){
        maxProgress = maxProg
        binding?.progressBar?.setMax(maxProgress.toInt())
    }

    /**
     * The text is progress/max as a truncated whole percent, e.g. 30 of 120 shows "25 %", while
     * the bar gets the raw value.
     */
    fun updateProgress(progress: Long) {
        binding?.cancelText?.setText(
            ((progress.toFloat() / maxProgress.toFloat()) * 100).toInt()
                .toString() + " %"
        )
        binding?.progressBar?.setProgress(progress.toInt())
    }

    fun show(
        message: String,
        hasProgress: Boolean,
        clickListener: View.OnClickListener?
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            binding?.progressBar?.setProgress(0)
            binding?.progressBar?.setVisibility(if (hasProgress) {View.VISIBLE} else {View.GONE})
            binding?.equalizerBar?.setVisibility(if (hasProgress) {View.GONE} else {View.VISIBLE})
            binding?.cancelText?.setVisibility(if (hasProgress) {View.VISIBLE} else {View.GONE})
            // The ripple is shown only when a click listener is given; without progress the
            // equalizer replaces the bar and the percentage text.
            binding?.rippleView?.setVisibility(if (clickListener == null) {View.GONE} else {View.VISIBLE})
            binding?.rippleView?.setOnClickListener(clickListener)
            binding?.root?.visibility = View.VISIBLE
            binding?.valueText?.setText(message)
        }
    }

    fun showMessage(message: String) {
        showMessageOnUiThread(message, false)
    }

    fun showMessageOnUiThread(
        message: String,
        hasProgress: Boolean
    ) {
        TaskExecutor.getInstance().executeOnUi {
            binding?.progressBar?.setVisibility(if (hasProgress) {View.VISIBLE} else {View.GONE})
            binding?.equalizerBar?.setVisibility(if (hasProgress) {View.GONE} else {View.VISIBLE})
            binding?.cancelText?.setVisibility(if (hasProgress) {View.VISIBLE} else {View.GONE})
            // Here the ripple follows hasProgress instead of a listener, so showMessage hides it
            // along with the bar.
            binding?.rippleView?.setVisibility(if (hasProgress) {View.VISIBLE} else {View.GONE})
            binding?.root?.visibility = View.VISIBLE
            binding?.progressBar?.setProgress(0)
            binding?.valueText?.setText(message)
        }
    }

}
