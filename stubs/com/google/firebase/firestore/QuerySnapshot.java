package com.google.firebase.firestore;

import java.util.List;

/** Stand-in for Firestore's QuerySnapshot. */
public class QuerySnapshot {
    /**
     * This stub is not Iterable, unlike Firestore's QuerySnapshot, which iterates its documents.
     */
    private final List<DocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    QuerySnapshot(List<DocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = documents;
        this.changes = changes;
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    public int size() {
        return documents.size();
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }
}
