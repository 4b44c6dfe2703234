// Stand-in for Firestore's handle on a snapshot listener; remove() stops its callbacks.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
