// Stand-in for mobile-ffmpeg's Config (com.arthenica:mobile-ffmpeg): the log callback that receives each line
// of ffmpeg's output, and the whole output of the last command (see FFmpeg).
package com.arthenica.mobileffmpeg;

public final class Config {
    private static volatile LogCallback logCallback;
    static volatile String lastCommandOutput;

    private Config() {
    }

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }

    static void log(String text) {
        LogCallback callback = logCallback;
        if (callback != null) {
            callback.apply(new LogMessage(text));
        }
    }
}
