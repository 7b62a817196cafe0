/* Stand-in for Cloud Firestore's SetOptions (firebase-firestore not served here): only merge(). */
package com.google.firebase.firestore;

public final class SetOptions {

    private SetOptions() {
    }

    public static SetOptions merge() {
        return new SetOptions();
    }
}
