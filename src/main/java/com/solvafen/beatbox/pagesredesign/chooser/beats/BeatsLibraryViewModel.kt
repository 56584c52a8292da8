/*
 * Backs a beats library chooser. Choosing a category loads its beat groups, and choosing a group
 * loads its beats using the stored category. Each setter stores the selection at once, then
 * launches a coroutine that posts the selection and any results wrapped in Event and toggles the
 * shared fetching flag around the work. The category should be set before the group, since group
 * fetches read it.
 */
package com.solvafen.beatbox.pagesredesign.chooser.beats

import android.app.Application

import androidx.annotation.Keep
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.solvafen.beatbox.BaseViewModel
import com.solvafen.beatbox.Event
import com.solvafen.beatbox.device.SoundItem
import com.solvafen.beatbox.device.beat.Beat
import com.solvafen.beatbox.device.beat.BeatGroup

import kotlinx.coroutines.launch

@Keep
class BeatsLibraryViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Both selections change only through the setters below.
     */
    var selectedBeatGroup: BeatGroup? = null
        private set
    var selectedLibrarySoundGroupCategory: SoundItem? = null
        private set


    var selectedGroupCategoryLiveData: MutableLiveData<Event<SoundItem?>> = MutableLiveData()


    var selectedGroupLiveData: MutableLiveData<Event<BeatGroup?>> = MutableLiveData()
    val groupCategoriesLiveData: LiveData<List<SoundItem>?>
        get() = beatBoxRepository.beatCategories

    val fetching = ObservableBoolean()

    var beatsLiveData: MutableLiveData<Event<List<Beat?>>> = MutableLiveData()
    var beatGroupsLiveData: MutableLiveData<Event<List<BeatGroup?>>> = MutableLiveData()

    fun setSelectedBeatGroup(beatGroup: BeatGroup?) {
        // Assigned before launching, so the getter shows the new group immediately.
        selectedBeatGroup = beatGroup
        viewModelScope.launch {
            fetching.set(true)
            selectedGroupLiveData.value = Event(beatGroup)
            // A null group still posts the null selection, but beatsLiveData keeps its previous
            // value.
            if (beatGroup != null) {
                // Passes the last stored category, which is null if none was chosen.
                val beats = beatBoxRepository.fetchBeatsOfGroup(selectedLibrarySoundGroupCategory, beatGroup)
                beatsLiveData.value = Event(beats)
            }
            fetching.set(false)
        }
    }

    fun setSelectedBeatGroupCategory(groupCategory: SoundItem?) {
        selectedLibrarySoundGroupCategory = groupCategory
        viewModelScope.launch {
            fetching.set(true)
            selectedGroupCategoryLiveData.value = Event(groupCategory)
            // A null category posts the null selection and leaves beatGroupsLiveData unchanged.
            if (groupCategory != null) {
                val allSoundGroups = beatBoxRepository.fetchBeatGroupsOfCategory(groupCategory)
                beatGroupsLiveData.value = Event(allSoundGroups)
            }
            fetching.set(false)
        }
    }

    fun fetchBeats() {
        viewModelScope.launch {
            fetching.set(true)
            // Nothing is assigned here, so the loaded beats reach observers only through the
            // repository.
            beatBoxRepository.fetchLibraryBeats()
            fetching.set(false)
        }

    }

}
