/*
 * Represents a custom drum pad package stored on disk as a project directory holding a meta.json
 * file and a sources subdirectory. The constructor and setName derive both locations from the root
 * directory kept by Project, so after a successful rename they point inside the renamed directory.
 * readDrumItems parses meta.json with Gson, marks buttons whose source file is gone as empty, and
 * writes the corrected metadata back through saveDrumItems. Parceling stores only the root path,
 * and the creator rebuilds the package by running the constructor again, which also recreates the
 * sources directory.
 */
package com.solvafen.beatbox.model.local.project;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.solvafen.beatbox.model.local.drumpad.CustomDrumMetaData;
import com.solvafen.beatbox.pagesredesign.drumpad.DrumButtonData;
import com.solvafen.beatbox.pagesredesign.drumpad.PlayingMode;
import com.solvafen.beatbox.audio.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Keep
public final class DrumCustomPackage
extends Project
implements Parcelable {
    public static final Parcelable.Creator CREATOR;
    private File metaJsonFile;
    private String rootPath;
    private File sourcesDir;

    static {
        CREATOR = new DrumCustomPackageCreator();
    }

    public DrumCustomPackage(String rootPath) {
        super(rootPath);
        this.rootPath = rootPath;
        File sourcesDir = new File(this.getRootDirectory(), "sources");
        this.sourcesDir = sourcesDir;
        // mkdirs creates the sources directory, and the root if needed, so a package built from
        // any path has it ready; an existing directory is left as it is.
        sourcesDir.mkdirs();
        this.metaJsonFile = new File(this.getRootDirectory(), "meta.json");
    }

    public static /* synthetic */ void metaJsonFile$annotations() {
    }

    public static /* synthetic */ void sourcesDir$annotations() {
    }

    public final boolean areAllEmpty() {
        File sourcesDir = this.sourcesDir;
        File[] files = sourcesDir != null ? sourcesDir.listFiles() : null;
        // A missing or unreadable directory makes listFiles return null, which counts as not
        // empty; only an existing directory with zero entries returns true.
        if (files != null && files.length == 0) {
            return true;
        }
        return false;
    }

    public final int buttonsCount() {
        // Goes through readDrumItems, so counting may also rewrite meta.json when sources have
        // gone missing; a null list counts as zero.
        List<DrumButtonData> list = this.readDrumItems();
        int count = list != null ? list.size() : 0;
        return count;
    }

    public final void delete() {
        FileUtils.deleteDir$default(FileUtils.INSTANCE, this.getRootDirectory(), false, 2, null);
    }

    public int describeContents() {
        return 0;
    }

    public final File getMetaJsonFile() {
        return this.metaJsonFile;
    }

    public final String getRootPath() {
        return this.rootPath;
    }

    public final File getSourcesDir() {
        return this.sourcesDir;
    }

    /**
     * Reads the button list from meta.json. Buttons whose source file no longer exists
     * are switched to {@link PlayingMode#EMPTY} and the metadata is saved back.
     */
    public final List<DrumButtonData> readDrumItems() {
        Gson gson = new Gson();
        FileUtils fileUtils = FileUtils.INSTANCE;
        File file = this.metaJsonFile;
        // String.valueOf turns a null result from readJson into the text "null", which Gson parses
        // to a null object rather than throwing.
        CustomDrumMetaData customDrumMetaData = gson.fromJson(String.valueOf(fileUtils.readJson(file)), CustomDrumMetaData.class);
        List<DrumButtonData> drumButtonDataList = customDrumMetaData != null ? customDrumMetaData.getDrumButtonData() : null;
        if (drumButtonDataList == null) {
            // The empty fallback only lets the loop run; it is not attached to the metadata, so a
            // missing file or missing list still yields null at the end.
            drumButtonDataList = new ArrayList<>();
        }
        boolean changed = false;
        for (DrumButtonData drumButtonData : drumButtonDataList) {
            String sourcePath = drumButtonData.getSourcePath();
            if (sourcePath == null) {
                sourcePath = "";
            }
            // A button keeps its mode when its source file exists or it is already EMPTY; a null
            // path becomes an empty string, whose File never exists, so such a button is switched.
            // Example: with three buttons, one whose file was deleted, one already EMPTY and one
            // intact, only the first changes and changed becomes true.
            if (new File(sourcePath).exists() || drumButtonData.getPlayingMode() == PlayingMode.EMPTY) continue;
            drumButtonData.setButtonPlayingMode(PlayingMode.EMPTY);
            changed = true;
        }
        // Writing back only when something changed keeps ordinary reads from touching the file.
        if (changed) {
            String json = gson.toJson(customDrumMetaData);
            this.saveDrumItems(json);
        }
        return customDrumMetaData != null ? customDrumMetaData.getDrumButtonData() : null;
    }

    public final void saveDrumItems(String customDrumMetaDataJson) {
        try {
            FileUtils fileUtils = FileUtils.INSTANCE;
            File file = this.metaJsonFile;
            // Parsing into a JSONObject first means malformed text throws here, before writeJson
            // is called; the checked JSONException is rethrown through sneakyThrow.
            JSONObject jsonObject = new JSONObject(customDrumMetaDataJson);
            fileUtils.writeJson(file, jsonObject);
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final void setMetaJsonFile(File file) {
        this.metaJsonFile = file;
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        // The super call moves the root directory only when the rename succeeds; either way these
        // fields are rebuilt from the current root, and the sources directory is not created again
        // here.
        this.rootPath = this.getRootDirectory().getPath();
        this.metaJsonFile = new File(this.getRootDirectory(), "meta.json");
        this.sourcesDir = new File(this.getRootDirectory(), "sources");
    }

    public final void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public final void setSourcesDir(File file) {
        this.sourcesDir = file;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the root path goes into the parcel; the file fields are derived again when the
        // creator runs the constructor.
        parcel.writeString(this.rootPath);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class DrumCustomPackageCreator
    implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new DrumCustomPackage(parcel.readString());
        }

        public final Object[] newArray(int size) {
            return new DrumCustomPackage[size];
        }
    }

}
