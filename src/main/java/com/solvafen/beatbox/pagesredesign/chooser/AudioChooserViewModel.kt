/*
 * Connects the audio chooser screen to the repositories. It reads the cached local category paths
 * as plain strings and saves a new list of names. It also runs a WAV export and relays the
 * export's progress into the shared progress LiveData fields.
 */
package com.solvafen.beatbox.pagesredesign.chooser

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.solvafen.beatbox.BaseViewModel
import com.solvafen.beatbox.Event
import com.solvafen.beatbox.common.ResultCallback
import com.solvafen.beatbox.common.SelectionListener
import kotlinx.coroutines.launch
import java.io.File

class AudioChooserViewModel(application: Application) : BaseViewModel(application) {

    fun getAudioFileNames(): ArrayList<String> {
        val list = beatBoxRepository.localCategories
        val names = ArrayList<String>()
        // A null list yields an empty result, and each null entry becomes an empty string, so the
        // result has one string per cached entry.
        for (audioFile in list ?: ArrayList()) {
            names.add(audioFile?.path ?: "")
        }
        return names
    }


    suspend fun updateDeviceAudioFilesCache(files: List<String>) {
              beatBoxRepository.saveCategoryNames(files)
    }

    fun convertToWav(fileToCovert: File?, targetWav: File?, callback: ResultCallback<Boolean>?) {
          audioRepository.exportWav(getApplication<Application>(), fileToCovert, targetWav, null, null, null, true, object : SelectionListener<Long>
        {
            override fun onSelected(progress: Long?) {
                // Posts only when the value differs from the last one, so two equal ticks such as
                // 40 then 40 produce a single event.
                if (progress != onProgressLiveData.value?.peekContent()) onProgressLiveData.value = Event(progress)
            }

            // The deselect callback carries the start value and always posts, without comparing
            // against the previous one.
            override fun onDeselected(progress: Long?) {
                onProgressStartLiveData.value = Event(progress)
            }
        }, callback)
    }
}
