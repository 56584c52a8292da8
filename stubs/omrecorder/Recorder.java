// Stand-in for omrecorder's Recorder (com.kailashdabhi:om-recorder), which no registry here serves.
package omrecorder;

public interface Recorder {
    void startRecording();

    void pauseRecording();

    void resumeRecording();

    void stopRecording();
}
