// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth), which no registry here serves.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    /**
     * Ignores context and options, which Google Sign-In's client would follow.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
