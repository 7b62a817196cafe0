/* Stand-in for Firebase Auth's FirebaseUserMetadata (firebase-auth not served here): when the account was made. */
package com.google.firebase.auth;

/**
 * Lacks Firebase's getLastSignInTimestamp.
 */
public class FirebaseUserMetadata {

    private final long creationTimestamp;

    FirebaseUserMetadata(long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    /** Milliseconds since the epoch. */
    public long getCreationTimestamp() {
        return creationTimestamp;
    }
}
