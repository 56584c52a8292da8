/*
 * Loads and saves a project's JSON: a duration, a timeline scale and an array of tracks. The
 * constructor reads the file once, and the getters read from that parsed object. save() rebuilds
 * the object from the list given to setTracks and the scale currently in AudioMath. It writes the
 * result to a temporary file next to the target, then renames it over the target.
 */
package com.solvafen.beatbox.analytics;

import com.solvafen.beatbox.device.track.Track;
import com.solvafen.beatbox.audio.FileUtils;
import com.solvafen.beatbox.timeline.AudioMath;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectJsonStore {
    private File file;
    private JSONObject json;
    private List<Track> tracks;

    public BigDecimal getTimelineScale() {
        JSONObject jSONObject = this.json;
        // Falls back to 1 when no JSON was read, or when "timeLineScale" is absent or not numeric.
        // A stored value of 2.5 gives BigDecimal 2.5.
        return jSONObject != null ? BigDecimal.valueOf(jSONObject.optDouble("timeLineScale", 1.0d)) : BigDecimal.ONE;
    }

    public ProjectJsonStore(File file) {
        this.file = file;
        this.json = FileUtils.INSTANCE.readJson(this.file);
    }

    /**
     * Returns null if nothing was read, or if "tracks" is missing or not an array; that exception
     * is printed, not thrown.
     */
    public JSONArray getTracks() {
        JSONObject jSONObject = this.json;
        JSONArray jSONArray = null;
        if (jSONObject != null) {
            try {
                jSONArray = jSONObject.getJSONArray("tracks");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jSONArray;
    }

    public void setTracks(List<Track> list) {
        this.tracks = list;
    }

    /**
     * The parameter is the duration and is then reused as the loop index. Called before setTracks,
     * the null list skips the loop and an empty "tracks" array is written.
     */
    public void save(int i) {
        // Replaces the loaded object, so later getter calls see what was just saved.
        this.json = new JSONObject();
        try {
            this.json.put("duration", i);
            this.json.put("timeLineScale", AudioMath.getTimeLineScale());
            JSONArray jSONArray = new JSONArray();
            for (i = 0; this.tracks != null && i < this.tracks.size(); i++) {
                jSONArray.put(this.tracks.get(i).toJson());
            }
            this.json.put("tracks", jSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Writing to a sibling file first means an empty or failed write leaves the existing
        // project file untouched.
        File file = new File(this.file.getParentFile(), "tempJson");
        FileUtils.INSTANCE.writeJson(file, this.json);
        if (file.length() > 0) {
            file.renameTo(this.file);
            // After a successful rename nothing is left at the temporary path. If the rename
            // fails, this removes the temporary file.
            file.delete();
        }
    }
}
