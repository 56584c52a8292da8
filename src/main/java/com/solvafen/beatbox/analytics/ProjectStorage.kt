/*
 * Finds and creates the device folders and files the app reads and writes: editor project folders,
 * drum-package folders, per-tool audio folders, fixed temp files and downloaded sound files. It
 * also discovers audio, either through a MediaStore query or by walking a directory tree. Both
 * discovery paths drop any path that isNotExcludedPath rejects. getProjects builds the projects
 * list from two editor-project directories and the internal packages directory, then orders it
 * newest first with the nested comparators. Most directory getters call mkdirs, so callers can
 * write at once, but getProjectsDirectory and getCustomDrumPadDirectory do not.
 */
package com.solvafen.beatbox.analytics

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.solvafen.beatbox.model.local.project.DrumCustomPackage
import com.solvafen.beatbox.model.local.project.EditorProject
import com.solvafen.beatbox.model.local.project.Project
import com.solvafen.beatbox.pagesredesign.editor.ToolType
import com.solvafen.beatbox.pagesredesign.main.ProjectType
import com.solvafen.beatbox.pagesredesign.main.projects.ProjectsFragment.NeedShowType
import com.solvafen.beatbox.audio2.AudioFormat
import com.solvafen.beatbox.audio.FileUtils
import java.io.File
import java.io.FileFilter
import java.util.Comparator

object ProjectStorage {
    /**
     * Counts every entry in the packages directory, including stray files and the empty packages
     * that getDrumPackages would delete. It returns 0 when context is null, because
     * getPackagesDirectory then returns null.
     */
    fun getPackageCount(context: Context): Int {
        var count = 0
        getPackagesDirectory(context)?.listFiles()?.let {
            for (f in it) {
                count++
            }
        }
        return count
    }

    /**
     * The context is not used and the folder is not created, so listFiles on the result returns
     * null until something makes it.
     */
    fun getProjectsDirectory(context: Context?): File {
        return File(Environment.getExternalStorageDirectory(), "CustomDrumPad/.projects")
    }

    @JvmStatic
    fun createEditorProject(
        context: Context?, targetFile: File?, suggestedName: String?
    ):EditorProject {
        // When targetFile is null, suggestedName must be non-null or the !! throws; the file is
        // then picked inside the projects directory by FileUtils.nextAvailableFile.
        val file = targetFile ?: FileUtils.nextAvailableFile(
            getProjectsDirectory(context), suggestedName!!, null, false, true)
        return EditorProject(file.path).apply { type = ProjectType.EDITOR_PROJECT }
    }

    /**
     * Only CUSTOM_DRUM_PACKAGE resolves projectID under the internal packages directory; every
     * other type resolves under the external projects directory. A null projectID makes the File
     * constructor throw.
     */
    fun openProject(context: Context?, projectID: String?, projectType: ProjectType):Project {
        val p: Project =
            if (projectType == ProjectType.CUSTOM_DRUM_PACKAGE) {
                DrumCustomPackage(
                    File(getPackagesDirectory(context), projectID)
                        .path)
            } else {
                EditorProject(
                    File(
                        getProjectsDirectory(context),
                        projectID).path
                )
            }
        // Set here because AllProjectsComparator picks its timestamp source from type.
        p.type = projectType
        return p
    }

    /**
     * Returns a one-element list; the tool subfolder is neither checked nor created, only the
     * Audios root.
     */
    fun getToolPaths(context: Context?, tool: ToolType): ArrayList<String> {
        val paths = ArrayList<String>()
        val audioDir = File(getAudiosDirectory(context), tool.title)
        paths.add(audioDir.path)
        return paths
    }

    /**
     * Unlike getToolPaths, tool folders that do not exist yet are left out.
     */
    fun getExistingToolPaths(context: Context?): ArrayList<String> {
        val paths = ArrayList<String>()
        for (toolType in ToolType.values()) {
            val dirFile = File(getAudiosDirectory(context), toolType.title)
            if (dirFile.exists()) {
                paths.add(dirFile.path)
            }
        }
        return paths
    }

    @JvmStatic
    fun getCopyChosenAudioFile(context: Context?, ext: String): File {
        // The name is fixed, so repeated calls with the same ext give the same file; ext is joined
        // after a dot, so "mp3" gives copyChosenAudio.mp3.
        return File(getAudiosDirectory(context), "copyChosenAudio." + ext)
    }

    fun getAudioChooserTempFile(context: Context): File {
        return File(context.filesDir, "audioChooserRecordTempFile.wav")
    }

    /**
     * Example: toolId 3, prefix "rec", useCustomDrumExt true and ext ".wav" give
     * CustomDrum_3rec_<millis>.wav. ext is appended as is, so it must carry its own dot. Two calls
     * with the same arguments in the same millisecond return the same file.
     */
    fun createToolFile(
        context: Context?, tool: ToolType, useCustomDrumExt: Boolean, prefix: String,
        ext: String?
    ): File {
        val audioDir = File(getAudiosDirectory(context), tool.title)
        audioDir.mkdirs()
        val milliseconds = System.currentTimeMillis()
        var fileName = tool.toolId + prefix + "_" + milliseconds
        if (useCustomDrumExt) {
            fileName = "CustomDrum_$fileName"
        }
        if (ext != null) {
            fileName += ext
        }
        return File(audioDir, fileName)
    }

    @JvmStatic
    fun getSingleTrackResultFile(context: Context): File {
        return File(context.filesDir, "singleTrackResultFile.wav")
    }

    fun getCustomDrumPadDirectory(context: Context?): File {
        return File(Environment.getExternalStorageDirectory().toString() + "/CustomDrumPad")
    }

    /**
     * mkdirs runs on every call and its result is ignored, so the path is returned even if the
     * folder could not be made.
     */
    fun getAudiosDirectory(context: Context?): File {
        val file = File(Environment.getExternalStorageDirectory(), "CustomDrumPad/Audios")
        file.mkdirs()
        return file
    }

    /**
     * Packages live in internal app storage, unlike projects and audio, which live under external
     * storage.
     */
    fun getPackagesDirectory(context: Context?): File? {
        if (context == null) return null
        val file = File(context.filesDir, "CustomDrumPadPackages")
        file.mkdirs()
        return file
    }

    /**
     * Retrieves paths of music files from the media store, skipping excluded paths.
     *
     * @param context
     * @return list of file paths
     */
    fun getMediaAudioPaths(context: Context): ArrayList<String> {
        val paths = ArrayList<String>()
        val resolver = context.contentResolver
        // Only rows with IS_MUSIC set are returned, sorted by title, and each row's DATA column
        // gives the file path.
        val cursor = resolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            null,
            MediaStore.Audio.AudioColumns.IS_MUSIC + "!= 0",
            null,
            MediaStore.Audio.AudioColumns.TITLE + " ASC")
        var path: String
        if (cursor != null) {
            if (cursor.count > 0) {
                while (cursor.moveToNext()) {
                    val colIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)
                    path = cursor.getString(colIndex)
                    if (isNotExcludedPath(context, path)) {
                        paths.add(path)
                    }
                }
            }
        }
        cursor?.close()
        return paths
    }

    fun isNotExcludedPath(context: Context?, path: String): Boolean {
        val lowerCase = path.lowercase()
        // Matching is by substring on the whole lower-cased path, file name included, so a file
        // such as Music/roadmap.mp3 is excluded because it contains "map". The .projects test is
        // the only case-sensitive one.
        return !lowerCase.contains("dcim") && !lowerCase.contains("camera")
            && !lowerCase.contains("movies") && !lowerCase.contains("pictures")
            && !lowerCase.contains("images") && !path.contains("CustomDrumPad/.projects")
            && !lowerCase.contains("customdrumpad/tool_temp")
            && !lowerCase.contains("video")
            && !lowerCase.contains("image")
            && !lowerCase.contains("movie") && !lowerCase.contains("movies")
            && !lowerCase.contains("map")
    }

    /**
     * Returns the temporary record file.
     *
     * @param context
     * @return temporary record file.
     */
    fun getRecorderTempFile(context: Context, format: AudioFormat?): File {
        // format is not used: every recording shares one extensionless file.
        val TEMP_FILE_NAME = "recorderTempFile"
        return File(context.filesDir, TEMP_FILE_NAME)
    }

    fun getMimeType(context: Context, uri: Uri): String? {
        val mimeType: String?
        mimeType = if (uri.scheme.equals("content")) {
            val cr = context.contentResolver
            cr.getType(uri)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase())
        }
        return mimeType
    }

    /**
     * Retrieves list of [DrumCustomPackage], deleting packages that are all empty.
     *
     * @param context
     * @return empty list if packages directory not exist.
     */
    private fun getDrumPackages(context: Context?): MutableList<Project> {
        // Every entry becomes a package and is sorted before pruning, so each entry needs a
        // non-null metaJsonFile or the comparator throws.
        val packagesDirectory = getPackagesDirectory(context)
        val packages = ArrayList<Project>()
        if (packagesDirectory != null) {
            val files = packagesDirectory.listFiles()
            if (files != null) {
                for (f in files) {
                    packages.add(DrumCustomPackage(f.path))
                }
                packages.sortWith(MetaJsonModifiedComparator())
                val iterator = packages.iterator()
                while (iterator.hasNext()) {
                    val dacu = iterator.next() as DrumCustomPackage
                    if (dacu.areAllEmpty()) {
                        // Empty packages are removed from disk as well as from the list, so
                        // reading the list deletes data.
                        FileUtils.deleteDir(dacu.rootDirectory, true)
                        iterator.remove()
                    }
                }
            }
        }
        return packages
    }

    /**
     * Retrieves list of [EditorProject]
     *
     * @param context
     * @return empty list if neither projects directory exists.
     */
    private fun getEditorProjects(context: Context): MutableList<Project> {
        // Merges projects from the external-storage projects folder and the app-specific external
        // folder, keeps only isValid ones, and sorts the result newest first.
        val projectsDirectory = getProjectsDirectory(context)
        val projects = ArrayList<Project>()
        val files = projectsDirectory.listFiles()
        if (files != null) {
            for (f in files) {
                val p = EditorProject(f.path)
                if (p.isValid) {
                    projects.add(p)
                }
            }
        }
        val externalDirectory = File(context.getExternalFilesDir(null), "CustomDrumPad/.projects")
        val externalFiles = externalDirectory.listFiles()
        if (externalFiles != null) {
            for (f in externalFiles) {
                val p = EditorProject(f.path)
                if (p.isValid) {
                    projects.add(p)
                }
            }
        }
        projects.sortWith(EditorProjectComparator())
        return projects
    }

    fun getProjects(
        context: Context,
        needShowType: NeedShowType
    ):MutableList<Project>? {
        // Both ALL and DRUM_PACKAGE run getDrumPackages, so they also delete empty packages. Any
        // other NeedShowType yields null.
        return when (needShowType) {
            NeedShowType.ALL -> {
                val projects = ArrayList<Project>()
                projects.addAll(getEditorProjects(context))
                projects.addAll(getDrumPackages(context))
                // A full re-sort is needed because the two sublists use different timestamp
                // sources; AllProjectsComparator brings them to one scale.
                projects.sortWith(AllProjectsComparator())
                projects
            }
            NeedShowType.DRUM_PACKAGE -> {
                getDrumPackages(context)
            }
            NeedShowType.EDITOR -> {
                getEditorProjects(context)
            }
            else -> {
                null
            }
        }
    }

    fun createDrumPackage(
        context: Context?, targetFile: File?, suggestedName: String?
    ):DrumCustomPackage {
        // Same contract as createEditorProject, but inside the packages directory. With a null
        // context the parent directory is null.
        val file = targetFile ?: FileUtils.nextAvailableFile(
            getPackagesDirectory(context), suggestedName!!, null, false, false)
        return DrumCustomPackage(file.path).apply {
            type = ProjectType.CUSTOM_DRUM_PACKAGE
        }
    }

    fun openEditorProject(
        context: Context?, projectName: String?
    ):EditorProject {
        // Resolves against the CustomDrumPad root, not the .projects folder that openProject uses,
        // and leaves type unset.
        val projectFilePath = File(getCustomDrumPadDirectory(context), projectName)
        return EditorProject(projectFilePath.path)
    }

    fun collectAudioPaths(
        context: Context,
        directoryPath: String?
    ):ArrayList<String> {
        val paths = ArrayList<String>()
        if (directoryPath != null) {
            val directory = File(directoryPath)
            val fileList = directory.listFiles()
            // A null path, a missing directory or an empty directory all give an empty list.
            if (!(fileList == null || fileList.size <= 0)) {
                for (f in fileList) {
                    val filePath = f.path
                    // The exclusion test runs before descending, so an excluded directory prunes
                    // its whole subtree.
                    if (isNotExcludedPath(context, filePath)) {
                        if (f.isDirectory) {
                            collectAudioFiles(context, f, paths)
                        } else {
                            addIfAudio(context, f, paths)
                        }
                    }
                }
            }
        }
        return paths
    }

    // Recursively adds audio files below the directory, skipping excluded paths.
    private fun collectAudioFiles(c: Context, d: File?, res: ArrayList<String>) {
        // Recursion has no depth limit and follows whatever listFiles returns.
        if (d != null) {
            val files = d.listFiles()
            if (files != null) {
                for (f in files) {
                    val filePath = f.path
                    if (isNotExcludedPath(c, filePath)) {
                        if (f.isDirectory) {
                            collectAudioFiles(c, f, res)
                        } else {
                            addIfAudio(c, f, res)
                        }
                    }
                }
            }
        }
    }

    private fun addIfAudio(c: Context, f: File, res: ArrayList<String>) {
        val fileUri = Uri.fromFile(f)
        val mimeType = getMimeType(c, fileUri)
        // Substring test on the extension-derived type: audio/mpeg is kept, and an .mp4 file,
        // which maps to a video type, is dropped.
        if (mimeType != null && mimeType.contains("audio")) {
            res.add(f.absolutePath)
        }
    }

    fun getDrumButtonSettingTempFile(context: Context): File {
        return File(context.filesDir, "drumButtonSettingTempFile.wav")
    }

    /**
     * Same path that createToolFile writes into and getToolPaths reports, created here if missing.
     */
    fun getToolDirectory(context: Context?, tool: ToolType): File {
        val typeDirectory = File(getAudiosDirectory(context), tool.title)
        typeDirectory.mkdirs()
        return typeDirectory
    }

    fun getSoundFile(
        context: Context?,
        name: String?,
        type: String?,
        url: String?,
        ext: String?
    ): File {
        // Example: ext "beatSound", name "Pack", type "Kick" and url "Big Hit" give
        // filesDir/Beats/Pack/Kick/big_hit.mp3. Any other ext files under Loops, and a null name
        // drops that level.
        var sampleType = if (ext == "beatSound") "Beats" else "Loops"
        sampleType += "/"
        var path = if (name == null) sampleType else "$sampleType$name/"
        path += type
        val dir = File(context?.filesDir, path)
        dir.mkdirs()
        // Kotlin string concatenation turns a null url into a file named null.mp3, and a null type
        // into a folder named null.
        return File(dir, (if (url == null) null else url.lowercase().replace(" ", "_")) + ".mp3")
    }

    @JvmStatic
    fun listAudioFiles(
        context: Context,
        sourceFolders: List<String>
    ):List<File> {
        val results = ArrayList<File>()
        for (path in sourceFolders) {
            val folder = File(path)
            // Only the top level of each folder is read, and every non-directory entry is taken
            // with no audio check.
            folder.listFiles(sAudioFileFilter)?.let {
                results.addAll(it)
            }
        }
        // This is the app-specific external folder, not the external-storage Audios folder that
        // getAudiosDirectory returns, so both can hold files. A source folder equal to this one
        // yields duplicates.
        val customRoot = File(context.getExternalFilesDir(null), "CustomDrumPad/Audios")
        customRoot.listFiles(sAudioFileFilter)?.let { files ->
            results.addAll(files)
        }
        results.sortWith(sLastModifiedComparator)
        return results
    }

    private val sAudioFileFilter = FileFilter { pathname -> !pathname.isDirectory }
    /**
     * Swapping the operands sorts newest first.
     */
    private val sLastModifiedComparator = Comparator<File> { lhs, rhs ->
        rhs.lastModified().compareTo(lhs.lastModified())
    }


    class MetaJsonModifiedComparator : Comparator<Project?> {
        override fun compare(
            lhs:Project?,
            rhs:Project?
        ): Int {
            // Both sides must be DrumCustomPackage with a meta json file, or the cast or !!
            // throws.
            val metaJsonFileLhs = (lhs as DrumCustomPackage?)!!.metaJsonFile!!.lastModified()
            val metaJsonFileRhs = (rhs as DrumCustomPackage?)!!.metaJsonFile!!.lastModified()
            // Returns 1 when lhs is older, so the newest meta json sorts first.
            return if (metaJsonFileLhs < metaJsonFileRhs) 1 else if (metaJsonFileLhs == metaJsonFileRhs) 0 else -1
        }
    }

    class EditorProjectComparator : Comparator<Project?> {
        override fun compare(
            lhs:Project?,
            rhs:Project?
        ): Int {
            val lastModifiedLhs = (lhs as EditorProject?)!!.lastModified
            val lastModifiedRhs = (rhs as EditorProject?)!!.lastModified
            // Same newest-first rule as MetaJsonModifiedComparator, using
            // EditorProject.lastModified.
            return if (lastModifiedLhs < lastModifiedRhs) 1 else if (lastModifiedLhs == lastModifiedRhs) 0 else -1
        }
    }

    class AllProjectsComparator : Comparator<Project?> {
        override fun compare(
            lhs:Project?,
            rhs:Project?
        ): Int {
            // A project whose type is neither known value keeps 0, so it sorts after any project
            // with a positive time.
            var t1 = 0
            var t2 = 0
            if (lhs?.type === ProjectType.EDITOR_PROJECT) {
                t1 = (lhs as EditorProject?)!!.lastModified
            } else if (lhs?.type === ProjectType.CUSTOM_DRUM_PACKAGE) {
                val metaJsonFileLhs = (lhs as DrumCustomPackage?)!!.metaJsonFile!!.lastModified()
                // Milliseconds are divided by 1000 to compare with EditorProject.lastModified, an
                // Int. For example, a meta json time of 999500 ms becomes 999, which sorts after
                // an editor project with time 1000.
                t1 = (metaJsonFileLhs / 1000).toInt()
            }
            if (rhs?.type === ProjectType.EDITOR_PROJECT) {
                t2 = (rhs as EditorProject?)!!.lastModified
            } else if (rhs?.type === ProjectType.CUSTOM_DRUM_PACKAGE) {
                val metaJsonFileRhs = (rhs as DrumCustomPackage?)!!.metaJsonFile!!.lastModified()
                t2 = (metaJsonFileRhs / 1000).toInt()
            }
            return if (t1 < t2) 1 else if (t1 == t2) 0 else -1
        }
    }
}
