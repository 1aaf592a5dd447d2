package com.google.firebase.database;

/** Stand-in for the Realtime Database's DataSnapshot. */
public class DataSnapshot {
    final String path;
    final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }
}
