/*
 * Carries out the three choices of the finished-recording dialog: open the recording as an editor
 * project, export it as audio, or discard the live take. Saving and exporting both take the pad
 * players from the fragment's view model. Each choice logs one analytics event.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.ready

import android.content.Intent
import android.widget.Toast
import com.voxbox.drumpad.R
import com.solvafen.beatbox.DrumPadPrefs
import com.solvafen.beatbox.analytics.Analytics
import com.solvafen.beatbox.analytics.ProjectCreator
import com.solvafen.beatbox.audio.UiHelper
import com.solvafen.beatbox.pagesredesign.dialogs.DoneRecordDialogFragment
import com.solvafen.beatbox.pagesredesign.drumpad.LoopRecorder
import com.solvafen.beatbox.pagesredesign.editor.EditorActivity
import com.solvafen.beatbox.pagesredesign.editor.EditorTool
import com.solvafen.beatbox.pagesredesign.editor.ToolType

class ExportCallback internal constructor(
    val recordManager: LoopRecorder,
    val fragment: PackageDrumFragment
) : DoneRecordDialogFragment.Callback {
    override fun onProjectSaved() {
        // The live recording is discarded only in the creation callback, once the project has been
        // handed back. The editor is then opened with that project in DRUM_REC mode.
        ProjectCreator.createProjectFromDrumPad(
            fragment.requireActivity(),
            fragment.readyDrumPadViewModel.drumPadTrackHashMap.values.toList(),
            recordManager.liveRecording,
            false,
            fragment.readyDrumPadViewModel.projectRootDir?.name,
            tempProject = false,
            callback = { project ->
                recordManager.discardLiveRecording()
                Analytics.getInstance(fragment.context)
                    .logEvent("event_package_drum_export_project")

                fragment.updateTapStates()

                val intent = Intent(
                    fragment.activity,
                    EditorActivity::class.java
                )

                intent.putExtra("project", project)
                intent.putExtra("editorOpenedFor", EditorTool.DRUM_REC)
                fragment.startActivity(intent)
            }
        )
    }

    override fun onExport() {
        fragment.progressHelper?.showMessage(fragment.getString(R.string.saving))
        // The progress message shown above is hidden in the result callback whether saving
        // succeeded or failed.
        fragment.readyDrumPadViewModel.saveRecordedAudio(
            fragment.readyDrumPadViewModel.drumPadTrackHashMap.values.toList(),
            ToolType.PACKAGE_DRUM_PAD,
            { success ->
                fragment.progressHelper?.hideProgress()
                Toast.makeText(
                    fragment.activity,
                    if (success) {
                        R.string.record_saved_as_a_music
                    } else {
                        R.string.fail_to_export
                    },
                    Toast.LENGTH_SHORT
                ).show()
                // The limit is checked before this export is counted, so whether the rate prompt
                // appears depends on the count from earlier actions.
                if (DrumPadPrefs.isFinalActionsLimitReached()) {
                    UiHelper.showRateUsIfNeeded(
                        fragment.requireActivity(),
                        fragment.childFragmentManager,
                        force = false,
                        wasSkipPressed = true)
                }
                DrumPadPrefs.incrementFinalActionsCount()
            }
        )
        // The export event is logged as soon as saving starts, not when its result arrives.
        Analytics.getInstance(fragment.context)
            .logEvent("event_package_drum_export_audio")
    }

    override fun onDiscard() {
        recordManager.discardLiveRecording()
        Analytics.getInstance(fragment.context)
            .logEvent("event_package_drum_export_delete")
    }
}
