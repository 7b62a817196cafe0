/* Stand-in for Firebase Auth's FirebaseAuthException (firebase-auth not served here): the failure of an auth Task, with an ERROR_... code and Firebase-like message. */
package com.google.firebase.auth;

/**
 * Extends Exception, not FirebaseException as in Firebase.
 */
public class FirebaseAuthException extends Exception {

    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
