/*
 * Returns the view model store of whatever owner the producer gives on each call, so the owner is
 * looked up at call time.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.ready

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(
    val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
