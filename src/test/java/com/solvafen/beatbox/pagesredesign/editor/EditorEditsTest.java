/*
 * Tests EditorActivity under Robolectric on projects written to disk. project writes one stereo
 * 44100 Hz WAV per given length and stores the tracks through ProjectJsonStore. open then starts
 * the editor on that project with an intent. Helpers send touches to the editor's touch overlay,
 * tap the buttons drawn on a track by their window position, pick items from a track's popup menu,
 * press buttons of the tool dialog and call seek bar listeners as a user drag would. Tests check
 * the results through the view model, the edited WAV files, metaData.json and the activity's
 * result intent.
 */
package com.solvafen.beatbox.pagesredesign.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.easyprefs.library.Prefs;
import com.solvafen.beatbox.TestFiles;
import com.solvafen.beatbox.analytics.ProjectCreator;
import com.solvafen.beatbox.analytics.ProjectJsonStore;
import com.solvafen.beatbox.analytics.ProjectStorage;
import com.solvafen.beatbox.audio.FileUtils;
import com.solvafen.beatbox.device.audio.sound.CheapSoundFile;
import com.solvafen.beatbox.device.track.Track;
import com.solvafen.beatbox.model.local.drumpad.DrumPadRecording;
import com.solvafen.beatbox.model.local.project.EditorProject;
import com.solvafen.beatbox.model.remote.drumpad.DPRecordSample;
import com.solvafen.beatbox.timeline.AudioMath;
import com.solvafen.beatbox.view.drawing.GridLineView;
import com.voxbox.drumpad.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Tempo / pitch, merge, move and loop arranging, the track menu, undo / redo, grid and hints, Done. */
@RunWith(RobolectricTestRunner.class)
public class EditorEditsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** An editor project with one track per length (pad ids 0, 1 ...), its files and metaData.json as the app writes them. */
    private EditorProject project(int... lengthsMs) throws Exception {
        EditorProject project = ProjectStorage.createEditorProject(app, null, "Beat_");
        File dir = project.getTracksDirectory();
        List<Track> tracks = new ArrayList<>();
        for (int i = 0; i < lengthsMs.length; i++) {
            // The last argument is the pad id, i, for track i; both the source file and the edited
            // file get the same tone length.
            Track track = Track.create(FileUtils.createSourceFile(dir), FileUtils.createEditingFile(dir), UUID.randomUUID().toString(), i);
            TestFiles.wav(track.getContentFile(), lengthsMs[i], 44100, 2);
            TestFiles.wav(track.getEditedFile(), lengthsMs[i], 44100, 2);
            CheapSoundFile sound = CheapSoundFile.create(track.getEditedFile().getPath());
            // Frame count and gains are read back from the edited file, so the stored track
            // matches its audio.
            tracks.add(track.setDuration(lengthsMs[i], true).setAudioFramesCount(sound.getNumFrames()).setAudioGains(sound.getFrameGains()));
        }
        save(project, tracks);
        return project;
    }

    private static void save(EditorProject project, List<Track> tracks) {
        ProjectJsonStore store = new ProjectJsonStore(project.getMetaDataFile());
        store.setTracks(tracks);
        store.save(0);
    }

    private EditorActivity open(EditorProject project, EditorTool tool, NextAction next) {
        Intent intent = new Intent(app, EditorActivity.class).putExtra("project", project).putExtra("editorOpenedFor", tool)
                .putExtra("editingRecordPosition", 4);
        if (next != null) intent.putExtra("extra.next.action", next);
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Unlike the pad tests, nothing here moves the clock: each retry runs only the tasks
        // already posted.
        TestFiles.waitFor(null, 50, EditorEditsTest::idle, done);
    }

    /** On the editor's touch mask (y in the tracks' content, below the timeline): down at x0, a pause of holdMs, moves in 5 px steps to x1, up. */
    private static void drag(EditorActivity activity, float x0, float x1, float y, long holdMs) {
        long down = SystemClock.uptimeMillis();
        // The overlay also covers the timeline, so its height is added to turn y from track
        // content into overlay coordinates.
        float top = activity.binding.timeLine.getHeight() + y;
        View mask = activity.binding.touchOverlay;
        mask.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, top, 0));
        // holdMs moves the looper clock while the finger is down, which lets a press count as a
        // hold; 0 gives a plain tap or drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        for (float x = x0; x != x1; ) {
            // Moves in 5 px steps, and the last step lands exactly on x1; 150 to 250 gives 20
            // moves, and x0 == x1 sends none, which makes a tap.
            x = Math.abs(x1 - x) <= 5 ? x1 : x + Math.signum(x1 - x) * 5;
            mask.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, top, 0));
        }
        mask.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, top, 0));
        idle();
    }

    /** A tap on one of the buttons drawn over a track (settings, more ...). */
    private static void tapButton(EditorActivity activity, int track, int id) {
        View trackView = activity.binding.tracksLayout.getTrackViewAt(track);
        View button = trackView.findViewById(id);
        int[] b = new int[2], t = new int[2];
        button.getLocationInWindow(b);
        trackView.getLocationInWindow(t);
        // The button's centre is measured against the track view and then shifted by the track's
        // top, giving the coordinates drag expects.
        float x = b[0] - t[0] + button.getWidth() / 2f;
        drag(activity, x, x, trackView.getTop() + b[1] - t[1] + button.getHeight() / 2f, 0);
    }

    /** Picks an item of a track's "more" menu. */
    private static void menu(EditorActivity activity, int track, int itemId) {
        tapButton(activity, track, R.id.more_options_btn);
        // The menu opens as a popup whose content is a ListView, and every row whose item id
        // matches is clicked.
        ListView list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) list.performItemClick(null, i, 0);
        }
        idle();
    }

    /** The track's settings button, then a button of the tool dialog (index in the grid, or an action button id). */
    private static void tool(EditorActivity activity, int track, int index, int buttonId) {
        tapButton(activity, track, R.id.settings_track_btn);
        // index >= 0 picks that child of the tool grid; a negative index uses the action button
        // buttonId instead.
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("ToolButtonsMaskFragment").requireView();
        RecyclerView grid = dialog.findViewById(R.id.tool_buttons_recycler_view);
        (index >= 0 ? grid.getChildAt(index).findViewById(R.id.tool_btn) : dialog.findViewById(buttonId)).performClick();
        idle();
    }

    /** The user drags a seek bar of the editor to progress and lets go. */
    private static void seek(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        bar.setProgress(progress);
        // The listener is called with fromUser true and then told the touch ended, where the tests
        // expect work to begin; they then wait for the bar to be enabled again.
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    private static void click(View view) {
        // Asserting enabled first makes a click on a disabled button fail the test instead of
        // doing nothing.
        assertTrue(view.isEnabled());
        view.performClick();
        idle();
    }

    private static long millis(File wav) { return TestFiles.wavMillis(wav, 44100, 2); }

    private static List<Integer> durations(EditorActivity activity) {
        List<Integer> result = new ArrayList<>();
        for (Track track : activity.viewModel.getTrackList()) result.add(track.getDuration());
        // One view per track: there is none at index size and there is one at size - 1.
        assertNull(activity.binding.tracksLayout.getTrackViewAt(result.size())); // one view per track
        assertNotNull(activity.binding.tracksLayout.getTrackViewAt(result.size() - 1));
        return result;
    }

    private static JSONArray savedTracks(EditorActivity activity) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(activity.viewModel.getEditorProject().getMetaDataFile().toPath()))).getJSONArray("tracks");
    }

    @Test
    public void tempoAndPitchReprocessTheTrackAndDoneReturnsTheMix() throws Exception {
        RuntimeEnvironment.setQualifiers("+land"); // the landscape tempo bar
        File wav = TestFiles.wav(new File(app.getFilesDir(), "in.wav"), 1000, 44100, 2);
        // Registers the WAV as raw audio so the project creator's media extraction can read it.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(wav.getPath()), MediaFormat.createAudioFormat("audio/raw", 44100, 2), new byte[4]);
        EditorProject[] made = new EditorProject[1];
        // as a drum pad's settings open the tempo tool on its sample
        ProjectCreator.createTempEditorProjectFromAudio(app, wav, null, p -> { made[0] = p; return kotlin.Unit.INSTANCE; });
        // The project is created in the background and handed back through the callback.
        waitFor(() -> made[0] != null);
        EditorActivity activity = open(made[0], EditorTool.TEMPO_CHANGER, NextAction.NEXT_ACTION_RETURN_VALUE);
        Track track = activity.viewModel.getTrackList().get(0);
        SeekBar tempo = activity.binding.tempoBar.tempoSeekBar;
        assertTrue(tempo.isShown());
        seek(tempo, tempo.getMax()); // 200 %
        waitFor(tempo::isEnabled);
        // 1000 ms at 200 % gives 500 ms.
        assertEquals(500, track.getDuration(), 10);

        seek(tempo, 100); // 150 %
        waitFor(tempo::isEnabled);
        // At 150 %, 1000 / 1.5 gives about 667 ms, in the edited file as well, while the source
        // stays at 1000 ms.
        assertEquals(667, track.getDuration(), 5);
        assertEquals(667, millis(track.getEditedFile()), 5);
        assertEquals(1000, millis(track.getContentFile()));
        seek(activity.binding.tempoBar.pitchSeekBar, 24); // +4 semitones: the length stays
        waitFor(tempo::isEnabled);
        assertEquals(4f, track.getPitch(), 0);
        assertEquals(667, millis(track.getEditedFile()), 5);

        click(activity.binding.doneBtn);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The mixed result is returned as a file path that still lasts about 667 ms.
        File result = new File(shadowOf(activity).getResultIntent().getStringExtra("extra.return.path"));
        assertEquals(667, millis(result), 5);
    }

    @Test
    public void tempoFromTheTrackToolsIsAStepToUndoAndRedo() throws Exception {
        EditorActivity activity = open(project(2000, 1000), EditorTool.MIXER, null);
        // A freshly opened project has nothing to undo.
        assertFalse(activity.binding.undoBtn.isEnabled());
        tool(activity, 1, 2, 0); // CUT, VOLUME, TEMPO
        SeekBar tempo = activity.binding.tempoBar.tempoSeekBar;
        // Progress 50 reads 100 %.
        assertEquals("100%", activity.binding.tempoBar.speedCount.getText().toString());
        assertEquals(50, tempo.getProgress());
        seek(tempo, tempo.getMax()); // 200 %
        waitFor(tempo::isEnabled);
        assertEquals(500, activity.viewModel.getTrackList().get(1).getDuration(), 10);
        // 50 % doubles the length of the 1000 ms track to 2000 ms.
        seek(tempo, 0); // 50 %
        waitFor(tempo::isEnabled);
        click(activity.binding.doneBtn);
        assertEquals(2000, durations(activity).get(1), 40);
        // Done also saves the new length to metaData.json.
        assertEquals(durations(activity).get(1), savedTracks(activity).getJSONObject(1).getInt("durationMS"), 0);

        // One undo reverts the whole tempo session, both seeks together, and the edited file
        // returns to 1000 ms.
        click(activity.binding.undoBtn);
        assertEquals(List.of(2000, 1000), durations(activity));
        assertEquals(1000, millis(activity.viewModel.getTrackList().get(1).getEditedFile()));
        click(activity.binding.redoBtn);
        assertEquals(2000, durations(activity).get(1), 40);
        // After one redo, nothing further is left to redo.
        assertFalse(activity.binding.redoBtn.isEnabled());
    }

    @Test
    public void mergeMixesTheTrackWithTheOneBelow() throws Exception {
        EditorActivity activity = open(project(2000, 1000), EditorTool.MIXER, null);
        menu(activity, 0, R.id.merge);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled()); // nothing above the first track
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The merge runs in the background and leaves a single track behind.
        waitFor(() -> activity.viewModel.getTrackList().size() == 1);
        Track merged = activity.viewModel.getTrackList().get(0);
        assertTrue(merged.isMerged());
        assertEquals(List.of(2000), durations(activity));
        // both tones in the first second, the first track's alone after it
        try (RandomAccessFile in = new RandomAccessFile(merged.getEditedFile(), "r")) {
            int both = peak(in, 0, 1000);
            int one = peak(in, 1100, 2000); // each track at half volume
            // In the first second both tones add up, so the peak is about twice the peak of the
            // later part, where only the first track plays.
            assertEquals(2.0, both / (double) one, 0.1);
            assertEquals(6000, one, 300);
        }
    }

    private static int peak(RandomAccessFile wav, int fromMs, int toMs) throws Exception {
        int peak = 0;
        // Skips the 44-byte header, uses about 176 bytes per ms, and steps 4 bytes (one stereo
        // frame) at a time; fromMs 1100 starts at byte 44 + 193600.
        for (long pos = 44 + fromMs * 176L; pos < 44 + toMs * 176L; pos += 4) {
            wav.seek(pos);
            // Reads the left channel as a little-endian 16-bit value.
            peak = Math.max(peak, Math.abs((short) (wav.read() | wav.read() << 8)));
        }
        return peak;
    }

    @Test
    public void moveModeMovesTheTrackInTimeAndLeavingAsksFirst() throws Exception {
        EditorActivity activity = open(project(2000, 1000), EditorTool.MIXER, null);
        menu(activity, 1, R.id.move);
        Track track = activity.viewModel.getTrackList().get(1);
        // The drag runs 100 px to the right, 60 px inside track 1.
        drag(activity, 150, 250, activity.binding.tracksLayout.getTrackViewAt(1).getTop() + 60, 0);
        int moved = track.getFirstSampleStartTime();
        assertEquals(AudioMath.pixelsToTime(100), moved, 25); // what small steps lose to the snap
        assertEquals(0, activity.viewModel.getTrackList().get(0).getFirstSampleStartTime());
        // Undo puts the track back at 0 and redo moves it again by the same amount.
        click(activity.binding.undoBtn);
        assertEquals(0, track.getFirstSampleStartTime());
        click(activity.binding.redoBtn);
        assertEquals(moved, track.getFirstSampleStartTime());

        while (activity.binding.hintsContainer.getVisibility() == View.VISIBLE) activity.onBackPressed(); // hints first
        activity.onBackPressed(); // leaving with the move open asks first
        assertFalse(activity.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // save
        idle();
        assertFalse(activity.viewModel.getEditorToolsManager().isMoveMode());
        // The move that was saved is stored as the first sample's positionMS.
        assertEquals(moved, savedTracks(activity).getJSONObject(1).getJSONArray("samples").getJSONObject(0).getInt("positionMS"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // With no next action, the result carries the project name and no return path.
        assertEquals(activity.viewModel.getEditorProject().getName(), result.getStringExtra("extra.project.id"));
        assertFalse(result.hasExtra("extra.return.path"));
    }

    @Test
    public void drumLoopSamplesAreArrangedTrimmedExtendedAndReturned() throws Exception {
        EditorProject project = project(500, 2000);
        List<Track> tracks = ProjectCreator.INSTANCE.loadTrackList(project);
        tracks.get(0).extendEnd(1000); // a pad played three times
        tracks.get(0).extendEnd(-750); // a sample and a half taken off again
        // 500 ms extended by 1000 gives 1500 (three samples), and taking 750 off leaves 750.
        assertEquals(750, tracks.get(0).getLength());
        // Back to 1500 ms, and 500 ms of silence makes the 2000 ms loop.
        tracks.get(0).extendEnd(750);
        tracks.get(0).setEndEmptyPartDuration(500); // silent to the loop's end at 2000 ms
        save(project, tracks);
        EditorActivity activity = open(project, EditorTool.DRUM_LOOP, NextAction.NEXT_ACTION_RETURN_VALUE);
        Track track = activity.viewModel.getTrackList().get(0);
        tool(activity, 1, 1, 0); // MOVE_TRACK
        assertTrue(activity.viewModel.getEditorToolsManager().isMoveMode());
        click(activity.binding.doneBtn);
        tool(activity, 0, 0, 0); // LOOP_TRACK
        assertTrue(activity.viewModel.getEditorToolsManager().isLoopMode());
        // Pixels per millisecond, used to turn times into touch positions.
        float px = AudioMath.timeToPixelsF(1);

        // 750 ms lies inside the second sample, which covers 500 to 1000 ms.
        drag(activity, px * 750, px * 750, 60, 0); // a tap selects the second sample
        assertEquals(1, track.getSelectedSampleIndex());
        drag(activity, px * 750, px * 850, 60, 600); // held, then dragged 100 ms right
        // Held for 600 ms, then dragged 100 ms, the sample moves from 500 to 600 ms.
        assertEquals(600, track.getSample(1).getStart(), 10);
        assertEquals(track.getSample(1).getEnd(), track.getSample(2).getStart()); // the next one is pushed on
        assertEquals(2100, track.getTotalLength(), 10); // the 2000 ms loop, its last sample pushed 100 ms on
        drag(activity, px * track.getSample(1).getEnd(), px * (track.getSample(1).getEnd() - 200), 60, 0); // its end trimmed
        // Dragging the 500 ms sample's end 200 ms to the left leaves 300 ms, and the loop's total
        // length is unchanged.
        assertEquals(300, track.getSample(1).getLength(), 10);
        assertEquals(2100, track.getTotalLength(), 10);
        int length = track.getLength();
        drag(activity, px * length, px * (length + 600), 60, 0); // the loop extended at its end
        // Dragging the loop's end 600 ms to the right lengthens it by about that amount.
        assertEquals(length + 600, track.getLength(), 30);
        click(activity.binding.undoBtn);
        assertEquals(length, track.getLength());
        click(activity.binding.redoBtn);

        click(activity.binding.doneBtn); // leaves loop mode
        click(activity.binding.doneBtn);
        waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        // The position passed in at open comes back unchanged.
        assertEquals(4, result.getIntExtra("editingRecordPosition", -1));
        DrumPadRecording record = result.getParcelableExtra("editingRecord");
        // The map's key 0 is the pad id that project gave track 0.
        List<DPRecordSample> samples = record.getSampleMap().get(0);
        assertEquals(track.getSampleCount(), samples.size());
        assertEquals(track.getSample(1).getStart(), samples.get(1).getPositionMS(), 1);
        assertFalse(project.getRootDirectory().exists()); // the temporary loop project is gone
    }

    @Test
    public void savedSamplesAreLengthenedWithinTheirSourceAtTheirTempo() throws Exception {
        EditorProject project = project(2000, 2000);
        JSONObject meta = new JSONObject(new String(Files.readAllBytes(project.getMetaDataFile().toPath())));
        JSONArray saved = meta.getJSONArray("tracks");
        saved.getJSONObject(0).getJSONArray("samples").getJSONObject(0).remove("tempoKoeificent"); // saved without its tempo
        saved.getJSONObject(1).getJSONArray("samples").getJSONObject(0) // at double speed, from 300 ms into the source
                .put("tempoKoeificent", 0.5).put("startOffsetMS", 300).put("durationMS", 600);
        Files.write(project.getMetaDataFile().toPath(), meta.toString().getBytes());
        List<Track> tracks = ProjectCreator.INSTANCE.loadTrackList(project);
        tracks.get(0).extendEnd(100);
        // The sample saved without a tempo is lengthened by the full 100 ms.
        assertEquals(2100, tracks.get(0).getLength());
        tracks.get(1).extendEnd(200); // past the 1000 ms the source lasts at that speed
        // The extension stops at 700 ms, not the 800 that 600 + 200 would give.
        assertEquals(700, tracks.get(1).getSample(0).getLength());
    }

    @Test
    public void trackMenuDuplicatesMovesAndDeletesTracks() throws Exception {
        EditorActivity activity = open(project(2000, 1000, 500), EditorTool.MIXER, null);
        menu(activity, 1, R.id.duplicate);
        // The copy is placed just below the original and has the original's length.
        assertEquals(List.of(2000, 1000, 1000, 500), durations(activity));
        Track copy = activity.viewModel.getTrackList().get(2);
        // The copy has its own edited file, with the same 1000 ms of audio.
        assertNotEquals(activity.viewModel.getTrackList().get(1).getEditedFile(), copy.getEditedFile());
        assertEquals(1000, millis(copy.getEditedFile()));
        menu(activity, 3, R.id.move_up);
        // Moving the last track up swaps it with the one above it.
        assertEquals(List.of(2000, 1000, 500, 1000), durations(activity));
        menu(activity, 0, R.id.move_down);
        assertEquals(List.of(1000, 2000, 500, 1000), durations(activity));
        assertEquals(1000, savedTracks(activity).getJSONObject(0).getInt("durationMS")); // the order is saved
        tool(activity, 1, -1, R.id.action_btn_2); // delete
        // Deleting position 1 removes the 2000 ms track.
        assertEquals(List.of(1000, 500, 1000), durations(activity));

        // Undo reverts the delete first and then the move down; two redos apply both again.
        click(activity.binding.undoBtn);
        assertEquals(List.of(1000, 2000, 500, 1000), durations(activity));
        click(activity.binding.undoBtn);
        assertEquals(List.of(2000, 1000, 500, 1000), durations(activity));
        click(activity.binding.redoBtn);
        click(activity.binding.redoBtn);
        assertEquals(List.of(1000, 500, 1000), durations(activity));
    }

    @Test
    public void gridButtonAndHints() throws Exception {
        EditorActivity activity = open(project(2000), EditorTool.MIXER, null);
        View hints = activity.binding.hintsContainer;
        assertEquals(View.VISIBLE, hints.getVisibility()); // first project opened: the zoom hints
        // The zoom hints list has two entries.
        assertEquals(2, activity.binding.hintsList.getChildCount());
        click(hints);
        assertEquals(View.GONE, hints.getVisibility());

        View grid = activity.binding.tracksLayout.getTrackViewAt(0).getChildAt(1);
        assertEquals(GridLineView.LineMode.LINE_NONE.code, lineMode(grid)); // off until turned on
        click(activity.binding.toggleGridBtn);
        // Each click switches the saved editorGridLineMode between 1 (seconds lines) and 0 (none),
        // and the grid view follows.
        assertEquals(1, Prefs.getInt("editorGridLineMode", -1));
        assertEquals(GridLineView.LineMode.LINE_SECS.code, lineMode(grid));
        click(activity.binding.toggleGridBtn);
        assertEquals(0, Prefs.getInt("editorGridLineMode", -1));
        assertEquals(GridLineView.LineMode.LINE_NONE.code, lineMode(grid));

        menu(activity, 0, R.id.move); // the move hints, once
        assertEquals(View.VISIBLE, hints.getVisibility());
        click(hints);
        click(activity.binding.doneBtn);
        menu(activity, 0, R.id.move);
        // The move hints appear only the first time move mode opens.
        assertEquals(View.GONE, hints.getVisibility());
    }

    private static int lineMode(View grid) throws Exception {
        java.lang.reflect.Field field = GridLineView.class.getDeclaredField("lineMode"); // what the grid draws
        field.setAccessible(true);
        return field.getInt(grid);
    }
}
