package com.google.firebase.b;

import android.app.Application;

import java.io.File;

/**
 * Stand-in for Firebase Storage's FirebaseStorage (com.google.firebase.storage, minified package
 * com.google.firebase.b): files are kept in an app-private folder. a() = getInstance, d() =
 * getReference.
 */
public class c_2 {
    private static c_2 instance;
    final File root;

    private c_2(File root) {
        this.root = root;
    }

    /** getInstance */
    public static synchronized c_2 a() {
        if (instance == null) {
            try {
                // The real client takes its context from FirebaseApp; here, the running application.
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new c_2(app.getDir("storage", 0));
            } catch (Exception e) {
                throw new IllegalStateException("No application to store files in", e);
            }
        }
        return instance;
    }

    /** getReference */
    public h d() {
        return new h(this, "");
    }
}
