package com.google.firebase.database;

/** Stand-in for the Realtime Database's DataSnapshot. */
public class a_2 {
    final String path;
    final Object value;

    a_2(String path, Object value) {
        this.path = path;
        this.value = value;
    }
}
