/*
 * RecyclerView adapter that lists audio files, each row with a play/stop button, a progress view
 * and a "more" menu for rename, share and remove. Playback goes through a PlaybackController set
 * from outside. The adapter records which item is playing in selectedItem and in each AudioItem's
 * playing flag and progress, then rebinds rows through notify calls so the buttons and progress
 * match that state. File clicks and removals are reported through the onFileClick and
 * onItemRemoved callbacks, which start as no-ops. While playEnabled is false, every click handler
 * returns at once and bound buttons are drawn at half alpha.
 */
package com.solvafen.beatbox.pagesredesign.chooser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.binding.AudioVerticalItemBinding;
import com.solvafen.beatbox.pagesredesign.dialogs.SetNameDialogFragment;
import com.solvafen.beatbox.analytics.Analytics;
import com.solvafen.beatbox.audio2.AudioUtils;
import com.solvafen.beatbox.audio.DateFormats;
import com.solvafen.beatbox.audio.TimeFormatter;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.AudioViewHolder> {

    private final FragmentActivity activity;
    /**
     * Replaced by a new PopupMenu on each showMoreMenu call, so it holds only the latest menu.
     */
    private PopupMenu popupMenu;
    /**
     * Holder positions index into this list. updateItems changes it in place, while clearItems
     * swaps in a fresh list.
     */
    private List<AudioItem> items;

    /**
     * The item most recently started. Starting another item resets it, and the completion listener
     * resets whatever item it holds when playback ends.
     */
    private AudioItem selectedItem;

    /**
     * Set to true in the constructor and read in onBindViewHolder to show or hide each row's more
     * button.
     */
    private boolean showMoreButton;
    /**
     * Checked first by every click handler. Bound rows use it to choose alpha 1.0 or 0.5.
     */
    private boolean playEnabled;

    private Function1<? super String, Unit> onFileClick;
    private Function1<? super AudioItem, Unit> onItemRemoved;

    public final boolean isPlayEnabled() {
        return this.playEnabled;
    }

    /**
     * May be null. Each handler checks for null before asking it for a player.
     */
    private PlaybackController playbackController;

    /**
     * An empty list is ignored entirely, so this method can't empty the adapter; clearItems does
     * that. Example: with old files [a, b] and new files [b, c], the dispatched updates remove a
     * and insert c.
     */
    public final void updateItems(List<AudioItem> items) {
        if (!items.isEmpty()) {
            // The diff must be calculated before this.items is cleared, because the callback holds
            // this same list object.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new AudioItemDiffCallback(this.items, items));
            this.items.clear();
            this.items.addAll(items);
            diffResult.dispatchUpdatesTo(this);
        }
    }

    /**
     * Replaces the list instead of clearing it and rebinds every row, because no diff is computed
     * here.
     */
    public final void clearItems() {
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag. Rows already on screen keep their alpha until they are rebound.
     */
    public final void setPlayEnabled(boolean enabled) {
        this.playEnabled = enabled;
    }

    public final void setPlaybackController(PlaybackController playbackController) {
        this.playbackController = playbackController;
    }

    /**
     * The cast only narrows the declared parameter type. Callers can invoke it only with a String,
     * which the stored function accepts.
     */
    @SuppressWarnings("unchecked")
    public final Function1<String, Unit> getOnFileClick() {
        return (Function1<String, Unit>) this.onFileClick;
    }

    public final void setOnFileClick(Function1<? super String, Unit> callback) {
        this.onFileClick = callback;
    }

    @SuppressWarnings("unchecked")
    public final Function1<AudioItem, Unit> getOnItemRemoved() {
        return (Function1<AudioItem, Unit>) this.onItemRemoved;
    }

    public final void setOnItemRemoved(Function1<? super AudioItem, Unit> callback) {
        this.onItemRemoved = callback;
    }

    /**
     * Builds and shows a fresh popup anchored to the row's more button. The click listener
     * dispatches on the menu item id: rename opens a name dialog, share starts an ACTION_SEND
     * chooser, and remove asks for confirmation before deleting. Any other id does nothing, and
     * every click returns true.
     */
    public final void showMoreMenu(final View anchor, final AudioViewHolder viewHolder) {
        this.popupMenu = new PopupMenu(anchor.getContext(), anchor);
        PopupMenu currentMenu = this.popupMenu;
        if (currentMenu != null) {
            MenuInflater menuInflater = currentMenu.getMenuInflater();
            if (menuInflater != null) {
                currentMenu = this.popupMenu;
                menuInflater.inflate(R.menu.audio_list_more_menu, currentMenu != null ? currentMenu.getMenu() : null);
            }
        }
        currentMenu = this.popupMenu;
        if (currentMenu != null) {
            currentMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem menuItem) {
                    // The position is read when the menu item is clicked, not when the menu
                    // opened, so rows that moved in between resolve correctly. A value of -1 means
                    // the row has no adapter position and the click is ignored.
                    final int position = viewHolder.getAdapterPosition();
                    if (position != -1) {
                        final AudioItem audioItem = (AudioItem) items.get(position);
                        Integer itemId = menuItem != null ? menuItem.getItemId() : null;
                        if (itemId == null || itemId.intValue() != R.id.rename) {
                            if (itemId == null || itemId.intValue() != R.id.share) {
                                if (itemId != null && itemId.intValue() == R.id.remove) {
                                    // The dialog can't be cancelled by touching outside it. Only
                                    // "yes" or "no" closes it, and "no" has no listener, so it
                                    // just dismisses.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(anchor.getContext());
                                    builder.setMessage(anchor.getContext().getString(R.string.remove_question))
                                            .setCancelable(false)
                                            .setPositiveButton(anchor.getContext().getString(R.string.yes),
                                                    new DialogInterface.OnClickListener() {
                                                @Override
                                                public final void onClick(DialogInterface dialog, int which) {
                                                    File file = audioItem.getFile();
                                                    file.delete();
                                                    items.remove(audioItem);
                                                    notifyItemRemoved(position);
                                                    getOnItemRemoved().invoke(audioItem);
                                                    Analytics.getInstance(activity).logEvent("event_remove_audio");
                                                    dialog.cancel();
                                                }
                                            }).setNegativeButton(anchor.getContext().getString(R.string.no), null);
                                    builder.create().show();
                                }
                            } else {
                                Uri uri = Uri.fromFile(audioItem.getFile());
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("audio/*");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                activity.startActivity(Intent.createChooser(intent, "Share your audio"));
                                Analytics.getInstance(activity).logEvent("event_share_audio");
                            }
                        } else {
                            showRenameDialog(audioItem.getFile(), position);
                        }
                    }
                    return true;
                }
            });
        }
        currentMenu = this.popupMenu;
        if (currentMenu != null) {
            currentMenu.show();
        }
    }

    /**
     * Opens a name dialog prefilled with the file's current name, with a visible title that is
     * allowed to be empty. If the fragment already has an arguments Bundle, the values are written
     * into it; otherwise a new Bundle is filled and attached.
     */
    private final void showRenameDialog(final File file, final int index) {
        final SetNameDialogFragment setNameDialog = new SetNameDialogFragment();
        Bundle document = setNameDialog.getArguments();
        if (document == null) {
            document = new Bundle();
        }
        document.putString("changedName", file != null ? file.getName() : null);
        document.putBoolean("showDialogTitle", true);
        document.putString("dialogTitle", this.activity.getString(R.string.rename));
        document.putBoolean("dialogTitleCanBeEmpty", true);
        if (setNameDialog.getArguments() == null) {
            setNameDialog.setArguments(document);
        }
        setNameDialog.setListener(new SetNameDialogFragment.NameCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onRename(String name) {
                boolean z = false;
                File newFile = new File(file != null ? file.getParent() : null, name);
                if (newFile.exists()) {
                    Toast.makeText(activity, R.string.file_with_name_exists, Toast.LENGTH_SHORT).show();
                    z = true;
                }
                if (z) {
                    return;
                }
                if (file != null) {
                    file.renameTo(newFile);
                    items.get(index).setFile(newFile);
                }
                items.get(index).setFile(newFile);
                Analytics.getInstance(activity).logEvent("event_rename_audio");
                notifyItemChanged(index);
            }
        });
        setNameDialog.show(this.activity.getSupportFragmentManager(), "renameDialog");
    }

    /**
     * For each item flagged as playing, stops the controller's player if it is currently playing,
     * then resets the item's flag and progress. All rows are rebound afterwards so no stale play
     * state or progress stays on screen.
     */
    public final void stopPlayback() {
        for (AudioItem item : this.items) {
            if (item.isPlaying()) {
                if (this.playbackController != null) {
                    MediaPlayer player = playbackController.getPlayer();
                    if (player != null ? player.isPlaying() : false) {
                        PlaybackController playbackController = this.playbackController;
                        if (playbackController != null) {
                            MediaPlayer player2 = playbackController.getPlayer();
                            if (player2 != null) {
                                player2.stop();
                            }
                        }
                    }
                }
                item.reset();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final AudioVerticalItemBinding holdersBinding = AudioVerticalItemBinding.inflate(LayoutInflater.from(this.activity), parent, false);
        final AudioViewHolder viewHolder = new AudioViewHolder(holdersBinding);
        holdersBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!AudioListAdapter.this.isPlayEnabled()) {
                    return;
                }

                final int i = viewHolder.getAdapterPosition();
                if (i != -1) {
                    final AudioItem item = (AudioItem) items.get(i);
                    Function1<String, Unit> callback = AudioListAdapter.this.getOnFileClick();
                    File itemFile = item.getFile();
                    // The callback receives the file's path, not the File itself.
                    callback.invoke(itemFile.getPath());
                }
            }
        });
        holdersBinding.moreActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!AudioListAdapter.this.isPlayEnabled()) {
                    return;
                }

                int i = viewHolder.getAdapterPosition();
                if (i != -1) {
                    // Before the menu opens, the controller's player is stopped and this row's
                    // item and views are reset, whichever row was actually playing.
                    MediaPlayer player = playbackController != null ? playbackController.getPlayer() : null;
                    if (player != null) {
                        AudioItem item = (AudioItem) items.get(i);
                        player.stop();
                        item.reset();
                        viewHolder.getBinding().playStopButton.setActivated(false);
                        viewHolder.getBinding().playProgress.stopProgress();
                    }
                    AudioListAdapter audioListAdapter = AudioListAdapter.this;
                    ImageButton imageButton = holdersBinding.moreActionButton;
                    audioListAdapter.showMoreMenu(imageButton, viewHolder);
                }
            }
        });
        holdersBinding.playStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!AudioListAdapter.this.isPlayEnabled()) {
                    return;
                }

                final int i = viewHolder.getAdapterPosition();
                // The size check guards against a stale position that is past the end of the list
                // after removals.
                if (i != -1 && i < items.size()) {
                    MediaPlayer player = playbackController != null ? playbackController.getPlayer() : null;
                    final AudioItem item = (AudioItem) items.get(i);
                    // Starting a row asks the controller to play the file, then resets the
                    // previous selection and rebinds its row so its button and progress clear.
                    // After that, the progress view starts at 0 with the returned player and this
                    // item becomes the selected, playing one. With no controller, player stays
                    // null and the progress view is started with null.
                    if (!item.isPlaying()) {
                        if (playbackController != null) {
                            player = playbackController.play(item.getFile(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public final void onCompletion(MediaPlayer mediaPlayer) {
                                    // Resets whatever item is selected when playback finishes,
                                    // then rebinds the position captured at the click.
                                    AudioItem audioItem = selectedItem;
                                    if (audioItem != null) {
                                        audioItem.reset();
                                    }
                                    holdersBinding.playProgress.stopProgress();
                                    notifyItemChanged(i);
                                }
                            });
                        }
                        AudioItem audioItem = selectedItem;
                        if (audioItem != null) {
                            audioItem.reset();
                        }
                        if (selectedItem != item) {
                            notifyItemChanged(CollectionsKt.indexOf(items, selectedItem));
                        }
                        holdersBinding.playProgress.startProgress(player, 0.0f);
                        ImageButton imageButton = holdersBinding.playStopButton;
                        imageButton.setActivated(true);
                        selectedItem = item;
                        item.setPlaying(true);
                        Analytics.getInstance(activity).logEvent("event_play_audio");
                    } else if (player != null ? player.isPlaying() : false) {
                        holdersBinding.playProgress.stopProgress();
                        player.stop();
                        item.reset();
                        notifyItemChanged(i);
                    }
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        int i = holder.getAdapterPosition();
        if (i != -1) {
            AudioVerticalItemBinding binding = holder.getBinding();
            AudioItem item = (AudioItem) this.items.get(i);
            int durationMs = AudioUtils.INSTANCE.getDurationMs(item.getFile());
            ImageButton imageButton = binding.playStopButton;
            imageButton.setAlpha(this.playEnabled ? 1.0f : 0.5f);
            imageButton = binding.moreActionButton;
            imageButton.setAlpha(this.playEnabled ? 1.0f : 0.5f);
            TextView textView = binding.nameText;
            File file = item.getFile();
            textView.setText(file.getName());
            imageButton = binding.moreActionButton;
            imageButton.setVisibility(this.showMoreButton ? View.VISIBLE : View.GONE);
            textView = binding.durationText;
            textView.setText(TimeFormatter.formatDuration(durationMs));
            imageButton = binding.playStopButton;
            imageButton.setActivated(item.isPlaying());
            textView = binding.creationDateText;
            File file2 = item.getFile();
            // A null file falls back to a timestamp of 0.
            textView.setText(DateFormats.instance.formatDate(new Date(file2 != null ? file2.lastModified() : 0L), DateFormats.instance.createFormat()));
            AudioItem audioItem = this.selectedItem;
            // Only the selected, playing row gets its stored progress back and a callback that
            // writes new positions into its item. Other rows stop progress and drop the callback,
            // so a recycled view can't report into another item.
            if (audioItem == item && audioItem != null && audioItem.isPlaying()) {
                binding.playProgress.setProgress(item.getProgress());
                binding.playProgress.setPositionChangeCallback(new SeekBarPositionListener(item));
            } else {
                binding.playProgress.stopProgress();
                binding.playProgress.setPositionChangeCallback(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The callbacks default to no-ops so the handlers can invoke them without null checks.
     */
    public AudioListAdapter(FragmentActivity activity) {
        this.activity = activity;
        this.items = new ArrayList<>();
        this.showMoreButton = true;
        this.playEnabled = true;

        this.onFileClick = EmptyStringCallback.INSTANCE;
        this.onItemRemoved = item -> Unit.INSTANCE;
    }

    /**
     * getPlayer returns the current player, or null. play starts the given file with the given
     * completion listener and returns the player in use, which the adapter hands to the progress
     * view.
     */
    public interface PlaybackController {
        MediaPlayer getPlayer();

        MediaPlayer play(File file, MediaPlayer.OnCompletionListener completionListener);
    }

    public final class AudioViewHolder extends RecyclerView.ViewHolder {
        private AudioVerticalItemBinding binding;

        public final AudioVerticalItemBinding getBinding() {
            return this.binding;
        }

        public AudioViewHolder(AudioVerticalItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


    // Stores the position reported by the progress view on the playing item
    private final class SeekBarPositionListener extends Lambda<Unit> implements Function1<Integer, Unit> {

        /**
         * The item captured at bind time. Positions are written here even if the row is later
         * rebound to another item, until onBindViewHolder replaces or clears the callback.
         */
        private final AudioItem item;

        SeekBarPositionListener(AudioItem item) {
            super(1);
            this.item = item;
        }

        public final void acceptValue(int parameter) {
            item.setProgress(parameter);
        }

        @Override
        public Unit invoke(Integer value) {
            // Unboxes the reported value, so a null argument would throw.
            acceptValue(((Number) value).intValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Mutable per-row state: the file shown, whether the row is playing, and its last reported
     * progress.
     */
    public static final class AudioItem {
        private int progress;
        private boolean playing;

        private File file;

        public final File getFile() {
            return this.file;
        }

        public final void setFile(File file) {
            this.file = file;
        }

        public final int getProgress() {
            return this.progress;
        }

        public final void setProgress(int progress) {
            this.progress = progress;
        }

        public final boolean isPlaying() {
            return this.playing;
        }

        public final void setPlaying(boolean playing) {
            this.playing = playing;
        }

        /**
         * Clears both the playing flag and the progress. It runs on stop, on completion and when
         * another row starts.
         */
        public final void reset() {
            this.playing = false;
            this.progress = 0;
        }
    }
}
