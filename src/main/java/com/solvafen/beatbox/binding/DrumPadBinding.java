/*
 * Binds the drum-pad button settings screen to four variables (a click listener, a hints flag, a
 * playing flag and a playing mode) and to two included child layouts. The setters reached through
 * setVariable store a value, set one bit in mDirtyFlags, notify observers and request a rebind.
 * executeBindings later copies and clears the bits, then updates only the views whose bit, or the
 * all-views bit 0x100, is set. Seven ClickHandler instances, each with its own id, send clicks
 * from individual views back to handleClick, which passes every one to the single clickListener.
 * The child bindings are invalidated and checked together with this one, and their bindings run at
 * the end of each pass.
 */
package com.solvafen.beatbox.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.pagesredesign.drumpad.PlayingMode;
import com.solvafen.beatbox.audio.UiHelper;
import com.solvafen.beatbox.view.container.LockableHorizontalScrollView;
import com.solvafen.beatbox.view.drawing.TimeLineView;

public class DrumPadBinding extends DrumPadButtonSettingsBinding implements com.solvafen.beatbox.generated.callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root view in slot 0 is kept here because the superclass constructor is not given it.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Each of these is a ClickHandler with a fixed id from 1 to 7 that calls handleClick with that
     * id. The 0x100 block of executeBindings decides which view gets which id.
     */
    private final android.view.View.OnClickListener loopClickListener;
    private final android.view.View.OnClickListener padClickListener;
    private final android.view.View.OnClickListener shotClickListener;
    private final android.view.View.OnClickListener settingClickListener;
    private final android.view.View.OnClickListener closeClickListener;
    private final android.view.View.OnClickListener hintClickListener;
    private final android.view.View.OnClickListener modeClickListener;

    /**
     * Created the first time executeBindings sees a non-null clickListener and reused after that.
     * The three mode cards share it, so a new listener only changes its target.
     */
    private ClickDelegate clickDelegate;

    // bit set of bindings that still have to be re-evaluated
    private long mDirtyFlags = -1L;

    static {
        // The binding array has 33 slots, 0 through 32. The root in slot 0 includes
        // playback_duration_preview_panel into slot 20 and percent_progress into slot 21, which
        // the private constructor casts to ButtonSettingsPanelBinding and ProgressOverlayBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(33);
        sIncludes.setIncludes(0, new String[]{"playback_duration_preview_panel", "percent_progress"}, new int[]{20, 21},
                new int[]{R.layout.playback_duration_preview_panel, R.layout.percent_progress});
        // Views found by resource id take slots 22 to 32. Slots 1 to 19 are not listed here, so
        // mapBindings fills them from the views' layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 22);
        sViewsWithIds.put(R.id.tool_bar, 23);
        sViewsWithIds.put(R.id.drum_button_setting_title, 24);
        sViewsWithIds.put(R.id.contentContainer, 25);
        sViewsWithIds.put(R.id.timeline_view, 26);
        sViewsWithIds.put(R.id.track_preview, 27);
        sViewsWithIds.put(R.id.choose_size_spinner, 28);
        sViewsWithIds.put(R.id.repeat_delay_label, 29);
        sViewsWithIds.put(R.id.loop_delay_count, 30);
        sViewsWithIds.put(R.id.adView, 31);
        sViewsWithIds.put(R.id.hints_list, 32);
    }

    /**
     * Maps the inflated hierarchy under root into the 33-entry array and passes it to the private
     * constructor, which casts each slot.
     */
    public DrumPadBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }

    /**
     * Slot indexes must match sIncludes, sViewsWithIds and the layout, or a cast below throws
     * ClassCastException. The 2 passed to super is the number of observed local fields: the two
     * child bindings handled by onFieldChange.
     */
    private DrumPadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (AdView) bindings[31]
                , (AppBarLayout) bindings[22]
                , (AppCompatTextView) bindings[15]
                , (AppCompatTextView) bindings[28]
                , (ImageButton) bindings[1]
                , (RecyclerView) bindings[16]
                , (ConstraintLayout) bindings[25]
                , (ImageButton) bindings[2]
                , (AppCompatTextView) bindings[24]
                , (FrameLayout) bindings[19]
                , (LinearLayout) bindings[32]
                , (AppCompatTextView) bindings[30]
                , (CardView) bindings[6]
                , (AppCompatTextView) bindings[7]
                , (ImageButton) bindings[13]
                , (CardView) bindings[8]
                , (AppCompatTextView) bindings[9]
                , (FrameLayout) bindings[17]
                , (ImageView) bindings[18]
                , (ButtonSettingsPanelBinding) bindings[20]
                , (ConstraintLayout) bindings[5]
                , (ImageButton) bindings[14]
                , (ProgressOverlayBinding) bindings[21]
                , (ConstraintLayout) bindings[12]
                , (AppCompatTextView) bindings[29]
                , (FrameLayout) bindings[4]
                , (CardView) bindings[10]
                , (AppCompatTextView) bindings[11]
                , (TimeLineView) bindings[26]
                , (Toolbar) bindings[23]
                , (FrameLayout) bindings[27]
                , (LockableHorizontalScrollView) bindings[3]
        );
        // Clears the tag each bound view carried for mapping, now that the views are held in
        // fields.
        this.titleText.setTag(null);
        this.closeButton.setTag(null);
        this.colorsRecyclerView.setTag(null);

        this.backButton.setTag(null);
        this.hintsContainer.setTag(null);

        this.labelCard.setTag(null);
        this.valueText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.resetButton.setTag(null);
        this.colorCard.setTag(null);
        this.hintText.setTag(null);
        this.hintFrame.setTag(null);
        this.iconImage.setTag(null);
        this.panelLayout.setTag(null);
        this.panelButton.setTag(null);
        this.footerLayout.setTag(null);
        this.footerFrame.setTag(null);
        this.footerCard.setTag(null);
        this.footerLabel.setTag(null);
        this.trackScrollView.setTag(null);

        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // listeners
        loopClickListener = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 6);
        padClickListener = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 2);
        shotClickListener = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 3);
        settingClickListener = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 4);
        closeClickListener = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 7);
        hintClickListener = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 5);
        modeClickListener = new com.solvafen.beatbox.generated.callback.ClickHandler(this, 1);
        // This must come after the listeners are built. It replaces the starting value -1 of
        // mDirtyFlags with 0x100 and schedules the first executeBindings, which attaches those
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops any earlier bits. This loses nothing, because
            // 0x100 already selects every block.
            mDirtyFlags = 256;
        }
        playbackDurationPanel.invalidateAll();
        actionButtons.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return this.playbackDurationPanel.hasPendingBindings() ||
                this.actionButtons.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeProgressPanel((ProgressOverlayBinding) object, fieldId);
            case 1:
                return onChangeDurationPanel((ButtonSettingsPanelBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 sets bit 0x1. No mask in executeBindings contains 0x1, so the bit only keeps
     * hasPendingBindings true until the next pass clears it.
     */
    private boolean onChangeProgressPanel(ProgressOverlayBinding ProgressPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    /**
     * Only field id 0 sets bit 0x2. As with 0x1, no view update tests it; it only triggers a pass
     * that runs the children.
     */
    private boolean onChangeDurationPanel(ButtonSettingsPanelBinding DurationPanel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x10;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setEnabled(boolean showHints) {

        this.showHints = showHints;
        synchronized (this) {
            mDirtyFlags |= 0x20;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setPlaying(boolean selected) {

        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x40;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void setShowAds(boolean Enabled) {
        this.showAds = Enabled;
    }


    @Override
    public final void handleClick(int flag, android.view.View view) {
        switch (flag) {
            case 1: {
                boolean clickListener = this.clickListener != null;
                if (clickListener) {
                    this.clickListener.onClick(view);
                }
                break;
            }
            case 2: {
                boolean clickListener = this.clickListener != null;
                if (clickListener) {

                    this.clickListener.onClick(view);
                }
                break;
            }
            case 3: {
                boolean clickListener = this.clickListener != null;
                if (clickListener) {

                    this.clickListener.onClick(view);
                }
                break;
            }
            case 4: {
                boolean clickListener = this.clickListener != null;
                if (clickListener) {
                    this.clickListener.onClick(view);
                }
                break;
            }
            case 5: {
                boolean clickListener = this.clickListener != null;
                if (clickListener) {
                    this.clickListener.onClick(view);
                }
                break;
            }
            case 6: {
                boolean clickListener = this.clickListener != null;
                if (clickListener) {
                    this.clickListener.onClick(view);
                }
                break;
            }
            case 7: {
                boolean clickListener = this.clickListener != null;
                if (clickListener) {
                    this.clickListener.onClick(view);
                }
                break;
            }
        }
    }

    @Override
    public void setPlayingMode(com.solvafen.beatbox.pagesredesign.drumpad.PlayingMode playingMode) {
        this.playingMode = playingMode;
        synchronized (this) {
            mDirtyFlags |= 0x8;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    /**
     * Copies and clears mDirtyFlags under the lock, so a setter called during the pass sets a
     * fresh bit for the next pass. Each mask pairs a variable's bit with 0x100: 0x108 for the
     * mode, 0x110 for the listener, 0x120 for the hints flag and 0x140 for the playing flag. 0x100
     * alone is used for the one-time listener wiring.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float colorCardViewElevation = 0;
        int hintTextColor = 0;
        int footerLabelColor = 0;
        // The fields are read into locals once, so the whole pass uses one consistent set of
        // values even if a setter runs on another thread.
        com.solvafen.beatbox.pagesredesign.drumpad.PlayingMode playingMode = this.playingMode;
        android.view.View.OnClickListener clickListener = this.clickListener;
        boolean showHints = this.showHints;
        float labelCardViewElevation = 0;
        boolean selected = this.selected;
        float footerCardViewElevation = 0;
        ClickDelegate clickDelegateClickListener = null;
        int showHintsVisibility = 0;
        boolean isPadMode = false;

        // Each mode flag is computed from the local copy. A null playingMode leaves all three
        // false, which gives every card zero elevation, greys all three labels and hides
        // footerLayout.
        if ((dirtyFlags & 0x108L) != 0) {
            isPadMode = playingMode == com.solvafen.beatbox.pagesredesign.drumpad.PlayingMode.PAD;
        }
        boolean isLoopMode = false;
        if ((dirtyFlags & 0x108L) != 0) {
            isLoopMode = playingMode == com.solvafen.beatbox.pagesredesign.drumpad.PlayingMode.LOOP;
        }
        boolean isShotMode = false;
        if ((dirtyFlags & 0x108L) != 0) {
            isShotMode = playingMode == com.solvafen.beatbox.pagesredesign.drumpad.PlayingMode.SHOT;
        }

        if ((dirtyFlags & 0x108L) != 0) {
            if (isPadMode) {
                dirtyFlags |= 0x4000L;
                dirtyFlags |= 0x1000000L;
            } else {
                dirtyFlags |= 0x2000L;
                dirtyFlags |= 0x800000L;
            }
        }
        if ((dirtyFlags & 0x108L) != 0) {

            if (isLoopMode) {
                dirtyFlags |= 0x400L;
                dirtyFlags |= 0x40000L;
                dirtyFlags |= 0x400000L;
            } else {
                dirtyFlags |= 0x200L;
                dirtyFlags |= 0x20000L;
                dirtyFlags |= 0x200000L;
            }
        }
        if ((dirtyFlags & 0x108L) != 0) {

            if (isShotMode) {
                dirtyFlags |= 0x10000L;
                dirtyFlags |= 0x100000L;
            } else {
                dirtyFlags |= 0x8000L;
                dirtyFlags |= 0x80000L;
            }
        }
        // Only one mode card is raised at a time. PAD raises colorCard and makes hintText white,
        // LOOP raises labelCard and makes valueText white, and SHOT raises footerCard and makes
        // footerLabel white. The other cards get card_elevation_zero and the not-selected colour.
        if ((dirtyFlags & 0x108L) != 0) {
            hintTextColor = isPadMode ? ViewDataBinding.getColorFromResource(this.hintText, android.R.color.white)
                    : ViewDataBinding.getColorFromResource(this.hintText, R.color.drum_button_playing_mode_not_selected_text_color);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            colorCardViewElevation = isPadMode ? this.colorCard.getResources().getDimension(R.dimen.drum_button_elevation) : this.colorCard.getResources().getDimension(R.dimen.card_elevation_zero);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            footerLabelColor = isShotMode ? ViewDataBinding.getColorFromResource(this.footerLabel, android.R.color.white) : ViewDataBinding.getColorFromResource(this.footerLabel, R.color.drum_button_playing_mode_not_selected_text_color);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            labelCardViewElevation = isLoopMode ? this.labelCard.getResources().getDimension(R.dimen.drum_button_elevation) : this.labelCard.getResources().getDimension(R.dimen.card_elevation_zero);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            footerCardViewElevation = isShotMode ? this.footerCard.getResources().getDimension(R.dimen.drum_button_elevation) : this.footerCard.getResources().getDimension(R.dimen.card_elevation_zero);
        }

        // The delegate is fetched only when a listener exists. With a null listener,
        // clickDelegateClickListener stays null, so the three cards have their click listener
        // cleared instead of getting a delegate with no target.
        if ((dirtyFlags & 0x110L) != 0) {

            if (clickListener != null) {
                // one shared delegate, created on first use
                clickDelegateClickListener = (this.clickDelegate == null) ? (this.clickDelegate = new ClickDelegate()) : this.clickDelegate;
                // setDelegate returns the same object for a non-null listener, so the cards keep
                // one delegate across listener changes.
                clickDelegateClickListener = clickDelegateClickListener.setDelegate(clickListener);
            }
        }

        // The visibility is inverted. For example, after setEnabled(true), bit 0x20 matches 0x120,
        // showHintsVisibility becomes GONE, and the block below hides titleText, panelLayout,
        // hintFrame, colorsRecyclerView, the duration panel's root and trackScrollView.
        if ((dirtyFlags & 0x120L) != 0) {
            if ((dirtyFlags & 0x120L) != 0) {
                dirtyFlags |= showHints ? 0x4000000L : 0x2000000L;
            }
            showHintsVisibility = showHints ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 0x108L) != 0) {
            dirtyFlags |= (isPadMode || isLoopMode) ? 0x1000L : 0x800L;
        }

        if ((dirtyFlags & 0x120L) != 0) {

            this.titleText.setVisibility(showHintsVisibility);
            panelLayout.setVisibility(showHintsVisibility);
            hintFrame.setVisibility(showHintsVisibility);
            colorsRecyclerView.setVisibility(showHintsVisibility);

            this.playbackDurationPanel.getRoot().setVisibility(showHintsVisibility);
            trackScrollView.setVisibility(showHintsVisibility);

        }
        // Runs only after a full invalidation. It attaches closeButton to id 1, backButton 2,
        // footerFrame 3, resetButton 4, panelButton 5, hintFrame 6 and hintsContainer 7, and sets
        // both flags of the duration panel to true once.
        if ((dirtyFlags & 0x100L) != 0) {

            this.closeButton.setOnClickListener(modeClickListener);
            this.backButton.setOnClickListener(padClickListener);
            this.hintsContainer.setOnClickListener(closeClickListener);

            this.resetButton.setOnClickListener(settingClickListener);
            this.hintFrame.setOnClickListener(loopClickListener);
            this.playbackDurationPanel.setEnabled(true);
            this.playbackDurationPanel.setVisible(true);
            this.panelButton.setOnClickListener(hintClickListener);
            this.footerFrame.setOnClickListener(shotClickListener);
        }
        // The three cards get the shared delegate, while the duration panel is given the plain
        // listener itself.
        if ((dirtyFlags & 0x110L) != 0) {

            this.labelCard.setOnClickListener(clickDelegateClickListener);
            this.colorCard.setOnClickListener(clickDelegateClickListener);
            this.playbackDurationPanel.setClickListener(clickListener);
            this.footerCard.setOnClickListener(clickDelegateClickListener);
        }
        if ((dirtyFlags & 0x108L) != 0) {

            this.labelCard.setCardElevation(labelCardViewElevation);
            this.valueText.setTextColor(isLoopMode ? ViewDataBinding.getColorFromResource(this.valueText, android.R.color.white) : ViewDataBinding.getColorFromResource(this.valueText, R.color.drum_button_playing_mode_not_selected_text_color));
            this.colorCard.setCardElevation(colorCardViewElevation);
            this.hintText.setTextColor(hintTextColor);
            // footerLayout is shown for PAD and LOOP, and hidden for SHOT or a null mode.
            this.footerLayout.setVisibility((isPadMode || isLoopMode) ? View.VISIBLE : View.GONE);
            this.footerCard.setCardElevation(footerCardViewElevation);
            this.footerLabel.setTextColor(footerLabelColor);
        }
        // setActivated exists only from API level 11, hence the SDK check.
        if ((dirtyFlags & 0x140L) != 0) {
            if (ViewDataBinding.getBuildSdkInt() >= 11) {

                this.iconImage.setActivated(selected);
            }

            UiHelper.setViewSelected(this.footerLayout, !(selected));
        }
        // The child bindings run last and always. Values pushed into the duration panel above
        // therefore take effect in this same pass.
        ViewDataBinding.executeBindingsOn(this.playbackDurationPanel);
        ViewDataBinding.executeBindingsOn(this.actionButtons);
    }

    /**
     * Wraps a listener so that one object stays attached to the cards while its target changes.
     * setDelegate returns null for a null target so the caller can clear the view listeners
     * instead. onClick is reached only through a delegate that was given a non-null target.
     */
    public static class ClickDelegate implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener delegate;

        public ClickDelegate setDelegate(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            return (delegate == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.delegate.onClick(view);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (17 == variableId) {
            setEnabled((Boolean) variable);
        } else if (23 == variableId) {
            setPlaying((Boolean) variable);
        } else if (31 == variableId) {
            setPlayingMode((com.solvafen.beatbox.pagesredesign.drumpad.PlayingMode) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
