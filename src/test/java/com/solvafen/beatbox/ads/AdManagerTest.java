/*
 * Checks AdManager's daily allowances and what it does when no ad fills. Shown counts and
 * last-shown times live in Prefs, so the tests set state by writing those keys and then read
 * AdManager's remaining counts and limit flags. The reset methods compare the last-shown time with
 * today and clear the counts only for an earlier day. The no-fill test replaces RewardedAd's
 * loading with a shadow that fails at once, then checks that a rewarded action still runs while an
 * interstitial's follow-up does not.
 */
package com.solvafen.beatbox.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A free user's ad allowances per day (rewarded 3, interstitial 10, free uses 2), and what happens when no ad fills. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * AdManager is given a plain activity that has been through create, start and resume.
     */
    private final AdManager ads = new AdManager(Robolectric.buildActivity(Activity.class).setup().get());

    /**
     * Runs whatever is still posted to the main looper, such as toasts and ad callbacks, before
     * the test ends.
     */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the shown counts straight to the keys AdManager reads; the free-show key is taken
     * from the companion so the test follows it.
     */
    private void shown(int rewarded, int interstitials, int free) {
        Prefs.putInt("rewardedShownCount", rewarded);
        Prefs.putInt("interstitialShownCount", interstitials);
        Prefs.putInt(AdManager.Companion.getFreeShownCountKey(), free);
    }

    /**
     * Sets both last-shown times, then lets AdManager decide whether that time falls on an earlier
     * day.
     */
    private void lastShown(long time) {
        Prefs.putLong("rewardedLastShownTime", time);
        Prefs.putLong("interstitialLastShownTime", time);
        ads.resetRewardedCountIfNewDay();
        ads.resetInterstitialTimeIfNewDay();
    }

    @Test
    public void dayLimitsHoldUntilANewDay() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the host's clock, which DateUtils.isToday reads
        assertEquals(3, ads.getRemainingRewarded());
        assertEquals(10, ads.getRemainingInterstitials());
        assertEquals(2, ads.getRemainingFreeShows());

        shown(2, 9, 1);
        // One below each limit, so no limit is reached yet.
        assertFalse(ads.isRewardedLimitReached() || ads.isInterstitialLimitReached() || ads.isFreeLimitReached());
        shown(3, 10, 2);
        // At each limit all three flags are set and all three remaining counts are 0.
        assertTrue(ads.isRewardedLimitReached() && ads.isInterstitialLimitReached() && ads.isFreeLimitReached());
        assertEquals(0, ads.getRemainingRewarded() + ads.getRemainingInterstitials() + ads.getRemainingFreeShows());

        // A time from today leaves the counts in place.
        lastShown(System.currentTimeMillis());
        assertTrue(ads.isRewardedLimitReached() && ads.isInterstitialLimitReached());
        // A time from a day earlier clears the rewarded and interstitial counts, so the full 3 and
        // 10 come back.
        lastShown(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        assertEquals(3, ads.getRemainingRewarded());
        assertEquals(10, ads.getRemainingInterstitials());
    }

    /** An ad server that answers a rewarded load with "no fill" (the stand-in reaches none: a network error). */
    @Implements(RewardedAd.class)
    public static class NoFill {
        /**
         * Replaces the real loadAd and reports no fill to the callback at once, without any
         * network access.
         */
        @Implementation
        protected void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
            callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    @Test
    @Config(shadows = NoFill.class, instrumentedPackages = "com.google.android.gms.ads")
    public void whenNoAdFillsARewardedActionStillRunsAndAnInterstitialSaysSo() {
        AtomicInteger rewarded = new AtomicInteger();
        AtomicInteger afterInterstitial = new AtomicInteger();
        // The first argument is the action the rewarded ad would unlock.
        ads.showRewarded(rewarded::incrementAndGet, null, null, null, true);
        // Lets any callbacks posted to the main looper run before the counters are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rewarded.get());

        ads.showInterstitial("test", afterInterstitial::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        // The follow-up never runs; a failed_to_load_ad toast is shown instead.
        assertEquals(0, afterInterstitial.get());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.voxbox.drumpad.R.string.failed_to_load_ad), ShadowToast.getTextOfLatestToast());
        // A load that failed is not counted against the day's rewarded allowance.
        assertEquals(3, ads.getRemainingRewarded());
    }
}
