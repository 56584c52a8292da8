package com.solvafen.beatbox.pagesredesign.drumpad

// Default item handler that ignores the touched index
object NoOpIntHandler : ((Int) -> Unit) {
    /**
     * Empty, so by default an item tap only toggles its playback.
     */
    override fun invoke(p1: Int) {
    }
}
