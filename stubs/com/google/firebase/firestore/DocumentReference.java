package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

/** Stand-in for Firestore's DocumentReference. */
public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        // The Task is already complete when returned, whereas Firestore's get finishes later,
        // after reading the server or cache.
        return com.google.android.gms.tasks.Tasks.forResult(snapshot());
    }

    public Task<Void> set(Object data) {
        return firestore.batch().set(this, data).commit();
    }

    public Task<Void> update(Map<String, Object> data) {
        return firestore.batch().update(this, data).commit();
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return firestore.batch().update(this, Values.pairs(field, value, moreFieldsAndValues)).commit();
    }

    public Task<Void> delete() {
        return firestore.batch().delete(this).commit();
    }

    public ListenerRegistration addSnapshotListener(final EventListener<DocumentSnapshot> listener) {
        return firestore.listen(new Runnable() {
            private Map<String, Object> last;
            private boolean fired;

            @Override
            public void run() {
                DocumentSnapshot snapshot = snapshot();
                if (fired && Values.same(last, snapshot.data)) return;
                fired = true;
                last = snapshot.data;
                listener.onEvent(snapshot, null);
            }
        });
    }

    DocumentSnapshot snapshot() {
        return new DocumentSnapshot(this, firestore.documents.get(path));
    }
}
