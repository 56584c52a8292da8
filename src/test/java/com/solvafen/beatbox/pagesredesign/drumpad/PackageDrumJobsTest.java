/*
 * Runs DrumPadActivity in package mode under Robolectric with a package written to disk. That
 * package has three pads, in loop, pad and shot mode, a preview record and a loopRecs file that
 * holds one saved loop. Audio output is observed through a ShadowAudioTrack listener. Player
 * threads feed it, so the counters sit behind the heard lock. Helpers move the main looper's clock
 * and also sleep in real time, so the background player threads can keep pace. Tests drive pads,
 * preview, loop recording, dragging loop items to delete or edit (with a round trip through
 * EditorActivity), and rec-all export, project or discard.
 */
package com.solvafen.beatbox.pagesredesign.drumpad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.solvafen.beatbox.TestFiles;
import com.solvafen.beatbox.model.local.project.EditorProject;
import com.solvafen.beatbox.pagesredesign.editor.EditorActivity;
import com.solvafen.beatbox.pagesredesign.editor.EditorTool;
import com.solvafen.beatbox.pagesredesign.editor.EditorViewModel;
import com.solvafen.beatbox.timeline.AudioMath;
import com.solvafen.beatbox.binding.EditorBinding;
import com.solvafen.beatbox.pagesredesign.editor.ToolType;
import com.voxbox.drumpad.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** A ready package in DrumPadActivity (PACKAGE mode), started as its caller would start it. */
@RunWith(RobolectricTestRunner.class)
public class PackageDrumJobsTest {
    /**
     * Index i is the mode of pad i (0 LOOP, 1 PAD, 2 SHOT); setUp and the tests rely on this
     * order.
     */
    private static final PlayingMode[] MODES = {PlayingMode.LOOP, PlayingMode.PAD, PlayingMode.SHOT};
    /**
     * The format arguments are, in order, the sample id, duration, original duration and
     * positionMS.
     */
    private static final String SAMPLE = "{\"dpSampleID\":%d,\"duration\":%d,\"originalDuration\":%d,\"positionMS\":%d,\"startOffsetMS\":0}";
    /**
     * Holds at most about the first 64 KiB heard (1 << 16 = 65536 bytes); the size is checked
     * before a write, so one buffer may go past it.
     */
    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();
    /**
     * Counts every byte written since setUp, with no cap, and is used to tell whether sound is
     * still being produced.
     */
    private long written;
    /**
     * Called on the audio threads, so both counters are updated only while holding heard.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        synchronized (heard) {
            written += data.length;
            if (heard.size() < 1 << 16) heard.write(data, 0, data.length);
        }
    };
    private File root;
    private ActivityController<DrumPadActivity> controller;
    private DrumPadActivity activity;

    /**
     * Wraps the given samples in a records list that holds one record of the given duration.
     */
    private static String loop(int duration, String... samples) {
        return "{\"records\":[{\"duration\":" + duration + ",\"savedFromSortedList\":false,\"samples\":[" + String.join(",", samples) + "]}]}";
    }

    @Before
    public void setUp() throws Exception {
        ShadowAudioTrack.addAudioDataListener(listener);
        root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "packages/HipHop");
        ArrayList<DrumButtonData> pads = new ArrayList<>();
        for (int i = 0; i < MODES.length; i++) {
            // Pad 0 lasts 1000 ms, while pads 1 and 2 last 100 * i + 100, so 200 and 300 ms; all
            // are 44100 Hz stereo.
            File wav = TestFiles.wav(new File(root, "pad" + i + ".wav"), i == 0 ? 1000 : 100 * i + 100, 44100, 2);
            pads.add(new DrumButtonData(wav.getPath(), "pad" + i, "id" + i, 0, i, MODES[i], 0));
        }
        // The preview is a 400 ms record: sample 0 at 0 ms for 100 ms, then sample 2 at 100 ms for
        // 300 ms.
        Files.write(new File(root, "previewDetails.json").toPath(),
                loop(400, String.format(SAMPLE, 0, 100, 100, 0), String.format(SAMPLE, 2, 300, 300, 100)).getBytes());
        // loopRecs starts with one saved 400 ms loop, which is why the record tests count from 1
        // and tapLoop has an item 0.
        Files.write(new File(root, "loopRecs").toPath(), loop(400, String.format(SAMPLE, 0, 100, 100, 0)).getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrumPadActivity.class)
                .putExtra("extra.drum.mode", DrumPadActivity.DrumPadMode.PACKAGE)
                .putExtra("extra.drum.project.root.path", root.getPath())
                .putParcelableArrayListExtra("extra.drum.items", pads)
                .putExtra("extra.drum.package.name", "Hip Hop");
        // setup() takes the activity through create, start and resume before the background
        // loading finishes.
        controller = Robolectric.buildActivity(DrumPadActivity.class, intent).setup();
        activity = controller.get();
        // the samples load in the background: the shot pad sounds once they are there
        waitFor(() -> { touch(2, MotionEvent.ACTION_DOWN); return written() > 0; });
        // 400 ms outlasts the 300 ms shot, so each test starts from silence.
        advance(400);
    }

    @After
    public void tearDown() {
        controller.pause();
        // The listener registry on ShadowAudioTrack is static, so without this the listener would
        // keep counting audio from later tests.
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    /**
     * idle runs only tasks already due; advance also moves the looper clock forward by ms.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static void advance(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    private long written() { synchronized (heard) { return written; } }

    /** Lets time pass (the app's clock and the player threads') until condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        TestFiles.waitFor("timed out", 10, () -> advance(10), condition);
    }

    /** True when the player writes audio while the next ms milliseconds pass (after a moment to settle). */
    private boolean sounding(long ms) throws InterruptedException {
        // The real sleeps let the player threads, which run outside the looper, catch up both
        // before and after the measured window.
        Thread.sleep(50);
        long before = written();
        // For ms = 100 this is 10 steps, each of 10 ms on the looper clock and 5 ms of real time.
        for (int t = 0; t < ms; t += 10) {
            advance(10);
            Thread.sleep(5);
        }
        Thread.sleep(50);
        return written() > before;
    }

    /** The pads in the rows the layout builder made. */
    private ArrayList<View> pads() {
        ArrayList<View> pads = new ArrayList<>();
        // drum_pad holds rows of pads, so index 0 is the first pad of the first row and the count
        // runs row by row.
        ViewGroup drumPad = activity.findViewById(R.id.drum_pad);
        for (int line = 0; line < drumPad.getChildCount(); line++) {
            ViewGroup row = (ViewGroup) drumPad.getChildAt(line);
            for (int i = 0; i < row.getChildCount(); i++) pads.add(row.getChildAt(i));
        }
        return pads;
    }

    private View pad(int index) {
        return pads().get(index);
    }

    private ViewGroup loopList() {
        return activity.findViewById(R.id.loop_recs_container);
    }

    private static void send(View view, int action, float x, float y) {
        TestFiles.touch(view, action, x, y);
        idle();
    }

    private void touch(int index, int action) {
        // (10, 10) lands inside the pad's button.
        send(pad(index).findViewById(R.id.button), action, 10f, 10f);
    }

    private void tap(int index) {
        touch(index, MotionEvent.ACTION_DOWN);
        touch(index, MotionEvent.ACTION_UP);
    }

    private void click(int id) {
        // Posted work runs first, then 20 ms pass, so delayed UI updates from the click happen
        // before the test asserts.
        activity.findViewById(id).performClick();
        idle();
        advance(20);
    }

    private JSONArray loops() throws Exception {
        // Re-reads the records array from the loopRecs file on disk each time it is called.
        return new JSONObject(new String(Files.readAllBytes(new File(root, "loopRecs").toPath()))).getJSONArray("records");
    }

    @Test
    public void openLoadsEachPadsSampleOntoItsPad() throws Exception {
        assertEquals("Hip Hop", ((TextView) activity.findViewById(R.id.drum_pad_package_name)).getText().toString());
        assertEquals(MODES.length, pads().size());
        // Goes from the shot pad down to the loop pad, checking that each pad plays its own file.
        for (int i = MODES.length - 1; i >= 0; i--) {
            // Lets the previous pad's audio settle before the capture is cleared.
            Thread.sleep(50);
            synchronized (heard) {
                heard.reset();
            }
            touch(i, MotionEvent.ACTION_DOWN);
            waitFor(() -> { synchronized (heard) { return heard.size() >= 800; } });
            // The 800 bytes at file offsets 200 to 999 must equal the first 800 bytes heard after
            // the touch.
            byte[] sample = Arrays.copyOfRange(Files.readAllBytes(new File(root, "pad" + i + ".wav").toPath()), 200, 1000);
            synchronized (heard) {
                assertArrayEquals(sample, Arrays.copyOf(heard.toByteArray(), 800));
            }
            touch(i, MotionEvent.ACTION_UP);
            // Pad 0 is in loop mode and keeps playing after the up, so a second down stops it
            // before the test ends.
            if (i == 0) touch(i, MotionEvent.ACTION_DOWN);
            advance(400);
        }
    }

    @Test
    public void padsPlayInLoopPadAndShotModes() throws Exception {
        tap(2);
        // The shot pad writes nothing more once its tap is done and the settle time has passed.
        assertFalse(sounding(100));
        tap(0);
        // A tapped loop pad keeps playing after release, with its colour mask shown.
        assertTrue(sounding(100));
        assertEquals(View.VISIBLE, pad(0).findViewById(R.id.color_mask).getVisibility());
        tap(0);
        assertFalse(sounding(100));
        assertEquals(View.GONE, pad(0).findViewById(R.id.color_mask).getVisibility());
        // In pad mode, sound lasts only while the touch is held.
        touch(1, MotionEvent.ACTION_DOWN);
        assertTrue(sounding(100));
        touch(1, MotionEvent.ACTION_UP);
        assertFalse(sounding(100));
    }

    @Test
    public void previewPlaysAndStops() throws Exception {
        click(R.id.play_stop_preview_btn);
        // The preview button's image is activated while the preview is playing.
        assertTrue(activity.findViewById(R.id.play_stop_preview_btn_image).isActivated());
        long before = written();
        waitFor(() -> written() > before);
        click(R.id.play_stop_preview_btn);
        assertFalse(activity.findViewById(R.id.play_stop_preview_btn_image).isActivated());
        assertFalse(sounding(500));
    }

    private static long playerThreads() {
        // Counts live threads named player, so the test can check that an idle loop does not keep
        // one.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("player")).count();
    }

    @Test
    public void aRecordedLoopIsSavedInLoopRecsAndListedAnEmptyTakeIsRefused() throws Exception {
        long threads = playerThreads();
        click(R.id.rec_loop_btn);
        // Stopping with no pad played gives the empty-record toast and saves nothing, so only the
        // initial record remains.
        click(R.id.rec_loop_btn);
        assertEquals(activity.getString(R.string.record_is_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, loops().length());

        click(R.id.rec_loop_btn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rec_loop_btn).getVisibility());
        // The sleeps place the shot at least 50 ms into the take, which the positionMS check
        // relies on.
        Thread.sleep(50);
        tap(2);
        Thread.sleep(50);
        click(R.id.rec_loop_btn);
        JSONArray records = loops();
        // The new take is stored first in records, ahead of the loop from setUp.
        assertEquals(2, records.length());
        JSONObject sample = records.getJSONObject(0).getJSONArray("samples").getJSONObject(0);
        assertEquals(2, sample.getInt("dpSampleID"));
        assertTrue(sample.getInt("positionMS") >= 50);
        assertTrue(records.getJSONObject(0).getInt("duration") > sample.getInt("positionMS"));
        assertEquals(2, loopList().getChildCount());
        assertTrue(playerThreads() <= threads); // a loop that does not play holds no thread (an earlier one may end meanwhile)
    }

    private View loopItem(int index) {
        return loopList().getChildAt(index);
    }

    /** Touches the loop records panel at (x, y) of the panel, or at the middle of loop item 0 when target is null. */
    private void touchPanel(int action, View target) {
        View item = loopItem(0);
        // The item sits in a container that itself sits in containerRoot, and containerRoot is a
        // direct child of the panel.
        View containerRoot = (View) item.getParent().getParent();
        ViewGroup panel = (ViewGroup) containerRoot.getParent();
        // The point is in the panel's frame: containerRoot's x plus the item's x in its parent,
        // plus half the item's width; a target is a direct child of the panel, so its own x is
        // used.
        float x = target == null ? containerRoot.getX() + item.getX() + item.getWidth() / 2f : target.getX() + target.getWidth() / 2f;
        float y = target == null ? containerRoot.getY() + item.getY() + item.getHeight() / 2f : target.getY() + target.getHeight() / 2f;
        send(panel, action, x, y);
    }

    private void tapLoop() {
        touchPanel(MotionEvent.ACTION_DOWN, null);
        touchPanel(MotionEvent.ACTION_UP, null);
    }

    /** Long-presses loop item 0 and drags it onto the panel's drop area described by label, where it is let go. */
    private void dragLoopTo(int label) {
        touchPanel(MotionEvent.ACTION_DOWN, null);
        // Waiting past the long-press timeout turns the down into a drag start.
        advance(ViewConfiguration.getLongPressTimeout() + 100);
        ViewGroup panel = (ViewGroup) loopItem(0).getParent().getParent().getParent();
        View target = null;
        // Picks the panel child whose content description matches the label text; if none matches,
        // target stays null and the drag is let go over the item itself.
        for (int i = 0; i < panel.getChildCount(); i++) {
            CharSequence description = panel.getChildAt(i).getContentDescription();
            if (description != null && description.toString().equals(activity.getString(label))) target = panel.getChildAt(i);
        }
        touchPanel(MotionEvent.ACTION_MOVE, target);
        touchPanel(MotionEvent.ACTION_UP, target);
    }

    @Test
    public void aSavedLoopPlaysStopsAndIsDeletedByDraggingItToTheRemoveArea() throws Exception {
        // Plays loop item 0, the record from setUp, and a second tap stops it.
        tapLoop();
        assertTrue(loopItem(0).findViewById(R.id.play_stop_loop_rec).isActivated());
        long before = written();
        waitFor(() -> written() > before);
        tapLoop();
        assertFalse(loopItem(0).findViewById(R.id.play_stop_loop_rec).isActivated());
        assertFalse(sounding(500));

        dragLoopTo(R.string.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm dialog's positive button removes the item from both the list and the file.
        idle();
        assertEquals(0, loopList().getChildCount());
        assertEquals(0, loops().length());
    }

    @Test
    public void aLoopDraggedToTheEditAreaOpensInTheEditorAndTheEditedLoopReplacesIt() throws Exception {
        dragLoopTo(R.string.edit);
        ShadowActivity shadow = shadowOf(activity);
        // The editor is started after the drag ends, so the test waits for the start request.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(EditorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(EditorTool.DRUM_LOOP, started.intent.getSerializableExtra("editorOpenedFor"));

        // The editor is built from the same intent the pads sent, with the loop as its project.
        ActivityController<EditorActivity> editor = Robolectric.buildActivity(EditorActivity.class, started.intent).setup();
        EditorViewModel vm = EditorActivity.Companion.provide(editor.get());
        waitFor(() -> !vm.getTrackList().isEmpty());
        int before = vm.getDurationMS();
        // the loop's end marker is dragged 100 px to the right
        EditorBinding binding = editor.get().getBinding();
        View marker = binding.contentDurationMarker;
        float x = marker.getX() + marker.getWidth() / 2f, y = marker.getY() + marker.getWidth() / 2f;
        // The marker's centre matches the pixel position of the loop's duration, within 1 px.
        assertEquals(AudioMath.timeToPixels(before), x, 1); // the marker stands at the loop's end
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            send(binding.touchOverlay, action, action == MotionEvent.ACTION_DOWN ? x : x + 100, y);
        int after = vm.getDurationMS();
        // The duration grows by the time that 100 px stands for, within 2 ms.
        assertEquals(before + AudioMath.pixelsToTime(100), after, 2);
        ShadowActivity editorShadow = shadowOf(editor.get());
        // Back is pressed again on every retry until the editor has set a result.
        waitFor(() -> { editor.get().onBackPressed(); return editorShadow.getResultIntent() != null; });
        Intent result = editorShadow.getResultIntent();
        Parcel parcel = Parcel.obtain(); // the result crosses processes as a parcel
        result.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        result = Intent.CREATOR.createFromParcel(parcel);
        // Lets the extras inside the unparcelled intent load this test's classes.
        result.setExtrasClassLoader(getClass().getClassLoader());
        shadow.receiveResult(started.intent, Activity.RESULT_OK, result);
        idle();
        JSONArray records = loops();
        // The edited loop replaces the record rather than being added: one record, the new
        // duration, and still sample id 0.
        assertEquals(1, records.length());
        assertEquals(after, records.getJSONObject(0).getInt("duration"));
        assertEquals(0, records.getJSONObject(0).getJSONArray("samples").getJSONObject(0).getInt("dpSampleID"));
    }

    /** Records with the rec-all button while pad 2 is shot (or, with shot false, while 300 ms pass) and answers the done dialog. */
    private void recordAllAndChoose(int choice, boolean shot) throws InterruptedException {
        click(R.id.rec_all_btn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rec_all_btn).getVisibility());
        // With shot set, pad 2 is tapped 30 ms into the take; otherwise the take runs for 300 ms
        // with no tap.
        Thread.sleep(shot ? 30 : 300);
        if (shot) tap(2);
        Thread.sleep(30);
        click(R.id.rec_all_btn);
        Fragment pads = activity.getSupportFragmentManager().findFragmentById(R.id.drum_pad_container);
        // The done dialog is a child fragment of the pads fragment in drum_pad_container, found by
        // its tag.
        DialogFragment done = (DialogFragment) pads.getChildFragmentManager().findFragmentByTag("DoneDrumRecordDialog");
        done.requireView().findViewById(choice).performClick();
        idle();
    }

    /** The first track of the DRUM_REC editor project the pads open. */
    private JSONObject openedTrack() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(EditorTool.DRUM_REC, editor.getSerializableExtra("editorOpenedFor"));
        // The track list is read from metaData.json in the root of the project passed to the
        // editor.
        File meta = new File(((EditorProject) editor.getParcelableExtra("project")).getRootDirectory(), "metaData.json");
        return new JSONObject(new String(Files.readAllBytes(meta.toPath()))).getJSONArray("tracks").getJSONObject(0);
    }

    @Test
    public void aRecordedPerformanceIsExportedAsWavOpenedAsAProjectOrDiscarded() throws Exception {
        File audios = new File(Environment.getExternalStorageDirectory(), "CustomDrumPad/Audios/" + ToolType.PACKAGE_DRUM_PAD.getTitle());
        recordAllAndChoose(R.id.export_btn, true);
        waitFor(() -> activity.getString(R.string.record_saved_as_a_music).equals(ShadowToast.getTextOfLatestToast()));
        File[] exported = audios.listFiles();
        assertEquals(1, exported.length);
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(exported[0].toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 40 of a 44-byte WAV header holds the data size; at 44100 Hz, stereo and 16 bits
        // that is about 176 bytes per ms, so 300 ms is at least 52800 bytes.
        assertTrue(wav.getInt(40) >= 300 * 176); // the data chunk holds the performance, the 300 ms shot in it
        boolean sound = false;
        // The data is read as 16-bit samples from offset 44, and at least one must be non-zero.
        for (int i = 44; i < 44 + wav.getInt(40); i += 2) sound |= wav.getShort(i) != 0;
        assertTrue(sound);

        recordAllAndChoose(R.id.project_btn, true);
        JSONObject track = openedTrack();
        // The track's metaId is 2, the shot pad that was tapped, with exactly one sample.
        assertEquals(2, track.getInt("metaId"));
        assertEquals(1, track.getJSONArray("samples").length());

        recordAllAndChoose(R.id.discard_btn, true);
        Thread.sleep(100);
        idle();
        // Discard starts no activity and exports nothing, so only the first file is left.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, audios.listFiles().length);
    }

    @Test
    public void aLoopPlayingSeveralPassesBeforeTheRecordingIsRecordedFromItsPlaceInThePass() throws Exception {
        tap(0);
        // The 1000 ms loop pad has played for more than one pass before recording starts.
        Thread.sleep(1200);
        recordAllAndChoose(R.id.project_btn, false);
        JSONObject first = openedTrack().getJSONArray("samples").getJSONObject(0);
        int offset = first.getInt("startOffsetMS");
        // The first sample begins part way through the pad's 1000 ms, where the pass stood when
        // recording began.
        assertTrue(offset > 0 && offset < 1000);
        // positionMS is minus startOffsetMS; for an offset of 200 the sample sits at -200 ms, so
        // its audible part starts at 0.
        assertEquals(0, first.getInt("positionMS") + offset);
    }
}
