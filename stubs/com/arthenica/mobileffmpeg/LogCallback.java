// Stand-in for mobile-ffmpeg's LogCallback (com.arthenica:mobile-ffmpeg): receives each line of ffmpeg's output.
package com.arthenica.mobileffmpeg;

public interface LogCallback {
    void apply(LogMessage message);
}
