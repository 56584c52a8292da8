package com.solvafen.beatbox.pagesredesign.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.solvafen.beatbox.TestFiles;
import com.solvafen.beatbox.ads.PremiumDialogFragment;
import com.solvafen.beatbox.ads.PremiumFlags;
import com.solvafen.beatbox.analytics.ProjectJsonStore;
import com.solvafen.beatbox.analytics.ProjectStorage;
import com.solvafen.beatbox.audio.FileUtils;
import com.solvafen.beatbox.binding.EditorBinding;
import com.solvafen.beatbox.device.audio.sound.CheapSoundFile;
import com.solvafen.beatbox.device.track.Track;
import com.solvafen.beatbox.device.track.TrackPlayer;
import com.solvafen.beatbox.model.local.project.EditorProject;
import com.solvafen.beatbox.pagesredesign.chooser.AudioChooserActivity;
import com.solvafen.beatbox.player.MultiTrackPlayer;
import com.solvafen.beatbox.timeline.AudioMath;
import com.solvafen.beatbox.trackview.WaveformView;
import com.voxbox.drumpad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The editor's jobs, the editor started as the projects list and the other screens start it. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<EditorActivity> editors = new ArrayList<>();

    @Before
    public void setUp() {
        AudioMath.initBaseWidth(app);
    }

    @After
    public void tearDown() {
        PremiumFlags.enabled = true;
        for (EditorActivity editor : editors) {
            MultiTrackPlayer player = vm(editor).getMultiTrackPlayer();
            if (player != null) player.stopAndRelease();
        }
    }

    @Test
    public void opensProjectTracksOrANewProject() throws Exception {
        EditorActivity fresh = editor(null);
        assertTrue(vm(fresh).isNewProject() && vm(fresh).getEditorProject().getRootDirectory().isDirectory());
        assertNull(fresh.getBinding().tracksLayout.getTrackViewAt(0));

        EditorActivity editor = editor(project(1000, 2000));
        assertEquals(2, vm(editor).getTrackList().size());
        assertEquals(AudioMath.timeToPixels(1000), wave(editor, 0).getOriginalWidth());
        assertEquals(AudioMath.timeToPixels(2000), wave(editor, 1).getOriginalWidth());
        assertTrue(vm(editor).getTrackList().get(1).getAudioGains().length > 80);
        assertNull(editor.getBinding().tracksLayout.getTrackViewAt(2));
    }

    @Test
    public void addsTrackFromChooserResampledOrConvertedToWav() throws Exception {
        EditorActivity editor = editor(null);
        choose(editor, media(TestFiles.wav(new File(app.getCacheDir(), "low.wav"), 1000, 22050, 2), 22050, 1000));
        // a second file to resample in the same project
        choose(editor, media(TestFiles.wav(new File(app.getCacheDir(), "high.wav"), 700, 48000, 2), 48000, 700));
        File flac = new File(app.getCacheDir(), "song.flac");
        File wav = TestFiles.wav(new File(app.getCacheDir(), "src.wav"), 500, 44100, 2);
        assertEquals(0, FFmpeg.execute(new String[]{"-y", "-i", wav.getPath(), flac.getPath()}));
        choose(editor, media(flac, 44100, 500));

        int[] lengths = {500, 700, 1000}; // the newest track on top
        for (int i = 0; i < lengths.length; i++) {
            ByteBuffer header = header(vm(editor).getTrackList().get(i).getEditedFile());
            assertEquals(0x46464952, header.getInt(0)); // "RIFF"
            assertEquals(44100, header.getInt(24));
            assertEquals(lengths[i], vm(editor).getTrackList().get(i).getDurationMs(), 30);
            assertEquals(AudioMath.timeToPixels(lengths[i]), wave(editor, i).getOriginalWidth(), 10);
        }
        // a file FFmpeg can't read: the new track goes again and the user is told
        File broken = media(Files.write(new File(app.getCacheDir(), "broken.mp3").toPath(), new byte[999]).toFile(), 44100, 500);
        editor.getBinding().addTrackBtn.performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("path", broken.getPath()));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.audio_not_added), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(3, vm(editor).getTrackList().size());
        assertNull(editor.getBinding().tracksLayout.getTrackViewAt(3));
        // a 1 s mono file, to be played on both channels as the editor asks: made stereo, it stays 1 s
        File mono = media(TestFiles.wav(new File(app.getCacheDir(), "mono.wav"), 1000, 44100, 1), 44100, 1000, 1);
        editor.getBinding().addTrackBtn.performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("path", mono.getPath()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> vm(editor).getTrackList().size() == 4 && !vm(editor).getTrackList().get(0).hasNoAudioFrames());
        assertEquals(2, header(vm(editor).getTrackList().get(0).getEditedFile()).getShort(22));
        assertEquals(1000, vm(editor).getTrackList().get(0).getDurationMs(), 30);
    }

    @Test
    public void playsStopsAndSeeks() throws Exception {
        EditorActivity editor = editor(project(2000));
        EditorBinding binding = editor.getBinding();
        MultiTrackPlayer player = vm(editor).getMultiTrackPlayer();
        binding.playStopBtn.performClick();
        await(() -> player.isPlaying() && binding.playStopBtnImage.isActivated());
        await(() -> output(player).getPlaybackHeadPosition() > 0);
        float start = binding.indicatorView.getX();
        report(output(player), 4); // the audio output's periodic position
        await(() -> binding.indicatorView.getX() > start);
        assertNotEquals("00:00.000", binding.playbackDurationPanel.playbackMsValue.getText().toString());
        binding.playStopBtn.performClick();
        await(() -> !player.isPlaying());
        assertFalse(binding.playStopBtnImage.isActivated());
        // played to the end: back to the start
        binding.playStopBtn.performClick();
        await(() -> player.isPlaying() && output(player).getPlaybackHeadPosition() > 0);
        report(output(player), 3); // the end marker
        await(() -> !player.isPlaying() && player.getOffset() == 0 && !binding.playStopBtnImage.isActivated());

        int time = tapTimeline(editor, 1500);
        assertEquals(AudioMath.timeToPixelsF(time) - binding.indicatorView.getWidth() / 2f, binding.indicatorView.getX(), 1);
        float x = AudioMath.timeToPixelsF(1750);
        send(binding.touchOverlay, 0, MotionEvent.ACTION_DOWN, x, trackMiddle(editor));
        send(binding.touchOverlay, 50, MotionEvent.ACTION_UP, x, trackMiddle(editor));
        await(() -> player.getOffset() == AudioMath.pixelsToTime((int) x));
    }

    @Test
    public void zoomsByButtonsAndPinchAndSavesTheScale() throws Exception {
        EditorProject project = project(2000);
        EditorActivity editor = editor(project);
        EditorBinding binding = editor.getBinding();
        int width = wave(editor, 0).getOriginalWidth();
        binding.playbackDurationPanel.leftButton.performClick();
        assertEquals(1.2f, AudioMath.getTimelineZoomValue(), 1e-4);
        assertTrue(wave(editor, 0).getOriginalWidth() > width);
        binding.playbackDurationPanel.rightButton.performClick();
        assertEquals(1f, AudioMath.getTimelineZoomValue(), 1e-4);

        // two fingers spread from 50 to 150 px apart: three times the scale
        send(binding.touchOverlay, 0, MotionEvent.ACTION_DOWN, 100, 10);
        binding.touchOverlay.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 150));
        binding.touchOverlay.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 250));
        binding.touchOverlay.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << 8), 250));
        send(binding.touchOverlay, 50, MotionEvent.ACTION_UP, 100, 10);
        assertEquals(3f, AudioMath.getTimelineZoomValue(), 1e-3);
        assertEquals(3f, new ProjectJsonStore(project.getMetaDataFile()).getTimelineScale().floatValue(), 1e-3);
        editor(project);
        assertEquals(3f, AudioMath.getTimelineZoomValue(), 1e-3);
    }

    @Test
    public void recordsATrackAfterAskingForThePermission() throws Exception {
        EditorActivity editor = editor(null);
        editor.getBinding().recBtn.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
        assertTrue(vm(editor).getTrackList().isEmpty());

        AtomicInteger left = new AtomicInteger(176400); // the microphone gives one second of 44.1 kHz 16-bit stereo
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int count = Math.min(size, left.get());
                Arrays.fill(data, offset, offset + count, (byte) 7);
                left.addAndGet(-count);
                return count;
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        editor.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> vm(editor).getRecordingManager().isRecording() && left.get() == 0);
        editor.getBinding().recBtn.performClick();
        Track track = vm(editor).getTrackList().get(0);
        await(() -> !track.hasNoAudioFrames() && track.getDurationMs() > 0);
        assertFalse(vm(editor).getRecordingManager().isRecording());
        assertEquals(1000, track.getDurationMs());
        assertEquals(44100, header(track.getEditedFile()).getInt(24));
        assertEquals(176400, header(track.getEditedFile()).getInt(40));
    }

    @Test
    public void freeUserPastTheTrackLimitGetsThePremiumDialogInsteadOfRecording() throws Exception {
        PremiumFlags.enabled = false;
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EditorActivity editor = editor(project(500, 500, 500));
        editor.getBinding().recBtn.performClick();
        idle();
        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("SubscribeOrRewardedBottomSheet") instanceof PremiumDialogFragment);
        assertFalse(vm(editor).getRecordingManager().isRecording());
        assertEquals(3, vm(editor).getTrackList().size());
    }

    @Test
    public void cutKeepsWhatLiesBetweenMarkersSetHere() throws Exception {
        EditorActivity editor = editor(project(2000));
        Track track = vm(editor).getTrackList().get(0);
        byte[] source = Files.readAllBytes(track.getContentFile().toPath());
        openTool(editor, 0);
        assertTrue(vm(editor).getEditorToolsManager().isCutMode());
        int start = tapTimeline(editor, 500);
        editor.getBinding().cutBar.leftMarkerContainer.performClick();
        int end = tapTimeline(editor, 1500);
        editor.getBinding().cutBar.rightMarkerContainer.performClick();
        TrackPlayer wrapper = vm(editor).getMusicTrackWrapperList().get(0);
        assertEquals(start, wrapper.getLoopLength());
        assertEquals(end, wrapper.getFrameOffset());

        editor.getBinding().doneBtn.performClick();
        await(() -> !vm(editor).getEditorToolsManager().isCutMode());
        assertArrayEquals(Arrays.copyOfRange(source, 44 + frame(start) * 4096, 44 + frame(end) * 4096), TestFiles.wavData(track.getContentFile()));
        assertEquals((frame(end) - frame(start)) * 1024 * 1000 / 44100, track.getDurationMs(), 5);
    }

    @Test
    public void cutRemovesTheRangeBetweenDraggedMarkers() throws Exception {
        EditorActivity editor = editor(project(2000));
        Track track = vm(editor).getTrackList().get(0);
        byte[] source = Files.readAllBytes(track.getContentFile().toPath());
        openTool(editor, 0);
        View overlay = editor.getBinding().touchOverlay;
        float end = AudioMath.timeToPixelsF(2000);
        send(overlay, 0, MotionEvent.ACTION_DOWN, end, trackMiddle(editor));
        send(overlay, 50, MotionEvent.ACTION_MOVE, end - 120, trackMiddle(editor));
        send(overlay, 100, MotionEvent.ACTION_UP, end - 120, trackMiddle(editor));
        TrackPlayer wrapper = vm(editor).getMusicTrackWrapperList().get(0);
        int cutEnd = wrapper.getFrameOffset();
        assertEquals(2000 - AudioMath.pixelsToTime(120), cutEnd, 2);
        editor.getBinding().tracksLayout.getTrackViewAt(0).findViewById(R.id.toggle_cut_mode_btn).performClick();
        assertEquals(WaveformView.CutMaskType.OUTSIDE, wrapper.getZone());

        editor.getBinding().doneBtn.performClick();
        await(() -> !vm(editor).getEditorToolsManager().isCutMode());
        assertArrayEquals(Arrays.copyOfRange(source, 44 + frame(cutEnd) * 4096, source.length), TestFiles.wavData(track.getContentFile()));
    }

    @Test
    public void volumeAndFadesChangeTheTrackAndThePlayedAndExportedMix() throws Exception {
        EditorActivity editor = editor(project(2000));
        EditorBinding binding = editor.getBinding();
        openTool(editor, 1);
        drag(binding.volumeBar.volumeSeekBar, 0.1f); // the bar goes to 500 %
        drag(binding.volumeBar.fadeInSeekBar, 0.01f); // 50 s in 100 ms steps
        drag(binding.volumeBar.fadeOutSeekBar, 0.012f);
        assertTrue(binding.scrollView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0))); // the tracks scroll again once a slider is let go
        Track track = vm(editor).getTrackList().get(0);
        assertEquals(50, track.getVolume(), 1);
        assertEquals(500, track.getFadeInDuration(), 100);
        assertEquals(600, track.getFadeOutDuration(), 100);
        binding.doneBtn.performClick();
        assertFalse(vm(editor).getEditorToolsManager().isToolMode());

        ByteArrayOutputStream played = new ByteArrayOutputStream(); // its methods are synchronized
        ShadowAudioTrack.addAudioDataListener((audioTrack, data, format) -> played.write(data, 0, data.length));
        binding.playStopBtn.performClick();
        await(() -> played.size() >= 352800);
        binding.playStopBtn.performClick();
        await(() -> !vm(editor).getMultiTrackPlayer().isPlaying());
        File mix = ProjectStorage.getSingleTrackResultFile(app);
        binding.doneBtn.performClick();
        await(() -> mix.length() >= 44 + 352800);
        // the mix is saved among the exports (the mixer's folder), under a new name at each Done
        File exports = ProjectStorage.INSTANCE.getToolDirectory(app, ToolType.MIXER);
        await(() -> app.getString(R.string.record_saved_as_a_music).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(Files.readAllBytes(mix.toPath()), Files.readAllBytes(exports.listFiles()[0].toPath()));
        binding.doneBtn.performClick();
        await(() -> exports.list().length == 2);
        idle();
        // half volume (and the mix's own halving of each track), fading in
        for (byte[] bytes : new byte[][]{played.toByteArray(), TestFiles.wavData(mix)}) {
            short[] pcm = new short[bytes.length / 2];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
            assertTrue(peak(pcm, 0, 441) < 300); // the first 10 ms
            assertEquals(3000, peak(pcm, 44100, 66150), 50); // 1 s to 1.5 s
            assertTrue(peak(pcm, 86000, 88200) < 400); // fading out
        }
    }

    // --- the editor as its callers start it, and the user's actions

    private EditorActivity editor(EditorProject project) {
        Intent intent = new Intent(app, EditorActivity.class);
        if (project != null) intent.putExtra("project", project).putExtra("editorOpenedFor", EditorTool.MIXER);
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        editors.add(controller.get());
        idle();
        return controller.get();
    }

    private static EditorViewModel vm(EditorActivity editor) {
        return EditorActivity.Companion.provide(editor);
    }

    private static WaveformView wave(EditorActivity editor, int position) {
        return (WaveformView) editor.getBinding().tracksLayout.getTrackViewAt(position).getChildAt(0);
    }

    private static float trackMiddle(EditorActivity editor) {
        return editor.getBinding().timeLine.getHeight() + editor.getBinding().tracksLayout.getTrackViewAt(0).getHeight() / 2f;
    }

    private static AudioTrack output(MultiTrackPlayer player) {
        return ReflectionHelpers.getField(player, "audioTrack");
    }

    /** What the platform's audio output posts to the track's listener (3 marker reached, 4 periodic position). */
    private static void report(AudioTrack track, int event) {
        ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
                ClassParameter.from(Object.class, new WeakReference<>(track)), ClassParameter.from(int.class, event),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
    }

    /** The add button, then the audio chooser's answer with the file. */
    private void choose(EditorActivity editor, File file) throws InterruptedException {
        int count = vm(editor).getTrackList().size();
        editor.getBinding().addTrackBtn.performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AudioChooserActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(215, started.requestCode);
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("path", file.getPath()).putExtra("removeSource", false));
        await(() -> vm(editor).getTrackList().size() == count + 1 && !vm(editor).getTrackList().get(0).hasNoAudioFrames());
        idle();
    }

    /** The track's settings button, then the tool (0 cut, 1 volume, 2 tempo) in the tool buttons that open. */
    private void openTool(EditorActivity editor, int tool) {
        editor.getBinding().tracksLayout.getTrackViewAt(0).findViewById(R.id.settings_track_btn).performClick();
        idle();
        DialogFragment tools = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("ToolButtonsMaskFragment");
        RecyclerView buttons = tools.getDialog().findViewById(R.id.tool_buttons_recycler_view);
        buttons.findViewHolderForAdapterPosition(tool).itemView.findViewById(R.id.tool_btn).performClick();
        idle();
    }

    /** A tap on the timeline at the given time; returns the time the player seeked to. */
    private int tapTimeline(EditorActivity editor, int ms) throws InterruptedException {
        float x = AudioMath.timeToPixelsF(ms);
        send(editor.getBinding().touchOverlay, 0, MotionEvent.ACTION_DOWN, x, 10);
        send(editor.getBinding().touchOverlay, 50, MotionEvent.ACTION_UP, x, 10);
        int time = AudioMath.pixelsToTime((int) x);
        await(() -> vm(editor).getMultiTrackPlayer().getOffset() == time);
        return time;
    }

    /** A touch event of a gesture that began now, {@code after} ms into it. */
    private static void send(View view, long after, int action, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + after, action, x, y, 0));
    }

    private static MotionEvent twoFingers(int action, float secondX) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[1].id = 1;
        coords[0].x = 100;
        coords[1].x = secondX;
        coords[0].y = coords[1].y = 10;
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now + 20, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A finger put down near the bar's end and slid to the fraction of its length. */
    private void drag(SeekBar bar, float fraction) {
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float y = bar.getHeight() / 2f;
        send(bar, 0, MotionEvent.ACTION_DOWN, bar.getPaddingLeft() + 0.9f * width, y);
        send(bar, 20, MotionEvent.ACTION_MOVE, bar.getPaddingLeft() + fraction * width, y);
        send(bar, 40, MotionEvent.ACTION_UP, bar.getPaddingLeft() + fraction * width, y);
        idle();
    }

    // --- files

    /** An editor project whose metaData.json lists tracks of the given lengths (44.1 kHz stereo WAV). */
    private EditorProject project(int... lengths) throws IOException {
        EditorProject project = ProjectStorage.createEditorProject(app, null, "Song");
        List<Track> tracks = new ArrayList<>();
        for (int ms : lengths) {
            File content = media(TestFiles.wav(FileUtils.createSourceFile(project.getTracksDirectory()), ms, 44100, 2), 44100, ms);
            File edited = media(FileUtils.createEditingFile(project.getTracksDirectory()), 44100, ms);
            Files.copy(content.toPath(), edited.toPath());
            CheapSoundFile sound = CheapSoundFile.create(edited.getPath());
            tracks.add(Track.create(content, edited, UUID.randomUUID().toString(), -1).setDuration(ms, true)
                    .setAudioFramesCount(sound.getNumFrames()).setAudioGains(sound.getFrameGains()));
        }
        ProjectJsonStore store = new ProjectJsonStore(project.getMetaDataFile());
        store.setTracks(tracks);
        store.save(lengths[0]);
        return project;
    }

    /** The platform's media extractor and player know the file (Robolectric's shadows are set up per file; stereo unless given). */
    private static File media(File file, int sampleRate, int ms, int... channels) {
        DataSource source = DataSource.toDataSource(file.getPath());
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/raw", sampleRate, channels.length > 0 ? channels[0] : 2), new byte[0]);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(ms, 0));
        return file;
    }

    private static ByteBuffer header(File wav) throws IOException {
        return ByteBuffer.wrap(Arrays.copyOf(Files.readAllBytes(wav.toPath()), 44)).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** The loudest sample of the stereo frames from..to. */
    private static int peak(short[] pcm, int from, int to) {
        int peak = 0;
        for (int i = from * 2; i < to * 2; i++) peak = Math.max(peak, Math.abs(pcm[i]));
        return peak;
    }

    /** The CheapSoundFile frame (1024 samples) nearest to the time. */
    private static int frame(int ms) {
        return (int) (ms / 1000.0 * 44100 / 1024 + 0.5);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        TestFiles.waitFor("timed out", 10, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)), done);
    }
}
