// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), which no registry here serves: nobody is signed in,
// and a sign-in fails.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    /**
     * The credential is ignored; Firebase answers with Task<AuthResult>, not Task<Void>.
     */
    public Task<Void> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new UnsupportedOperationException("Sign-in is not available"));
    }
}
