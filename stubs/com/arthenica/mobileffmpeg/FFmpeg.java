// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which no registry here serves: execute() runs
// Debian's ffmpeg program with the same arguments, passes each output line to the log callback, keeps the
// output for Config.getLastCommandOutput() and returns ffmpeg's exit code (0 = success).
package com.arthenica.mobileffmpeg;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FFmpeg {
    private FFmpeg() {
    }

    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        StringBuilder output = new StringBuilder();
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            // ffmpeg ends its progress lines with '\r', the others with '\n'
            Reader in = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            for (int c = in.read(); ; c = in.read()) {
                if (c == -1 || c == '\n' || c == '\r') {
                    if (line.length() > 0) {
                        output.append(line).append('\n');
                        Config.log(line.toString());
                        line.setLength(0);
                    }
                    if (c == -1) break;
                } else {
                    line.append((char) c);
                }
            }
            return process.waitFor();
        } catch (IOException e) {
            output.append(e).append('\n');
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 255;
        } finally {
            Config.lastCommandOutput = output.toString();
        }
    }
}
