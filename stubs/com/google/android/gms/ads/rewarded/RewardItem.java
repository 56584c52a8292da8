// Stand-in for AdMob's RewardItem (see com.google.android.gms.ads.AdRequest): no reward is ever given here.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
