/*
 * Wraps Firebase email/password auth in a lazily created singleton. It keeps the account's email,
 * password and uid in local storage through SystemKit, under fixed keys. Sign-in turns into
 * sign-up when the failure message says no user exists. A successful sign-in or sign-up stores the
 * credentials, reports through ResultCallBack and starts MZServer's remote sync. The stored
 * credentials are later fed back to reauthenticate before an account is deleted, or after a reset
 * email fails. Results arrive asynchronously on Task listeners, several of them bound to
 * MZBaseActivity's current activity.
 */
package com.zalbetro.fperiod.Data.MZRequest;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.MLog;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

public class MZAccount {

    private static String TAG = "MZAccount";

    static private volatile MZAccount localInstance = null;

    public FirebaseAuth mAuth;
    public FirebaseUser user;

    /**
     * Double-checked locking on the volatile field: an instance is published only after mAuth and
     * user are set. user is read from Firebase once here, and afterwards it is refreshed only by
     * the sign-in, sign-up and sign-out methods.
     */
    static public MZAccount shared() {
        if (null == localInstance) {

            synchronized (MZAccount.class) {
                if (null == localInstance) {
                    MZAccount account = new MZAccount();
                    account.mAuth = FirebaseAuth.getInstance();
                    account.user = account.mAuth.getCurrentUser();
                    localInstance = account;
                }
            }
        }

        return localInstance;
    }

    static public String getUserId() {
        return SystemKit.systemSignStr("MZServerUserId");
    }

    static public void setUserId(String id) {
        SystemKit.registerSignWithString("MZServerUserId", id);
    }

    static public void setUserEmailAndPassword(String email, String password) {
        SystemKit.registerSignWithString("MZServerUserEmail", email);
        SystemKit.registerSignWithString("MZServerUserPassword", password);
    }

    static public String getUserEmail() {
        return SystemKit.systemSignStr("MZServerUserEmail");
    }

    static public String getUserPassword() {
        return SystemKit.systemSignStr("MZServerUserPassword");
    }

    /**
     * Returns an empty string rather than null when MZServer reports no sign-in.
     */
    static public String getAuthUserEmail() {
        if (MZServer.shared().hasSignedIn()) {
            return FirebaseAuth.getInstance().getCurrentUser().getEmail();
        }

        return "";
    }

    /**
     * Must only be called while a user is signed in, since the current user is dereferenced
     * without a check.
     */
    static public Boolean getAuthUserVerified() {
        return FirebaseAuth.getInstance().getCurrentUser().isEmailVerified();
    }

    public void signIn(String email, String password, final ResultCallBack callBack) {

        // Lower-casing here, as the other entry points also do, keeps the stored email in one
        // form, so later case-sensitive reads match.
        final String inputEmail = email.toLowerCase();

        // Any existing session is ended first, so the result always reflects the new credentials
        // alone.
        if (mAuth.getCurrentUser() != null) {
            mAuth.signOut();
        }

        mAuth.signInWithEmailAndPassword(inputEmail, password)
                .addOnCompleteListener(MZBaseActivity.getCurrentActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // A failure whose message contains "no user" is treated as an unknown
                        // address. It becomes a sign-up with the same credentials, and the same
                        // callBack is passed on. Any other failure shows a toast and reports
                        // false.
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            MLog.d(TAG, "signInWithEmail:success");
                            // user is refreshed before anything else, because
                            // sendEmailVerification, resetPassword and the reauthenticate calls
                            // read this field rather than asking Firebase.
                            user = mAuth.getCurrentUser();

                            callBack.result(true, null);
                            // The callback has already run by now, so a caller reading
                            // getUserEmail inside it still sees the previous value.
                            MZAccount.setUserEmailAndPassword(inputEmail, password);
                            MZServer.shared().syncDataFromRemote();

                        } else if (task.getException().getMessage().contains("no user")) {
                            /* create account */
                            createAccount(inputEmail, password, callBack);

                        } else {
                            // If sign in fails, display a message to the user.
                            MLog.w(TAG, "signInWithEmail:failure" + task.getException().getMessage());
                            Toast.makeText(MZBaseActivity.getCurrentActivity(), "Authentication failed." + task.getException().getLocalizedMessage(), Toast.LENGTH_LONG).show();

                            callBack.result(false, null);
                        }
                    }
                });
    }

    public void createAccount(String email, String password, final ResultCallBack callBack) {
        final String inputEmail = email.toLowerCase();

        mAuth.createUserWithEmailAndPassword(inputEmail, password)
                .addOnCompleteListener(MZBaseActivity.getCurrentActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // On success the steps run in this order: store credentials, refresh user,
                        // show a toast, request a verification email, store the uid, report true,
                        // then sync. user must be set before setUserId reads its uid. The
                        // verification result goes only to VerifyEmailResultCallBack, not to
                        // callBack.
                        if (task.isSuccessful()) {
                            MLog.d(TAG, "createUserWithEmail:success");
                            MZAccount.setUserEmailAndPassword(inputEmail, password);
                            user = mAuth.getCurrentUser();

                            Toast.makeText(MZBaseActivity.getCurrentActivity(), "Sign up successfully", Toast.LENGTH_SHORT).show();

                            /* 发送验证邮件 */
                            MZAccount.shared().sendEmailVerification(new VerifyEmailResultCallBack());

                            /* 保存账号UserId */
                            MZAccount.setUserId(user.getUid());

                            callBack.result(true, null);

                            // 同步远程数据
                            MZServer.shared().syncDataFromRemote();

                        } else {
                            // If sign up fails, display a message to the user.
                            MLog.w(TAG, "createUserWithEmail:failure" + task.getException().getMessage());
                            Toast.makeText(MZBaseActivity.getCurrentActivity(), "createUserWithEmail:failure.",
                                    Toast.LENGTH_SHORT).show();

                            callBack.result(false, null);
                        }
                    }
                });
    }

    /* 发送验证码邮件 action: 1001 注册, 1002 重置密码 */
    public void sendEmailVerification(String email, int action, final ResultCallBack callBack) {
        // Only success or failure reaches callBack; the task's exception is not passed on. This
        // listener is not tied to an activity.
        mAuth.sendVerificationCode(email.toLowerCase(), action).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                MLog.d(TAG, "sendVerificationCode:" + task.isSuccessful());
                callBack.result(task.isSuccessful(), null);
            }
        });
    }

    /* 验证码注册 */
    public void createAccount(String email, String password, String code, final ResultCallBack callBack) {
        final String inputEmail = email.toLowerCase();

        // Unlike the two-argument overload, this version shows no toasts, sends no verification
        // email and registers its listener without an activity.
        mAuth.createUserWithEmailAndPassword(inputEmail, password, code).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    MZAccount.setUserEmailAndPassword(inputEmail, password);
                    user = mAuth.getCurrentUser();
                    MZAccount.setUserId(user.getUid());
                    callBack.result(true, null);
                    MZServer.shared().syncDataFromRemote();
                } else {
                    MLog.w(TAG, "createUserWithCode:failure" + task.getException().getMessage());
                    callBack.result(false, null);
                }
            }
        });
    }

    /* 验证码重置密码 */
    public void resetPassword(String email, String newPassword, String code, final ResultCallBack callBack) {
        // The reset itself uses only code and newPassword. email decides only whether the saved
        // credentials change: they are updated when it matches the stored email ignoring case. For
        // example, a reset for a different address leaves the saved password as it was.
        mAuth.confirmPasswordReset(code, newPassword).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful() && email.equalsIgnoreCase(getUserEmail())) {
                    MZAccount.setUserEmailAndPassword(email.toLowerCase(), newPassword);
                }
                callBack.result(task.isSuccessful(), null);
            }
        });
    }

    /**
     * Uses the cached user field, so it needs a prior sign-in or sign-up to have set it.
     */
    public void sendEmailVerification(final ResultCallBack callBack) {

        user.sendEmailVerification()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            MLog.d(TAG, "Email sent.");

                            callBack.result(true, null);
                            return;
                        }

                        callBack.result(false, null);
                    }
                });

    }


    public void resetPassword(String emailString, final ResultCallBack callBack) {

        // 获取账号email
        String email;
        // The signed-in account's email takes priority. emailString is used only when no one is
        // signed in or that email is empty.
        if (MZServer.shared().hasSignedIn()) {
            email = user.getEmail();
        } else {
            email = "";
        }

        // Fall back to the given address
        if (email.isEmpty()) {
            email = emailString;
        }

        // 发送Reset email
        mAuth.sendPasswordResetEmail(email).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // On failure, a reauthentication with the stored credentials is started without
                // waiting for it, and false is reported at once.
                if (task.isSuccessful()) {
                    MLog.d(TAG, "Email sent.");

                    callBack.result(true, null);

                } else {
                    // 重启验证
                    userReauthenticate();

                    callBack.result(false, null);
                }
            }
        });
    }

    /**
     * Stored email and password are overwritten with empty strings, while the stored user id is
     * left as it is.
     */
    public void signOut() {
        mAuth.signOut();
        user = null;

        setUserEmailAndPassword("", "");
        MLog.i("MZServer", "MZServer用户退出登录");
    }

    /**
     * Stops early with a toast and false when MZServer reports no sign-in. Otherwise it
     * reauthenticates with the stored email and password, since Firebase requires a recent sign-in
     * before an account can be deleted.
     */
    public void deleteAccount(final ResultCallBack callBack) {

        if (!MZServer.shared().hasSignedIn()) {
            Toast.makeText(MZBaseActivity.getCurrentActivity(), "User didn's log in", Toast.LENGTH_LONG).show();

            callBack.result(false, null);
            return;
        }

        String email = getUserEmail();
        String pwd = getUserPassword();

        AuthCredential credential = EmailAuthProvider.getCredential(getUserEmail(), getUserPassword());

        // Re-authenticate with the stored credentials
        shared().user.reauthenticate(credential)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            MLog.d(TAG, "User re-authenticated.");

                            // removeServerUserData is called before the account is deleted, and it
                            // runs whatever the outcome of delete.
                            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                            // 删除服务器数据
                            MZServer.shared().removeServerUserData();
                            // 删除账号
                            currentUser.delete()
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                Log.d(TAG, "User account deleted.");

                                                // 退出登录
                                                mAuth.signOut();

                                                Toast.makeText(MZBaseActivity.getCurrentActivity(), "User account deleted", Toast.LENGTH_LONG).show();

                                                callBack.result(true, null);
                                            } else {
                                                Toast.makeText(MZBaseActivity.getCurrentActivity(), "Failed to delete account!", Toast.LENGTH_LONG).show();

                                                callBack.result(false, null);
                                            }
                                        }
                                    });

                        } else {
                            Toast.makeText(MZBaseActivity.getCurrentActivity(), "Failed to reauthenticate", Toast.LENGTH_LONG).show();

                            callBack.result(false, null);
                        }
                    }
                });
    }


    /**
     * Does nothing when not signed in. Otherwise it reauthenticates with the stored email and
     * password, and the listener only writes a log line; no result reaches any caller.
     */
    public void userReauthenticate() {
        if (!MZServer.shared().hasSignedIn()) {
            return;
        }

        String email = "";
        String pwd = "";

        if (!getUserEmail().isEmpty()) {
            email = getUserEmail();
            pwd = getUserPassword();
        }

        AuthCredential credential = EmailAuthProvider.getCredential(getUserEmail(), getUserPassword());

        // Re-authenticate with the stored credentials
        shared().user.reauthenticate(credential)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        MLog.d(TAG, "User re-authenticated.");
                    }
                });
    }
}
