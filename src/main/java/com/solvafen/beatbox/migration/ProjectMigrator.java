package com.solvafen.beatbox.migration;

import android.content.Context;

import com.solvafen.beatbox.audio.FileUtils;
import com.solvafen.beatbox.device.audio.sound.CheapSoundFile;
import com.solvafen.beatbox.model.local.project.EditorProject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

// Brings the tracks of a project saved by an older version up to the metadata version Track.fromJson reads (3):
// before version 3 the track files lay in the project folder itself (now in tracks/), before version 2 the
// waveform gains and the samples were not saved (the gains are read from the audio; no samples: one is made on load).
public final class ProjectMigrator {
    private static final int CURRENT_VERSION = 3;

    private ProjectMigrator() {
    }

    // Runs onStart (on the caller's thread) and the migration in the background when the project needs it,
    // then onFinish (on the background thread, or at once when nothing had to be done)
    public static void migrate(Context context, EditorProject project, Runnable onStart, Runnable onFinish) {
        final JSONObject meta = project == null ? null : FileUtils.INSTANCE.readJson(project.getMetaDataFile());
        final JSONArray tracks = meta == null ? null : meta.optJSONArray("tracks");
        if (tracks == null || !needsMigration(tracks)) {
            onFinish.run();
            return;
        }
        onStart.run();
        new Thread(() -> {
            try {
                for (int i = 0; i < tracks.length(); i++) {
                    migrateTrack(project, tracks.getJSONObject(i));
                }
                FileUtils.INSTANCE.writeJson(project.getMetaDataFile(), meta);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onFinish.run();
        }).start();
    }

    private static boolean needsMigration(JSONArray tracks) {
        for (int i = 0; i < tracks.length(); i++) {
            JSONObject track = tracks.optJSONObject(i);
            if (track != null && track.optInt("version") < CURRENT_VERSION) {
                return true;
            }
        }
        return false;
    }

    private static void migrateTrack(EditorProject project, JSONObject track) throws JSONException {
        int version = track.optInt("version");
        if (version >= CURRENT_VERSION) {
            return;
        }
        File tracksDir = project.getTracksDirectory();
        tracksDir.mkdirs();
        for (String key : new String[]{"contentNameWav", "editedMusicWav"}) {
            String name = track.optString(key);
            File old = new File(project.getRootDirectory(), name);
            if (!name.isEmpty() && old.isFile()) {
                old.renameTo(new File(tracksDir, name));
            }
        }
        if (version < 2) {
            JSONArray gains = new JSONArray();
            int frames = 0;
            try {
                CheapSoundFile soundFile = CheapSoundFile.create(new File(tracksDir, track.optString("editedMusicWav")).getPath());
                if (soundFile != null) {
                    frames = soundFile.getNumFrames();
                    for (int gain : soundFile.getFrameGains()) {
                        gains.put(gain);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            track.put("audioFramesCount", frames);
            track.put("audioGains", gains);
            track.put("samples", new JSONArray());
        }
        track.put("version", CURRENT_VERSION);
    }
}
