// Stand-in for a Firestore query over one collection of the in-memory store: equality filters and
// ordering, fetched once (get) or watched (addSnapshotListener).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private final List<Object[]> filters; // {field, value}
    private final List<Object[]> orders; // {field, direction}

    Query(FirebaseFirestore db, String path, List<Object[]> filters, List<Object[]> orders) {
        this.db = db;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{field, FirebaseFirestore.normalize(value)});
        return new Query(db, path, f, orders);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> o = new ArrayList<>(orders);
        o.add(new Object[]{field, direction});
        return new Query(db, path, filters, o);
    }

    public Task<QuerySnapshot> get() {
        return db.complete(run(), null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.listen(new FirebaseFirestore.Snapshotter<QuerySnapshot>() {
            @Override
            public QuerySnapshot snapshot() {
                return run();
            }
        }, listener);
    }

    private QuerySnapshot run() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        docs:
        for (Map.Entry<String, Map<String, Object>> e : db.readCollection(path).entrySet()) {
            Map<String, Object> data = e.getValue();
            for (Object[] f : filters) {
                // Objects.equals keeps Long 1 and Double 1.0 apart, so such a filter misses here,
                // whereas Firestore compares numbers by value.
                if (!data.containsKey(f[0]) || !Objects.equals(data.get(f[0]), f[1])) continue docs;
            }
            for (Object[] o : orders) {
                if (data.get(o[0]) == null) continue docs; // ordering leaves out documents without the field
            }
            result.add(new QueryDocumentSnapshot(e.getKey(), data));
        }
        Collections.sort(result, new Comparator<QueryDocumentSnapshot>() {
            @Override
            public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                for (Object[] o : orders) {
                    int c = compareValues(a.data.get(o[0]), b.data.get(o[0]));
                    if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
                }
                return 0; // the store's order, by document id
            }
        });
        return new QuerySnapshot(result);
    }

    private static int compareValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Date && b instanceof Date) return ((Date) a).compareTo((Date) b);
        if (a instanceof String && b instanceof String) return ((String) a).compareTo((String) b);
        if (a instanceof Boolean && b instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        // Mixed types sort here by Java class name, so a String comes before a Date, whereas
        // Firestore puts timestamps before strings in its fixed type order.
        return a.getClass().getName().compareTo(b.getClass().getName());
    }
}
