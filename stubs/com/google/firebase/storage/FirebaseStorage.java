package com.google.firebase.storage;

import android.app.Application;

import java.io.File;

/** Stand-in for Firebase Storage's FirebaseStorage: files are kept in an app-private folder. */
public class FirebaseStorage {
    private static FirebaseStorage instance;
    final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            try {
                // The real client takes its context from FirebaseApp; here, the running application.
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new FirebaseStorage(app.getDir("storage", 0));
            } catch (Exception e) {
                throw new IllegalStateException("No application to store files in", e);
            }
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
