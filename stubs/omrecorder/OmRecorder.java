// Stand-in for omrecorder's OmRecorder (com.kailashdabhi:om-recorder), which no registry here serves:
// wav() gives a Recorder that reads 16-bit PCM from an AudioRecord on its own thread into a WAV file (what is
// read while paused is dropped); the header (the project's WavEncoder) is written first with no length and fixed
// when recording stops.
// Reads are paced to the configured rate, as a microphone hands over audio no faster than it hears it.
package omrecorder;

import android.media.AudioRecord;

import com.solvafen.beatbox.device.audio.wav.WavEncoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class OmRecorder {
    private OmRecorder() {
    }

    public static Recorder wav(PullTransport transport, File file) {
        return new WavRecorder(transport, file);
    }

    private static final class WavRecorder implements Recorder, Runnable {
        private final PullTransport transport;
        private final File file;
        private volatile boolean recording;
        private volatile boolean paused;
        private Thread thread;

        WavRecorder(PullTransport transport, File file) {
            this.transport = transport;
            this.file = file;
        }

        @Override
        public void startRecording() {
            recording = true;
            thread = new Thread(this, "OmRecorder");
            thread.start();
        }

        @Override
        public void pauseRecording() {
            paused = true;
        }

        @Override
        public void resumeRecording() {
            paused = false;
        }

        @Override
        public void stopRecording() {
            recording = false;
            if (thread != null) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                thread = null;
            }
        }

        @Override
        public void run() {
            AudioRecordConfig config = transport.source().config();
            byte[] buffer = new byte[Math.max(config.minBufferSize(), 4096)];
            AudioRecord audioRecord = config.createAudioRecord(buffer.length * 2);
            long length = 0;
            long pulled = 0;
            long bytesPerSecond = (long) config.frequency() * config.channels() * 2;
            long started = System.nanoTime();
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(0);
                out.write(header(config, 0));
                audioRecord.startRecording();
                while (recording) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        pulled += read;
                        long wait = started + pulled * 1_000_000_000L / bytesPerSecond - System.nanoTime();
                        if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
                    }
                    if (read > 0 && !paused) {
                        out.write(buffer, 0, read);
                        length += read;
                        if (transport.listener() != null) transport.listener().onAudioChunkPulled(new AudioChunk() {
                        });
                    }
                }
                out.seek(0);
                out.write(header(config, length));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                audioRecord.stop();
                audioRecord.release();
            }
        }

        private static byte[] header(AudioRecordConfig config, long length) {
            return WavEncoder.createHeader(config.frequency(), config.channels(), (int) (length / (2 * config.channels())));
        }
    }
}
