package com.solvafen.beatbox.pagesredesign.main.projects

import com.pixplicity.easyprefs.library.Prefs

// Forgets which package was opened last
internal object ClearLastOpenedRunnable : Runnable {
    override fun run() {
        // Deletes the key itself, so a later read finds no stored package id.
        Prefs.remove("drum.pad.last.open.package.id")
    }
}
