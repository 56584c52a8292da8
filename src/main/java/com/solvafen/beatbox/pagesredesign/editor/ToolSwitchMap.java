/*
 * Maps each EditorTool ordinal to a switch case number: CUTTER is 1, VOLUME_CHANGER 2,
 * TEMPO_CHANGER 3, and every other tool keeps the int default 0.
 */
package com.solvafen.beatbox.pagesredesign.editor;

public final class ToolSwitchMap {
    /**
     * Sized from values() when the class loads, so each constant has a slot, and indexing by
     * ordinal keeps the mapping right if constants are reordered.
     */
    public static final int[] $SwitchMap$com$zaza$beatbox$pagesredesign$editor$EditorTool = new int[EditorTool.values().length];

    static {
        $SwitchMap$com$zaza$beatbox$pagesredesign$editor$EditorTool[EditorTool.CUTTER.ordinal()] = 1;
        $SwitchMap$com$zaza$beatbox$pagesredesign$editor$EditorTool[EditorTool.VOLUME_CHANGER.ordinal()] = 2;
        $SwitchMap$com$zaza$beatbox$pagesredesign$editor$EditorTool[EditorTool.TEMPO_CHANGER.ordinal()] = 3;
    }
}
