/* Stand-in for Cloud Firestore's WriteBatch (firebase-firestore not served here): collects sets and applies them together on commit, at most 500. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class WriteBatch {

    private final Map<String, Map<String, Object>> writes = new LinkedHashMap<>();
    private boolean committed;

    WriteBatch() {
    }

    /** Replaces the whole document when the batch commits; a later set of the same document wins. */
    @SuppressWarnings("unchecked")
    public WriteBatch set(DocumentReference documentRef, Map<String, Object> data) {
        checkOpen();
        writes.put(documentRef.path, (Map<String, Object>) FirebaseFirestore.toStored(data));
        return this;
    }

    /** As in Firestore, a batch of more than 500 writes is refused whole. */
    public Task<Void> commit() {
        checkOpen();
        committed = true;
        if (writes.size() > 500) {
            return Tasks.forException(new FirebaseFirestoreException("INVALID_ARGUMENT: maximum 500 writes allowed per request"));
        }
        // Writes reach the shared map before commit returns, in an already finished Task, unlike
        // Firestore, whose Task completes only when the backend accepts the batch.
        synchronized (FirebaseFirestore.class) {
            FirebaseFirestore.documents.putAll(writes);
        }
        return Tasks.forResult(null);
    }

    private void checkOpen() {
        if (committed) {
            throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        }
    }
}
