package com.solvafen.beatbox.pagesredesign.chooser.beats

/**
 * A shared callback that takes no arguments and does nothing.
 */
internal object NoOpAction : () -> Unit {
    override operator fun invoke() {
        // No-op
    }
}
