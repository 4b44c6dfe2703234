// Stand-in for a Firestore document snapshot: a copy of one document of the in-memory store
// (data null when the document does not exist).
package com.google.firebase.firestore;

import java.util.Date;
import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {
    private final String path;
    final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean exists() {
        return data != null;
    }

    /** A copy of the fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) FirebaseFirestore.normalize(data);
    }

    public boolean contains(String field) {
        return data != null && data.containsKey(field);
    }

    public String getString(String field) {
        return data == null ? null : (String) data.get(field);
    }

    /** Whole numbers are stored as Long, whatever type was written. */
    public Long getLong(String field) {
        Object v = data == null ? null : data.get(field);
        return v == null ? null : ((Number) v).longValue();
    }

    public Date getDate(String field) {
        Object v = data == null ? null : data.get(field);
        return v == null ? null : new Date(((Date) v).getTime());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentSnapshot && path.equals(((DocumentSnapshot) o).path)
                && Objects.equals(data, ((DocumentSnapshot) o).data);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
