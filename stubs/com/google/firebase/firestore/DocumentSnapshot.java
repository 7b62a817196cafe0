/* Stand-in for Cloud Firestore's DocumentSnapshot (firebase-firestore not served here): a document's fields as read, or a missing document. */
package com.google.firebase.firestore;

import java.util.Map;

/**
 * Has only getId, exists and getData; Firestore's get(field), getString and toObject are absent.
 */
public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** The fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return data;
    }
}
