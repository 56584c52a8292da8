/*
 * Base type for projects kept as directories on disk: the constructor creates the root directory
 * and points a project.info file and a package_image file inside it. The type comes from the alias
 * text in project.info or, when that is empty, from whether the root path contains the custom drum
 * pad folder name; setType writes a new alias and rereads it so the field matches the file.
 * setName renames the directory and moves the file references with it, and subclasses override it
 * to rebuild their own paths afterwards. Equality compares only the path the project was created
 * with.
 */
package com.solvafen.beatbox.model.local.project;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.solvafen.beatbox.pagesredesign.main.ProjectType;
import com.solvafen.beatbox.audio.FileUtils;

import java.io.File;

@Keep
public class Project {
    private File imageFile;
    private final String rootDirectoryPath;
    private transient File projectInfoFile;
    private transient File rootDirectory;
    private ProjectType projectType;

    public Project(String rootDirectoryPath) {
        this.rootDirectoryPath = rootDirectoryPath;
        // A default that initProjectType replaces on either branch.
        this.projectType = ProjectType.EDITOR_PROJECT;
        this.rootDirectory = new File(this.rootDirectoryPath);
        this.rootDirectory.mkdirs();
        this.projectInfoFile = new File(this.rootDirectory, "project.info");
        this.imageFile = new File(this.rootDirectory.getPath() + "/package_image");
        this.initProjectType();
    }

    public static /* synthetic */ void imageFile$annotations() {
    }

    // Without a stored type, the type is derived from the directory the project lives in.
    private final void initProjectType() {
        String alias = FileUtils.INSTANCE.readText(this.projectInfoFile);
        if (TextUtils.isEmpty(alias)) {
            // The path check is a plain substring test, so any root path containing that text
            // counts as a custom drum package.
            this.projectType = this.rootDirectoryPath.contains("CustomDrumPadPackages") ? ProjectType.CUSTOM_DRUM_PACKAGE : ProjectType.EDITOR_PROJECT;
        } else {
            this.projectType = ProjectType.Companion.fromAlias(alias);
        }
    }

    public static /* synthetic */ void projectInfoFile$annotations() {
    }

    public static /* synthetic */ void rootDirectory$annotations() {
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Project)) {
            return false;
        }
        // Compares only the creation path, which is final; after setName the root directory
        // changes but equality still uses the original path.
        if (!this.rootDirectoryPath.equals(((Project)object).rootDirectoryPath)) {
            return false;
        }
        return true;
    }

    public final File getImageFile() {
        return this.imageFile;
    }

    public final String getName() {
        String name = this.rootDirectory.getName();
        if (name == null) {
            name = "";
        }
        return name;
    }

    public final File getProjectInfoFile() {
        return this.projectInfoFile;
    }

    public final ProjectType getProjectType() {
        return this.projectType;
    }

    public final ProjectType getType() {
        return this.projectType;
    }

    public final File getRootDirectory() {
        return this.rootDirectory;
    }

    public final String getRootDirectoryPath() {
        return this.rootDirectoryPath;
    }

    public final void setImageFile(File file) {
        this.imageFile = file;
    }

    public void setName(String name) {
        File file = this.rootDirectory;
        File target = new File(file.getParent(), name);
        // If renameTo fails, nothing changes and no error is reported, so getName keeps returning
        // the old name.
        if (!file.renameTo(target)) {
            return;
        }
        this.rootDirectory = target;
        this.projectInfoFile = new File(target, "project.info");
        // The image reference follows the rename only when it sits directly inside the old root;
        // an image set elsewhere keeps its path.
        if (this.imageFile != null && file.equals(this.imageFile.getParentFile())) {
            this.imageFile = new File(target, this.imageFile.getName());
        }
    }

    public final void setType(ProjectType projectType) {
        FileUtils.INSTANCE.writeText(this.projectInfoFile, projectType.getAlias());
        // Rereading after the write ties the field to what was stored; an empty alias falls back
        // to the path-based type.
        this.initProjectType();
    }
}
