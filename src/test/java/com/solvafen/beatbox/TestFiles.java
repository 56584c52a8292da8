package com.solvafen.beatbox;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solvafen.beatbox.datasource.local.BeatBoxDataBase;
import com.solvafen.beatbox.datasource.local.RoomLocalDataSource;
import com.solvafen.beatbox.device.audio.wav.WavEncoder;
import com.solvafen.beatbox.repository.BeatBoxRepository;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Files the job tests hand to the app (WAV files, the remote documents the Firestore stand-in answers, served files),
 * and what several job tests do alike: a fresh repository, a touch, a wait.
 */
public final class TestFiles {
    private TestFiles() {
    }

    /** A 16-bit PCM WAV of a 440 Hz tone, {@code ms} long. */
    public static File wav(File file, int ms, int sampleRate, int channels) throws IOException {
        // Done in long because ms × rate can pass int range: 60000 ms × 44100 Hz is about 2.6
        // billion. For example, 500 ms at 44100 Hz gives 22050 frames.
        int frames = (int) ((long) ms * sampleRate / 1000);
        // Each sample is 2 bytes per channel, little-endian as WAV PCM requires.
        ByteBuffer pcm = ByteBuffer.allocate(frames * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < frames; i++) {
            // Amplitude 12000 stays well inside the short range of ±32767.
            short value = (short) (12000 * Math.sin(2 * Math.PI * 440 * i / sampleRate));
            // Every channel gets the same sample.
            for (int c = 0; c < channels; c++) {
                pcm.putShort(value);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(WavEncoder.createHeader(sampleRate, channels, frames));
            out.write(pcm.array());
        }
        return file;
    }

    /** The PCM after a WAV file's 44-byte header. */
    public static byte[] wavData(File wav) throws IOException {
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // Bytes 0 to 43 are dropped. A file shorter than 44 bytes throws.
        return Arrays.copyOfRange(bytes, 44, bytes.length);
    }

    /** Milliseconds of audio in a 16-bit WAV file with a 44-byte header. */
    public static long wavMillis(File file, int sampleRate, int channels) {
        // Example: 176400 data bytes at 44100 Hz stereo is 1000 ms. The divisor is computed in
        // long.
        return (file.length() - 44) * 1000 / ((long) sampleRate * channels * 2);
    }

    /** Writes the remote document {@code collection/document} (e.g. "app/settings") that the Firestore stand-in reads. */
    public static void document(String path, String json) throws IOException {
        // Stored as a file under the app's files directory, e.g. "app/settings" becomes
        // files/app/settings.json.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves {@code body} for every path on 127.0.0.1; the caller stops the server. */
    public static HttpServer serve(byte[] body) throws IOException {
        // Port 0 lets the system choose a free port; baseUrl reads it back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The full length is sent up front. An empty body sends 0, which HttpServer treats as
            // a chunked response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String baseUrl(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Waits up to 10 s for {@code done}: each round lets the app's threads run {@code sleepMs}, then runs {@code step} (the main looper). */
    public static void waitFor(String timedOut, long sleepMs, Runnable step, BooleanSupplier done) throws InterruptedException {
        // done is checked before every round and step runs after each sleep. After 10 s the assert
        // fails with timedOut.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); step.run()) {
            assertTrue(timedOut, System.currentTimeMillis() < end);
            Thread.sleep(sleepMs);
        }
    }

    /** The database and repository singletons outlive a test; each test has a new app with its own files and database. */
    public static void freshRepository() {
        for (Class<?> owner : new Class<?>[] {BeatBoxDataBase.class, RoomLocalDataSource.class, BeatBoxRepository.class}) {
            // Clearing each static "instance" makes the next use build a new singleton against the
            // current test's app.
            ReflectionHelpers.setStaticField(owner, "instance", null);
        }
    }

    /** A touch event of a gesture that begins now. */
    public static void touch(View view, int action, float x, float y) {
        // Equal down and event times make this event the start of a new gesture.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
