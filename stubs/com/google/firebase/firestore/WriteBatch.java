package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firestore's WriteBatch: the writes are applied together on commit, or none of them
 * when an update names a document that does not exist.
 */
public class WriteBatch {
    private final FirebaseFirestore firestore;
    private final List<Object[]> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference document, Object data) {
        writes.add(new Object[]{document, "set", Values.toFirestore(data, true)});
        return this;
    }

    public WriteBatch update(DocumentReference document, Map<String, Object> data) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet())
            values.put(entry.getKey(), Values.toFirestore(entry.getValue(), true));
        writes.add(new Object[]{document, "update", values});
        return this;
    }

    /**
     * Package-private here, while Firestore's delete is public.
     */
    WriteBatch delete(DocumentReference document) {
        writes.add(new Object[]{document, "delete", null});
        return this;
    }

    /**
     * The returned task is already complete, unlike Firestore's commit, which finishes later; a
     * batch here can also be committed again, which Firestore refuses.
     */
    public Task<Void> commit() {
        try {
            apply();
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    @SuppressWarnings("unchecked")
    void apply() throws FirebaseFirestoreException {
        Map<String, Map<String, Object>> documents = firestore.documents;
        for (Object[] write : writes)
            if (write[1].equals("update") && !documents.containsKey(((DocumentReference) write[0]).path))
                throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + ((DocumentReference) write[0]).path);
        for (Object[] write : writes) {
            String path = ((DocumentReference) write[0]).path;
            if (write[1].equals("set")) {
                documents.put(path, (Map<String, Object>) write[2]);
            } else if (write[1].equals("delete")) {
                documents.remove(path);
            } else {
                Map<String, Object> document = Values.deepCopy(documents.get(path));
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) write[2]).entrySet())
                    Values.put(document, entry.getKey(), entry.getValue());
                documents.put(path, document);
            }
        }
        if (!writes.isEmpty()) firestore.changed();
    }
}
