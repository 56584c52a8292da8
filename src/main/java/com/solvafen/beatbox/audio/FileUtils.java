/*
 * Provides the file helpers for audio projects: pruning track files that the current history
 * snapshot no longer uses, copying single files and whole directory trees, choosing new file
 * names, recursive deletion, raw byte reads past a fixed-size lead-in, and JSON or text reads and
 * writes. Almost every method catches I/O errors, prints the stack trace and carries on, returning
 * an empty array, null or empty string. The two $default methods supply the default arguments and
 * then call the real methods through INSTANCE. copyTree recurses through itself and hands each
 * plain file to copyFile.
 */
package com.solvafen.beatbox.audio;

import com.solvafen.beatbox.history.EditorStateSnapshot;
import com.solvafen.beatbox.history.HistoryHelper;
import com.solvafen.beatbox.device.track.Track;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Holds no state of its own; INSTANCE exists only as a receiver for the default-argument bridges
 * and the recursive calls.
 */
public final class FileUtils {
    public static final FileUtils INSTANCE = new FileUtils();


    private FileUtils() {
    }

    // Default-argument bridge: bit 2 of the mask selects deleteCountDirectory = true
    public static void deleteDir$default(FileUtils utils, File dir, boolean deleteCountDirectory, int mask, Object marker) {
        // With the bit clear, the caller's flag passes through unchanged.
        utils.deleteDir(dir, (mask & 2) != 0 ? true : deleteCountDirectory);
    }

    // Default-argument bridge: bit 2 of the mask selects a 44-byte skip
    public static byte[] readBytesFrom$default(FileUtils utils, File file, long bytesToSkipStart, int mask, Object marker) {
        return utils.readBytesFrom(file, (mask & 2) != 0 ? 44L : bytesToSkipStart);
    }

    /**
     * Builds the set of names in use from each track's edited file and content file, then deletes
     * every directory entry whose name matches none of them. Matching is by name only, so a track
     * file kept in another directory still protects a same-named entry here. Returns without
     * deleting anything when history is null or empty, the snapshot is null or it has no tracks,
     * so an empty project never wipes the directory.
     */
    public static void deleteUnusedTrackFiles(@Nullable HistoryHelper history, @NotNull String projectTracksDirPath) {
        Intrinsics.checkNotNullParameter(projectTracksDirPath, "projectTracksDirPath");
        if (history == null || history.isEmpty()) {
            return;
        }
        EditorStateSnapshot snap = history.getCurrentState();
        ArrayList trackFiles = new ArrayList();
        if (snap == null || snap.getTracks().isEmpty()) {
            return;
        }

        for (Track track : snap.getTracks()) {
            Intrinsics.checkNotNullExpressionValue(track, "track");
            trackFiles.add(track.getEditedFile());
            trackFiles.add(track.getContentFile());
        }
        // listFiles returns null when the path is not a readable directory, and then nothing is
        // deleted.
        File[] files = (new File(projectTracksDirPath)).listFiles();
        ArrayList<File> filesToDelete = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                boolean undeclaredFile = true;
                Iterator iterator = trackFiles.iterator();
                while (iterator.hasNext()) {
                    File trackFile = (File) iterator.next();
                    Intrinsics.checkNotNullExpressionValue(trackFile, "trackFile");
                    String nameToCheck = trackFile.getName();

                    Intrinsics.checkNotNullExpressionValue(file, "file");
                    if (Intrinsics.areEqual(nameToCheck, file.getName())) {
                        undeclaredFile = false;
                        break;
                    }
                }

                if (undeclaredFile) {
                    filesToDelete.add(file);
                }
            }
            // Deletion runs after the whole scan, and failed deletes (for example a non-empty
            // subdirectory) are ignored.
            for (File deletionTrack : filesToDelete) {
                deletionTrack.delete();
            }
        }
    }



    /**
     * Does nothing if either argument is null. Creates missing parent directories, then copies the
     * whole of src into dst from position 0. dst must have a parent path: a bare new File("a.wav")
     * throws NullPointerException, which is not caught. I/O errors are printed, not thrown.
     */
    public static void copyFile(@Nullable File src, @Nullable File dst) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            if (src != null && dst != null) {
                if (dst.getParentFile() == null) {
                    Intrinsics.throwNpe();
                }

                if (!dst.getParentFile().exists()) {
                    File parent = dst.getParentFile();
                    if (parent == null) {
                        Intrinsics.throwNpe();
                    }

                    parent.mkdirs();
                }

                if (!dst.exists()) {
                    dst.createNewFile();
                }

                inChannel = (new FileInputStream(src)).getChannel();
                // FileOutputStream truncates an existing dst, so a longer old file leaves no
                // trailing bytes.
                outChannel = (new FileOutputStream(dst)).getChannel();
                if (outChannel == null) {
                    Intrinsics.throwNpe();
                }

                if (inChannel == null) {
                    Intrinsics.throwNpe();
                }

                outChannel.transferFrom(inChannel, 0L, inChannel.size());
            }

        } catch (FileNotFoundException notFound) {
            notFound.printStackTrace();
        } catch (IOException ioError) {
            ioError.printStackTrace();
        } finally {
            // Each channel is closed on its own null check, so a failure opening src still lets an
            // opened dst close.
            try {
                if (inChannel != null) {
                    inChannel.close();
                }

                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }

        }

    }

    /**
     * Mirrors src under dstFile, creating directories and copying plain files through copyFile;
     * for example src/a/b.wav ends up as dstFile/a/b.wav. A null src is a no-op, and an unlistable
     * directory throws NullPointerException.
     */
    public static void copyTree(@Nullable File src, @NotNull File dstFile) {
        Intrinsics.checkNotNullParameter(dstFile, "dstFile");
        if (src != null) {
            if (src.isDirectory()) {
                if (!dstFile.exists()) {
                    dstFile.mkdirs();
                }

                File[] listed = src.listFiles();
                if (listed == null) {
                    Intrinsics.throwNpe();
                }

                File[] children = listed;
                int count = listed.length;

                for(int index = 0; index < count; ++index) {
                    File child = children[index];
                    Intrinsics.checkNotNullExpressionValue(child, "src");
                    INSTANCE.copyTree(child, new File(dstFile, child.getName()));
                }
            } else {
                INSTANCE.copyFile(src, dstFile);
            }

        }
    }

    /**
     * Only builds the path "<random UUID>_editing.wav" inside dir; nothing is created on disk.
     * createSourceFile does the same with "_source.wav".
     */
    @NotNull
    public static File createEditingFile(@NotNull File dir) {
        Intrinsics.checkNotNullParameter(dir, "dir");
        String fileName = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(fileName, "UUID.randomUUID().toString()");
        return new File(dir, fileName + "_editing.wav");
    }

    @NotNull
    public static File createSourceFile(@NotNull File dir) {
        Intrinsics.checkNotNullParameter(dir, "dir");
        String fileName = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(fileName, "UUID.randomUUID().toString()");
        return new File(dir, fileName + "_source.wav");
    }

    /**
     * Tries numbered candidates until one does not exist and returns it; the bare name is never
     * returned. With name "Beat", ext "wav", withExtension and parentheses set, the probes go
     * "Beat(1).wav", "Beat (1).wav", "Beat (2).wav" and so on.
     */
    @NotNull
    public static File nextAvailableFile(@Nullable File dir, @NotNull String name, @Nullable String ext, boolean withExtension, boolean isParenthesesNumber) {
        Intrinsics.checkNotNullParameter(name, "name");

        for(int i = 0; ; ++i) {
            String addition = i == 0 ? (isParenthesesNumber ? "(1)" : "1") : (isParenthesesNumber ? " (" + i + ')' : String.valueOf(i));

            File file;
            if (!withExtension) {
                file = new File(dir, name + addition);
            } else {
                // A null ext gives a name with no trailing dot.
                file = new File(dir, ext == null ? name + addition : name + addition + '.' + ext);
            }

            if (!file.exists()) {
                return file;
            }
        }
    }

    public static void deleteDir(@Nullable File dir) {
        deleteDir(dir, true);
    }

    /**
     * Silently ignores a null, missing or non-directory argument, so a plain file is never deleted
     * here. Subdirectories are always removed completely; deleteCountDirectory only decides
     * whether dir itself goes, so false empties it but keeps it. Failed deletes are not reported.
     */
    public static void deleteDir(@Nullable File dir, boolean deleteCountDirectory) {
        if (dir != null) {
            if (!dir.exists()) {
                return;
            }

            if (!dir.isDirectory()) {
                return;
            }

            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    Intrinsics.checkNotNullExpressionValue(f, "f");
                    if (f.isDirectory()) {
                        deleteDir(f, true);
                    } else {
                        f.delete();
                    }
                }
            }

            if (deleteCountDirectory) {
                dir.delete();
            }

        }
    }

    @NotNull
    public static byte[] readBytesFrom(@NotNull File file) {
        return readBytesFrom(file, 44L);
    }

    /**
     * The buffer holds the file length minus the skip, clamped at zero: a 1044-byte file with skip
     * 44 gives 1000 bytes, a 30-byte file gives an empty array. Both values are cast to int before
     * subtracting.
     */
    @NotNull
    public static byte[] readBytesFrom(@NotNull File file, long bytesToSkipStart) {
        Intrinsics.checkNotNullParameter(file, "file");
        byte[] buffer = new byte[0];
        FileInputStream stream = null;

        try {
            stream = new FileInputStream(file);
            // Allocated only after the stream opens, so a missing file returns the zero-length
            // array from above.
            buffer = new byte[Math.max(0, (int) file.length() - (int) bytesToSkipStart)];
            stream.skip(bytesToSkipStart);
            stream.read(buffer);
        } catch (FileNotFoundException notFound) {
            notFound.printStackTrace();
        } catch (IOException ioError) {
            ioError.printStackTrace();
        }
        
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
        }

        return buffer;
    }

    /**
     * Maps the whole file read-only, decodes it with the platform default charset and parses it.
     * Returns null for a missing or empty file, and also for malformed JSON, because JSONException
     * is caught by the Exception handler.
     */
    @Nullable
    public static JSONObject readJson(@NotNull File jsonFile) {
        Intrinsics.checkNotNullParameter(jsonFile, "jsonFile");

        try {
            if (jsonFile.exists()) {
                FileInputStream stream = new FileInputStream(jsonFile);
                String jStr;
                try {
                    FileChannel fc = stream.getChannel();
                    MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0L, fc.size());
                    jStr = Charset.defaultCharset().decode(bb).toString();
                    Intrinsics.checkNotNullExpressionValue(jStr, "Charset.defaultCharset().decode(bb).toString()");
                } finally {
                    stream.close();
                }
                // An empty string would make JSONObject throw, so it short-circuits to null.
                if (!(jStr.length() == 0)) {
                    return new JSONObject(jStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins lines with the terminators removed, so "a\nb\n" becomes "ab". Uses the default
     * charset. A missing file is an IOException and yields "", and a mid-read error yields the
     * text read so far.
     */
    @NotNull
    public static String readText(@NotNull File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        StringBuilder stringBuilder = new StringBuilder();
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String rv = stringBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(rv, "stringBuilder.toString()");
        return rv;
    }

    /**
     * Replaces the file's contents with the compact toString() form of the object, which readJson
     * can parse back. Errors are printed, not thrown.
     */
    public static void writeJson(@NotNull File jsonFile, @NotNull JSONObject jsonObject) {
        Intrinsics.checkNotNullParameter(jsonFile, "jsonFile");
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        FileWriter writer = null;
        try {
            writer = new FileWriter(jsonFile);
            BufferedWriter buf = new BufferedWriter(writer);
            buf.write(jsonObject.toString());
            // Closing the BufferedWriter flushes its buffer into the FileWriter; without it the
            // text could stay unwritten.
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Overwrites the file with the string in the default charset; readText reads it back without
     * line breaks.
     */
    public static void writeText(@NotNull File file, @NotNull String string) {
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(string, "string");
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            BufferedWriter buf = new BufferedWriter(writer);
            buf.write(string);
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
