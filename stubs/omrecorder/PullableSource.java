// Stand-in for omrecorder's PullableSource (com.kailashdabhi:om-recorder), which no registry here serves:
// the AudioRecord settings a PullTransport pulls audio through.
package omrecorder;

public interface PullableSource {
    AudioRecordConfig config();

    final class Default implements PullableSource {
        private final AudioRecordConfig config;

        public Default(AudioRecordConfig config) {
            this.config = config;
        }

        @Override
        public AudioRecordConfig config() {
            return config;
        }
    }
}
