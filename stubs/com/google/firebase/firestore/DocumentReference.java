/* Stand-in for Cloud Firestore's DocumentReference (firebase-firestore not served here): reads and writes one document of the in-memory store. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, FirebaseFirestore.Paths.check(path + "/" + collectionPath, true));
    }

    public Task<DocumentSnapshot> get() {
        synchronized (FirebaseFirestore.class) {
            Map<String, Object> data = FirebaseFirestore.documents.get(path);
            return Tasks.forResult(new DocumentSnapshot(getId(), data == null ? null : FirebaseFirestore.copyMap(data)));
        }
    }

    /** Replaces the whole document. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Map<String, Object> data) {
        // A null map is stored as null and reads back as a missing document; Firestore throws for
        // null data.
        Map<String, Object> stored = (Map<String, Object>) FirebaseFirestore.toStored(data);
        synchronized (FirebaseFirestore.class) {
            FirebaseFirestore.documents.put(path, stored);
        }
        return Tasks.forResult(null);
    }

    /** With SetOptions.merge(): the given fields are written, maps merged key by key, and the other fields kept. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        // The options argument is ignored, so every SetOptions acts as merge(); Firestore's
        // mergeFields would write only the named fields.
        Map<String, Object> stored = (Map<String, Object>) FirebaseFirestore.toStored(data);
        synchronized (FirebaseFirestore.class) {
            Map<String, Object> current = FirebaseFirestore.documents.get(path);
            Map<String, Object> merged = current == null ? new HashMap<>() : FirebaseFirestore.copyMap(current);
            merge(merged, stored);
            FirebaseFirestore.documents.put(path, merged);
        }
        return Tasks.forResult(null);
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            if (entry.getValue() instanceof Map && into.get(entry.getKey()) instanceof Map) {
                merge((Map<String, Object>) into.get(entry.getKey()), (Map<String, Object>) entry.getValue());
            } else {
                into.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Sets the given fields (dotted paths reach into maps) and keeps the rest; fails when the document does not exist. */
    @SuppressWarnings("unchecked")
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update(). There must be an even number of arguments that alternate between field names and values");
        }
        List<Object> pairs = new ArrayList<>();
        pairs.add(field);
        pairs.add(value);
        for (Object item : moreFieldsAndValues) {
            pairs.add(item);
        }
        for (int i = 0; i < pairs.size(); i += 2) {
            // Only empty names and ".." are refused; Firestore also refuses paths that begin or
            // end with a dot or contain ~ * / [ ].
            if (!(pairs.get(i) instanceof String) || ((String) pairs.get(i)).isEmpty() || ((String) pairs.get(i)).contains("..")) {
                throw new IllegalArgumentException("Invalid field path: " + pairs.get(i));
            }
            pairs.set(i + 1, FirebaseFirestore.toStored(pairs.get(i + 1)));
        }
        synchronized (FirebaseFirestore.class) {
            Map<String, Object> current = FirebaseFirestore.documents.get(path);
            if (current == null) {
                return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
            }
            Map<String, Object> updated = FirebaseFirestore.copyMap(current);
            for (int i = 0; i < pairs.size(); i += 2) {
                String[] segments = ((String) pairs.get(i)).split("\\.");
                Map<String, Object> map = updated;
                for (int s = 0; s < segments.length - 1; s++) {
                    if (!(map.get(segments[s]) instanceof Map)) {
                        map.put(segments[s], new HashMap<String, Object>());
                    }
                    map = (Map<String, Object>) map.get(segments[s]);
                }
                map.put(segments[segments.length - 1], pairs.get(i + 1));
            }
            FirebaseFirestore.documents.put(path, updated);
        }
        return Tasks.forResult(null);
    }

    /** Removes this document only; documents of its subcollections stay, as in Firestore. */
    public Task<Void> delete() {
        synchronized (FirebaseFirestore.class) {
            FirebaseFirestore.documents.remove(path);
        }
        return Tasks.forResult(null);
    }
}
