package com.solvafen.beatbox.pagesredesign.drumpad;

import static android.view.MotionEvent.*;
import static com.solvafen.beatbox.TestFiles.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.*;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.solvafen.beatbox.TestFiles;
import com.solvafen.beatbox.ads.PremiumFlags;
import com.solvafen.beatbox.analytics.ProjectStorage;
import com.solvafen.beatbox.binding.*;
import com.solvafen.beatbox.model.local.drumpad.CustomDrumMetaData;
import com.solvafen.beatbox.model.local.project.*;
import com.solvafen.beatbox.nativeclasses.MultiTrackAudioPlayer;
import com.solvafen.beatbox.pagesredesign.chooser.AudioChooserActivity;
import com.solvafen.beatbox.pagesredesign.drumpad.custom.CustomDrumPadLayout;
import com.solvafen.beatbox.pagesredesign.editor.*;
import com.solvafen.beatbox.pagesredesign.main.ProjectType;
import com.voxbox.drumpad.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

/** Custom drum pads: DrumPadActivity in CUSTOM mode, as the main screen and the projects list start it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class CustomDrumJobsTest {
    private final File packages = new File(RuntimeEnvironment.getApplication().getFilesDir(), "CustomDrumPadPackages");
    private ActivityController<DrumPadActivity> controller;

    @Before
    public void setUp() {
        // the app has one Application; the host makes one per test, and lifecycle's factory keeps the first
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    @After
    public void tearDown() {
        // Tests call tearDown themselves and @After calls it again, so the null check and the
        // reset below turn the second call into a no-op for the controller.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
        MultiTrackAudioPlayer.release();
        PremiumFlags.enabled = true;
        // tearDown also runs in the middle of a test before a second start, so the lifecycle
        // factory is cleared here again; otherwise the next activity would get the factory made
        // for the previous Application.
        setUp();
    }

    private static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each polling step moves the main looper on 50 ms so that posted work can change the
        // condition.
        TestFiles.waitFor("timed out", 20, () -> idle(50), condition);
    }

    private DrumPadActivity start(DrumCustomPackage pack) {
        Intent intent = new Intent().putExtra("extra.drum.mode", DrumPadActivity.DrumPadMode.CUSTOM);
        if (pack != null) intent.putExtra("extra.custom.drum.project", pack);
        controller = Robolectric.buildActivity(DrumPadActivity.class, intent).setup();
        // This lets work posted during setup run before the test touches the views.
        idle(10);
        return controller.get();
    }

    /** A package as the app leaves it: samples in sources, the pads in meta.json. */
    private DrumCustomPackage writePackage(String name, PlayingMode... modes) throws Exception {
        DrumCustomPackage pack = new DrumCustomPackage(new File(packages, name).getPath());
        pack.setType(ProjectType.CUSTOM_DRUM_PACKAGE);
        List<DrumButtonData> pads = new ArrayList<>();
        for (int i = 0; i < modes.length; i++) {
            File wav = new File(pack.getSourcesDir(), "s" + i + ".wav");
            // An EMPTY pad gets no file and an empty source path, so it matches what the app
            // writes for an unassigned pad.
            if (modes[i] != PlayingMode.EMPTY) TestFiles.wav(wav, 300, 44100, 2);
            pads.add(new DrumButtonData(modes[i] == PlayingMode.EMPTY ? "" : wav.getPath(), "s" + i, "", 0, i, modes[i], 0));
        }
        pack.saveDrumItems(new Gson().toJson(new CustomDrumMetaData(pads)));
        return pack;
    }

    private static List<DrumButtonData> meta(DrumCustomPackage pack) {
        // A fresh package object reads meta.json from disk, so the test sees what was saved, not
        // the state held in memory.
        return new DrumCustomPackage(pack.getRootDirectoryPath()).readDrumItems();
    }

    private static CustomDrumPadLayout pads(Activity a) { return a.findViewById(R.id.drum_buttons_container); }

    private static Fragment custom(DrumPadActivity a) { return a.getSupportFragmentManager().findFragmentById(R.id.drum_pad_container); }

    private static DialogFragment dialog(DrumPadActivity a, String tag) {
        return (DialogFragment) custom(a).getChildFragmentManager().findFragmentByTag(tag);
    }

    private static void tap(CustomDrumPadLayout layout, int pad, int... actions) {
        for (int action : actions) touch(layout.getButtons().get(pad).getButton(), action, 5, 5);
    }

    private static float[] centre(CustomDrumPadLayout layout, int pad) {
        View item = layout.getButtons().get(pad).getItemView();
        // The centre is worked out from the item's position plus half of the button size, so this
        // assumes each item is a square of that size.
        return new float[]{item.getX() + layout.getBtnSize() / 2f, item.getY() + layout.getBtnSize() / 2f};
    }

    /** In editing mode: long-presses pad {@code from} and drops it at (x, y) of the layout. */
    private static void drag(CustomDrumPadLayout layout, int from, float x, float y) {
        float[] c = centre(layout, from);
        touch(layout, ACTION_DOWN, c[0], c[1]);
        // The press has to outlast the long-press timeout before the drag starts; a move sent
        // earlier would not pick the pad up.
        idle(ViewConfiguration.getLongPressTimeout() + 50);
        touch(layout, ACTION_MOVE, x, y);
        touch(layout, ACTION_UP, x, y);
        idle(400);
    }

    private static void addPad(CustomDrumPadLayout layout) {
        String label = layout.getContext().getString(R.string.add_pad);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // A view is clicked only if its content description matches and it is shown. If no
            // such view is found, nothing happens.
            if (label.contentEquals(String.valueOf(child.getContentDescription())) && child.isShown()) {
                child.performClick();
                return;
            }
        }
    }

    /** Taps the pad in editing mode: its settings open and ask the chooser for audio, which answers with {@code audio}. */
    private DrumPadButtonSettingsBinding openSettings(DrumPadActivity a, int pad, File audio) throws Exception {
        CustomDrumPadLayout layout = pads(a);
        File temp = new File(a.getFilesDir(), "drumButtonSettingTempFile.wav");
        // The shadow media player can only prepare a source that has registered media info. This
        // registers a 300 ms duration with no preparation delay for the temp file the settings
        // screen plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(temp.getPath()), new ShadowMediaPlayer.MediaInfo(300, 0));
        // A tap opens settings only in editing mode. Clicking the edit button when already editing
        // would toggle it off.
        if (!layout.isEditingMode()) a.findViewById(R.id.edit_drum_btn).performClick();
        float[] c = centre(layout, pad);
        touch(layout, ACTION_DOWN, c[0], c[1]);
        touch(layout, ACTION_UP, c[0], c[1]);
        idle(500);
        IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AudioChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(4, chooser.requestCode);
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("path", audio.getPath()));
        Fragment settings = custom(a).getChildFragmentManager().findFragmentById(R.id.buttons_settings_fragment_container);
        DrumPadButtonSettingsBinding binding = DataBindingUtil.getBinding(settings.getView());
        // Setup is finished once the converted temp file exists, the track view is drawn and the
        // action buttons are hidden.
        waitFor(() -> temp.length() > 0 && binding.trackContainer.getChildCount() > 0
                && binding.actionButtons.getRoot().getVisibility() == View.GONE);
        return binding;
    }

    @Test
    public void createsANewPackageOrReadsAnExistingOne() throws Exception {
        CustomDrumPadLayout layout = pads(start(null));
        assertTrue(new File(packages, "Package_1/sources").isDirectory());
        // A package started without an existing one gets 11 pads, all empty.
        assertEquals(11, layout.getButtons().size());
        assertTrue(layout.getAreAllEmpty());
        tearDown();

        DrumCustomPackage pack = writePackage("Beats", PlayingMode.LOOP, PlayingMode.EMPTY, PlayingMode.SHOT, PlayingMode.PAD);
        // Deleting pad 3's file after writing meta.json leaves an entry that points at nothing.
        new File(pack.getSourcesDir(), "s3.wav").delete();
        layout = pads(start(pack));
        assertEquals(4, layout.getButtons().size());
        assertTrue("a pad whose sample is gone reads as empty", layout.getButtons().get(3).getData().isEmptyType());
        assertEquals(PlayingMode.LOOP, layout.getButtons().get(0).getData().getPlayingMode());
        assertEquals(new File(pack.getSourcesDir(), "s2.wav").getPath(), layout.getButtons().get(2).getData().getSourcePath());
    }

    @Test
    public void padsPlayInLoopPadAndShotModes() throws Exception {
        AtomicLong loud = new AtomicLong();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            // Each buffer that holds any non-zero byte counts once, which shows real samples
            // reached the audio output and not only silence.
            for (byte b : data) if (b != 0) { loud.incrementAndGet(); break; }
        });
        CustomDrumPadLayout layout = pads(start(writePackage("Play", PlayingMode.LOOP, PlayingMode.PAD, PlayingMode.SHOT)));
        List<CustomDrumPadLayout.ButtonHolder> b = layout.getButtons();

        tap(layout, 0, ACTION_DOWN, ACTION_UP);
        // The sample lasts 300 ms, so after a full second only a looping pad can still be active.
        idle(1000);
        assertTrue("a loop plays on after release", b.get(0).getSample().isActive() && b.get(0).getButton().isTap());
        tap(layout, 0, ACTION_DOWN);
        assertFalse("the second tap stops it", b.get(0).getSample().isActive());
        tap(layout, 0, ACTION_UP);

        tap(layout, 1, ACTION_DOWN);
        assertTrue(b.get(1).getSample().isActive());
        tap(layout, 1, ACTION_UP);
        assertFalse("a pad plays while held", b.get(1).getSample().isActive());

        tap(layout, 2, ACTION_DOWN, ACTION_UP);
        assertTrue(b.get(2).getSample().isActive());
        // 400 ms is longer than the 300 ms sample, so a shot has finished by this point.
        idle(400);
        assertFalse("a shot plays once", b.get(2).getSample().isActive());
        waitFor(() -> loud.get() > 0);
    }

    @Test
    public void editLayoutAddsSwapsAndRemovesPadsAndSavesThem() throws Exception {
        // Premium is off so the pad limit applies. tearDown turns it back on even if the test
        // fails.
        PremiumFlags.enabled = false;
        DrumCustomPackage pack = writePackage("Edit", PlayingMode.LOOP, PlayingMode.SHOT, PlayingMode.EMPTY);
        DrumPadActivity a = start(pack);
        CustomDrumPadLayout layout = pads(a);
        a.findViewById(R.id.edit_drum_btn).performClick();
        addPad(layout);
        assertEquals(4, meta(pack).size());

        float[] to = centre(layout, 1);
        drag(layout, 0, to[0], to[1]);
        assertEquals(PlayingMode.SHOT, meta(pack).get(0).getPlayingMode());
        assertEquals(PlayingMode.LOOP, meta(pack).get(1).getPlayingMode());

        drag(layout, 3, layout.getWidth() / 2f, 2); // onto the remove area
        assertEquals(3, layout.getButtons().size());
        assertEquals(3, meta(pack).size());

        while (layout.getButtons().size() < 14) addPad(layout);
        assertEquals(14, meta(pack).size());
        addPad(layout);
        idle(10);
        assertEquals(14, layout.getButtons().size());
        assertNotNull("a free user meets the premium dialog past 14 pads", dialog(a, "SubscribeOrRewardedBottomSheet"));
        PremiumFlags.enabled = true;
        addPad(layout);
        assertEquals(15, meta(pack).size());
    }

    @Test
    public void assignsASampleThroughChooserEditorAndSettings() throws Exception {
        DrumCustomPackage pack = writePackage("Assign", PlayingMode.EMPTY, PlayingMode.EMPTY);
        DrumPadActivity a = start(pack);
        File mp3 = new File(a.getFilesDir(), "picked.mp3");
        // This needs ffmpeg on the host's PATH. An exit code of 0 shows the MP3 was written.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "quiet", "-i",
                TestFiles.wav(new File(a.getFilesDir(), "in.wav"), 800, 44100, 2).getPath(), mp3.getPath()).start();
        assertEquals(0, ffmpeg.waitFor());
        DrumPadButtonSettingsBinding settings = openSettings(a, 1, mp3);
        File temp = new File(a.getFilesDir(), "drumButtonSettingTempFile.wav");
        // In a RIFF file, bytes 8 to 11 spell "WAVE", so this checks the format, not just the file
        // name.
        assertEquals("the chosen audio is converted to WAV", "WAVE", new String(Files.readAllBytes(temp.toPath()), 8, 4));

        // The cutter tool reads the temp file through MediaExtractor, so the shadow needs a track
        // for that path: raw PCM at 44100 Hz stereo with no data.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(temp.getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 44100, 2), new byte[0]);
        settings.getRoot().findViewById(R.id.settings_btn).performClick();
        idle(100);
        DialogFragment tools = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ToolButtonsMaskFragment");
        ((ToolButtonsMaskBinding) DataBindingUtil.getBinding(tools.getView())).toolButtonsRecyclerView
                .getChildAt(0).findViewById(R.id.tool_btn).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        IntentForResult editor = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(EditorTool.CUTTER, editor.intent.getSerializableExtra("editorOpenedFor"));
        File cut = TestFiles.wav(new File(a.getFilesDir(), "cut.wav"), 200, 44100, 2);
        shadowOf(a).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("extra.return.path", cut.getPath()));
        // The editor's output replaces the temp copy, so the two lengths match once the result has
        // been copied in.
        waitFor(() -> temp.length() == cut.length());

        settings.getRoot().findViewById(R.id.loop_mode_btn).performClick();
        settings.getRoot().findViewById(R.id.plus_loop_delay).performClick();
        idle(100);
        settings.colorsRecyclerView.getChildAt(2).findViewById(R.id.root_card).performClick();
        idle(100);
        assertEquals("the chosen colour is marked", 6f,
                ((CardView) settings.colorsRecyclerView.getChildAt(2).findViewById(R.id.root_card)).getCardElevation(), 0.01);
        touch(settings.hintFrame, ACTION_DOWN, 5, 5);
        assertTrue("the preview plays", settings.getPlaying());
        // A second touch on the hint frame stops the preview before the settings are saved.
        touch(settings.hintFrame, ACTION_DOWN, 5, 5);
        settings.getRoot().findViewById(R.id.done_btn).performClick();
        idle(100);

        DrumButtonData pad = meta(pack).get(1);
        assertEquals(PlayingMode.LOOP, pad.getPlayingMode());
        assertEquals(25, pad.getLoopDelay());
        assertEquals((int) DrumPadHelper.instance.getColorResIds().get(2), pad.getDrawableResId());
        // The chosen audio is copied into the package's sources folder, not left at the picked
        // location.
        assertEquals(pack.getSourcesDir(), new File(pad.getSourcePath()).getParentFile());
        assertEquals(cut.length(), new File(pad.getSourcePath()).length());
        assertEquals(pad.getSourcePath(), pads(a).getButtons().get(1).getData().getSourcePath());
    }

    @Test
    public void a22kHzMonoSampleIsMade44kHzStereoAndKeepsItsLength() throws Exception {
        DrumCustomPackage pack = writePackage("Mono", PlayingMode.EMPTY);
        DrumPadActivity a = start(pack);
        openSettings(a, 0, TestFiles.wav(new File(a.getFilesDir(), "mono.wav"), 600, 22050, 1)).getRoot().findViewById(R.id.done_btn).performClick();
        idle(100);
        // A canonical WAV header is little-endian: the channel count is the short at byte 22 and
        // the sample rate is the int at byte 24.
        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(new File(meta(pack).get(0).getSourcePath()).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(2, header.getShort(22));
        assertEquals(44100, header.getInt(24));
        // Resampling must keep the duration. At 22050 Hz, 600 ms is 13230 frames; at 44100 Hz it
        // must become 26460 frames. The 20 ms tolerance allows for rounding in the conversion.
        assertEquals(600, pads(a).getButtons().get(0).getSample().getSampleLengthMs(), 20);
    }

    /** The pads time a recording by the wall clock, the host's looper by its own: both pass. */
    private static void pass(long ms) throws InterruptedException {
        Thread.sleep(ms);
        idle(ms);
    }

    private static void perform(DrumPadActivity a, String button) throws InterruptedException {
        CustomDrumPadLayout layout = pads(a);
        View rec = a.findViewById(R.id.rec_all_btn);
        rec.performClick();
        // The pads are tapped at about 100 ms and 500 ms, and recording stops at about 1200 ms.
        // The exported file is later expected to last at least 900 ms.
        pass(100);
        tap(layout, 0, ACTION_DOWN, ACTION_UP);
        pass(400);
        tap(layout, 1, ACTION_DOWN, ACTION_UP);
        pass(700);
        rec.performClick();
        idle(100);
        dialog(a, "DoneDrumRecordDialog").getDialog().findViewById(
                button.equals("export") ? R.id.export_btn : R.id.project_btn).performClick();
    }

    @Test
    public void closeLeavesThePadSettings() throws Exception {
        DrumPadActivity a = start(writePackage("Close", PlayingMode.EMPTY));
        View close = openSettings(a, 0, TestFiles.wav(new File(a.getFilesDir(), "in.wav"), 300, 44100, 2)).getRoot().findViewById(R.id.close_btn);
        for (int i = 0; i < 2 && custom(a).getChildFragmentManager().findFragmentById(R.id.buttons_settings_fragment_container) != null; i++) {
            close.performClick(); // the first tap may close the hints first
            idle(500);
        }
        assertNull(custom(a).getChildFragmentManager().findFragmentById(R.id.buttons_settings_fragment_container));
    }

    @Test
    public void recordsAPerformanceAndExportsItOrOpensItAsAProject() throws Exception {
        DrumPadActivity a = start(writePackage("Rec", PlayingMode.SHOT, PlayingMode.LOOP));
        perform(a, "export");
        File dir = new File(Environment.getExternalStorageDirectory(), "CustomDrumPad/Audios/Custom Pad");
        waitFor(() -> a.getString(R.string.record_saved_as_a_music).equals(ShadowToast.getTextOfLatestToast()));
        // Only one export has been made at this point, so the folder holds a single file.
        assertTrue(TestFiles.wavMillis(new File(dir, dir.list()[0]), 44100, 2) >= 900);

        perform(a, "project");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertEquals(EditorTool.DRUM_REC, editor.getSerializableExtra("editorOpenedFor"));
        EditorProject project = editor.getParcelableExtra("project");
        // Both pads were played, so the project should have one source track for each.
        assertEquals(2, project.getTracksDirectory().list((d, name) -> name.endsWith("_source.wav")).length);
    }

    @Test
    public void leavingReturnsTheProjectOrAsksToRemoveAnEmptyOne() throws Exception {
        DrumCustomPackage pack = writePackage("Kept", PlayingMode.SHOT);
        DrumPadActivity a = start(pack);
        a.onBackPressed(); // closes the first-open hints
        a.onBackPressed();
        Intent result = shadowOf(a).getResultIntent();
        assertTrue(a.isFinishing());
        assertEquals("Kept", result.getStringExtra("extra.project.id"));
        assertEquals(pack.getRootDirectoryPath(), result.getStringExtra("extra.project.path"));
        assertEquals(ProjectType.CUSTOM_DRUM_PACKAGE, result.getSerializableExtra("extra.project.type"));
        // The default is true, so a missing extra fails here instead of passing.
        assertFalse(result.getBooleanExtra("extra.remove.project", true));
        assertEquals("the projects list opens the package from id and type", pack.getRootDirectoryPath(), ProjectStorage.INSTANCE
                .openProject(a, "Kept", (ProjectType) result.getSerializableExtra("extra.project.type")).getRootDirectoryPath());
        tearDown();

        a = start(null);
        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Package_1", shadowOf(a).getResultIntent().getStringExtra("extra.project.id"));
        // The default is false, so a missing extra fails here instead of passing.
        assertTrue("an empty new package is to be removed", shadowOf(a).getResultIntent().getBooleanExtra("extra.remove.project", false));
    }

    @Test
    public void freeUserAtThreePackagesMeetsThePremiumDialogOnLeaving() throws Exception {
        // Two packages on disk plus the new one started below make three.
        PremiumFlags.enabled = false;
        writePackage("One", PlayingMode.SHOT);
        writePackage("Two", PlayingMode.SHOT);
        DrumPadActivity a = start(null);
        DrumPadButtonSettingsBinding settings = openSettings(a, 0, TestFiles.wav(new File(a.getFilesDir(), "in.wav"), 300, 44100, 2));
        settings.getRoot().findViewById(R.id.done_btn).performClick();
        idle(100);
        a.findViewById(R.id.hints_container).performClick(); // the drag hint
        a.onBackPressed(); // leaves editing mode
        a.onBackPressed();
        idle(100);
        // The premium sheet stops the activity from finishing; it finishes only after the sheet is
        // closed and the follow-up dialog is confirmed.
        assertFalse(a.isFinishing());
        dialog(a, "SubscribeOrRewardedBottomSheet").getDialog().findViewById(R.id.close_btn).performClick();
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("extra.remove.project", false));
    }

    @Test
    public void firstOpenHintShowsOnce() {
        DrumPadActivity a = start(null);
        View hints = a.findViewById(R.id.hints_container);
        assertEquals(View.VISIBLE, hints.getVisibility());
        assertTrue(((ViewGroup) a.findViewById(R.id.hints_list)).getChildCount() > 0);
        hints.performClick();
        assertEquals(View.GONE, hints.getVisibility());
        tearDown();
        // The hint's dismissal has to outlast the activity, so a second start keeps it hidden.
        assertEquals(View.GONE, start(null).findViewById(R.id.hints_container).getVisibility());
    }
}
