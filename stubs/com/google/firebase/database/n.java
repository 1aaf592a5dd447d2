package com.google.firebase.database;

/** Stand-in for the Realtime Database's ValueEventListener: a(a_2) = onDataChange, a(b_2) = onCancelled. */
public interface n {
    void a(a_2 snapshot);

    void a(b_2 error);
}
