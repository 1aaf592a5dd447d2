package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database (com.google.firebase.database.FirebaseDatabase): a
 * tree of values in memory, by path.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final Map<String, Object> values = new HashMap<>();
    /** What each onDisconnect registered, written when the connection drops. */
    final Map<String, Object> onDisconnect = new HashMap<>();
    final List<DatabaseReference.Listener> listeners = new ArrayList<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    static String normalize(String path) {
        return path.replaceAll("^/+|/+$", "");
    }
}
