// Stand-in for Firestore's DocumentReference (see FirebaseFirestore): one JSON file, read by get().
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DocumentReference {
    private final File file;

    DocumentReference(File file) {
        this.file = file;
    }

    public Task<DocumentSnapshot> get() {
        try {
            return Tasks.forResult(new DocumentSnapshot(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            // A missing document fails the task here; Firestore succeeds with exists() false.
            return Tasks.forException(new IOException("Failed to get document " + file.getName() + ": not found", e));
        }
    }
}
