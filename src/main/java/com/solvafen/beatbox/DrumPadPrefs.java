package com.solvafen.beatbox;

import d.f.a.a.a;

public final class DrumPadPrefs {
    public static final DrumPadPrefs INSTANCE = new DrumPadPrefs();

    private DrumPadPrefs() {
    }

    public final void incrementFinalActionsCount() {
        int finalActionCount = a.d("drum.pad.final.actions.count", 1);
        if (finalActionCount <= 6) {
            finalActionCount++;
        } else {
            finalActionCount = 1;
        }
        a.j("drum.pad.final.actions.count", finalActionCount);
    }

    public final long getBeatsLastUpdateTime() {
        return a.e("drum.pad.beats.last.update.time", 0L);
    }

    public final boolean isFinalActionsLimitReached() {
        return a.d("drum.pad.final.actions.count", 1) == 6;
    }

    public final String getUserId() {
        String string = a.g("user.id", "");
        return string;
    }

    public final boolean shouldShowTrimDialog() {
        return a.c("show.trim.dialog", true);
    }

    public final void setSubscribed(boolean bool) {
        a.i("pref.drum.pad.subscription.subscriped", bool);
    }

    public final boolean shouldShowDpHintDialog() {
        boolean show = a.c("drum.pad.showDpHintDialog", true);
        a.i("drum.pad.showDpHintDialog", false);
        return show;
    }

    public final void touchBeatsLastUpdateTime() {
        a.k("drum.pad.beats.last.update.time", System.currentTimeMillis());
    }

    public final void markSubscriptionUsed() {
        a.i("drum.pad.user.had.subscriptino", true);
    }

    public final void clearUserId() {
        setUserId("");
    }

    public final void setFcmToken(String token) {
        a.l("fcm.token", token);
    }

    public final boolean shouldShowOpenHint() {
        boolean show = a.c("drum.pad.showOpenHint", true);
        a.i("drum.pad.showOpenHint", false);
        return show;
    }

    public final boolean shouldShowCutModeHint() {
        boolean show = a.c("drum.pad.showCutModeHint", true);
        a.i("drum.pad.showCutModeHint", false);
        return show;
    }

    public final boolean shouldShowButtonSettingHint() {
        boolean show = a.c("drum.pad.showButtonSettingHint", true);
        a.i("drum.pad.showButtonSettingHint", false);
        return show;
    }

    public final boolean shouldShowDragDrumButtonHint() {
        boolean show = a.c("drum.pad.showDragDrumButtonHint", true);
        a.i("drum.pad.showDragDrumButtonHint", false);
        return show;
    }

    public final boolean shouldShowLoopModeHint() {
        boolean show = a.c("drum.pad.showLoopModeHint", true);
        a.i("drum.pad.showLoopModeHint", false);
        return show;
    }

    public final void setUserId(String str) {
        a.l("user.id", str);
    }

    public final boolean shouldShowMoveModeHint() {
        boolean show = a.c("drum.pad.showMoveModeHint", true);
        a.i("drum.pad.showMoveModeHint", false);
        return show;
    }

    public final boolean shouldShowFirstRecClick() {
        boolean show = a.c("drum.pad.showFirstRecClick", true);
        a.i("drum.pad.showFirstRecClick", false);
        return show;
    }

    public final boolean isOnboardingPending() {
        return !(a.c("drum.pad.first.project.open", false) ||
                a.c("drum.pad.first.track.add", false) ||
                a.c("drum.pad.first.track.record", false));
    }

    public final boolean isSubscribed() {
        return a.c("pref.drum.pad.subscription.subscriped", false);
    }

    public final boolean hadSubscription() {
        return a.c("drum.pad.user.had.subscriptino", false);
    }

    public final void setShowTrimDialog(boolean z) {
        a.i("show.trim.dialog", z);
    }

    public final long getLoopsLastUpdateTime() {
        return a.e("loops.last.update.time", 0L);
    }

    public final void touchLoopsLastUpdateTime() {
        a.k("loops.last.update.time", System.currentTimeMillis());
    }
}
