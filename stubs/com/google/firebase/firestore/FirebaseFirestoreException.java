// Stand-in for Firestore's error type, raised by the in-memory store (e.g. update of a missing document).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
