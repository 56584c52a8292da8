// Stand-in for Firebase Firestore (com.google.firebase:firebase-firestore), which no registry here serves and whose
// server can't be had. A document collection(c).document(d) is the JSON file <dir>/<c>/<d>.json, where <dir> is the
// system property "firestore.dir", else the app's files dir. get() answers with the served play-services-tasks Task:
// the document, or a failure when the file can't be read (as Firestore fails a get() it can't answer).
package com.google.firebase.firestore;

import android.content.Context;

import java.io.File;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(new File(documentsDir(), collectionPath));
    }

    static File documentsDir() {
        String dir = System.getProperty("firestore.dir");
        // An empty firestore.dir counts as unset and falls back to the files dir.
        if (dir != null && !dir.isEmpty()) {
            return new File(dir);
        }
        try {
            // The app's Context, as FirebaseApp has it once the app starts
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getFilesDir();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to read Firestore documents for", e);
        }
    }
}
