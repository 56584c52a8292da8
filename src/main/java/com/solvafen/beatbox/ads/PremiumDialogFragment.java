/*
 * Shows a dialog that offers ways past a premium gate: subscribing, a rewarded ad, an interstitial
 * ad, or a limited free use, plus ways to close it. The host sets it up through setters before it
 * is shown. onViewCreated reads that state once to fill the texts, show or hide the option frames,
 * and dim any option whose daily limit the AdViewModel reports as reached. Each tap is logged to
 * Analytics and forwarded to the PremiumDialogListener, with the stored pending action where the
 * option takes one, and then the dialog is dismissed. The view model is created lazily and scoped
 * to this fragment's own store.
 */
package com.solvafen.beatbox.ads;

import android.os.Bundle;
import com.pixplicity.easyprefs.library.Prefs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.solvafen.beatbox.BaseViewModel;
import com.solvafen.beatbox.binding.SubscribeOrRewardedDialogBinding;
import com.solvafen.beatbox.analytics.Analytics;
import com.solvafen.beatbox.audio.ViewFader;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class PremiumDialogFragment extends DialogFragment implements View.OnClickListener {
   /**
    * The visibility flags, texts and reason below are read only in onViewCreated, so they take
    * effect only if set before the view is created. By default the subscribe and rewarded frames
    * are visible and the free, show-ad and close-icon views are gone.
    */
   private boolean closeIconVisible;
   private String description;
   private boolean freeButtonVisible;
   /**
    * May stay null, since every click branch checks it before calling; without a listener a tap is
    * still handled and still dismisses the dialog.
    */
   private PremiumDialogFragment.PremiumDialogListener listener;
   private SubscribeOrRewardedDialogBinding binding;
   /**
    * Kotlin Lazy built in the constructor; the AdViewModel is resolved from this fragment's
    * ViewModelStore on the first getValue, which first happens in onViewCreated.
    */
   private final Lazy viewModelDelegate;
   private PremiumDialogFragment.PremiumReason reason;
   private String closeButtonText;
   private boolean rewardedButtonVisible;
   private boolean showAdVisible;
   private boolean subscribeButtonVisible = true;
   private HashMap viewCache;
   /**
    * Read at click time and passed unchanged to onFree, onRewarded and onShowAd, so it can be set
    * any time before the tap; a null value is passed through as is.
    */
   private Runnable pendingAction;

   /**
    * Every call goes through the same Lazy, so repeated calls return the one cached AdViewModel.
    */
   private final AdViewModel getViewModel() {
      Lazy delegate = this.viewModelDelegate;
      return (AdViewModel)delegate.getValue();
   }

   public final void setShowAdVisible(boolean visible) {
      this.showAdVisible = visible;
   }

   public final void setSubscribeButtonVisible(boolean visible) {
      this.subscribeButtonVisible = visible;
   }

   public final void setCloseIconVisible(boolean visible) {
      this.closeIconVisible = visible;
   }

   public final void setFreeButtonVisible(boolean visible) {
      this.freeButtonVisible = visible;
   }

   public final void setRewardedButtonVisible(boolean visible) {
      this.rewardedButtonVisible = visible;
   }

   public final void setPendingAction(Runnable action) {
      this.pendingAction = action;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated with attachToParent false because the dialog attaches the returned root itself;
      // the binding routes its click handlers to onClick.
      SubscribeOrRewardedDialogBinding inflated = SubscribeOrRewardedDialogBinding.inflate(inflater, container, false);
      this.binding = inflated;
      inflated.setClickListener(this);
      ViewDataBinding dialogBinding = this.binding;
      return dialogBinding.getRoot();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // This first access creates the view model, and initAdMobManager needs the activity;
      // requireActivity throws if the fragment is not attached.
      BaseViewModel viewModel = this.getViewModel();
      FragmentActivity activity = this.requireActivity();
      viewModel.initAdMobManager(activity);
      TextView descriptionView = this.binding.titleText;
      descriptionView.setText(this.description);
      Button closeButtonView = this.binding.submitButton;
      closeButtonView.setText(this.closeButtonText);
      Bundle eventParams = new Bundle();
      // After setReason(null) a null action goes into the event bundle instead of failing; the
      // default reason UNKNOWN gives "unknown".
      PremiumDialogFragment.PremiumReason currentReason = this.reason;
      String reasonKey;
      if (currentReason != null) {
         reasonKey = currentReason.getKey();
      } else {
         reasonKey = null;
      }

      eventParams.putString("action", reasonKey);
      Analytics.getInstance(this.getActivity()).logEventWithBundle("premium_dialog_open", eventParams);
      // When the rewarded day limit is reached, the rewarded frame is passed to setEnabledDim with
      // false and its label replaced. The limit event is logged when the dialog opens, not on a
      // tap.
      if (this.getViewModel().isRewardedDayLimitReached()) {
         ViewFader rewardedFader = ViewFader.instance;
         FrameLayout rewardedFrame = this.binding.firstFrame;
         rewardedFader.setEnabledDim(rewardedFrame, false);
         TextView rewardedText = this.binding.thirdText;
         rewardedText.setText(this.getString(com.voxbox.drumpad.R.string.rewarded_limit_reached));
         Analytics.getInstance(this.getActivity()).logEventWithBundle("premium_dialog_rewarded_limit_click", null);
      }

      // Same handling for the interstitial option, using the fourth frame and the fifth text.
      if (this.getViewModel().isInterstitialDayLimitReached()) {
         ViewFader showAdFader = ViewFader.instance;
         FrameLayout showAdFrame = this.binding.fourthFrame;
         showAdFader.setEnabledDim(showAdFrame, false);
         TextView showAdText = this.binding.fifthText;
         showAdText.setText(this.getString(com.voxbox.drumpad.R.string.rewarded_limit_reached));
         Analytics.getInstance(this.getActivity()).logEventWithBundle("premium_dialog_interstitial_limit_click", null);
      }

      // Unlike the two checks above, this limit logs no analytics event.
      if (this.getViewModel().isFreeDayLimitReached()) {
         ViewFader freeFader = ViewFader.instance;
         FrameLayout freeFrame = this.binding.secondFrame;
         freeFader.setEnabledDim(freeFrame, false);
         TextView freeLimitText = this.binding.thirdText;
         freeLimitText.setText(this.getString(com.voxbox.drumpad.R.string.rewarded_limit_reached));
      }

      // Each counter formats a view-model count into available_today as a string argument; for
      // example a rewarded count of 3 is passed as "3".
      TextView countText = this.binding.secondText;
      countText.setText(this.getString(com.voxbox.drumpad.R.string.available_today, String.valueOf(this.getViewModel().getRewardedAvailableCount())));
      countText = this.binding.fourthText;
      countText.setText(this.getString(com.voxbox.drumpad.R.string.available_today, String.valueOf(this.getViewModel().getInterstitialAvailableCount())));
      countText = this.binding.messageText;
      countText.setText(this.getString(com.voxbox.drumpad.R.string.available_today, String.valueOf(this.getViewModel().getFreeAvailableCount())));
      FrameLayout buttonFrame = this.binding.secondFrame;
      // 0 and 8 are View.VISIBLE and View.GONE; GONE also removes the frame from layout, so a
      // hidden option leaves no gap.
      byte visibility;
      if (this.freeButtonVisible) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      buttonFrame.setVisibility(visibility);
      buttonFrame = this.binding.firstFrame;
      if (this.rewardedButtonVisible) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      buttonFrame.setVisibility(visibility);
      buttonFrame = this.binding.fourthFrame;
      if (this.showAdVisible) {
         visibility = 0;
      } else {
         visibility = 8;
      }

      buttonFrame.setVisibility(visibility);
      this.binding.sixthFrame.setVisibility(this.subscribeButtonVisible ? View.VISIBLE : View.GONE);
      ImageButton closeIcon = this.binding.closeButton;
      byte closeIconVisibility;
      if (this.closeIconVisible) {
         closeIconVisibility = 0;
      } else {
         closeIconVisibility = 8;
      }

      closeIcon.setVisibility(closeIconVisibility);
   }

   @Override
   public void onClick(View view) {
      // A null view gives a null id, which matches no branch but still reaches the final dismiss.
      Integer viewId;
      if (view != null) {
         viewId = view.getId();
      } else {
         viewId = null;
      }

      // The close icon only dismisses; unlike the close button below, it sends no event and makes
      // no listener call.
      if (viewId != null && viewId == com.voxbox.drumpad.R.id.close_icon) {
         this.dismiss();
      } else if (viewId != null && viewId == com.voxbox.drumpad.R.id.subscribe_btn) {
         Analytics.getInstance(this.getActivity()).logEventWithBundle("premium_dialog_subscription_click", null);
         PremiumDialogFragment.PremiumDialogListener subscribeListener = this.listener;
         if (subscribeListener != null) {
            subscribeListener.onSubscribe();
         }
      } else if (viewId != null && viewId == com.voxbox.drumpad.R.id.rewarded_btn) {
         Analytics.getInstance(this.getActivity()).logEventWithBundle("premium_dialog_rewarded_click", null);
         PremiumDialogFragment.PremiumDialogListener rewardedListener = this.listener;
         if (rewardedListener != null) {
            rewardedListener.onRewarded(this.pendingAction);
         }
      } else if (viewId != null && viewId == com.voxbox.drumpad.R.id.show_ad_btn) {
         Analytics.getInstance(this.getActivity()).logEventWithBundle("premium_dialog_interstitial_click", null);
         PremiumDialogFragment.PremiumDialogListener showAdListener = this.listener;
         if (showAdListener != null) {
            showAdListener.onShowAd(this.pendingAction);
         }
      } else if (viewId != null && viewId == com.voxbox.drumpad.R.id.free_btn) {
         // count one more free use in the stored preferences
         int freeUseCount = Prefs.getInt(AdManager.Companion.getFreeShownCountKey(), 0) + 1;
         // Read, increment, write on the stored preferences: with no stored value the default 0
         // becomes 1, and a stored 2 becomes 3. The count is raised before the listener runs, so
         // the listener sees the new value.
         Prefs.putInt(AdManager.Companion.getFreeShownCountKey(), freeUseCount);
         Analytics.getInstance(this.getActivity()).logEventWithBundle("premium_dialog_free_click", null);
         PremiumDialogFragment.PremiumDialogListener freeListener = this.listener;
         if (freeListener != null) {
            freeListener.onFree(this.pendingAction);
         }
      } else if (viewId != null && viewId == com.voxbox.drumpad.R.id.close_btn) {
         Analytics.getInstance(this.getActivity()).logEventWithBundle("premium_dialog_close_click", null);
         PremiumDialogFragment.PremiumDialogListener closeListener = this.listener;
         if (closeListener != null) {
            closeListener.onClose();
         }
      }

      // Every path, including unmatched ids, ends here, so any listener callback runs before the
      // dialog is dismissed.
      this.dismiss();
   }

   /**
    * Builds the lazy with this fragment as the store owner and a null factory producer, so the
    * default factory is used and the AdViewModel lives as long as this dialog. Rewarded visibility
    * and the UNKNOWN reason are set here rather than at the fields.
    */
   public PremiumDialogFragment() {
      PremiumDialogFragment.FragmentSupplier ownerProducer = new PremiumDialogFragment.FragmentSupplier(this);
      this.viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AdViewModel.class), new PremiumDialogFragment.ViewModelStoreSupplier(ownerProducer), null);
      this.rewardedButtonVisible = true;
      this.reason = PremiumDialogFragment.PremiumReason.UNKNOWN;
   }

   /**
    * Does nothing when viewCache is null.
    */
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   public final void setReason(PremiumDialogFragment.PremiumReason reason) {
      this.reason = reason;
   }

   public final void setListener(PremiumDialogFragment.PremiumDialogListener listener) {
      this.listener = listener;
   }

   public final void setCloseButtonText(String text) {
      this.closeButtonText = text;
   }

   public final void setDescription(String description) {
      this.description = description;
   }

   /**
    * key is the value logged as the "action" parameter of premium_dialog_open. titleRes is a
    * string resource, and UNKNOWN uses 0, which is never a valid resource id.
    */
   public enum PremiumReason {
      MIXER_ORIENTATION("orientation_change", com.voxbox.drumpad.R.string.sub_reason_change_orientation),
      SAVE_DRUM_PACKAGE_ON_BACK("save_package_on_back", com.voxbox.drumpad.R.string.reason_to_save_drum_pad),
      LAST_OPEN_DRUM_PACKAGE_NOT_SAVED("last_package_not_saved", com.voxbox.drumpad.R.string.remove_last_open_custom_package),
      SAVED_LIMIT_REACHED("save_limit_reached", com.voxbox.drumpad.R.string.premium_reason_text_cant_save_more_packages),
      COPY_LIMIT_REACHED("copy_limit_reached", com.voxbox.drumpad.R.string.premium_reason_text_cant_copy_more_packages),
      USE_PREMIUM_BEAT("premium_beat", com.voxbox.drumpad.R.string.reason_use_premium_beats),
      USE_PREMIUM_LOOP("premium_loop", com.voxbox.drumpad.R.string.reason_use_premium_loops),
      ADD_MORE_DRUM_BUTTONS("add_more_drum_buttons", com.voxbox.drumpad.R.string.reason_add_more_drum_buttons),
      USE_MORE_TRACKS("more_tracks", com.voxbox.drumpad.R.string.sub_reason_track_limit),
      REMOVE_WATERMARK("remove_watermark", com.voxbox.drumpad.R.string.sub_reason_remove_watermark),
      UNKNOWN("unknown", 0);

      private String key;
      private int titleRes;

      PremiumReason(String key, int titleRes) {
         this.key = key;
         this.titleRes = titleRes;
      }

      public final String getKey() {
         return this.key;
      }

      public final int getTitleRes() {
         return this.titleRes;
      }
   }

   /**
    * onClose has a default no-op, so implementers need supply only the four option callbacks; each
    * Runnable argument is the dialog's pending action.
    */
   public interface PremiumDialogListener {
      default void onClose() {
      }

      void onFree(Runnable afterAction);

      void onRewarded(Runnable afterAction);

      void onShowAd(Runnable afterAction);

      void onSubscribe();

      /**
       * Static no-op counterpart of the default onClose, taking the listener as an explicit
       * argument.
       */
      final class DefaultImpls {
         public static void onClose(PremiumDialogFragment.PremiumDialogListener listener) {
         }
      }
   }

   // supplies this fragment as the owner of the view model store
   public static final class FragmentSupplier extends Lambda<Fragment> implements Function0<Fragment> {
      final Fragment fragment;

      public FragmentSupplier(Fragment fragment) {
         super(0);
         this.fragment = fragment;
      }

      @Override
      public final Fragment invoke() {
         return this.fragment;
      }
   }

   /**
    * Asks ownerProducer for the owner on every invoke and casts it to ViewModelStoreOwner. With
    * FragmentSupplier that owner is this fragment, and Fragment implements the interface.
    */
   public static final class ViewModelStoreSupplier extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
      final Function0 ownerProducer;

      public ViewModelStoreSupplier(Function0 ownerProducer) {
         super(0);
         this.ownerProducer = ownerProducer;
      }

      @Override
      public final ViewModelStore invoke() {
         ViewModelStore store = ((ViewModelStoreOwner)this.ownerProducer.invoke()).getViewModelStore();
         return store;
      }
   }
}
