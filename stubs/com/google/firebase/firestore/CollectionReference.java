// Stand-in for a Firestore collection in the in-memory store: a query over all of its documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Map;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, new ArrayList<Object[]>(), new ArrayList<Object[]>());
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, path + "/" + id);
    }

    /** Stores the data under a new random id. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        DocumentReference ref = document(db.newId());
        db.write(ref.path, data);
        return db.complete(ref, null);
    }
}
