/*
 * Launches the sign-up and reset-password screens directly by intent on top of the running app.
 * Both follow the same flow. Send mails a code, which is read back with FirebaseAuth.lastMailTo. A
 * wrong code then leaves the account state unchanged, while the mailed code completes the action
 * and closes the page. enter and wrong keep the two code attempts uniform.
 */
package com.zalbetro.fperiod.Data.C;

import static com.zalbetro.fperiod.Data.C.SignInActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Data.MZRequest.MZAccount;
import com.zalbetro.fperiod.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The code-by-mail screens nothing in the app starts, started from the running app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SignUpActivityTest {

    @Before
    public void emptyServer() {
        // Each test starts with no accounts, no mails and no documents.
        FirebaseAuth.reset();
        FirebaseFirestore.reset();
    }

    /** Send mails a sign-up code; a wrong code makes no account, the mailed one makes it, signs in and syncs. */
    @Test
    public void signUpTakesOnlyTheMailedCode() {
        Activity home = AppRun.start();
        // An explicit intent opens the screen, because no path in the app leads to it.
        Activity signUp = AppRun.launch(new Intent(home, SignUpActivity.class));
        type(signUp, "ann@example.com", "secret1");
        // A valid email and password enable send, but login waits for a code.
        assertTrue(signUp.findViewById(R.id.sendBtn).isEnabled());
        assertFalse(signUp.findViewById(R.id.loginBtn).isEnabled());
        signUp.findViewById(R.id.sendBtn).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        // lastMailTo gives the most recent mail to that address, carrying its type and code.
        FirebaseAuth.Mail mail = FirebaseAuth.lastMailTo("ann@example.com");
        assertEquals(FirebaseAuth.Mail.SIGN_UP_CODE, mail.type);

        enter(signUp, R.id.loginBtn, wrong(mail.code));
        assertFalse(signUp.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        enter(signUp, R.id.loginBtn, mail.code);
        assertTrue(signUp.isFinishing());
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isEmailVerified());
        assertEquals("ann@example.com", MZAccount.getUserEmail());
        // A document for the new user shows the sign-in went on to sync.
        assertNotNull(FirebaseFirestore.documentData("UserData/" + FirebaseAuth.getInstance().getCurrentUser().getUid()));
    }

    /** Send mails a reset code to a known email; a wrong code keeps the old password, the mailed one sets the new. */
    @Test
    public void resetPasswordTakesOnlyTheMailedCode() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "secret1");
        // The account exists with secret1 and the app starts signed out; secret2 is typed as the
        // new password.
        FirebaseAuth.getInstance().signOut();
        Activity home = AppRun.start();
        Activity reset = AppRun.launch(new Intent(home, ResetPasswordActivity.class));
        type(reset, "ann@example.com", "secret2");
        assertTrue(reset.findViewById(R.id.sendBtn).isEnabled());
        reset.findViewById(R.id.sendBtn).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        FirebaseAuth.Mail mail = FirebaseAuth.lastMailTo("ann@example.com");
        assertEquals(FirebaseAuth.Mail.PASSWORD_RESET, mail.type);

        enter(reset, R.id.resetBtn, wrong(mail.code));
        assertFalse(reset.isFinishing());
        // The old password still works after the wrong code. Signing out keeps that check from
        // leaving a signed-in user for the next step.
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "secret1").isSuccessful());
        FirebaseAuth.getInstance().signOut();

        enter(reset, R.id.resetBtn, mail.code);
        assertTrue(reset.isFinishing());
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "secret2").isSuccessful());
    }

    private static void enter(Activity page, int button, String code) {
        ((EditText) page.findViewById(R.id.codeInput)).setText(code);
        page.findViewById(button).performClick();
        // Two seconds covers the code check and, on success, finishing the page.
        AppRun.idle(Duration.ofSeconds(2));
    }

    private static String wrong(String code) {
        // This always returns a code different from the mailed one: "000000" maps to "111111", and
        // any other code maps to "000000".
        return code.equals("000000") ? "111111" : "000000";
    }
}
