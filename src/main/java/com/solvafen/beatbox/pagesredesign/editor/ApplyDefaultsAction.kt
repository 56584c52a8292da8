package com.solvafen.beatbox.pagesredesign.editor

/**
 * Sets the controller's playback state to (true, false) when invoked.
 */
internal class ApplyDefaultsAction(
    private val controller: EditorUiController,
) : () -> Unit {
    override fun invoke() {
        // The arguments are fixed, so every call sets the same state.
        controller.setPlaybackState(
            true,
            false,
        )
    }
}
