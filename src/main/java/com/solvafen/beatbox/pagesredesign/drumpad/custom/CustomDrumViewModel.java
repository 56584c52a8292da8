/*
 * Adds the state of a custom drum package editor to the drum-pad view model: the package, whether
 * it was created here, and flags for unsaved changes and open hints. initProjectDirs creates a
 * package when none is set, or reads the buttons of the set one. It then points the parent at the
 * package root and falls back to eleven empty buttons. Call setProject before initProjectDirs to
 * edit an existing package.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.custom;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.solvafen.beatbox.analytics.ProjectStorage;
import com.solvafen.beatbox.ads.PremiumFlags;
import com.solvafen.beatbox.audio2.AudioUtils;
import com.solvafen.beatbox.model.local.drumpad.CustomDrumMetaData;
import com.solvafen.beatbox.model.local.project.DrumCustomPackage;
import com.solvafen.beatbox.model.local.project.Project;
import com.solvafen.beatbox.pagesredesign.drumpad.DrumButtonData;
import com.solvafen.beatbox.pagesredesign.drumpad.DrumPadViewModel;
import com.solvafen.beatbox.pagesredesign.drumpad.PlayingMode;
import com.solvafen.beatbox.pagesredesign.main.ProjectType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

@Keep
public class CustomDrumViewModel extends DrumPadViewModel {

    private Gson gson;

    private DrumCustomPackage project;
    private boolean isNewProject;
    private boolean hasChanges;
    private boolean hintsOpen;

    private final MutableLiveData<Boolean> userSubscribedLiveData = new MutableLiveData<>();

    public CustomDrumViewModel(@NonNull Application application) {
        super(application);
        gson = new Gson();
    }

    /**
     * Returns true when every item is of empty type, and also for an empty list.
     */
    public final boolean areAllButtonsEmpty(@NonNull List<DrumButtonData> drumButtonData) {
        Boolean all;

        all = true;
        for (DrumButtonData drumButtonData1 : drumButtonData) {
            if (drumButtonData1.isEmptyType())
            {
                continue;
            }
            all = false;
        }

        return (boolean)all;
    }

    /**
     * The list starts empty, so this returns eleven empty buttons, each with its index 0 to 10 and
     * PlayingMode.EMPTY.
     */
    public final List<DrumButtonData> buildEmptyDrumItems() {
        ArrayList item;

        item = new ArrayList<DrumButtonData>();

        // empty drum button items
        if (item.size() < 11) {
            ArrayList copy = new ArrayList<DrumButtonData>();

            copy.addAll(item);

            for (int i = item.size(); i < 11; ++i) {
                DrumButtonData emptyDrumButtonData = new DrumButtonData("", "", "", 0, i, PlayingMode.EMPTY, 0);

                copy.add(emptyDrumButtonData);
            }

            return copy;
        } else {
            return item;
        }
    }

    public final void checkForPremiumUser() {
        // LiveData.setValue must run on the main thread.
        userSubscribedLiveData.setValue(PremiumFlags.enabled);
    }

    /**
     * Returns false when a button with a different id already uses a source file named newName.
     * The target is skipped: with A on kick.wav and B on snare.wav, B cannot take kick.wav, but A
     * may keep it.
     */
    public final boolean checkIsNameAvailable(String newName, @NonNull String targetUuid) {
        for (DrumButtonData drumButtonData : getDrumButtonData()) {
            if (Objects.equals(drumButtonData.getId(), targetUuid) || !Objects.equals(new File(drumButtonData.getSourcePath()).getName(), newName)) {
                continue;
            }

            return false;
        }

        return true;
    }

    /**
     * Sums the estimated milliseconds of each non-empty button's source file.
     */
    public final int getAllDurationMS() {
        int allDurationMS = 0;
        for (DrumButtonData data : getDrumButtonData()) {
            if (data.isEmptyType()) {
                continue;
            }

            allDurationMS += AudioUtils.INSTANCE.estimateDurationMs(new File(data.getSourcePath()));
        }

        return allDurationMS;
    }

    public final boolean getHasChanges() {
        return hasChanges;
    }

    public final boolean getHintsOpen() {
        return hintsOpen;
    }

    public final DrumCustomPackage getProject() {
        return project;
    }

    public final MutableLiveData<Boolean> getUserSubscribedLiveData() {
        return userSubscribedLiveData;
    }

    public final List<DrumButtonData> initProjectDirs() {
        List<DrumButtonData> drumButtons;

        // With no project set, a new package is created. A set project is only marked as existing
        // here.
        if (project == null) {
            loadNewCustomDrumPackageProject(null);
        } else {
            loadCustomDrumPadProject();
        }

        // A new package keeps the parent's current button data. An existing one reads its saved
        // items, and a null result becomes an empty list.
        if (!isNewProject) {
            DrumCustomPackage pack = project;
            if (pack == null || (drumButtons = pack.readDrumItems()) == null) {
                drumButtons = new ArrayList<>();
            }
            setDrumButtonData(drumButtons);
        }

        Project projectCopy = project;
        setProjectRootDir(projectCopy != null ? projectCopy.getRootDirectory(): null);
        Collection countCopy = getDrumButtonData();

        // A null list and an empty list both lead to the eleven empty placeholders.
        boolean isEmpty = true;
        if (countCopy != null) {
            if (countCopy.isEmpty()) {
                isEmpty = true;
            } else {
                isEmpty = false;
            }
        }
        if (isEmpty) {
            setDrumButtonData(buildEmptyDrumItems());
        }

        return getDrumButtonData();
    }

    public final boolean isNewProject() {
        return isNewProject;
    }

    public final void loadCustomDrumPadProject() {
        // Only sets the flag; the buttons are read in initProjectDirs.
        isNewProject = false;
    }

    public final void loadNewCustomDrumPackageProject(File trackModelsDir) {
        isNewProject = true;

        // Replaces any current project with a newly created package, then tags it as a custom drum
        // package.
        project = ProjectStorage.INSTANCE.createDrumPackage(getApplication(), trackModelsDir, "Package_");

        DrumCustomPackage projectCopy = project;
        projectCopy.setType(ProjectType.CUSTOM_DRUM_PACKAGE);
    }

    public final void saveButtonsCurrentState(@NonNull List<DrumButtonData> drumButtonData) {
        DrumCustomPackage project = this.project;
        // Without a project nothing is written.
        if (project != null) {
            project.saveDrumItems(gson.toJson(new CustomDrumMetaData(drumButtonData)));
        }
    }

    public final void setHasChanges(boolean hasChanges) {
        this.hasChanges = hasChanges;
    }

    public final void setHintsOpen(boolean hintsOpen) {
        this.hintsOpen = hintsOpen;
    }

    public final void setNewProject(boolean newProject) {
        isNewProject = newProject;
    }

    public final void setProject(DrumCustomPackage project) {
        this.project = project;
    }
}
