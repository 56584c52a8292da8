/*
 * Wraps the Prefs key-value store in static getters and setters for the drum pad's flags,
 * counters, timestamps and ids, plus one AudioManager query. Most hint checks are one-shot: they
 * read a flag that defaults to true and then write false, so each returns true once until its key
 * is reset. A final-actions counter cycles through 1 to 7, and a limit check compares it to 6. All
 * state lives in Prefs under string keys, so the key texts must stay unchanged for stored values
 * to be read back.
 */
package com.solvafen.beatbox;

import android.content.Context;
import android.media.AudioManager;

import com.pixplicity.easyprefs.library.Prefs;

public final class DrumPadPrefs {
    /**
     * The singleton instance carries no state, because every method here is static and reads or
     * writes Prefs directly.
     */
    public static final DrumPadPrefs INSTANCE = new DrumPadPrefs();

    private DrumPadPrefs() {
    }

    public static void incrementFinalActionsCount() {
        // The counter starts at 1 when absent and rises by one per call while it is at most 6.
        // Values 1 to 6 become 2 to 7, and 7 wraps to 1. A fresh install therefore reads 1, 2, 3,
        // 4, 5, 6, 7, 1 over successive calls.
        int finalActionCount = Prefs.getInt("drum.pad.final.actions.count", 1);
        if (finalActionCount <= 6) {
            finalActionCount++;
        } else {
            finalActionCount = 1;
        }
        Prefs.putInt("drum.pad.final.actions.count", finalActionCount);
    }

    public static long getBeatsLastUpdateTime() {
        return Prefs.getLong("drum.pad.beats.last.update.time", 0L);
    }

    public static boolean isFinalActionsLimitReached() {
        // The check uses equality, not >=, so it is true only while the stored count is exactly 6.
        // The next increment moves it to 7, and the check reads false again.
        return Prefs.getInt("drum.pad.final.actions.count", 1) == 6;
    }

    public static String getUserId() {
        // An empty string is both the default for a missing id and what clearUserId writes, so a
        // cleared id and a never-set id read the same.
        String string = Prefs.getString("user.id", "");
        return string;
    }

    public static boolean shouldShowTrimDialog() {
        return Prefs.getBoolean("show.trim.dialog", true);
    }

    public static void setSubscribed(boolean bool) {
        // This shares its key with isSubscribed, so the setter and getter must keep the same key
        // text.
        Prefs.putBoolean("pref.drum.pad.subscription.subscriped", bool);
    }

    public static boolean shouldShowDpHintDialog() {
        // The flag is read first and then overwritten, so only the first call returns true and
        // every later call returns false. The other should-show-hint methods below follow the same
        // pattern.
        boolean show = Prefs.getBoolean("drum.pad.showDpHintDialog", true);
        Prefs.putBoolean("drum.pad.showDpHintDialog", false);
        return show;
    }

    public static void touchBeatsLastUpdateTime() {
        // This stores wall-clock milliseconds. getBeatsLastUpdateTime returns 0 until this has run
        // once.
        Prefs.putLong("drum.pad.beats.last.update.time", System.currentTimeMillis());
    }

    public static void markSubscriptionUsed() {
        // Nothing in this class writes false to this key, so once set, hadSubscription stays true.
        Prefs.putBoolean("drum.pad.user.had.subscriptino", true);
    }

    public static void clearUserId() {
        setUserId("");
    }

    public static void setFcmToken(String token) {
        Prefs.putString("fcm.token", token);
    }

    public static boolean shouldShowOpenHint() {
        boolean show = Prefs.getBoolean("drum.pad.showOpenHint", true);
        Prefs.putBoolean("drum.pad.showOpenHint", false);
        return show;
    }

    public static boolean shouldShowCutModeHint() {
        boolean show = Prefs.getBoolean("drum.pad.showCutModeHint", true);
        Prefs.putBoolean("drum.pad.showCutModeHint", false);
        return show;
    }

    public static boolean shouldShowButtonSettingHint() {
        boolean show = Prefs.getBoolean("drum.pad.showButtonSettingHint", true);
        Prefs.putBoolean("drum.pad.showButtonSettingHint", false);
        return show;
    }

    public static boolean shouldShowDragDrumButtonHint() {
        boolean show = Prefs.getBoolean("drum.pad.showDragDrumButtonHint", true);
        Prefs.putBoolean("drum.pad.showDragDrumButtonHint", false);
        return show;
    }

    public static boolean shouldShowLoopModeHint() {
        boolean show = Prefs.getBoolean("drum.pad.showLoopModeHint", true);
        Prefs.putBoolean("drum.pad.showLoopModeHint", false);
        return show;
    }

    public static void setUserId(String str) {
        Prefs.putString("user.id", str);
    }

    public static boolean shouldShowMoveModeHint() {
        boolean show = Prefs.getBoolean("drum.pad.showMoveModeHint", true);
        Prefs.putBoolean("drum.pad.showMoveModeHint", false);
        return show;
    }

    public static boolean shouldShowFirstRecClick() {
        boolean show = Prefs.getBoolean("drum.pad.showFirstRecClick", true);
        Prefs.putBoolean("drum.pad.showFirstRecClick", false);
        return show;
    }

    public static boolean isOnboardingPending() {
        // Onboarding counts as pending only while all three first-use flags are false, and each
        // defaults to false. Setting any one of them ends it, and none of these keys is written in
        // this class.
        return !(Prefs.getBoolean("drum.pad.first.project.open", false) ||
                Prefs.getBoolean("drum.pad.first.track.add", false) ||
                Prefs.getBoolean("drum.pad.first.track.record", false));
    }

    public static boolean isSubscribed() {
        return Prefs.getBoolean("pref.drum.pad.subscription.subscriped", false);
    }

    public static boolean hadSubscription() {
        return Prefs.getBoolean("drum.pad.user.had.subscriptino", false);
    }

    public static void setShowTrimDialog(boolean z) {
        // This writes the flag that shouldShowTrimDialog reads. Unlike the hint checks, reading it
        // does not clear it.
        Prefs.putBoolean("show.trim.dialog", z);
    }

    public static long getLoopsLastUpdateTime() {
        return Prefs.getLong("loops.last.update.time", 0L);
    }

    public static void touchLoopsLastUpdateTime() {
        Prefs.putLong("loops.last.update.time", System.currentTimeMillis());
    }

    // Wired or Bluetooth headphones are on (recording then plays the other tracks along)
    public static boolean isHeadphonesConnected(Context context) {
        // getSystemService may return null, and the check below turns that into false rather than
        // a NullPointerException.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn());
    }
}
