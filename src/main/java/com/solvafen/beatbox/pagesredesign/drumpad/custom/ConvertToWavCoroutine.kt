package com.solvafen.beatbox.pagesredesign.drumpad.custom

import android.content.Intent
import com.solvafen.beatbox.ads.shouldShowAd
import com.solvafen.beatbox.common.ResultCallback
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class ConvertToWavCoroutine(
    private val fragment: CustomDrumButtonSettingsFragment,
    private val path: String,
    private val intent: Intent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.convertToWav(File(path), fragment.sourceFile, object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                fragment.runLoadSource()

                if (intent.getBooleanExtra("removeSource", false)) {
                    val filePath = intent.getStringExtra("path")!!
                    File(filePath).delete()
                }

                if (shouldShowAd()) {
                    fragment.viewModel.showInterstitialAd("DrumButtonAddSource")
                }
            }
        })
    }
}
