/* Stand-in for Firebase Auth's FirebaseAuth (firebase-auth not served here): email/password accounts kept in memory for the JVM run,
 * one signed-in user, and mails (verification, password reset, sign-up code) recorded instead of sent.
 * Tasks are real play-services Tasks, already complete: their listeners run on the main looper.
 * Besides Firebase's own members it has sendVerificationCode and a createUserWithEmailAndPassword taking a code
 * (the code flow of SignUpActivity / ResetPasswordActivity), and for tests lastMailTo(email) and reset(). */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class FirebaseAuth {

    /** A mail the stand-in "sent": its kind, address and the code it carries. */
    public static final class Mail {
        public static final String VERIFY_EMAIL = "VERIFY_EMAIL";
        public static final String PASSWORD_RESET = "PASSWORD_RESET";
        public static final String SIGN_UP_CODE = "SIGN_UP_CODE";

        public final String type;
        public final String to;
        public final String code;

        Mail(String type, String to, String code) {
            this.type = type;
            this.to = to;
            this.code = code;
        }

        @Override
        public String toString() {
            return type + " to " + to + ": " + code;
        }
    }

    /** sendVerificationCode actions, as SignUpActivity and ResetPasswordActivity pass them. */
    public static final int ACTION_SIGN_UP = 1001;
    public static final int ACTION_RESET_PASSWORD = 1002;

    private static final FirebaseAuth instance = new FirebaseAuth();
    private static final Map<String, FirebaseUser> accounts = new HashMap<>();
    private static final List<Mail> mails = new ArrayList<>();
    private static final Map<String, Mail> openCodes = new HashMap<>();
    private static final Random random = new Random();
    private static FirebaseUser currentUser;

    /**
     * Works without FirebaseApp.initializeApp; Firebase's getInstance throws IllegalStateException
     * when the default app is not initialized.
     */
    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** For tests: the last mail recorded for this address, or null. */
    public static synchronized Mail lastMailTo(String email) {
        String key = normalize(email);
        for (int i = mails.size() - 1; i >= 0; i--) {
            if (mails.get(i).to.equals(key)) {
                return mails.get(i);
            }
        }
        return null;
    }

    /** For tests: forgets every account, mail, code and the signed-in user. */
    public static synchronized void reset() {
        accounts.clear();
        mails.clear();
        openCodes.clear();
        currentUser = null;
    }

    public FirebaseUser getCurrentUser() {
        synchronized (FirebaseAuth.class) {
            return currentUser;
        }
    }

    public void signOut() {
        synchronized (FirebaseAuth.class) {
            currentUser = null;
        }
    }

    /**
     * A null or empty email or password gives a failed Task here; Firebase throws
     * IllegalArgumentException at the call.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        synchronized (FirebaseAuth.class) {
            FirebaseUser user = accounts.get(normalize(email));
            if (!isEmail(email)) {
                return Tasks.forException(invalidEmail());
            }
            if (user == null) {
                return Tasks.forException(userNotFound());
            }
            if (!user.password.equals(password)) {
                return Tasks.forException(wrongPassword());
            }
            currentUser = user;
            return Tasks.forResult(() -> user);
        }
    }

    /** Makes the account and signs it in. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        synchronized (FirebaseAuth.class) {
            String key = normalize(email);
            if (!isEmail(email)) {
                return Tasks.forException(invalidEmail());
            }
            if (accounts.containsKey(key)) {
                return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                        "The email address is already in use by another account."));
            }
            if (password == null || password.length() < 6) {
                return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD",
                        "The given password is invalid. [ Password should be at least 6 characters ]"));
            }
            FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28), key, password);
            accounts.put(key, user);
            currentUser = user;
            return Tasks.forResult(() -> user);
        }
    }

    /** Stand-in extension: like createUserWithEmailAndPassword, but only with the code that sendVerificationCode(email, 1001)
     * mailed to this address; the address then counts as verified. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password, String code) {
        synchronized (FirebaseAuth.class) {
            Mail mail = openCodes.get(code);
            if (mail == null || !mail.type.equals(Mail.SIGN_UP_CODE) || !mail.to.equals(normalize(email))) {
                return Tasks.forException(invalidCode());
            }
            Task<AuthResult> task = createUserWithEmailAndPassword(email, password);
            if (task.isSuccessful()) {
                openCodes.remove(code);
                currentUser.emailVerified = true;
            }
            return task;
        }
    }

    /** Records a PASSWORD_RESET mail whose code confirmPasswordReset takes. Fails for an unknown address. */
    public Task<Void> sendPasswordResetEmail(String email) {
        synchronized (FirebaseAuth.class) {
            FirebaseUser user = accounts.get(normalize(email));
            if (!isEmail(email)) {
                return Tasks.forException(invalidEmail());
            }
            if (user == null) {
                return Tasks.forException(userNotFound());
            }
            return sendMail(user, Mail.PASSWORD_RESET);
        }
    }

    /** Stand-in extension: mails a 6-digit code. Action 1001 (sign up) needs an unused address, 1002 (reset password)
     * a known one and is sendPasswordResetEmail. */
    public Task<Void> sendVerificationCode(String email, int action) {
        synchronized (FirebaseAuth.class) {
            if (action == ACTION_RESET_PASSWORD) {
                return sendPasswordResetEmail(email);
            }
            if (action != ACTION_SIGN_UP) {
                return Tasks.forException(new IllegalArgumentException("Unknown verification code action " + action));
            }
            if (!isEmail(email)) {
                return Tasks.forException(invalidEmail());
            }
            if (accounts.containsKey(normalize(email))) {
                return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                        "The email address is already in use by another account."));
            }
            record(normalize(email), Mail.SIGN_UP_CODE);
            return Tasks.forResult(null);
        }
    }

    /** Sets a new password with the code of a PASSWORD_RESET mail; each code works once. */
    public Task<Void> confirmPasswordReset(String code, String newPassword) {
        synchronized (FirebaseAuth.class) {
            Mail mail = openCodes.get(code);
            if (mail == null || !mail.type.equals(Mail.PASSWORD_RESET) || !accounts.containsKey(mail.to)) {
                return Tasks.forException(invalidCode());
            }
            if (newPassword == null || newPassword.length() < 6) {
                return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD",
                        "The given password is invalid. [ Password should be at least 6 characters ]"));
            }
            openCodes.remove(code);
            accounts.get(mail.to).password = newPassword;
            return Tasks.forResult(null);
        }
    }

    /** Applies the code of a VERIFY_EMAIL mail (the link a user would open): the address becomes verified. */
    public Task<Void> applyActionCode(String code) {
        synchronized (FirebaseAuth.class) {
            Mail mail = openCodes.get(code);
            if (mail == null || !mail.type.equals(Mail.VERIFY_EMAIL) || !accounts.containsKey(mail.to)) {
                return Tasks.forException(invalidCode());
            }
            openCodes.remove(code);
            accounts.get(mail.to).emailVerified = true;
            return Tasks.forResult(null);
        }
    }

    static synchronized Task<Void> sendMail(FirebaseUser user, String type) {
        if (accounts.get(user.getEmail()) != user) {
            return Tasks.forException(userNotFound());
        }
        record(user.getEmail(), type);
        return Tasks.forResult(null);
    }

    static synchronized Task<Void> reauthenticate(FirebaseUser user, AuthCredential credential) {
        if (accounts.get(user.getEmail()) != user) {
            return Tasks.forException(userNotFound());
        }
        if (!user.getEmail().equals(normalize(credential.email))) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_MISMATCH",
                    "The supplied credentials do not correspond to the previously signed in user."));
        }
        if (!user.password.equals(credential.password)) {
            return Tasks.forException(wrongPassword());
        }
        return Tasks.forResult(null);
    }

    /**
     * Never asks for a recent sign-in; Firebase fails with
     * FirebaseAuthRecentLoginRequiredException when the last sign-in is too old.
     */
    static synchronized Task<Void> delete(FirebaseUser user) {
        if (accounts.get(user.getEmail()) != user) {
            return Tasks.forException(userNotFound());
        }
        accounts.remove(user.getEmail());
        if (currentUser == user) {
            currentUser = null;
        }
        return Tasks.forResult(null);
    }

    private static void record(String to, String type) {
        String code;
        do {
            // Codes are six-digit numbers here, unlike Firebase's long out-of-band codes.
            code = String.format("%06d", random.nextInt(1_000_000));
        } while (openCodes.containsKey(code));
        Mail mail = new Mail(type, to, code);
        mails.add(mail);
        openCodes.put(code, mail);
    }

    private static String normalize(String email) {
        return email == null ? "" : email.trim().toLowerCase();
    }

    private static boolean isEmail(String email) {
        return normalize(email).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /**
     * Every failure here is a plain FirebaseAuthException; Firebase uses subclasses such as
     * FirebaseAuthInvalidCredentialsException and FirebaseAuthUserCollisionException, so
     * instanceof checks on those never match this stub.
     */
    private static FirebaseAuthException invalidEmail() {
        return new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
    }

    private static FirebaseAuthException userNotFound() {
        return new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    private static FirebaseAuthException wrongPassword() {
        return new FirebaseAuthException("ERROR_WRONG_PASSWORD",
                "The password is invalid or the user does not have a password.");
    }

    private static FirebaseAuthException invalidCode() {
        return new FirebaseAuthException("ERROR_INVALID_VERIFICATION_CODE",
                "The verification code is invalid. It may be wrong, expired or already used.");
    }
}
