/*
 * Wraps a saved recording path in a DeviceAudioFile and passes it to the repository through a
 * coroutine in viewModelScope, so the work is cancelled when the view model is cleared.
 */
package com.solvafen.beatbox.pagesredesign.recorder

import android.app.Application
import androidx.annotation.Keep
import androidx.lifecycle.viewModelScope
import com.solvafen.beatbox.BaseViewModel
import com.solvafen.beatbox.device.DeviceAudioFile
import kotlinx.coroutines.launch

@Keep
class RecorderViewModel(application: Application) : BaseViewModel(application) {

    fun insertFileToDeviceAudioFilesCache(path: String) {
        viewModelScope.launch {
            val deviceAudioFile = DeviceAudioFile(path)
            beatBoxRepository.updateCategory(deviceAudioFile)
        }
    }
}
