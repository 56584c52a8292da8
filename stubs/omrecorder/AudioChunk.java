// Stand-in for omrecorder's AudioChunk (com.kailashdabhi:om-recorder), which no registry here serves:
// one read pulled from the AudioRecord. The app's listener only hears that a read was pulled, so it holds nothing.
package omrecorder;

public interface AudioChunk {
}
