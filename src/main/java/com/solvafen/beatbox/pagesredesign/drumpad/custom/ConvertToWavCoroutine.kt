/*
 * Asks the view model to convert the file at path into the fragment's source file and handles the
 * outcome through a callback. On success it marks the source added, deletes the picked file when
 * the intent's removeSource flag is set, and may show an interstitial ad. On error it only hides
 * progress on the UI thread.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom

import android.content.Intent
import com.solvafen.beatbox.ads.AdFrequencyKt.shouldShowAd
import com.solvafen.beatbox.common.ResultCallback
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class ConvertToWavCoroutine(
    private val fragment: CustomDrumButtonSettingsFragment,
    private val path: String,
    private val intent: Intent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.drumPadViewModel.convertToWav(File(path), fragment.sourceFile, object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                fragment.sourceAdded()

                if (intent.getBooleanExtra("removeSource", false)) {
                    val filePath = intent.getStringExtra("path")!!
                    File(filePath).delete()
                }

                if (shouldShowAd()) {
                    fragment.drumPadViewModel.showInterstitialAd("DrumButtonAddSource")
                }
            }

            override fun onError(error: String) {
                // When the fragment is detached, activity is null and nothing is hidden.
                fragment.activity?.runOnUiThread { fragment.progressHelper.hideProgress() }
            }
        })
    }
}
