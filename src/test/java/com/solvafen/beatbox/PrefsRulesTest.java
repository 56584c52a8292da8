/*
 * Checks the counters that sit in preferences: how often ads show to free and premium users, when
 * the rate-us limit is reached, and a hint that shows once. The counters persist between calls
 * within a test, so each assertion depends on the calls made before it.
 */
package com.solvafen.beatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvafen.beatbox.ads.AdFrequencyKt;
import com.solvafen.beatbox.ads.PremiumFlags;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The counters kept in the app's preferences (set up by BeatBoxApp) that ads and the rate-us prompt rest on. */
@RunWith(RobolectricTestRunner.class)
public class PrefsRulesTest {
    /**
     * PremiumFlags.enabled is static and outlives the test, so it is set back to true afterwards.
     */
    @After
    public void resetPremium() {
        PremiumFlags.enabled = true;
    }

    /**
     * Calls rule up to tries times and returns the 1-based number of the first call that answered
     * true, or -1; each call can advance a counter, so every call counts as one action.
     */
    private static int firstTrue(java.util.function.BooleanSupplier rule, int tries) {
        for (int i = 1; i <= tries; i++) {
            if (rule.getAsBoolean()) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void everyTwelfthActionShowsAnAdToAFreeUserOnly() {
        PremiumFlags.enabled = false;
        assertEquals(12, firstTrue(AdFrequencyKt::shouldShowAd, 30));
        // A second run also gives 12, so the counter starts over once an ad has shown.
        assertEquals(12, firstTrue(AdFrequencyKt::shouldShowAd, 30));
        // The play-ad rule keeps its own count and first answers true on the seventh call.
        assertEquals(7, firstTrue(AdFrequencyKt::shouldShowPlayAd, 30));

        PremiumFlags.enabled = true;
        // For a premium user none of 30 calls answers true.
        assertEquals(-1, firstTrue(AdFrequencyKt::shouldShowAd, 30));
        assertEquals(-1, firstTrue(AdFrequencyKt::shouldShowPlayAd, 30));
    }

    @Test
    public void finalActionsCounterReachesTheRateUsLimitAtTheFifthActionThenEverySeventh() {
        int reached = 0;
        for (int action = 1; action <= 17; action++) {
            DrumPadPrefs.incrementFinalActionsCount();
            if (DrumPadPrefs.isFinalActionsLimitReached()) {
                // action % 7 == 5 is true for actions 5 and 12 of 1 to 17, which is why exactly
                // two hits are expected.
                assertEquals(5, action % 7);
                reached++;
            }
        }
        assertEquals(2, reached);
    }

    @Test
    public void oneTimeHintsShowOnlyOnce() {
        assertTrue(DrumPadPrefs.shouldShowOpenHint());
        // The first call uses up the hint, so the second answers false.
        assertFalse(DrumPadPrefs.shouldShowOpenHint());
    }
}
