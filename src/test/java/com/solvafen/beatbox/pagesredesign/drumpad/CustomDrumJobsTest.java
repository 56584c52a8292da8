package com.solvafen.beatbox.pagesredesign.drumpad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.solvafen.beatbox.binding.DrumPadButtonSettingsBinding;
import com.solvafen.beatbox.binding.ToolButtonsMaskBinding;
import com.solvafen.beatbox.pagesredesign.chooser.AudioChooserActivity;
import com.solvafen.beatbox.pagesredesign.editor.EditorActivity;
import com.solvafen.beatbox.pagesredesign.editor.EditorTool;

import com.google.gson.Gson;
import com.solvafen.beatbox.TestFiles;
import com.solvafen.beatbox.ads.PremiumFlags;
import com.solvafen.beatbox.model.local.drumpad.CustomDrumMetaData;
import com.solvafen.beatbox.model.local.project.DrumCustomPackage;
import com.solvafen.beatbox.nativeclasses.MultiTrackAudioPlayer;
import com.solvafen.beatbox.pagesredesign.drumpad.custom.CustomDrumPadLayout;
import com.solvafen.beatbox.pagesredesign.main.ProjectType;
import com.voxbox.drumpad.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import android.media.MediaFormat;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import android.os.Environment;
import org.robolectric.shadows.ShadowActivity;

/** Custom drum pads (issue 8, jobs 8-14): DrumPadActivity in CUSTOM mode as the main screen and the projects list start it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class CustomDrumJobsTest {
    private final File packages = new File(RuntimeEnvironment.getApplication().getFilesDir(), "CustomDrumPadPackages");
    private ActivityController<DrumPadActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
        MultiTrackAudioPlayer.release();
        PremiumFlags.enabled = true;
        // one Application per process in the app; the host makes one per test, and lifecycle keeps the first
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle(50);
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private DrumPadActivity start(DrumCustomPackage pack) {
        Intent intent = new Intent().putExtra("extra.drum.mode", DrumPadActivity.DrumPadMode.CUSTOM);
        if (pack != null) intent.putExtra("extra.custom.drum.project", pack);
        controller = Robolectric.buildActivity(DrumPadActivity.class, intent).setup();
        idle(10);
        return controller.get();
    }

    /** A package as the app leaves it: samples in sources, the pads in meta.json. */
    private DrumCustomPackage writePackage(String name, PlayingMode... modes) throws Exception {
        DrumCustomPackage pack = new DrumCustomPackage(new File(packages, name).getPath());
        pack.setType(ProjectType.CUSTOM_DRUM_PACKAGE);
        List<DrumButtonData> pads = new ArrayList<>();
        for (int i = 0; i < modes.length; i++) {
            String path = "";
            if (modes[i] != PlayingMode.EMPTY) path = TestFiles.wav(new File(pack.getSourcesDir(), "s" + i + ".wav"), 300, 44100, 2).getPath();
            pads.add(new DrumButtonData(path, "s" + i, "", 0, i, modes[i], 0));
        }
        pack.saveDrumItems(new Gson().toJson(new CustomDrumMetaData(pads)));
        return pack;
    }

    private static List<DrumButtonData> meta(File root) {
        return new DrumCustomPackage(root.getPath()).readDrumItems();
    }

    private static CustomDrumPadLayout pads(Activity a) {
        return a.findViewById(R.id.drum_buttons_container);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void press(CustomDrumPadLayout layout, int pad, int action) {
        touch(layout.getButtons().get(pad).getButton(), action, 5, 5);
    }

    /** Long-presses pad {@code from} in editing mode and drops it at (x, y) of the layout. */
    private static void drag(CustomDrumPadLayout layout, int from, float x, float y) {
        View item = layout.getButtons().get(from).getItemView();
        float half = layout.getBtnSize() / 2f;
        touch(layout, MotionEvent.ACTION_DOWN, item.getX() + half, item.getY() + half);
        idle(ViewConfiguration.getLongPressTimeout() + 50);
        touch(layout, MotionEvent.ACTION_MOVE, x, y);
        touch(layout, MotionEvent.ACTION_UP, x, y);
        idle(400);
    }

    private static float[] centre(CustomDrumPadLayout layout, int pad) {
        View item = layout.getButtons().get(pad).getItemView();
        return new float[]{item.getX() + layout.getBtnSize() / 2f, item.getY() + layout.getBtnSize() / 2f};
    }

    private static Fragment custom(DrumPadActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.drum_pad_container);
    }

    private static View addButton(CustomDrumPadLayout layout) {
        String label = layout.getContext().getString(R.string.add_pad);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (label.contentEquals(String.valueOf(child.getContentDescription())) && child.getVisibility() == View.VISIBLE) return child;
        }
        return null;
    }

    @Test
    public void job8_createsANewPackageOrReadsAnExistingOne() throws Exception {
        CustomDrumPadLayout layout = pads(start(null));
        File created = new File(packages, "Package_1");
        assertTrue(new File(created, "sources").isDirectory());
        assertEquals(11, layout.getButtons().size());
        for (CustomDrumPadLayout.ButtonHolder holder : layout.getButtons()) assertTrue(holder.getData().isEmptyType());
        assertTrue(layout.getAreAllEmpty());
        tearDown();

        DrumCustomPackage pack = writePackage("Beats", PlayingMode.LOOP, PlayingMode.EMPTY, PlayingMode.SHOT);
        layout = pads(start(pack));
        assertEquals(3, layout.getButtons().size());
        assertEquals(PlayingMode.LOOP, layout.getButtons().get(0).getData().getPlayingMode());
        assertEquals(new File(pack.getSourcesDir(), "s2.wav").getPath(), layout.getButtons().get(2).getData().getSourcePath());
        assertFalse(layout.getAreAllEmpty());
    }

    @Test
    public void job9_padsPlayInLoopPadAndShotModes() throws Exception {
        AtomicLong loud = new AtomicLong();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            for (byte b : data) if (b != 0) { loud.incrementAndGet(); break; }
        });
        CustomDrumPadLayout layout = pads(start(writePackage("Play", PlayingMode.LOOP, PlayingMode.PAD, PlayingMode.SHOT)));
        List<CustomDrumPadLayout.ButtonHolder> b = layout.getButtons();

        press(layout, 0, MotionEvent.ACTION_DOWN);
        press(layout, 0, MotionEvent.ACTION_UP);
        idle(1000);
        assertTrue("a loop plays on after release", b.get(0).getSample().isActive() && b.get(0).getButton().isTap());
        press(layout, 0, MotionEvent.ACTION_DOWN);
        assertFalse("the second tap stops it", b.get(0).getSample().isActive());
        press(layout, 0, MotionEvent.ACTION_UP);

        press(layout, 1, MotionEvent.ACTION_DOWN);
        assertTrue(b.get(1).getSample().isActive());
        press(layout, 1, MotionEvent.ACTION_UP);
        assertFalse("a pad plays while held", b.get(1).getSample().isActive());

        press(layout, 2, MotionEvent.ACTION_DOWN);
        press(layout, 2, MotionEvent.ACTION_UP);
        assertTrue(b.get(2).getSample().isActive());
        idle(400);
        assertFalse("a shot plays once", b.get(2).getSample().isActive());
        long deadline = System.currentTimeMillis() + 5000;
        while (loud.get() == 0 && System.currentTimeMillis() < deadline) Thread.sleep(20);
        assertTrue("sound reached the AudioTrack", loud.get() > 0);
    }

    @Test
    public void job10_editLayoutAddsSwapsAndRemovesPadsAndSavesThem() throws Exception {
        PremiumFlags.enabled = false;
        DrumCustomPackage pack = writePackage("Edit", PlayingMode.LOOP, PlayingMode.SHOT, PlayingMode.EMPTY);
        DrumPadActivity a = start(pack);
        CustomDrumPadLayout layout = pads(a);
        a.findViewById(R.id.edit_drum_btn).performClick();
        assertTrue(layout.isEditingMode());

        addButton(layout).performClick();
        assertEquals(4, layout.getButtons().size());
        assertEquals(4, meta(pack.getRootDirectory()).size());

        float[] to = centre(layout, 1);
        drag(layout, 0, to[0], to[1]);
        List<DrumButtonData> saved = meta(pack.getRootDirectory());
        assertEquals(PlayingMode.SHOT, saved.get(0).getPlayingMode());
        assertEquals(PlayingMode.LOOP, saved.get(1).getPlayingMode());

        drag(layout, 3, layout.getWidth() / 2f, 2);
        assertEquals(3, layout.getButtons().size());
        assertEquals(3, meta(pack.getRootDirectory()).size());

        while (layout.getButtons().size() < 14) addButton(layout).performClick();
        assertEquals(14, meta(pack.getRootDirectory()).size());
        addButton(layout).performClick();
        idle(10);
        assertEquals(14, layout.getButtons().size());
        assertNotNull("a free user meets the premium dialog at 14 pads",
                custom(a).getChildFragmentManager().findFragmentByTag("SubscribeOrRewardedBottomSheet"));
    }

    @Test
    public void job14_firstOpenHintShowsOnce() {
        DrumPadActivity a = start(null);
        View hints = a.findViewById(R.id.hints_container);
        assertEquals(View.VISIBLE, hints.getVisibility());
        assertTrue(((ViewGroup) a.findViewById(R.id.hints_list)).getChildCount() > 0);
        hints.performClick();
        assertEquals(View.GONE, hints.getVisibility());
        tearDown();
        assertEquals(View.GONE, start(null).findViewById(R.id.hints_container).getVisibility());
    }

    /** Taps the pad in editing mode: its settings open and ask the chooser for audio, which answers with {@code audio}. */
    private DrumPadButtonSettingsBinding openSettings(DrumPadActivity a, int pad, File audio) throws Exception {
        CustomDrumPadLayout layout = pads(a);
        File temp = new File(a.getFilesDir(), "drumButtonSettingTempFile.wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(temp.getPath()), new ShadowMediaPlayer.MediaInfo(300, 0));
        if (!layout.isEditingMode()) a.findViewById(R.id.edit_drum_btn).performClick();
        float[] c = centre(layout, pad);
        touch(layout, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(layout, MotionEvent.ACTION_UP, c[0], c[1]);
        idle(500);
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AudioChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
        assertEquals(4, chooser.requestCode);
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("path", audio.getPath()));
        Fragment settings = custom(a).getChildFragmentManager().findFragmentById(R.id.buttons_settings_fragment_container);
        DrumPadButtonSettingsBinding binding = DataBindingUtil.getBinding(settings.getView());
        waitFor(() -> temp.length() > 0 && binding.trackContainer.getChildCount() > 0
                && binding.actionButtons.getRoot().getVisibility() == View.GONE);
        return binding;
    }

    @Test
    public void job11_assignsASampleThroughChooserEditorAndSettings() throws Exception {
        DrumCustomPackage pack = writePackage("Assign", PlayingMode.EMPTY, PlayingMode.EMPTY);
        DrumPadActivity a = start(pack);
        File mp3 = new File(a.getFilesDir(), "picked.mp3");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "quiet", "-i",
                TestFiles.wav(new File(a.getFilesDir(), "in.wav"), 800, 44100, 2).getPath(), mp3.getPath()).start();
        assertEquals(0, ffmpeg.waitFor());
        DrumPadButtonSettingsBinding settings = openSettings(a, 1, mp3);
        File temp = new File(a.getFilesDir(), "drumButtonSettingTempFile.wav");
        assertTrue("the chosen audio is converted to WAV", new String(java.nio.file.Files.readAllBytes(temp.toPath()), 8, 4).equals("WAVE"));

        ShadowMediaExtractor.addTrack(DataSource.toDataSource(temp.getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 44100, 2), new byte[0]);
        settings.getRoot().findViewById(R.id.settings_btn).performClick();
        idle(100);
        DialogFragment tools = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ToolButtonsMaskFragment");
        RecyclerView toolList = ((ToolButtonsMaskBinding) DataBindingUtil.getBinding(tools.getView())).toolButtonsRecyclerView;
        toolList.getChildAt(0).findViewById(R.id.tool_btn).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult editor = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(EditorTool.CUTTER, editor.intent.getSerializableExtra("editorOpenedFor"));
        File cut = TestFiles.wav(new File(a.getFilesDir(), "cut.wav"), 200, 44100, 2);
        shadowOf(a).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("extra.return.path", cut.getPath()));
        waitFor(() -> temp.length() == cut.length());

        settings.getRoot().findViewById(R.id.loop_mode_btn).performClick();
        settings.getRoot().findViewById(R.id.plus_loop_delay).performClick();
        idle(100);
        settings.colorsRecyclerView.getChildAt(2).findViewById(R.id.root_card).performClick();
        idle(100);
        assertEquals("the chosen colour is marked", 6f,
                ((CardView) settings.colorsRecyclerView.getChildAt(2).findViewById(R.id.root_card)).getCardElevation(), 0.01);
        touch(settings.hintFrame, MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue("the preview plays", settings.getPlaying());
        touch(settings.hintFrame, MotionEvent.ACTION_DOWN, 5, 5);
        settings.getRoot().findViewById(R.id.done_btn).performClick();
        idle(100);

        DrumButtonData pad = meta(pack.getRootDirectory()).get(1);
        assertEquals(PlayingMode.LOOP, pad.getPlayingMode());
        assertEquals(25, pad.getLoopDelay());
        assertEquals((int) DrumPadHelper.instance.getColorResIds().get(2), pad.getDrawableResId());
        assertEquals(pack.getSourcesDir(), new File(pad.getSourcePath()).getParentFile());
        assertEquals(cut.length(), new File(pad.getSourcePath()).length());
        assertEquals(pad.getSourcePath(), pads(a).getButtons().get(1).getData().getSourcePath());
    }

    @Test
    public void job12_recordsAPerformanceAndExportsIt() throws Exception {
        DrumPadActivity a = start(writePackage("Rec", PlayingMode.SHOT, PlayingMode.LOOP));
        CustomDrumPadLayout layout = pads(a);
        View rec = a.findViewById(R.id.rec_all_btn);
        rec.performClick();
        idle(100);
        press(layout, 0, MotionEvent.ACTION_DOWN);
        press(layout, 0, MotionEvent.ACTION_UP);
        idle(400);
        press(layout, 1, MotionEvent.ACTION_DOWN);
        press(layout, 1, MotionEvent.ACTION_UP);
        idle(700);
        rec.performClick();
        idle(100);
        DialogFragment done = (DialogFragment) custom(a).getChildFragmentManager().findFragmentByTag("DoneDrumRecordDialog");
        done.getDialog().findViewById(R.id.export_btn).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "CustomDrumPad/Audios/Custom Pad");
        waitFor(() -> dir.list() != null && dir.list().length == 1 && new File(dir, dir.list()[0]).length() > 44
                && !new File(dir, dir.list()[0]).getName().isEmpty());
        assertTrue(TestFiles.wavMillis(new File(dir, dir.list()[0]), 44100, 2) >= 900);
    }

    @Test
    public void job13_leavingReturnsTheProjectOrAsksToRemoveAnEmptyOne() throws Exception {
        DrumCustomPackage pack = writePackage("Kept", PlayingMode.SHOT);
        DrumPadActivity a = start(pack);
        a.onBackPressed(); // closes the first-open hints
        a.onBackPressed();
        Intent result = shadowOf(a).getResultIntent();
        assertTrue(a.isFinishing());
        assertEquals("Kept", result.getStringExtra("extra.project.id"));
        assertEquals(pack.getRootDirectoryPath(), result.getStringExtra("extra.project.path"));
        assertEquals(ProjectType.CUSTOM_DRUM_PACKAGE, result.getSerializableExtra("extra.project.type"));
        assertFalse(result.getBooleanExtra("extra.remove.project", true));
        tearDown();

        a = start(null);
        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Package_1", shadowOf(a).getResultIntent().getStringExtra("extra.project.id"));
        assertTrue("an empty new package is to be removed", shadowOf(a).getResultIntent().getBooleanExtra("extra.remove.project", false));
    }

    @Test
    public void job13_freeUserAtThreePackagesMeetsThePremiumDialogOnLeaving() throws Exception {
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
        assertFalse(a.isFinishing());
        DialogFragment premium = (DialogFragment) custom(a).getChildFragmentManager().findFragmentByTag("SubscribeOrRewardedBottomSheet");
        premium.getDialog().findViewById(R.id.close_btn).performClick();
        idle(100);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("extra.remove.project", false));
    }
}
