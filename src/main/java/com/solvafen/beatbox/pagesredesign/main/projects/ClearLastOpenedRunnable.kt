package com.solvafen.beatbox.pagesredesign.main.projects

// Forgets which package was opened last
internal object ClearLastOpenedRunnable : Runnable {
    override fun run() {
        d.f.a.a.a.m("drum.pad.last.open.package.id")
    }
}
