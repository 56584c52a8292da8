/*
 * Lists the actions in the editor: audio edit gestures and drum pad taps.
 */
package com.solvafen.beatbox.pagesredesign.editor;

public enum EditorAction {
    CUT,
    ZOOM,
    LOOP,
    MOVE,

    //drum pad
    DRUM_EDIT_TAP,
    DRUM_DONE_TAP,
    DRUM_BUTTON_TAP,
    DRUM_SETTING_OPEN,
}
