// Stand-in for AdMob's RewardedAd (com.google.android.gms:play-services-ads), which no registry here serves: no ad
// server can be reached. loadAd reports onRewardedAdFailedToLoad(ERROR_CODE_NETWORK_ERROR) on the main thread; show()
// reports that there is nothing to show (error 2, not ready).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onRewardedAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR));
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        callback.onRewardedAdFailedToShow(2);
    }
}
