/* Stand-in for Firebase Auth's AuthCredential (firebase-auth not served here): an email and password pair for reauthenticate. */
package com.google.firebase.auth;

/**
 * Concrete and holds the email and password, unlike Firebase's abstract class.
 */
public class AuthCredential {

    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
