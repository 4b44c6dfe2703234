// Stand-in for a Firestore document in the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(db, path + "/" + name);
    }

    /** Replaces the whole document. */
    public Task<Void> set(Map<String, Object> data) {
        db.write(path, data);
        return db.complete(null, null);
    }

    /** Changes one field of an existing document; fails when there is no such document. */
    public Task<Void> update(String field, Object value) {
        synchronized (db) {
            Map<String, Object> data = db.read(path);
            if (data == null) return db.complete(null, new FirebaseFirestoreException("NOT_FOUND: no document " + path));
            // A dotted field name is stored here as one top-level key, whereas Firestore's update
            // treats the dots as a path into nested maps.
            data.put(field, value);
            db.write(path, data);
        }
        return db.complete(null, null);
    }

    public Task<Void> delete() {
        db.write(path, null);
        return db.complete(null, null);
    }

    public Task<DocumentSnapshot> get() {
        return db.complete(snapshot(), null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return db.listen(new FirebaseFirestore.Snapshotter<DocumentSnapshot>() {
            @Override
            public DocumentSnapshot snapshot() {
                return DocumentReference.this.snapshot();
            }
        }, listener);
    }

    private DocumentSnapshot snapshot() {
        return new DocumentSnapshot(path, db.read(path));
    }
}
