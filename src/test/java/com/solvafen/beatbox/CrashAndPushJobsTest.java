/*
 * Drives the app's crash path and its push path from end to end. The first test lets an exception
 * escape a background thread, catches the activity start this causes, builds
 * ExceptionReportActivity from that very intent, and presses its two buttons. The second hands a
 * message straight to the messaging service and reads back the notification it posts. Both tests
 * read started activities and posted notifications through Robolectric shadows.
 */
package com.solvafen.beatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.solvafen.beatbox.notifications.BeatBoxMessagingService;
import com.solvafen.beatbox.pagesredesign.ExceptionReportActivity;
import com.solvafen.beatbox.pagesredesign.main.MainActivity;
import com.voxbox.drumpad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** An uncaught exception opens the crash report; a push message becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class CrashAndPushJobsTest {
    /**
     * The application Robolectric creates for the test; its shadow records activities started with
     * the application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void uncaughtExceptionOpensTheCrashReportWhichMailsItOrCloses() throws Exception {
        // The exception leaves run() uncaught, so the thread's default uncaught-exception handler
        // runs on this thread.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        // join returns only after the handler has finished, so the activity start it makes is
        // already recorded when the next line reads it; a null result there makes getComponent
        // throw and fail the test.
        crashing.join();
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(ExceptionReportActivity.class.getName(), report.getComponent().getClassName());

        // The captured intent is passed in so the screen sees whatever extras the handler put
        // there; setup() runs create, start and resume.
        ExceptionReportActivity screen = Robolectric.buildActivity(ExceptionReportActivity.class, report).setup().get();
        screen.findViewById(R.id.send_report_btn).performClick();
        // The mail intent is read from the screen's shadow, not the app's, because the screen
        // starts it.
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The subject is the format string with the exception's class name filled in.
        assertEquals(screen.getString(R.string.crash_report_email_subject, IllegalStateException.class.getName()),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));

        screen.findViewById(R.id.skip_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheMainScreen() {
        BeatBoxMessagingService service = Robolectric.setupService(BeatBoxMessagingService.class);
        // A message with no data entries and a notification part; the assertions below show the
        // first text becomes the title and the second the body.
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap(), new RemoteMessage.Notification("New beats", "Ten packs")));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) throws if nothing was posted, which fails the test.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New beats", shadowOf(notification).getContentTitle().toString());
        assertEquals("Ten packs", shadowOf(notification).getContentText().toString());
        // getNotificationChannel returns null for a channel that was never created.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // The saved intent is what a tap on the notification would send.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }
}
