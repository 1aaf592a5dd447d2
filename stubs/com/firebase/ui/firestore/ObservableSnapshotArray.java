package com.firebase.ui.firestore;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for FirebaseUI's ObservableSnapshotArray: the snapshots a live query holds now. */
public class ObservableSnapshotArray<T> {
    final List<DocumentSnapshot> snapshots = new ArrayList<>();

    public DocumentSnapshot getSnapshot(int index) {
        return snapshots.get(index);
    }

    public int size() {
        return snapshots.size();
    }
}
