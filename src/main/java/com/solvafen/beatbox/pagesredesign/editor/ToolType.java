/*
 * Names each tool with a display title and a tool id string. Each constructor call also passes an
 * icon, a label resource, a group number and a highlighted flag, but the constructor stores only
 * the title and id, so through this enum those other values cannot be read. Tool ids are not
 * unique: UNKNOWN repeats the title and id of QUICK_MUSIC_ON_IMAGE, so any code that matches by id
 * alone cannot tell the two apart.
 */
package com.solvafen.beatbox.pagesredesign.editor;

import com.voxbox.drumpad.R;

public enum ToolType {
    CUSTOM_DRUM("Custom Pad", "custom_pad",
            R.drawable.ic_drum_pad_tool, R.string.custom_drum_pad_btn_text, 1, false),
    MIXER("Mixer", "mixer", R.drawable.ic_mixer_tool, R.string.tools_mixer, 2, false),
    PACKAGE_DRUM_PAD("Drum Pad", "drum_pad", R.drawable.ic_drum_pad_tool, R.string.tools_library_drum_pad, 3, false),

    CUT("Cut", "cut", R.drawable.ic_cutter_tool, R.string.tools_cut_audio, 2, false),
    TEMPO("Tempo", "tempo", R.drawable.ic_tempo_tool, R.string.tools_change_tempo, 2, false),
    VOLUME("Volume", "volume", R.drawable.ic_volume_tool,R.string.tools_change_volume, 2, false),

    CONVERTER("Converter", "converter", R.drawable.ic_converter_tool, R.string.converter, 2, false),
    SIMPLE_RECORDER("Recorder", "recorder", R.drawable.ic_recorder_tool, R.string.tool_recorder, 2, false),
    QUICK_MUSIC_ON_IMAGE("Music on photo", "music_on_photo",
            R.drawable.ic_music_on_photo, R.string.quick_music_on_photo, 2, true),


    /**
     * Passes 0 for both the icon and the label resource, so these tools have neither.
     */
    SAMPLE_RATE("Sample Rate", "aample_rate", 0, 0, 2, false),
    MULTI_CUT("Multi Cut", "multicut", 0, 0, 2, false),

    /**
     * Same title and id as QUICK_MUSIC_ON_IMAGE, with no icon or label resource.
     */
    UNKNOWN("Music on photo", "music_on_photo", 0, 0, 2, false);

    private String title;

    public final String getToolId() {
        return this.toolId;
    }

    public final String getTitle() {
        return this.title;
    }

    private String toolId;

    /**
     * Only title and toolId are assigned; iconResId, labelResId, group and highlighted are
     * discarded here.
     */
    private ToolType(String title, String toolId, int iconResId, int labelResId, int group, boolean highlighted) {
        this.title = title;
        this.toolId = toolId;
    }
}
