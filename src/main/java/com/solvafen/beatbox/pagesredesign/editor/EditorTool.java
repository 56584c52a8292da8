/*
 * Pairs each editor tool with a ToolType and a string resource for its label; DRUM_LOOP and
 * DRUM_REC both carry ToolType.UNKNOWN.
 */
package com.solvafen.beatbox.pagesredesign.editor;

import com.voxbox.drumpad.R;

public enum EditorTool {
    MIXER(ToolType.MIXER, R.string.audio_mixer),

    DRUM_LOOP(ToolType.UNKNOWN, R.string.drum_loop),
    DRUM_REC(ToolType.UNKNOWN, R.string.drum_record),

    CUTTER(ToolType.CUT, R.string.cutter),

    VOLUME_CHANGER(ToolType.VOLUME, R.string.volume),
    TEMPO_CHANGER(ToolType.TEMPO, R.string.tempo_and_pitch),

    /**
     * Ends the constant list; ToolSwitchMap indexes by ordinal, so the order here sets those
     * indexes.
     */
    ;

    private ToolType toolType;

    private int labelResId;

    public final int getLabelResId() {
        return this.labelResId;
    }

    public final ToolType getToolType() {
        return this.toolType;
    }

    EditorTool(ToolType toolType, int labelResId) {
        this.toolType = toolType;
        this.labelResId = labelResId;
    }

}
