/*
 * Hands out the default ViewModel factory of the fragment's host activity, read on each call, so
 * the fragment must be attached when it is invoked.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
