/* Stand-in for Cloud Firestore's FirebaseFirestoreException (firebase-firestore not served here): the failure of a Firestore Task. */
package com.google.firebase.firestore;

/**
 * Has no getCode(), unlike Firestore's exception.
 */
public class FirebaseFirestoreException extends Exception {

    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
