/*
 * Chooses what an editor does when finished: export, or return a value.
 */
package com.solvafen.beatbox.pagesredesign.editor;

public enum NextAction {
    NEXT_ACTION_EXPORT,
    NEXT_ACTION_RETURN_VALUE,
}
