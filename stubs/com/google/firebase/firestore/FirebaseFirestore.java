/* Stand-in for Cloud Firestore's FirebaseFirestore (firebase-firestore not served here): one in-memory "server" store for the JVM run,
 * shared by every instance, so a second sign-in of the same account reads what the first wrote.
 * Documents are kept by path in path order; values are stored as Firestore returns them (Date -> Timestamp,
 * whole numbers -> Long, Float/Double -> Double, maps and lists copied). For tests: documentData(path) and reset(). */
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static final FirebaseFirestore instance = new FirebaseFirestore();

    /** Document path ("UserData/uid/periodData/userPeriod") to its fields. */
    static final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();

    /**
     * Works without FirebaseApp.initializeApp; Firestore's getInstance throws
     * IllegalStateException when the default app is not initialized.
     */
    public static FirebaseFirestore getInstance() {
        return instance;
    }

    /** For tests: a copy of the stored fields of the document at this path, or null. */
    public static synchronized Map<String, Object> documentData(String documentPath) {
        Map<String, Object> data = documents.get(documentPath);
        return data == null ? null : copyMap(data);
    }

    /** For tests: empties the store. */
    public static synchronized void reset() {
        documents.clear();
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, Paths.check(collectionPath, true));
    }

    public WriteBatch batch() {
        return new WriteBatch();
    }

    /** Turns a value given to set/update into its stored form; other types are refused as Firestore refuses them. */
    @SuppressWarnings("unchecked")
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Timestamp) {
            return value;
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Invalid data. Map keys must be strings: " + entry.getKey());
                }
                map.put((String) entry.getKey(), toStored(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(toStored(item));
            }
            return list;
        }
        // Firestore also accepts GeoPoint, Blob, DocumentReference, FieldValue, arrays and plain
        // Java objects, which all fail here.
        throw new IllegalArgumentException("Invalid data. Unsupported type: " + value.getClass().getName());
    }

    /** Deep copy of stored fields, so callers never hold the store's own maps and lists. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> copyMap(Map<String, Object> data) {
        return (Map<String, Object>) copy(data);
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }

    /** Path checks shared by the references. */
    static final class Paths {
        static String check(String path, boolean collection) {
            // A null path throws IllegalArgumentException here; Firestore's collection(null)
            // throws NullPointerException.
            if (path == null || path.isEmpty() || path.startsWith("/") || path.endsWith("/") || path.contains("//")) {
                throw new IllegalArgumentException("Invalid path: " + path);
            }
            int segments = path.split("/").length;
            if ((segments % 2 == 1) != collection) {
                throw new IllegalArgumentException("Invalid " + (collection ? "collection" : "document") + " reference. "
                        + (collection ? "Collection" : "Document") + " references must have an " + (collection ? "odd" : "even")
                        + " number of segments, but " + path + " has " + segments);
            }
            return path;
        }
    }
}
