// Stand-in for Firebase Auth's FirebaseUser (see FirebaseAuth: nobody is ever signed in).
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();
}
