package com.google.firebase.firestore;

import java.util.Map;

/**
 * Stand-in for Firestore's DocumentSnapshot. e() = getData, the one member the app knows only by
 * its minified name.
 */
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
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    /** getData */
    public Map<String, Object> e() {
        return data;
    }
}
