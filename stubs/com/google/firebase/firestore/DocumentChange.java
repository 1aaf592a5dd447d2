package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Firestore's DocumentChange: what a listener's new result changed. */
public class DocumentChange {
    public enum Type {ADDED, MODIFIED, REMOVED}

    /**
     * This stub keeps only a type and a document; Firestore's DocumentChange also gives
     * getOldIndex and getNewIndex, and its getDocument returns a QueryDocumentSnapshot.
     */
    private final Type type;
    private final DocumentSnapshot document;

    private DocumentChange(Type type, DocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    public DocumentSnapshot getDocument() {
        return document;
    }

    /** Every document is ADDED in a first result (before is null). */
    static List<DocumentChange> between(List<DocumentSnapshot> before, List<DocumentSnapshot> after) {
        List<DocumentChange> changes = new ArrayList<>();
        Map<String, DocumentSnapshot> old = new HashMap<>();
        if (before != null)
            for (DocumentSnapshot snapshot : before) old.put(snapshot.reference.path, snapshot);
        for (DocumentSnapshot snapshot : after) {
            DocumentSnapshot previous = old.remove(snapshot.reference.path);
            if (previous == null) changes.add(new DocumentChange(Type.ADDED, snapshot));
            else if (!Values.same(previous.data, snapshot.data))
                changes.add(new DocumentChange(Type.MODIFIED, snapshot));
        }
        for (DocumentSnapshot snapshot : old.values()) changes.add(new DocumentChange(Type.REMOVED, snapshot));
        return changes;
    }
}
