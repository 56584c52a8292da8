/*
 * Represents a track editor project as a directory holding metaData.json and a tracks
 * subdirectory, both derived from the root directory that Project manages. The file fields are
 * transient and rebuilt by every constructor and by setName, so only the root path has to be kept.
 * isValid checks the metadata for at least one track and deletes the whole directory otherwise, so
 * calling it can remove an unusable project from disk. Parceling writes the root path alone, and
 * the typed creator rebuilds the project through the Parcel constructor.
 */
package com.solvafen.beatbox.model.local.project;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.solvafen.beatbox.audio.FileUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public final class EditorProject
extends Project
implements Parcelable {
    public static final EditorProjectCreator CREATOR = new EditorProjectCreator();
    private transient File metaDataFile;
    private String rootPath;
    private transient File tracksDirectory;

    public EditorProject(Parcel parcel) {
        // A null root path read from the parcel becomes an empty string, so the delegated
        // constructor never builds a File from null.
        this(EditorProject.readRootPath(parcel));
        this.metaDataFile = new File(this.getRootDirectory(), "metaData.json");
        File tracksDirectory = new File(this.getRootDirectory(), "tracks");
        this.tracksDirectory = tracksDirectory;
        tracksDirectory.mkdirs();
    }

    public EditorProject(String rootPath) {
        super(rootPath);
        this.rootPath = rootPath;
        this.metaDataFile = new File(this.getRootDirectory(), "metaData.json");
        File tracksDirectory = new File(this.getRootDirectory(), "tracks");
        this.tracksDirectory = tracksDirectory;
        tracksDirectory.mkdirs();
    }

    private static final String readRootPath(Parcel parcel) {
        String rootPath = parcel.readString();
        if (rootPath == null) {
            rootPath = "";
        }
        return rootPath;
    }

    public static /* synthetic */ void metaDataFile$annotations() {
    }

    public static /* synthetic */ void tracksDirectory$annotations() {
    }

    public int describeContents() {
        return 0;
    }

    public final File getMetaDataFile() {
        return this.metaDataFile;
    }

    public final String getRootPath() {
        return this.rootPath;
    }

    /** When the project was last saved, in seconds (the time of its metadata file). */
    public final int getLastModified() {
        // File.lastModified returns milliseconds, or 0 when the file does not exist, so a project
        // without metadata reports 0; dividing by 1000 turns, for example, 1500 ms into 1.
        return (int) (this.metaDataFile.lastModified() / 1000);
    }

    public final File getTracksDirectory() {
        return this.tracksDirectory;
    }

    /**
     * A project is valid when its metadata lists at least one track;
     * otherwise its directory is deleted.
     */
    public final boolean isValid() {
        FileUtils fileUtils = FileUtils.INSTANCE;
        File file = this.metaDataFile;
        JSONObject jsonObject = fileUtils.readJson(file);
        JSONArray tracks;
        // Validity needs all three: the file parsed to an object, a "tracks" value that is an
        // array, and that array non-empty; a missing file, a non-array value or an empty array
        // falls through to deletion.
        if (jsonObject != null && (tracks = jsonObject.optJSONArray("tracks")) != null && tracks.length() != 0) {
            return true;
        }
        FileUtils.deleteDir$default(FileUtils.INSTANCE, this.getRootDirectory(), false, 2, null);
        return false;
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        this.rootPath = this.getRootDirectory().getPath();
        this.metaDataFile = new File(this.getRootDirectory(), "metaData.json");
        // Same layout as the constructor but without mkdirs; a failed rename leaves the root
        // unchanged, so these paths stay on the old directory.
        this.tracksDirectory = new File(this.getRootDirectory(), "tracks");
    }

    public final void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.rootPath);
    }

    public static final class EditorProjectCreator
    implements Parcelable.Creator<EditorProject> {
        /**
         * The private constructor leaves the CREATOR field as the single instance.
         */
        private EditorProjectCreator() {
        }

        public EditorProject createFromParcel(Parcel parcel) {
            return new EditorProject(parcel);
        }

        public EditorProject[] newArray(int size) {
            return new EditorProject[size];
        }
    }

}
