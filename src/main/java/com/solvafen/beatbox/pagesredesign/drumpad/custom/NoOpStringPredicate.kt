/*
 * Two-string predicate that ignores its inputs and always returns false.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom

internal object NoOpStringPredicate : (String?, String) -> Boolean {
    override fun invoke(left: String?, right: String): Boolean {
        return false
    }
}
