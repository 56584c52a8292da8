/*
 * Runs one interstitial and one rewarded Google Mobile Ads ad for an activity, and keeps usage
 * counts and timestamps in Prefs. Both ads start loading in the constructor and are rebuilt after
 * each close, so the next show has a fresh ad loading. A show request made before loading finishes
 * stores its callbacks in fields and sets a pending flag, and the load listener then replays the
 * show with those stored values. Both ad types share onCloseAction, so a newer request of either
 * kind replaces the callback of an earlier one. The is...LimitReached and getRemaining methods
 * read the daily caps, and the reset...IfNewDay methods clear counts from an earlier day.
 */
package com.solvafen.beatbox.ads;

import android.app.Activity;
import com.pixplicity.easyprefs.library.Prefs;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.voxbox.drumpad.R;
import com.solvafen.beatbox.analytics.Analytics;
import com.solvafen.beatbox.audio.DateFormats;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class AdManager {
    public static final Companion Companion = new Companion(null);
    /**
     * These Prefs keys are shared by every AdManager instance. The counts stored under them are
     * compared against caps of 2 free shows, 10 interstitials and 3 rewarded ads.
     */
    private static String freeShownCountKey = "freeShownCount";
    private static String interstitialLastShownTimeKey = "interstitialLastShownTime";
    private static String interstitialShownCountKey = "interstitialShownCount";
    private static String rewardInterstitialLastShownTimeKey = "rewardInterstitialLastShownTime";
    private static String rewardedLastShownTimeKey = "rewardedLastShownTime";
    private static String rewardedShownCountKey = "rewardedShownCount";
    private Activity activity;
    private InterstitialAd interstitialAd;
    private boolean interstitialLoaded;
    /**
     * Set when showInterstitial runs before an ad is loaded, so that onAdLoaded replays the show.
     * Only onAdClosed clears it.
     */
    private boolean interstitialPending;
    /**
     * Holds the source label of the last showInterstitial call that got past the time check, and
     * is reused when a pending show is replayed.
     */
    private String fromSource;
    /**
     * In-memory copy of the stored interstitial timestamp. It serves only as the default when the
     * Prefs key is absent.
     */
    private long lastInterstitialTime;
    /**
     * Shared by both ad types. It runs when an interstitial closes, or on a rewarded load failure
     * when rewardFailAction is null. Replays pass it back as onClose.
     */
    private Runnable onCloseAction;
    /**
     * onUserEarnedReward sets this, and the close handler reads it to choose between onClose and
     * onNotEarned.
     */
    private boolean rewardEarned;
    private boolean rewardedAutoShow;
    private RewardedAd rewardedAd;
    private Runnable rewardedCompleteAction;
    private boolean rewardedLoaded;
    private boolean rewardedPending;
    private Runnable rewardFailAction;
    private Runnable rewardNotEarnedAction;

    // Applies the default arguments selected by the mask bits.
    public static void showInterstitial$default(AdManager adManager, String from, Runnable runnable, int mask, Object marker) {
        // Bit 2 stands for the second parameter. The load listener passes mask 0, which keeps the
        // stored callback.
        if ((mask & 2) != 0) {
            runnable = null;
        }
        adManager.showInterstitial(from, runnable);
    }

    // Applies the default arguments selected by the mask bits.
    public static void showRewarded$default(AdManager adManager, Runnable onClose, Runnable onComplete, Runnable onNotEarned, Runnable onFail, boolean autoShow, int mask, Object marker) {
        // Bits 1, 2, 4, 8 and 16 map to the five parameters in order. For example, mask 5 passes
        // null for onClose and onNotEarned, and bit 16 forces autoShow to false.
        adManager.showRewarded((mask & 1) != 0 ? null : onClose, (mask & 2) != 0 ? null : onComplete, (mask & 4) != 0 ? null : onNotEarned, (mask & 8) != 0 ? null : onFail, (mask & 16) != 0 ? false : autoShow);
    }

    /**
     * Starts loading both ads immediately. The rewarded ad is built with showOnFailAction false,
     * so a load failure here runs no callback.
     */
    public AdManager(Activity activity) {
        this.activity = activity;
        this.rewardedAd = buildRewardedAd(false);
        this.interstitialAd = buildInterstitialAd();
        this.fromSource = "";
    }

    /**
     * Exposes only the free-show key. The other keys stay private to AdManager.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getFreeShownCountKey() {
            return AdManager.freeShownCountKey;
        }
    }

    /**
     * Creates a rewarded ad and starts loading it; its listener sets rewardedLoaded and replays a
     * pending showRewarded. showOnFailAction is true only on showRewarded's not-loaded path, so
     * failure callbacks run only for a request that is waiting.
     */
    private final RewardedAd buildRewardedAd(final boolean showOnFailAction) {
        RewardedAd rewarded = new RewardedAd(this.activity, "ca-app-pub-0000000000000000/2222222222");
        RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Only error code 3 with showOnFailAction set runs a callback; every other failure
                // just clears the loaded flag. rewardFailAction takes priority, and onCloseAction
                // is the fallback when it is null.
                if (errorCode == 3 && showOnFailAction) {
                    if (AdManager.this.rewardFailAction != null) {
                        Runnable runnable = AdManager.this.rewardFailAction;
                        if (runnable != null) {
                            runnable.run();
                        }
                    } else {
                        Runnable runnable2 = AdManager.this.onCloseAction;
                        if (runnable2 != null) {
                            runnable2.run();
                        }
                    }
                }
                AdManager.this.rewardedLoaded = false;
            }

            @Override
            public void onRewardedAdLoaded() {
                AdManager.this.rewardedLoaded = true;
                // Replays only while a request is waiting and the activity is not finishing. The
                // pending flag is cleared before the replay, which finds rewardedLoaded true and
                // goes straight to showing.
                if (AdManager.this.rewardedPending && !AdManager.this.getActivity().isFinishing()) {
                    AdManager.this.rewardedPending = false;
                    AdManager adManager = AdManager.this;
                    AdManager.showRewarded$default(adManager, adManager.onCloseAction, AdManager.this.rewardedCompleteAction, AdManager.this.rewardNotEarnedAction, AdManager.this.rewardFailAction, AdManager.this.rewardedAutoShow, 0, null);
                }
            }
        };
        rewarded.loadAd(new AdRequest.Builder().build(), loadCallback);
        return rewarded;
    }

    /**
     * Creates an interstitial, attaches a listener that tracks load state and replays pending
     * shows, and starts loading it.
     */
    private final InterstitialAd buildInterstitialAd() {
        InterstitialAd interstitial = new InterstitialAd(this.activity);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Both flags are cleared and a replacement is built before the callback runs, so a
                // show the callback requests waits on the new load.
                AdManager.this.interstitialLoaded = false;
                AdManager.this.interstitialPending = false;
                AdManager adManager = AdManager.this;
                adManager.interstitialAd = adManager.buildInterstitialAd();
                // The count and timestamp change only when a close callback was set, so a show
                // with a null callback is not counted toward the cap of 10. The timestamp written
                // is the reward-interstitial key, not the key that showInterstitial's 60-second
                // check reads.
                if (AdManager.this.onCloseAction != null) {
                    Runnable runnable = AdManager.this.onCloseAction;
                    if (runnable != null) {
                        runnable.run();
                    }
                    AdManager.this.onCloseAction = null;
                    Prefs.putLong(rewardInterstitialLastShownTimeKey, System.currentTimeMillis());
                    int shownCount = Prefs.getInt(interstitialShownCountKey, 0) + 1;
                    Prefs.putInt(interstitialShownCountKey, shownCount);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AdManager.this.interstitialLoaded = false;
                // The toast appears only while a caller is waiting with a close callback and the
                // activity is alive. interstitialPending is left set, so a later successful load
                // of a rebuilt ad still replays.
                if (!AdManager.this.getActivity().isFinishing() && AdManager.this.onCloseAction != null) {
                    Toast.makeText(AdManager.this.getActivity(), R.string.failed_to_load_ad, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdManager.this.interstitialLoaded = true;
                // Replays with the stored source and callback using mask 0, so neither is replaced
                // by null.
                if (AdManager.this.interstitialPending) {
                    AdManager adManager = AdManager.this;
                    AdManager.showInterstitial$default(adManager, adManager.getFromSource(), adManager.onCloseAction, 0, null);
                }
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
        return interstitial;
    }

    /**
     * Returns 2 minus the stored count; 0 or less matches isFreeLimitReached returning true.
     */
    public final int getRemainingFreeShows() {
        return 2 - Prefs.getInt(freeShownCountKey, 0);
    }

    /**
     * Goes below zero once the count passes 10, because onAdClosed increments it without checking
     * the cap. For example, a count of 12 gives -2.
     */
    public final int getRemainingInterstitials() {
        return 10 - Prefs.getInt(interstitialShownCountKey, 0);
    }

    public final int getRemainingRewarded() {
        return 3 - Prefs.getInt(rewardedShownCountKey, 0);
    }

    public final String getFromSource() {
        return this.fromSource;
    }

    public final boolean isFreeLimitReached() {
        return Prefs.getInt(freeShownCountKey, 0) >= 2;
    }

    public final boolean isInterstitialLimitReached() {
        return Prefs.getInt(interstitialShownCountKey, 0) >= 10;
    }

    public final boolean isRewardedLimitReached() {
        return Prefs.getInt(rewardedShownCountKey, 0) >= 3;
    }

    /**
     * A missing timestamp defaults to now and counts as today, so nothing is reset. When the
     * stored day is earlier, both the timestamp and the interstitial count become 0, and a zero
     * timestamp also lifts the 60-second gap for the next showInterstitial. On any exception only
     * the timestamp is cleared and the count is kept.
     */
    public final void resetInterstitialTimeIfNewDay() {
        try {
            if (!DateFormats.instance.isToday(new Date(Prefs.getLong(interstitialLastShownTimeKey, System.currentTimeMillis())))) {
                Prefs.putLong(interstitialLastShownTimeKey, 0L);
                Prefs.putInt(interstitialShownCountKey, 0);
            }
        } catch (Exception e2) {
            Prefs.putLong(interstitialLastShownTimeKey, 0L);
        }
    }

    /**
     * Runs the same day test on the rewarded timestamp, which is written only for autoShow
     * rewards. Unlike the interstitial version, it leaves the timestamp as is and lets exceptions
     * propagate.
     */
    public final void resetRewardedCountIfNewDay() {
        if (!DateFormats.instance.isToday(new Date(Prefs.getLong(rewardedLastShownTimeKey, System.currentTimeMillis())))) {
            Prefs.putInt(rewardedShownCountKey, 0);
        }
    }

    /**
     * Shows the interstitial now if it is loaded, or else queues it. fromSource is set first so
     * that a later replay and the analytics bundle carry the same source.
     */
    public final void showInterstitial(String from, Runnable runnable) {
        this.fromSource = from;
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        String key = interstitialLastShownTimeKey;
        // The stored timestamp wins, and the field is only the fallback.
        this.lastInterstitialTime = Prefs.getLong(key, this.lastInterstitialTime);
        // The 60-second gap applies only to calls without a callback. Example: with the last show
        // 30000 ms ago and runnable null, the call logs and returns here with onCloseAction
        // unchanged, while the same call with a runnable proceeds.
        if (System.currentTimeMillis() - this.lastInterstitialTime <= TimeUnit.SECONDS.toMillis(60L) && runnable == null) {
            Analytics.getInstance(this.activity).logEventWithBundle("show_ad_interstitial_time_limit", bundle);
            return;
        }
        this.onCloseAction = runnable;
        // When no ad is loaded, the request is marked pending and the ad is replaced with a fresh
        // one whose onAdLoaded replays this call; any earlier ad still loading loses its
        // reference.
        if (!this.interstitialLoaded) {
            this.interstitialPending = true;
            this.interstitialAd = buildInterstitialAd();
            return;
        }
        // The timestamp is stored at show time rather than at close, so the gap counts from when
        // the ad appeared.
        this.lastInterstitialTime = System.currentTimeMillis();
        InterstitialAd interstitial = this.interstitialAd;
        if (interstitial != null) {
            interstitial.show();
        }
        Prefs.putLong(key, this.lastInterstitialTime);
        Analytics.getInstance(this.activity).logEventWithBundle("show_ad_interstitial", bundle);
    }

    /**
     * When unloaded, it stores all five arguments, marks the request pending and rebuilds with
     * failure callbacks enabled, and the load listener replays with the stored values. When
     * loaded, it shows with a callback that picks onClose on close if a reward was earned and
     * onNotEarned otherwise.
     */
    public final void showRewarded(final Runnable onClose, final Runnable onComplete, final Runnable onNotEarned, Runnable onFail, final boolean autoShow) {
        if (!this.rewardedLoaded) {
            this.rewardedPending = true;
            this.onCloseAction = onClose;
            this.rewardedCompleteAction = onComplete;
            this.rewardNotEarnedAction = onNotEarned;
            this.rewardFailAction = onFail;
            this.rewardedAutoShow = autoShow;
            this.rewardedAd = buildRewardedAd(true);
            return;
        }
        // rewardNotEarnedAction is not written on this path; the show callback uses the
        // onNotEarned parameter directly.
        this.onCloseAction = onClose;
        this.rewardedCompleteAction = onComplete;
        this.rewardedAutoShow = autoShow;
        this.rewardFailAction = onFail;
        RewardedAd rewarded = this.rewardedAd;
        if (rewarded != null) {
            rewarded.show(this.activity, new RewardedAdCallback() {
                @Override
                public void onRewardedAdClosed() {
                    super.onRewardedAdClosed();
                    // The used ad is replaced with one built with showOnFailAction false, so a
                    // failure of that load runs no callback.
                    AdManager.this.rewardedLoaded = false;
                    AdManager adManager = AdManager.this;
                    adManager.rewardedAd = adManager.buildRewardedAd(false);
                    Runnable action = null;
                    // The flag is reset on the earned path and is already false otherwise, so
                    // every show starts with it false.
                    if (AdManager.this.rewardEarned) {
                        AdManager.this.rewardEarned = false;
                        action = onClose;
                        if (action == null) {
                            return;
                        }
                    } else {
                        action = onNotEarned;
                        if (action == null) {
                            return;
                        }
                    }
                    action.run();
                }

                @Override
                public void onRewardedAdOpened() {
                    super.onRewardedAdOpened();
                    // onComplete runs as soon as the ad opens, before any reward is known.
                    Runnable action = onComplete;
                    if (action != null) {
                        action.run();
                    }
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    super.onRewardedAdFailedToShow(errorCode);
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    AdManager.this.rewardEarned = true;
                    // Only autoShow requests count toward the daily cap of 3 and set the rewarded
                    // timestamp.
                    if (autoShow) {
                        Prefs.putLong(AdManager.rewardedLastShownTimeKey, System.currentTimeMillis());
                        Prefs.putInt(AdManager.rewardedShownCountKey, Prefs.getInt(AdManager.rewardedShownCountKey, 0) + 1);
                    }
                }
            });
        }
    }

    public final Activity getActivity() {
        return this.activity;
    }
}
