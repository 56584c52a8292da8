package com.solvafen.beatbox.ads;

public final class AdFrequencyKt {
    public static final boolean shouldShowAd() {
        int count = d.f.a.a.a.d("ad.counter", 1);
        if (count % 12 != 0) {
            d.f.a.a.a.j("ad.counter", count + 1);
            return false;
        }
        d.f.a.a.a.j("ad.counter", 1);
        return !PremiumFlags.enabled;
    }

    public static final boolean shouldShowPlayAd() {
        int count = d.f.a.a.a.d("play.baet.ad.counter", 1);
        if (count % 7 != 0) {
            d.f.a.a.a.j("play.baet.ad.counter", count + 1);
            return false;
        }
        d.f.a.a.a.j("play.baet.ad.counter", 1);
        return !PremiumFlags.enabled;
    }
}
