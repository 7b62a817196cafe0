/* Stand-in for Cloud Firestore's Query (firebase-firestore not served here): the documents of one collection, filtered by whereGreaterThan,
 * read from the in-memory store. Results come by document id, or with a filter by that field and then id, as Firestore orders them. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Offers only whereGreaterThan and get; Firestore's whereEqualTo, orderBy, limit and
 * addSnapshotListener are absent.
 */
public class Query {

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Object[]> greaterThan;

    Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> greaterThan) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.greaterThan = greaterThan;
    }

    /** Keeps documents whose field (dotted paths allowed) is of the same kind as value and greater; a Date compares as a Timestamp. */
    public Query whereGreaterThan(String field, Object value) {
        List<Object[]> filters = new ArrayList<>(greaterThan);
        // A null value matches nothing here; Firestore throws for a greater-than filter on null.
        filters.add(new Object[]{field, FirebaseFirestore.toStored(value)});
        return new Query(firestore, collectionPath, filters);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        String prefix = collectionPath + "/";
        synchronized (FirebaseFirestore.class) {
            for (Map.Entry<String, Map<String, Object>> entry : FirebaseFirestore.documents.tailMap(prefix).entrySet()) {
                if (!entry.getKey().startsWith(prefix)) {
                    break;
                }
                String id = entry.getKey().substring(prefix.length());
                if (!id.contains("/") && matches(entry.getValue())) {
                    found.add(new QueryDocumentSnapshot(id, FirebaseFirestore.copyMap(entry.getValue())));
                }
            }
        }
        if (!greaterThan.isEmpty()) {
            String field = (String) greaterThan.get(0)[0];
            found.sort(Comparator.comparing((QueryDocumentSnapshot d) -> field(d.getData(), field), Query::compare));
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] filter : greaterThan) {
            Integer order = compareOrNull(field(data, (String) filter[0]), filter[1]);
            if (order == null || order <= 0) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    static Object field(Map<String, Object> data, String path) {
        Object value = data;
        for (String segment : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<String, Object>) value).get(segment);
        }
        return value;
    }

    private static int compare(Object a, Object b) {
        Integer order = compareOrNull(a, b);
        return order == null ? 0 : order;
    }

    /** Orders two stored values of the same kind; null when their kinds differ. */
    private static Integer compareOrNull(Object a, Object b) {
        if (a instanceof Long && b instanceof Long) {
            return Long.compare((Long) a, (Long) b);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Timestamp && b instanceof Timestamp) {
            return ((Timestamp) a).compareTo((Timestamp) b);
        }
        if (a instanceof String && b instanceof String) {
            // Java compares UTF-16 units, while Firestore orders strings by UTF-8 bytes, so
            // characters above U+FFFF can sort differently.
            return ((String) a).compareTo((String) b);
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        return null;
    }
}
