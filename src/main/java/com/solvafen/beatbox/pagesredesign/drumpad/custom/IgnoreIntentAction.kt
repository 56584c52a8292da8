/*
 * Intent callback that does nothing, for callers that need one.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom

import android.content.Intent

internal object IgnoreIntentAction : ((Intent) -> Unit) {
    override fun invoke(p1: Intent) {
    }
}
