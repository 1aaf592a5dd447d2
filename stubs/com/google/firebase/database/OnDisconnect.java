package com.google.firebase.database;

/** Stand-in for the Realtime Database's OnDisconnect. */
public class OnDisconnect {
    private final FirebaseDatabase database;
    private final String path;

    OnDisconnect(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** setValue, kept until the connection drops. */
    public void setValue(Object value) {
        database.onDisconnect.put(path, value);
    }
}
