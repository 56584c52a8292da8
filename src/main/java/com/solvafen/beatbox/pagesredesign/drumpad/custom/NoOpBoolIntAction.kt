/*
 * Callback taking a flag and a number; it ignores both.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom

internal object NoOpBoolIntAction : ((Boolean, Int) -> Unit) {
    override fun invoke(p1: Boolean, p2: Int) {
    }
}
