package com.solvafen.beatbox.pagesredesign.main.projects

// Forgets which package was opened last
internal object ClearLastOpenedRunnable : Runnable {
    override fun run() {
        Prefs.remove("drum.pad.last.open.package.id")
    }
}
