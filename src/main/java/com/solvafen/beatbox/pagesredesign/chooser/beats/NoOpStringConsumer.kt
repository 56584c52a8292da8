package com.solvafen.beatbox.pagesredesign.chooser.beats

/**
 * A shared callback that accepts a string and ignores it.
 */
internal object NoOpStringConsumer : (String) -> Unit {
    override operator fun invoke(text: String) {
        // No-op
    }
}
