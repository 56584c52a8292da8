// Stand-in for AdMob's AdRequest (com.google.android.gms:play-services-ads), which no registry here serves.
// AdMob here is a plain stand-in: no ad server can be reached, so every load reports a network error (see AdView).
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
