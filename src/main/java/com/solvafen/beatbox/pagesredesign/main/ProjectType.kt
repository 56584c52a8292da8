package com.solvafen.beatbox.pagesredesign.main

import com.voxbox.drumpad.R

// The kinds of project in the projects list: id is the list's view type, labelRes what the list shows,
// alias what a project's info file stores.
enum class ProjectType(val id: Int, val labelRes: Int, val alias: String) {
    EDITOR_PROJECT(0, R.string.project_type_editor, "editor_project"),
    CUSTOM_DRUM_PACKAGE(1, R.string.project_type_drum_package, "custom_drum_package"),
    DRUM_PAD_RECORD_PROJECT(2, R.string.project_type_drum_pad_record, "drum_pad_record_project"),
    SINGLE_TRACK_TEMP_EDITOR_PROJECT(3, R.string.project_type_editor, "single_track_temp_editor_project"),
    MULTI_TRACK_TEMP_EDITOR_PROJECT(4, R.string.project_type_editor, "multi_track_temp_editor_project");

    companion object {
        fun fromAlias(alias: String?): ProjectType = values().firstOrNull { it.alias == alias } ?: EDITOR_PROJECT
    }
}
