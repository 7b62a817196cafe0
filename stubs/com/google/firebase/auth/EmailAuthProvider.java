/* Stand-in for Firebase Auth's EmailAuthProvider (firebase-auth not served here): makes email and password credentials. */
package com.google.firebase.auth;

public class EmailAuthProvider {

    /**
     * Accepts null or empty strings; Firebase throws for those.
     */
    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(email, password);
    }
}
