/*
 * Debounces SearchView input. Each text change or submit stores the query on the activity and
 * reschedules the activity's resetSearchAction for 400 ms later, so only the last keystroke in a
 * burst triggers a search.
 */
package com.solvafen.beatbox.pagesredesign.chooser

import android.text.TextUtils
import androidx.appcompat.widget.SearchView

class SearchQueryListener(private val searchView: SearchView,private val activity: AudioChooserActivity) : SearchView.OnQueryTextListener {
    // Single instance so a pending delayed search can be removed again
    private val searchRunnable = Runnable { activity.resetSearchAction?.invoke() }

    override fun onQueryTextChange(s: String): Boolean {
        activity.handler.removeCallbacks(searchRunnable)
        activity.queryText = s
        activity.handler.postDelayed(searchRunnable, 400)
        return true
    }

    override fun onQueryTextSubmit(s: String): Boolean {
        // An empty submit clears the search fragment's query at once instead of scheduling a
        // search.
        if (TextUtils.isEmpty(s)) {
            activity.searchFragment?.setQuery("")
            return true
        }
        activity.handler.removeCallbacks(searchRunnable)
        activity.queryText = s
        activity.handler.postDelayed(searchRunnable, 400)
        searchView.clearFocus()
        return true
    }

}
