// Stand-in for omrecorder's PullTransport (com.kailashdabhi:om-recorder), which no registry here serves:
// the source a recorder pulls audio from, and the listener told of each chunk pulled.
package omrecorder;

public interface PullTransport {
    PullableSource source();

    OnAudioChunkPulledListener listener();

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    final class Default implements PullTransport {
        private final PullableSource source;
        private final OnAudioChunkPulledListener listener;

        public Default(PullableSource source) {
            this(source, null);
        }

        public Default(PullableSource source, OnAudioChunkPulledListener listener) {
            this.source = source;
            this.listener = listener;
        }

        @Override
        public PullableSource source() {
            return source;
        }

        @Override
        public OnAudioChunkPulledListener listener() {
            return listener;
        }
    }
}
