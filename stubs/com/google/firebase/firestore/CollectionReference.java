/* Stand-in for Cloud Firestore's CollectionReference (firebase-firestore not served here): a collection path of the in-memory store. */
package com.google.firebase.firestore;

import java.security.SecureRandom;
import java.util.ArrayList;

public class CollectionReference extends Query {

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, new ArrayList<>());
    }

    /**
     * A null path gives a document named null here; Firestore throws NullPointerException.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, FirebaseFirestore.Paths.check(collectionPath + "/" + documentPath, false));
    }

    /** A reference with a new random 20-character id. */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        return document(id.toString());
    }
}
