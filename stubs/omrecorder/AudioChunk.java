// Stand-in for omrecorder's AudioChunk (com.kailashdabhi:om-recorder), which no registry here serves:
// the bytes of 16-bit PCM pulled from the AudioRecord in one read.
package omrecorder;

public interface AudioChunk {
    byte[] toBytes();
}
