/*
 * Counts calls in Prefs so each method returns true on only every 12th or 7th call, and then only
 * while PremiumFlags.enabled is false.
 */
package com.solvafen.beatbox.ads;

import com.pixplicity.easyprefs.library.Prefs;

public final class AdFrequencyKt {
    public static final boolean shouldShowAd() {
        int count = Prefs.getInt("ad.counter", 1);
        // The counter starts at 1, and the call that reads 12 (or 7 below) stores 1 again, so the
        // cycle restarts.
        if (count % 12 != 0) {
            Prefs.putInt("ad.counter", count + 1);
            return false;
        }
        Prefs.putInt("ad.counter", 1);
        return !PremiumFlags.enabled;
    }

    public static final boolean shouldShowPlayAd() {
        int count = Prefs.getInt("play.baet.ad.counter", 1);
        if (count % 7 != 0) {
            Prefs.putInt("play.baet.ad.counter", count + 1);
            return false;
        }
        Prefs.putInt("play.baet.ad.counter", 1);
        return !PremiumFlags.enabled;
    }
}
