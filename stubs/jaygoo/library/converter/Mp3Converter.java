// Stand-in for jaygoo's Mp3Converter (LAME through JNI), which no registry here serves: converts a 16-bit PCM
// WAV file into an MP3 file with jump3r (de.sciss:jump3r, LAME in Java), with the settings given to init().
package jaygoo.library.converter;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

public final class Mp3Converter {
    private static int inSampleRate = 44100;
    private static int outChannels = 2;
    private static int mode;
    private static int outSampleRate = 44100;
    private static int outBitrate = 128;
    private static int quality = 5;
    private static volatile long convertBytes;

    private Mp3Converter() {
    }

    /** mode: 0 CBR, 1 VBR, 2 ABR (encoded as CBR at outBitrate); quality: LAME's 0 (best) .. 9. */
    public static void init(int inSampleRate, int outChannel, int mode, int outSampleRate, int outBitrate, int quality) {
        Mp3Converter.inSampleRate = inSampleRate;
        Mp3Converter.outChannels = outChannel;
        Mp3Converter.mode = mode;
        Mp3Converter.outSampleRate = outSampleRate;
        Mp3Converter.outBitrate = outBitrate;
        Mp3Converter.quality = quality;
    }

    /** The bytes of the WAV file read so far by convertMp3, -1 once it has ended. */
    public static long getConvertBytes() {
        return convertBytes;
    }

    public static void convertMp3(String inputPath, String mp3Path) {
        convertBytes = 0;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(inputPath)));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(mp3Path))) {
            in.skipBytes(12);
            long read = 12;
            int channels = 2;
            byte[] chunk = new byte[8];
            while (true) {
                in.readFully(chunk);
                int length = (chunk[4] & 0xff) | (chunk[5] & 0xff) << 8 | (chunk[6] & 0xff) << 16 | (chunk[7] & 0xff) << 24;
                read += 8;
                String id = new String(chunk, 0, 4, "US-ASCII");
                if (id.equals("data")) break;
                if (id.equals("fmt ")) {
                    in.skipBytes(2);
                    channels = Short.reverseBytes(in.readShort());
                    in.skipBytes(length - 4 + (length & 1));
                } else {
                    in.skipBytes(length + (length & 1));
                }
                read += length + (length & 1);
            }
            Map<String, Object> properties = new HashMap<>();
            properties.put(LameEncoder.P_BITRATE, outBitrate);
            properties.put(LameEncoder.P_QUALITY, quality);
            properties.put(LameEncoder.P_CHMODE, outChannels == 1 ? "mono" : "stereo");
            properties.put(LameEncoder.P_VBR, mode == 1);
            LameEncoder encoder = new LameEncoder(new AudioFormat(inSampleRate, 16, channels, true, false),
                    new AudioFormat(LameEncoder.MPEG1L3, outSampleRate, AudioSystem.NOT_SPECIFIED, outChannels,
                            AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false, properties));
            byte[] pcm = new byte[encoder.getPCMBufferSize()];
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            for (int length = in.readNBytes(pcm, 0, pcm.length); length > 0; length = in.readNBytes(pcm, 0, pcm.length)) {
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, length, mp3));
                read += length;
                convertBytes = read;
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
            encoder.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        convertBytes = -1;
    }
}
