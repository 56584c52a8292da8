// Stand-in for omrecorder's AudioRecordConfig (com.kailashdabhi:om-recorder), which no registry here serves:
// the settings of the AudioRecord a recording reads (16-bit PCM).
package omrecorder;

import android.media.AudioRecord;

public interface AudioRecordConfig {
    int channels();

    int frequency();

    AudioRecord createAudioRecord(int bufferSize);

    int minBufferSize();

    final class Default implements AudioRecordConfig {
        private final int audioSource;
        private final int audioEncoding;
        private final int channelMask;
        private final int frequency;

        public Default(int audioSource, int audioEncoding, int channelMask, int frequency) {
            this.audioSource = audioSource;
            this.audioEncoding = audioEncoding;
            this.channelMask = channelMask;
            this.frequency = frequency;
        }

        @Override
        public int channels() {
            return Integer.bitCount(channelMask);
        }

        @Override
        public int frequency() {
            return frequency;
        }

        @Override
        public AudioRecord createAudioRecord(int bufferSize) {
            return new AudioRecord(audioSource, frequency, channelMask, audioEncoding, bufferSize);
        }

        @Override
        public int minBufferSize() {
            return AudioRecord.getMinBufferSize(frequency, channelMask, audioEncoding);
        }
    }
}
