/*
 * Supplies the same fragment, fixed at construction, on every call.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.ready

import androidx.fragment.app.Fragment

class FragmentHolderSupplier(
    val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
