package com.google.firebase.firestore;

import java.util.Map;

/** Stand-in for Firestore's DocumentSnapshot. */
public class DocumentSnapshot {
    final DocumentReference reference;
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public boolean exists() {
        return data != null;
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : Values.toObject(data, valueType);
    }

    public Double getDouble(String field) {
        Object value = data == null ? null : Values.field(data, field);
        // A field that holds a non-number gives null here, whereas Firestore throws.
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
