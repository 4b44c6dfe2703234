// Stand-in for Cloud Firestore's client (no Firestore on these machines): one in-memory document
// store per process. Writes apply at once; results and snapshot listeners arrive on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final Map<String, Map<String, Object>> docs = new TreeMap<>(); // document path -> fields
    private final List<Watch> watches = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private FirebaseFirestoreSettings settings;

    private FirebaseFirestore() {}

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    /**
     * Settings are stored and never read here, and can be set at any time, whereas Firestore uses
     * them for its local cache and throws once the instance is already in use.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    // ---- store, used by the references and queries of this package ----

    String newId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    synchronized void write(String path, Map<String, Object> data) {
        if (data == null) docs.remove(path);
        else docs.put(path, (Map<String, Object>) normalize(data));
        for (Watch w : watches) w.changed();
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = docs.get(path);
        return data == null ? null : (Map<String, Object>) normalize(data);
    }

    /** Copies of the documents directly inside the collection, by path (so by id). */
    synchronized Map<String, Map<String, Object>> readCollection(String collectionPath) {
        Map<String, Map<String, Object>> result = new TreeMap<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
            String rest = e.getKey().startsWith(prefix) ? e.getKey().substring(prefix.length()) : null;
            if (rest != null && rest.indexOf('/') < 0) result.put(e.getKey(), read(e.getKey()));
        }
        return result;
    }

    /** Deep copy in which every whole number is a Long and every fraction a Double, as stored. */
    static Object normalize(Object v) {
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Float) v).doubleValue();
        if (v instanceof Date) return new Date(((Date) v).getTime());
        if (v instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) copy.put(String.valueOf(e.getKey()), normalize(e.getValue()));
            return copy;
        }
        if (v instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<?>) v) copy.add(normalize(o));
            return copy;
        }
        return v;
    }

    <T> Task<T> complete(final T result, final Exception error) {
        // Each task, writes included, succeeds on the next main-thread turn, whereas Firestore
        // completes a write task only after the server commits it.
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) source.setResult(result);
                else source.setException(error);
            }
        });
        return source.getTask();
    }

    <T> ListenerRegistration listen(Snapshotter<T> snapshotter, EventListener<T> listener) {
        Watch<T> w = new Watch<>(snapshotter, listener);
        synchronized (this) {
            watches.add(w);
        }
        w.changed();
        return w;
    }

    interface Snapshotter<T> {
        T snapshot();
    }

    /** A snapshot listener: delivers the current result once, then whenever it differs. */
    private class Watch<T> implements ListenerRegistration, Runnable {
        private final Snapshotter<T> snapshotter;
        private final EventListener<T> listener;
        private boolean active = true, posted;
        private T last;

        Watch(Snapshotter<T> snapshotter, EventListener<T> listener) {
            this.snapshotter = snapshotter;
            this.listener = listener;
        }

        void changed() {
            synchronized (FirebaseFirestore.this) {
                if (posted) return;
                posted = true;
            }
            main.post(this);
        }

        @Override
        public void run() {
            T snapshot;
            synchronized (FirebaseFirestore.this) {
                posted = false;
                if (!active) return;
                snapshot = snapshotter.snapshot();
                if (snapshot.equals(last)) return;
                last = snapshot;
            }
            // The error argument is always null in this stub, whereas Firestore passes an
            // exception, such as when a read is denied.
            listener.onEvent(snapshot, null);
        }

        @Override
        public void remove() {
            synchronized (FirebaseFirestore.this) {
                active = false;
                watches.remove(this);
            }
        }
    }
}
