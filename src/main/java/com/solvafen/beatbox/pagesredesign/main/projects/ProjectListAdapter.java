/*
 * A reusable RecyclerView adapter base that holds a list of Project items and leaves view holder
 * creation and binding to subclasses. The item count comes from that list, and the view type is
 * the id of each row's project type. Subclasses also get a mm:ss duration formatter and a stored
 * last-click timestamp. Each row's overflow popup forwards a rename, copy or remove choice,
 * together with the row position, to an optional ProjectActionListener.
 */
package com.solvafen.beatbox.pagesredesign.main.projects;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.model.local.project.Project;
import com.solvafen.beatbox.pagesredesign.main.ProjectType;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public abstract class ProjectListAdapter<E extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<E> {

    private final Context context;
    /**
     * Starts empty, so the count is 0 until setProjects replaces it. getProjects hands back this
     * same list object.
     */
    private List<Project> projects;
    /**
     * Each showMoreMenu call builds a new popup and overwrites this field, so it only refers to
     * the most recently opened menu.
     */
    private PopupMenu popupMenu;
    /**
     * Nothing in this class reads the value. Subclasses get and set it through the protected
     * accessors.
     */
    private long lastClickTime;
    /**
     * May stay null. Every call through it below is null-checked, so menu choices are dropped
     * while no listener is set.
     */
    private ProjectActionListener listener;

    public ProjectListAdapter(Context context) {
        this.context = context;
        projects = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside 0..size-1 gets the EDITOR_PROJECT id instead of an
        // IndexOutOfBoundsException from the list.
        boolean inRange = 0 <= position && getItemCount() > position;
        return (inRange ? projects.get(position).getProjectType() : ProjectType.EDITOR_PROJECT).getId();
    }

    /**
     * Splits the value into whole minutes and the remainder, and pads each to two digits. For
     * example, 125 gives 2 and 5, which becomes "02:05". Minutes are not capped, so 6000 gives
     * "100:00".
     */
    public final String formatDuration(int seconds) {
        int minutesPart = seconds / 60;
        int secondsPart = seconds % 60;

        String minutes = minutesPart < 10 ? "0" + minutesPart : String.valueOf(minutesPart);
        // The char ':' joins as text because the other operand is a String, so 42 seconds gives
        // ":42".
        String second = secondsPart < 10 ? ":0" + secondsPart : ':' + String.valueOf(secondsPart);
        return minutes + second;
    }

    protected final long getLastClickTime() {
        return this.lastClickTime;
    }

    public final ProjectActionListener getListener() {
        return this.listener;
    }

    public final List<Project> getProjects() {
        return this.projects;
    }

    protected final void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public final void setListener(ProjectActionListener projectActionListener) {
        this.listener = projectActionListener;
    }

    public final void setProjects(List<Project> projectList) {
        // Throws on a null argument, so projects is never null and getItemCount cannot fail.
        Intrinsics.checkParameterIsNotNull((Object) projectList, "projectList");
        this.projects = projectList;
    }

    /**
     * The position is captured when the menu opens and passed unchanged to the listener when an
     * item is clicked.
     */
    public final void showMoreMenu(View anchor, final int position) {
        Intrinsics.checkParameterIsNotNull((Object) anchor, "anchor");
        this.popupMenu = new PopupMenu(ProjectListAdapter.this.context, anchor);
        PopupMenu popupMenu = this.popupMenu;
        if (popupMenu != null) {
            MenuInflater menuInflater = popupMenu.getMenuInflater();
            if (menuInflater != null) {
                PopupMenu popupMenu2 = this.popupMenu;
                menuInflater.inflate(R.menu.project_more_menu, popupMenu2 != null ? popupMenu2.getMenu() : null);
            }
        }
        PopupMenu popupMenu3 = this.popupMenu;
        if (popupMenu3 != null) {
            popupMenu3.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public final boolean onMenuItemClick(MenuItem item) {
                    Integer num;
                    if (item != null) {
                        num = Integer.valueOf(item.getItemId());
                    } else {
                        num = null;
                    }
                    // The nested checks dispatch on item id: rename goes to onRename, copy to
                    // onCopy and remove to onRemove. A null item or any other id makes no call,
                    // and true is returned in every case.
                    if (num == null || num.intValue() != R.id.rename) {
                        if (num == null || num.intValue() != R.id.copy) {
                            if (num != null && num.intValue() == R.id.remove) {
                                ProjectActionListener listener = ProjectListAdapter.this.getListener();
                                if (listener != null) {
                                    listener.onRemove(position);
                                }
                            }
                        } else {
                            ProjectActionListener listener2 = ProjectListAdapter.this.getListener();
                            if (listener2 != null) {
                                listener2.onCopy(position);
                            }
                        }
                    } else {
                        ProjectActionListener listener3 = ProjectListAdapter.this.getListener();
                        if (listener3 != null) {
                            listener3.onRename(position);
                        }
                    }
                    return true;
                }
            });
        }
        PopupMenu popupMenu4 = this.popupMenu;
        if (popupMenu4 != null) {
            popupMenu4.show();
        }
    }

    /**
     * Every callback takes the adapter position. onOpen is never called from this class.
     */
    public interface ProjectActionListener {
        void onCopy(int position);

        void onOpen(int position);

        void onRemove(int position);

        void onRename(int position);
    }
}
