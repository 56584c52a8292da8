/*
 * Tests RecorderActivity and RecorderService together under Robolectric: the format, channel and
 * sample-rate choices, the permission request, foreground recording, pause and resume, the
 * save-or-delete dialog, and reattaching after the activity is destroyed. setUp creates one
 * service controller and registers its binder for bindService, so the activity binds to the same
 * instance the test inspects. It also swaps the microphone for a source that paces its reads like
 * real audio. Starting the service means taking the intent the activity sent and passing it to
 * that controller's startCommand. Several checks sleep in real time, because the recording grows
 * with the paced reads rather than with looper idling.
 */
package com.solvafen.beatbox.pagesredesign.recorder;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.pixplicity.easyprefs.library.Prefs;
import com.solvafen.beatbox.analytics.ProjectStorage;
import com.solvafen.beatbox.pagesredesign.dialogs.ListChooserFragment;
import com.solvafen.beatbox.pagesredesign.editor.ToolType;
import com.voxbox.drumpad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/** The recorder: settings, recording in the foreground service, pause / resume, save or delete, re-attaching. */
@RunWith(RobolectricTestRunner.class)
public class RecorderJobsTest {
    private Application app;
    /**
     * The single service every test binds to and starts; tearDown reads it to stop a recording
     * that is still running.
     */
    private ServiceController<RecorderService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Only storage reading is granted here. The recording permissions come from grant(), so a
        // test that skips it sees the permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Android starts and binds the one service; the microphone hands over 16-bit samples in real time
        service = Robolectric.buildService(RecorderService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RecorderService.class), service.get().onBind(null));
        // Each read sleeps as long as its samples would take to capture, then reports all of them
        // read. For example, 4410 shorts at 44100 Hz stereo gives 4410 * 1000 / 44100 / 2 = 50 ms.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                sleep(size * 1000L / record.getSampleRate() / record.getChannelCount());
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        // Stops a recording a test left running, so its paced reads do not go on after the test.
        if (service.get().isRecording()) service.get().stopRecording(null);
        ShadowAudioRecord.clearSource();
    }

    /**
     * Rethrows an interruption unchecked, so callers need no throws clause.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private RecorderActivity open() {
        return Robolectric.buildActivity(RecorderActivity.class).setup().get();
    }

    private void grant() {
        // Grants exactly the set that the activity requests, taken from RecorderPermissionsKt.
        shadowOf(app).grantPermissions(RecorderPermissionsKt.getPermissions());
    }

    /** A click on the record button with the permissions granted; Android starts the service it asks for. */
    private void startRecording(RecorderActivity activity) {
        click(activity, R.id.start_stop_record_btn);
        // The intent has to carry 5 in extra.action. startCommand(0, 1) delivers it with no flags
        // and start id 1, and the idle lets the activity catch up with the new state.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(5, started.getIntExtra("extra.action", 0));
        service.withIntent(started).startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
    }

    private static void click(RecorderActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(RecorderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String notificationText() {
        // Reads notification id 1 and returns its text line, which the tests expect to switch
        // between Recording and Paused.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private void choose(RecorderActivity activity, int buttonId, int position) {
        // Opens the sheet, then lays out its list 480 px wide with unbounded height so the rows
        // get view holders. Without this manual measure and layout,
        // findViewHolderForAdapterPosition has nothing laid out and returns null.
        click(activity, buttonId);
        ListChooserFragment<?> sheet = (ListChooserFragment<?>) activity.getSupportFragmentManager()
                .findFragmentByTag("BottomSheetListChooserFragment");
        RecyclerView list = sheet.binding.itemsRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The save-or-delete dialog shown once the MP3 file is complete. */
    private static MaterialDialog awaitDialog(MaterialDialog before) {
        // Polls until the latest dialog is no longer before, running the looper each round: at
        // most 200 rounds of 20 ms, about 4 s of real time. Passing the previous dialog lets a
        // second take's dialog be told apart from the first.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == before; i++) {
            sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void chosenFormatChannelsAndSampleRateAreKeptForTheNextStart() {
        RecorderActivity activity = open();
        assertEquals("MP3", text(activity, R.id.record_format_chooser));
        assertEquals(View.GONE, activity.findViewById(R.id.choose_channel_btn).getVisibility());  // MP3 records mono

        // Picks item 1 of the format popup, which shows the channel button. Channel item 0 and
        // sample-rate item 3 then come back after a fresh start as WAV, Mono and 22050Hz.
        click(activity, R.id.record_format_chooser);
        ListView options = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        options.performItemClick(null, 1, 1);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.choose_channel_btn).getVisibility());
        choose(activity, R.id.choose_channel_btn, 0);
        choose(activity, R.id.choose_recorder_sample_rate_btn, 3);
        activity.finish();

        RecorderActivity again = open();
        assertEquals("WAV", text(again, R.id.record_format_chooser));
        assertEquals("Mono", text(again, R.id.choose_channel_count_spinner));
        assertEquals("22050Hz", text(again, R.id.choose_recorder_sample_rate_spinner));
    }

    @Test
    public void startAsksForThePermissionsThenRecordsInTheForegroundWithTheElapsedTime() {
        RecorderActivity activity = open();
        // Without grant() the click only requests permissions. Feeding back two denials under
        // request code 3 brings up the dialog that points to settings, and no service is started.
        click(activity, R.id.start_stop_record_btn);
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(3, RecorderPermissionsKt.getPermissions(), denied);
        shadowOf(getMainLooper()).idle();
        TextView asked = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.need_record_permission_message_record_audio_settings), asked.getText().toString());
        assertEquals(null, shadowOf(app).getNextStartedService());

        // After granting, the same callback with two grants starts the service, whose foreground
        // notification reads Recording.
        grant();
        activity.onRequestPermissionsResult(3, RecorderPermissionsKt.getPermissions(),
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent started = shadowOf(app).getNextStartedService();
        service.withIntent(started).startCommand(0, 1);
        shadowOf(getMainLooper()).idle();

        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Recording", foreground.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(service.get().isRecording());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recording_time_preview).getVisibility());
        // The timer reads as fixed-width mm:ss.mmm, so string order matches time order. For
        // example, 00:00.020 sorts below 00:00.240 after the 200 ms sleep.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        String shown = text(activity, R.id.recording_time_preview);
        sleep(200);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(shown, shown.matches("\\d\\d:\\d\\d\\.\\d{3}"));
        assertTrue(text(activity, R.id.recording_time_preview).compareTo(shown) > 0);
    }

    @Test
    public void pauseDropsWhatTheMicrophoneHearsUntilResume() {
        // WAV so the temp file holds the samples as they are read.
        Prefs.putString("extra.recorder.format", "WAV");
        grant();
        RecorderActivity activity = open();
        long started = System.currentTimeMillis();
        startRecording(activity);
        File take = ProjectStorage.INSTANCE.getRecorderTempFile(app, null);

        // While paused, the temp file's length stays the same over 300 ms; the first 100 ms lets
        // any write still in flight finish.
        click(activity, R.id.pause_resume_record);
        assertTrue(service.get().isPaused());
        assertTrue(activity.findViewById(R.id.pause_resume_record).isActivated());
        assertEquals("Paused", notificationText());
        sleep(100);
        long length = take.length();
        sleep(300);
        assertEquals(length, take.length());

        click(activity, R.id.pause_resume_record);
        assertFalse(service.get().isPaused());
        assertEquals("Recording", notificationText());
        // After resume the file grows again. The next bound caps it at what a 44.1 kHz stereo
        // 16-bit source could supply: 700 ms since the start allows 44 + 800 * 44100 * 4 / 1000 =
        // 141164 bytes, with the extra 100 ms covering timing slack.
        sleep(200);
        assertTrue(take.length() > length);
        // no faster than the microphone hears: 44.1 kHz stereo 16-bit at most since the start
        assertTrue(take.length() < 44 + (System.currentTimeMillis() - started + 100) * 44100 * 4 / 1000);
    }

    @Test
    public void stopOffersSaveUnderANameOrDelete() throws IOException {
        grant();
        RecorderActivity activity = open();
        startRecording(activity);
        sleep(300);
        // Stopping ends the recording; awaitDialog waits for the save-or-delete dialog to appear.
        click(activity, R.id.start_stop_record_btn);
        MaterialDialog dialog = awaitDialog(null);
        assertFalse(service.get().isRecording());

        View save = DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE);
        // An empty name leaves Save enabled, but the click only shows a toast and keeps the dialog
        // open.
        DialogInputExtKt.getInputField(dialog).setText("");
        assertTrue(save.isEnabled());
        save.performClick();
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        File folder = ProjectStorage.INSTANCE.getToolDirectory(app, ToolType.SIMPLE_RECORDER);
        // Registers a 300 ms mono MP3 track for the path the save will produce, so the shadow
        // MediaExtractor has a format to report for that file; KEY_DURATION is in microseconds.
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 44100, 1);
        format.setLong(MediaFormat.KEY_DURATION, 300_000);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(new File(folder, "take one.mp3").getPath()), format, new byte[0]);
        DialogInputExtKt.getInputField(dialog).setText("take one");
        save.performClick();
        shadowOf(getMainLooper()).idle();
        byte[] mp3 = Files.readAllBytes(new File(folder, "take one.mp3").toPath());
        assertTrue(mp3.length > 1000 && (mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);  // MPEG frames
        assertFalse(dialog.isShowing());
        // The saved take becomes the single entry in the list.
        RecyclerView list = activity.findViewById(R.id.audios_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        // a second take, deleted
        startRecording(activity);
        // The second take is discarded with the negative button. Its temp file is deleted and the
        // folder still holds only take one.mp3.
        click(activity, R.id.start_stop_record_btn);
        dialog = awaitDialog(dialog);
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(ProjectStorage.INSTANCE.getRecorderTempFile(app, null).exists());
        assertEquals(1, folder.list().length);
    }

    @Test
    public void leavingAndComingBackReattachesToTheRunningRecording() {
        grant();
        ActivityController<RecorderActivity> first = Robolectric.buildActivity(RecorderActivity.class).setup();
        startRecording(first.get());
        click(first.get(), R.id.pause_resume_record);
        // The first activity is destroyed while its recording is paused; the service stays
        // running.
        first.pause().stop().destroy();

        // A new activity binds to the same service and shows the pause button activated. Its click
        // resumes a recording that this activity did not start.
        RecorderActivity back = open();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, back.findViewById(R.id.pause_resume_record).getVisibility());
        assertTrue(back.findViewById(R.id.pause_resume_record).isActivated());
        click(back, R.id.pause_resume_record);
        assertFalse(service.get().isPaused());
        assertEquals("Recording", notificationText());
    }
}
