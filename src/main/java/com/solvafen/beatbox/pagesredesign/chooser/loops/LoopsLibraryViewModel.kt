/*
 * Holds the loops library state: the repository's loop groups, the loops of the chosen group and a
 * fetching flag. Assigning selectedLoopGroup starts a coroutine that publishes the selection first
 * and the group's loops afterwards.
 */
package com.solvafen.beatbox.pagesredesign.chooser.loops

import android.app.Application
import androidx.annotation.Keep
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solvafen.beatbox.BaseViewModel
import com.solvafen.beatbox.Event
import com.solvafen.beatbox.device.loop.GroupBeat
import com.solvafen.beatbox.device.loop.LoopGroup
import kotlinx.coroutines.launch

@Keep
class LoopsLibraryViewModel(application: Application) : BaseViewModel(application) {

    val loopGroupsLiveData: LiveData<List<LoopGroup>>
        get() = beatBoxRepository.loopGroups
    var loopsLiveData: MutableLiveData<Event<List<GroupBeat?>>> =
        MutableLiveData<Event<List<GroupBeat?>>>()

    var selectedGroupLiveData: MutableLiveData<Event<LoopGroup?>> =
        MutableLiveData<Event<LoopGroup?>>()

    var selectedLoopGroup: LoopGroup? = null
        set(group) {
            // The field is set before the coroutine starts, so reads see the new group at once;
            // every assignment launches its own coroutine.
            field = group
            viewModelScope.launch {
                fetching.set(true)
                // The selection is published before the loop fetch, so observers get the group
                // before its loops arrive.
                selectedGroupLiveData.value = Event(group)
                loopsLiveData.value = Event(beatBoxRepository.fetchLoopsOfGroup(group))
                fetching.set(false)
            }
        }

    fun fetchLoops() {
        viewModelScope.launch {
            fetching.set(true)
            // The result is not kept here; this method only raises fetching around the call and
            // lowers it afterwards.
            beatBoxRepository.fetchLibraryLoops()
            fetching.set(false)
        }
    }

    val fetching: ObservableBoolean = ObservableBoolean()
}
