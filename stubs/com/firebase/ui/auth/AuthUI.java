// Stand-in for FirebaseUI Auth's AuthUI (com.firebaseui:firebase-ui-auth), which no registry here serves.
// Nobody is signed in: signing out succeeds at once, deleting the account fails (there is none).
package com.firebase.ui.auth;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AuthUI {
    private static final AuthUI instance = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return instance;
    }

    public Task<Void> signOut(Context context) {
        return Tasks.forResult(null);
    }

    public Task<Void> delete(Context context) {
        return Tasks.forException(new IllegalStateException("No user is signed in"));
    }
}
