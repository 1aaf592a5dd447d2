package com.google.firebase.firestore;

/** Stand-in for Firestore's FirebaseFirestoreException. */
public class FirebaseFirestoreException extends Exception {
    /**
     * This stub takes a message only; Firestore's constructor also takes a Code, which getCode
     * returns.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
