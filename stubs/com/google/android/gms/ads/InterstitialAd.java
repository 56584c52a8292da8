// Stand-in for AdMob's InterstitialAd (see AdRequest): no ad server can be reached; each loadAd reports
// onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR) on the main thread, and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdView.reportNetworkError(adListener);
    }

    public void show() {
    }
}
