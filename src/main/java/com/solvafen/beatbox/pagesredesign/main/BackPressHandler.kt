package com.solvafen.beatbox.pagesredesign.main

/** A page that may take the back press itself: isBackHandled() is true when it did, so the host does nothing more. */
interface BackPressHandler {
    fun isBackHandled(): Boolean
}
