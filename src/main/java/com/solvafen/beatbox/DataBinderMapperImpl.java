/*
 * Turns inflated layout roots into data-binding objects for this app's layouts. A static table
 * maps each R.layout id to a local index from 1 to 56, and getDataBinder switches on that index
 * and then on the root view's tag string to construct the matching binding class. getLayoutId
 * works the other way: it turns a root tag back into a layout id by reflection on R.layout and
 * accepts only ids in the table. Layout variants in layout-land or layout-large share an index but
 * carry different tags, so one index can produce two binding classes. collectDependencies supplies
 * the androidx base-adapters mapper as the one extra mapper.
 */
package com.solvafen.beatbox;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.binding.AudiosBinding;
import com.solvafen.beatbox.binding.AudioControlsBinding;
import com.solvafen.beatbox.binding.CardItemBindingImpl;
import com.solvafen.beatbox.binding.ToolButtonBinding;
import com.solvafen.beatbox.binding.BeatsListBinding;
import com.solvafen.beatbox.binding.MixerToolBinding;
import com.solvafen.beatbox.binding.NudgeButtonsBindingImpl;
import com.solvafen.beatbox.binding.QuickToolItemBindingImpl;
import com.solvafen.beatbox.binding.CustomDrumFragmentBindingImpl;
import com.solvafen.beatbox.binding.ProgressOverlayBindingImpl;
import com.solvafen.beatbox.binding.ColorItemBinding;
import com.solvafen.beatbox.binding.ActionButtonsBinding;
import com.solvafen.beatbox.binding.DrumPadBinding;
import com.solvafen.beatbox.binding.DurationPanelBinding;
import com.solvafen.beatbox.binding.LoopRecsBinding;
import com.solvafen.beatbox.binding.VolumeFadeBinding;
import com.solvafen.beatbox.binding.EmptyStateBinding;
import com.solvafen.beatbox.binding.ProjectGridItemBindingImpl;
import com.solvafen.beatbox.binding.FadeSettingsBinding;
import com.solvafen.beatbox.binding.RecorderBinding;
import com.solvafen.beatbox.binding.EditorBindingImpl;
import com.solvafen.beatbox.binding.PercentProgressBindingImpl;
import com.solvafen.beatbox.binding.DrumPadFragmentBinding;
import com.solvafen.beatbox.binding.ProjectListItemBindingImpl;
import com.solvafen.beatbox.binding.DoneDialogBinding;
import com.solvafen.beatbox.binding.PadItemBinding;
import com.solvafen.beatbox.binding.AudioPlaybackItemBinding;
import com.solvafen.beatbox.binding.ProjectsBinding;
import com.solvafen.beatbox.binding.PageCardBindingImpl;
import com.solvafen.beatbox.binding.AudioItemBinding;
import com.solvafen.beatbox.binding.ToolButtonsBinding;
import com.solvafen.beatbox.binding.RatingDialogBinding;
import com.solvafen.beatbox.binding.AudioListToolbarBinding;
import com.solvafen.beatbox.binding.ImageCardBaseBindingImpl;
import com.solvafen.beatbox.binding.MixerBinding;
import com.solvafen.beatbox.binding.NameDialogBinding;
import com.solvafen.beatbox.binding.ItemsListBinding;
import com.solvafen.beatbox.binding.VideoPreviewHomeBinding;
import com.solvafen.beatbox.binding.VideoBackgroundBinding;
import com.solvafen.beatbox.binding.RewardOptionsBinding;
import com.solvafen.beatbox.binding.CutMarkerBinding;
import com.solvafen.beatbox.binding.FontPreviewBinding;
import com.solvafen.beatbox.binding.ImageHintContainerBinding;
import com.solvafen.beatbox.binding.PaywallPageBindingImpl;
import com.solvafen.beatbox.binding.CutMarkersBindingImpl;
import com.solvafen.beatbox.binding.FontsBindingImpl;
import com.solvafen.beatbox.binding.BeatGroupCategoryItemBindingImpl;
import com.solvafen.beatbox.binding.TempoPitchBindingImpl;
import com.solvafen.beatbox.binding.DoneDrumRecordDialogBindingImpl;
import com.solvafen.beatbox.binding.TempoPitchBindingLandImpl;
import com.solvafen.beatbox.binding.AccountPageBinding;
import com.solvafen.beatbox.binding.BeatGroupItemBindingImpl;
import com.solvafen.beatbox.binding.HeaderBinding;
import com.solvafen.beatbox.binding.SearchPagerBinding;
import com.solvafen.beatbox.binding.DrumPadContainerBinding;
import com.solvafen.beatbox.binding.UpdateAppBindingImpl;
import com.solvafen.beatbox.binding.MainActivityBindingImpl;
import com.solvafen.beatbox.binding.VideoPreviewBinding;
import com.solvafen.beatbox.binding.PlayButtonBinding;
import com.solvafen.beatbox.binding.DrumToolBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method first looks a layout id up in layoutIds, which the static block fills during class
 * initialization, so the table is complete before any method can run.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are R.layout resource ids and values are the case labels used in getDataBinder.
   * SparseIntArray.get returns 0 for a missing key, so the indexes start at 1 and a 0 result means
   * the layout is not handled here. The capacity of 56 matches the number of entries put below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(56);

  static {
    // Adding a layout needs both a put here with the next free index and a matching case in
    // getDataBinder. An index with no case makes getDataBinder leave the switch and return null,
    // even though getLayoutId accepts the layout.
    layoutIds.put(R.layout.activity_audio_chooser, 1);
    layoutIds.put(R.layout.activity_drum_pad, 2);
    layoutIds.put(R.layout.activity_force_update_app, 3);
    layoutIds.put(R.layout.activity_main_new, 4);
    layoutIds.put(R.layout.activity_recorder, 5);
    layoutIds.put(R.layout.activity_upload_firebase, 6);
    layoutIds.put(R.layout.audio_library_sound_item, 7);
    layoutIds.put(R.layout.audios_vertical_list_item, 8);
    layoutIds.put(R.layout.beats_category_item, 9);
    layoutIds.put(R.layout.bottom_sheet_list_chooser_fragment, 10);
    layoutIds.put(R.layout.cut_bar, 11);
    layoutIds.put(R.layout.done_drum_record_dialog, 12);
    layoutIds.put(R.layout.dp_loop_rec_item, 13);
    layoutIds.put(R.layout.dp_package_list_item, 14);
    layoutIds.put(R.layout.drag_buttons_panel, 15);
    layoutIds.put(R.layout.drum_button_color_preview_item, 16);
    layoutIds.put(R.layout.drum_records_panel, 17);
    layoutIds.put(R.layout.editor_activity_new, 18);
    layoutIds.put(R.layout.empty_state_panel, 19);
    layoutIds.put(R.layout.export_image_video_music_preview_panel, 20);
    layoutIds.put(R.layout.exported_list_fragment, 21);
    layoutIds.put(R.layout.exported_vidoe_preview_activity, 22);
    layoutIds.put(R.layout.font_preview_item, 23);
    layoutIds.put(R.layout.fonts_dialog, 24);
    layoutIds.put(R.layout.fragment_account, 25);
    layoutIds.put(R.layout.fragment_audios_list, 26);
    layoutIds.put(R.layout.fragment_beats, 27);
    layoutIds.put(R.layout.fragment_custom_drum, 28);
    layoutIds.put(R.layout.fragment_drum_pad_button_settings, 29);
    layoutIds.put(R.layout.fragment_loops, 30);
    layoutIds.put(R.layout.fragment_package_drum, 31);
    layoutIds.put(R.layout.fragment_projects, 32);
    layoutIds.put(R.layout.fragment_tool_buttons_mask, 33);
    layoutIds.put(R.layout.fragment_tools, 34);
    layoutIds.put(R.layout.fragment_video_background_chooser, 35);
    layoutIds.put(R.layout.image_hint_container, 36);
    layoutIds.put(R.layout.library_beat_group_category_item, 37);
    layoutIds.put(R.layout.library_group_item, 38);
    layoutIds.put(R.layout.new_custom_dp_package_item, 39);
    layoutIds.put(R.layout.new_mixer_project_package_item, 40);
    layoutIds.put(R.layout.percent_progress, 41);
    layoutIds.put(R.layout.playback_duration_preview_panel, 42);
    layoutIds.put(R.layout.project_grid_item, 43);
    layoutIds.put(R.layout.project_list_item, 44);
    layoutIds.put(R.layout.project_tool_item, 45);
    layoutIds.put(R.layout.rate_us_dialog, 46);
    layoutIds.put(R.layout.set_name, 47);
    layoutIds.put(R.layout.subscribe_or_rewarded_dialog, 48);
    layoutIds.put(R.layout.subscription_activity, 49);
    layoutIds.put(R.layout.tempo_bar, 50);
    layoutIds.put(R.layout.text_hint_container, 51);
    layoutIds.put(R.layout.tool_mask_button, 52);
    layoutIds.put(R.layout.tools_item, 53);
    layoutIds.put(R.layout.track_overlay_buttons, 54);
    layoutIds.put(R.layout.volume_bar, 55);
    layoutIds.put(R.layout.whats_new_dialog, 56);
  }

  // the layout id of a binding root's tag ("layout/<name>_0"), for the layouts this mapper binds
  @Override
  public int getLayoutId(String tag) {
    // A null tag, or one with no '/' or no '_', returns 0, which is the not-found answer. The last
    // '_' must also come after the first '/'. A tag such as "a_b/c" gives substring(4, 1), which
    // throws StringIndexOutOfBoundsException, and the catch below does not cover that.
    if (tag == null || tag.indexOf('/') < 0 || tag.lastIndexOf('_') < 0) {
      return 0;
    }
    try {
      // The field name is the text between the first '/' and the last '_', so
      // "layout-land/tempo_bar_0" yields "tempo_bar". That static int is read from R.layout, and
      // getInt(null) works because the field is static. A name with no matching field throws
      // NoSuchFieldException, which the catch below handles.
      int id = R.layout.class.getField(tag.substring(tag.indexOf('/') + 1, tag.lastIndexOf('_'))).getInt(null);
      // The id is returned only if layoutIds holds it. For tempo_bar the table gives 50, so its id
      // comes back. A real R.layout field that is absent from the table maps to 0 and is refused
      // with 0.
      return layoutIds.get(id) > 0 ? id : 0;
    } catch (ReflectiveOperationException e) {
      // This catches NoSuchFieldException and IllegalAccessException from the reflective read and
      // turns both into 0, the same result as a malformed tag.
      return 0;
    }
  }

  // the bindings number their variables (notifyPropertyChanged, setVariable) without names; only "_all" has one
  @Override
  public String convertBrIdToString(int localId) {
    // Any other id, including a negative one, yields null, so callers of this method must accept
    // null.
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {

    // The capacity of 1 matches the single dependency added below: the androidx library's
    // base-adapters mapper. It is returned alongside this one so the data-binding runtime can
    // consult it as well.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // The resource id is translated to its case index. An id missing from the table gives 0, which
    // skips the tag check and goes straight to the final return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root's tag has the form "<folder>/<layout>_0". Its folder part is what separates
      // configuration variants of one layout, such as cut_bar in layout and in layout-land.
      final Object tag = view.getTag();
      // For a layout this mapper owns, a missing tag is an error rather than a miss, so the caller
      // gets a RuntimeException instead of null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each index from 1 to 56 has a case, and each case either returns a binding or throws.
      // Nothing falls through the switch, so the final return null is reached only for ids outside
      // the table.
      switch(localizedLayoutId) {
        case  1: {
          // The tag is compared with String.equals, so only a tag whose text matches this exactly
          // is accepted. A tag from any other resource folder, or a non-String tag, falls to the
          // IllegalArgumentException, which includes the received value for diagnosis.
          if ("layout/activity_audio_chooser_0".equals(tag)) {
            return new SearchPagerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_audio_chooser is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_drum_pad_0".equals(tag)) {
            return new DrumPadContainerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_drum_pad is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_force_update_app_0".equals(tag)) {
            return new UpdateAppBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_force_update_app is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_main_new_0".equals(tag)) {
            return new MainActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_new is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_recorder_0".equals(tag)) {
            return new RecorderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_recorder is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_upload_firebase_0".equals(tag)) {
            // Index 6, activity_upload_firebase, builds PercentProgressBindingImpl, while
            // percent_progress at index 41 builds ProgressOverlayBindingImpl. The binding class
            // names do not track the layout names, so this switch is the only place that links the
            // two.
            return new PercentProgressBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_upload_firebase is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/audio_library_sound_item_0".equals(tag)) {
            return new AudioPlaybackItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for audio_library_sound_item is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/audios_vertical_list_item_0".equals(tag)) {
            return new AudioItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for audios_vertical_list_item is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/beats_category_item_0".equals(tag)) {
            // beats_category_item is bound by ImageCardBaseBindingImpl. Code that casts the result
            // of binding this layout must use that class, not one named after the layout.
            return new ImageCardBaseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for beats_category_item is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/bottom_sheet_list_chooser_fragment_0".equals(tag)) {
            return new ItemsListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_list_chooser_fragment is invalid. Received: " + tag);
        }
        // cut_bar has two binding classes: a root tagged from the default layout folder gives
        // CutMarkerBinding, and one from layout-land gives CutMarkersBindingImpl. Code holding
        // this binding must handle whichever class the current configuration produced.
        case  11: {
          if ("layout/cut_bar_0".equals(tag)) {
            return new CutMarkerBinding(bindingComponent, view);
          }
          // The two equals checks cannot both match one tag, so their order does not affect the
          // result. A cut_bar tag from any folder other than these two falls to the throw.
          if ("layout-land/cut_bar_0".equals(tag)) {
            return new CutMarkersBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cut_bar is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/done_drum_record_dialog_0".equals(tag)) {
            return new DoneDrumRecordDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for done_drum_record_dialog is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/dp_loop_rec_item_0".equals(tag)) {
            // dp_loop_rec_item is bound by PlayButtonBinding, so list code for loop-record items
            // works with that class.
            return new PlayButtonBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dp_loop_rec_item is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/dp_package_list_item_0".equals(tag)) {
            return new CardItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dp_package_list_item is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/drag_buttons_panel_0".equals(tag)) {
            return new NudgeButtonsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for drag_buttons_panel is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/drum_button_color_preview_item_0".equals(tag)) {
            return new ColorItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for drum_button_color_preview_item is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/drum_records_panel_0".equals(tag)) {
            return new LoopRecsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for drum_records_panel is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/editor_activity_new_0".equals(tag)) {
            // Index 18 pairs editor_activity_new with EditorBindingImpl. There is one folder
            // variant only, so a landscape-specific copy of this layout would need its own tag
            // check here.
            return new EditorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for editor_activity_new is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/empty_state_panel_0".equals(tag)) {
            // empty_state_panel is bound by PadItemBinding, while EmptyStateBinding belongs to
            // fragment_loops at index 30. When changing either layout, look up its case here
            // rather than going by class name.
            return new PadItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for empty_state_panel is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/export_image_video_music_preview_panel_0".equals(tag)) {
            return new AudioControlsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for export_image_video_music_preview_panel is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/exported_list_fragment_0".equals(tag)) {
            return new AudioListToolbarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for exported_list_fragment is invalid. Received: " + tag);
        }
        // exported_vidoe_preview_activity has a default variant bound by VideoPreviewBinding and a
        // layout-large variant bound by VideoPreviewHomeBinding. A root inflated from the
        // large-screen folder carries the "layout-large/" tag and gets the second class.
        case  22: {
          if ("layout/exported_vidoe_preview_activity_0".equals(tag)) {
            return new VideoPreviewBinding(bindingComponent, view);
          }
          if ("layout-large/exported_vidoe_preview_activity_0".equals(tag)) {
            return new VideoPreviewHomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for exported_vidoe_preview_activity is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/font_preview_item_0".equals(tag)) {
            return new FontPreviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for font_preview_item is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/fonts_dialog_0".equals(tag)) {
            return new FontsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fonts_dialog is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/fragment_account_0".equals(tag)) {
            return new AccountPageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/fragment_audios_list_0".equals(tag)) {
            return new AudiosBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audios_list is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/fragment_beats_0".equals(tag)) {
            return new BeatsListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_beats is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/fragment_custom_drum_0".equals(tag)) {
            return new CustomDrumFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_custom_drum is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/fragment_drum_pad_button_settings_0".equals(tag)) {
            // fragment_drum_pad_button_settings gives DrumPadBinding, while fragment_package_drum
            // at index 31 gives DrumPadFragmentBinding and activity_drum_pad at index 2 gives
            // DrumPadContainerBinding. Three drum-pad layouts each have a distinct class.
            return new DrumPadBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drum_pad_button_settings is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/fragment_loops_0".equals(tag)) {
            return new EmptyStateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_loops is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/fragment_package_drum_0".equals(tag)) {
            return new DrumPadFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_package_drum is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/fragment_projects_0".equals(tag)) {
            return new ProjectsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_projects is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/fragment_tool_buttons_mask_0".equals(tag)) {
            return new ToolButtonsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tool_buttons_mask is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/fragment_tools_0".equals(tag)) {
            // fragment_tools is bound by MixerBinding, and new_mixer_project_package_item at index
            // 40 by MixerToolBinding. These two share a name prefix but come from different
            // layouts.
            return new MixerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tools is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/fragment_video_background_chooser_0".equals(tag)) {
            return new VideoBackgroundBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_background_chooser is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/image_hint_container_0".equals(tag)) {
            return new ImageHintContainerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for image_hint_container is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/library_beat_group_category_item_0".equals(tag)) {
            return new BeatGroupCategoryItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for library_beat_group_category_item is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/library_group_item_0".equals(tag)) {
            return new BeatGroupItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for library_group_item is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/new_custom_dp_package_item_0".equals(tag)) {
            return new DrumToolBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for new_custom_dp_package_item is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/new_mixer_project_package_item_0".equals(tag)) {
            return new MixerToolBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for new_mixer_project_package_item is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/percent_progress_0".equals(tag)) {
            return new ProgressOverlayBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for percent_progress is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/playback_duration_preview_panel_0".equals(tag)) {
            return new DurationPanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for playback_duration_preview_panel is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/project_grid_item_0".equals(tag)) {
            return new ProjectGridItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for project_grid_item is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/project_list_item_0".equals(tag)) {
            return new ProjectListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for project_list_item is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/project_tool_item_0".equals(tag)) {
            // project_tool_item is bound by PageCardBindingImpl, unlike its neighbours
            // project_grid_item and project_list_item, whose classes follow their layout names.
            return new PageCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for project_tool_item is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/rate_us_dialog_0".equals(tag)) {
            return new RatingDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rate_us_dialog is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/set_name_0".equals(tag)) {
            return new NameDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for set_name is invalid. Received: " + tag);
        }
        case  48: {
          if ("layout/subscribe_or_rewarded_dialog_0".equals(tag)) {
            return new RewardOptionsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for subscribe_or_rewarded_dialog is invalid. Received: " + tag);
        }
        case  49: {
          if ("layout/subscription_activity_0".equals(tag)) {
            return new PaywallPageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for subscription_activity is invalid. Received: " + tag);
        }
        // tempo_bar is the third layout with a landscape variant. The tag "layout/tempo_bar_0"
        // gives TempoPitchBindingImpl, and "layout-land/tempo_bar_0" gives
        // TempoPitchBindingLandImpl, the same tag that getLayoutId resolves back to tempo_bar.
        case  50: {
          if ("layout/tempo_bar_0".equals(tag)) {
            return new TempoPitchBindingImpl(bindingComponent, view);
          }
          if ("layout-land/tempo_bar_0".equals(tag)) {
            return new TempoPitchBindingLandImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tempo_bar is invalid. Received: " + tag);
        }
        case  51: {
          if ("layout/text_hint_container_0".equals(tag)) {
            // text_hint_container is bound by HeaderBinding, while image_hint_container at index
            // 36 keeps a matching ImageHintContainerBinding.
            return new HeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for text_hint_container is invalid. Received: " + tag);
        }
        case  52: {
          if ("layout/tool_mask_button_0".equals(tag)) {
            return new ToolButtonBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tool_mask_button is invalid. Received: " + tag);
        }
        case  53: {
          if ("layout/tools_item_0".equals(tag)) {
            return new QuickToolItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for tools_item is invalid. Received: " + tag);
        }
        case  54: {
          if ("layout/track_overlay_buttons_0".equals(tag)) {
            return new ActionButtonsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for track_overlay_buttons is invalid. Received: " + tag);
        }
        case  55: {
          // Here the layout-land tag is tested before the default one, the reverse of the cut_bar
          // and tempo_bar cases. Because one tag string can equal only one literal, the order
          // changes nothing: landscape gives FadeSettingsBinding and the default gives
          // VolumeFadeBinding.
          if ("layout-land/volume_bar_0".equals(tag)) {
            return new FadeSettingsBinding(bindingComponent, view);
          }
          if ("layout/volume_bar_0".equals(tag)) {
            return new VolumeFadeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for volume_bar is invalid. Received: " + tag);
        }
        case  56: {
          if ("layout/whats_new_dialog_0".equals(tag)) {
            // whats_new_dialog is bound by DoneDialogBinding, while done_drum_record_dialog at
            // index 12 uses DoneDrumRecordDialogBindingImpl. The similar names refer to different
            // layouts.
            return new DoneDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for whats_new_dialog is invalid. Received: " + tag);
        }
      }
    }
    // This line is reached only when layoutId is absent from layoutIds, so null here means this
    // mapper does not handle the layout. It is not a tag failure, because those throw.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // In the multi-root overload, a null or empty array returns null before any table lookup, so
    // views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a layout in the table, only the first root's tag is examined, and only to check that
      // it is not null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No case builds a binding from several roots, so for any non-empty array this overload
    // returns null unless the null-tag check threw. Every layout in the table is bound through the
    // single-view overload.
    return null;
  }
}
