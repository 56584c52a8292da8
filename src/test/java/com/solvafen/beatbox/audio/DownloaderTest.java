/*
 * Fetches one sound over HTTP with Downloader, both through the listener-driven DownloadTask and
 * through the static download call, and checks the bytes and events that come back. Each test gets
 * its own JDK HttpServer on a free local port: it serves a fixed 50,000-byte pattern at /kick.mp3
 * and answers 404 for any other path. runTask records each listener callback as a string, then
 * repeatedly sleeps and runs the Robolectric main looper until the last event is no longer a
 * progress event, so a test sees the whole sequence.
 */
package com.solvafen.beatbox.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A library sound fetched over HTTP from a server of the test's own on 127.0.0.1, as the beats and loops lists do. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    /**
     * Filled in startServer with a non-constant pattern, so a short, shifted or reordered copy
     * fails the byte comparison.
     */
    private final byte[] sound = new byte[50_000];
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < sound.length; i++) {
            // The pattern wraps within a byte: i = 9 gives 279, which becomes 23.
            sound[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        // A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/kick.mp3");
            // For 200 the length is declared up front as the full array size. A length of -1 tells
            // HttpServer that no body follows, which is what the 404 uses.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? sound.length : -1);
            if (found) {
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(sound);
                }
            }
            // Closing the exchange completes the 404 reply too, where no body stream was opened.
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private List<String> runTask(File file, String url) throws InterruptedException {
        List<String> events = new ArrayList<>();
        new Downloader.DownloadTask(file, new Downloader.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                events.add("progress " + progress);
            }

            @Override
            public void onFailure(String error) {
                events.add("failure " + error);
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }
        }).execute(url);
        // The loop stops once the last event is success or failure, or after 1000 rounds of 10 ms
        // (about 10 seconds). Idling the main looper runs whatever the task has posted to it,
        // which is how the callbacks reach the list.
        for (int i = 0; i < 1000 && (events.isEmpty() || events.get(events.size() - 1).startsWith("progress")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events;
    }

    @Test
    public void aServedFileLandsInTheTargetWithProgressAndSuccess() throws Exception {
        // The test does not create the nested folders, one of whose names has a space, so reading
        // the file back shows the download made them.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Beats/hip hop/kicks/kick.mp3");
        List<String> events = runTask(file, base + "/kick.mp3");

        // Only the last two events are fixed: progress 100 comes right before success. Earlier
        // progress values are not checked.
        assertEquals("success", events.get(events.size() - 1));
        assertEquals("progress 100", events.get(events.size() - 2));
        assertArrayEquals(sound, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aMissingFileReportsFailureAndLeavesNoFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Loops/missing.mp3");
        List<String> events = runTask(file, base + "/missing.mp3");

        // Exactly one event means no progress is reported before the 404 failure.
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("failure") && events.get(0).contains("404"));
        assertFalse(file.exists());
        // The static call reports the same 404 as false and, like the task, leaves nothing at the
        // target.
        assertFalse(Downloader.download(base + "/missing.mp3", file));
        assertFalse(file.exists());
    }
}
