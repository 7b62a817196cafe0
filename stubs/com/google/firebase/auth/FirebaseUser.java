/* Stand-in for Firebase Auth's FirebaseUser (firebase-auth not served here): one account of the in-memory FirebaseAuth stand-in. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {

    private final String uid;
    private final String email;
    private final FirebaseUserMetadata metadata;
    String password;
    boolean emailVerified;

    FirebaseUser(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
        this.metadata = new FirebaseUserMetadata(System.currentTimeMillis());
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Shows applyActionCode at once because the object is shared; Firebase needs reload() before
     * the cached user sees it.
     */
    public boolean isEmailVerified() {
        return emailVerified;
    }

    public FirebaseUserMetadata getMetadata() {
        return metadata;
    }

    /** Records a VERIFY_EMAIL mail to this address (see FirebaseAuth.lastMailTo). */
    public Task<Void> sendEmailVerification() {
        return FirebaseAuth.sendMail(this, FirebaseAuth.Mail.VERIFY_EMAIL);
    }

    /** Succeeds only for this account's email with its current password. */
    public Task<Void> reauthenticate(AuthCredential credential) {
        return FirebaseAuth.reauthenticate(this, credential);
    }

    /** Removes the account and signs it out if it is the current user. */
    public Task<Void> delete() {
        return FirebaseAuth.delete(this);
    }
}
