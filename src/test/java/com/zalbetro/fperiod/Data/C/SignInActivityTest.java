/*
 * Exercises the sign-in page end to end against the FirebaseAuth and FirebaseFirestore classes
 * used here, which expose reset, documentData and lastMailTo for inspection. The main test records
 * a period, a mood and a note, then signs in with a new email, which creates the account and
 * uploads the data. It signs out while removing local data, signs back in and sees the records
 * restored. Other tests cover a wrong password, the email and password checks that enable the
 * buttons, and the forget link. The static helpers openAccount, row and type are shared by the
 * sign-up and user-center tests.
 */
package com.zalbetro.fperiod.Data.C;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Data.MZRequest.MZAccount;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.M.NoteDataModel;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SignInActivityTest {

    @Before
    public void emptyServer() {
        // Clearing accounts and stored documents before each test lets emails be reused and server
        // paths start empty.
        FirebaseAuth.reset();
        FirebaseFirestore.reset();
    }

    /** Records a period, a mood and a note, signs in with a new email (the account is made and the records go up),
     * signs out removing local data (the app restarts empty), signs in again and finds the records back. */
    @Test
    public void newEmailMakesTheAccountAndTheRecordsComeBackAfterRemovingLocalData() {
        Activity home = AppRun.start();
        home.findViewById(R.id.record_btn).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        home.findViewById(R.id.alert_confirm).performClick();
        // The longer idle lets the record save and the home screen refresh before the begin date
        // is read.
        AppRun.idle(Duration.ofSeconds(3));
        // The local begin date is kept to compare against the server copy and the restored copy.
        Date begin = UserModel.shareUserInforModel().getBeginDate();
        home.findViewById(R.id.card_view).performClick();
        Activity diary = AppRun.next();
        ((GridView) diary.findViewById(R.id.grid_view)).getChildAt(0).performClick();
        EditText note = diary.findViewById(R.id.input_view);
        // Focus is taken before and dropped after setText so the edit happens as a typed one
        // would; notes() later reads the stored text back.
        note.requestFocus();
        note.setText("cramps");
        note.clearFocus();
        diary.finish();

        Activity signIn = openAccount(home);
        // The mixed-case email comes back lower-cased at 217, so the account is stored in lower
        // case.
        type(signIn, "New@Example.com", "secret1");
        signIn.findViewById(R.id.loginBtn).performClick();
        AppRun.idle(Duration.ofSeconds(2));
        // A finishing page means sign-in succeeded and the page closed itself.
        assertTrue(signIn.isFinishing());
        assertEquals("new@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        String user = "UserData/" + FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Period data sits under UserData/<uid>/PeriodData/userPeriod as a list named periodData;
        // its first entry's beginDate is a Firestore Timestamp.
        Map<?, ?> period = (Map<?, ?>) ((List<?>) FirebaseFirestore.documentData(user + "/PeriodData/userPeriod").get("periodData")).get(0);
        assertEquals(new Timestamp(begin), period.get("beginDate"));
        // The note's server document id matches the local note id.
        assertEquals("cramps", FirebaseFirestore.documentData(user + "/NoteDiary/" + notes().get(0).getId()).get("content"));
        assertEquals(1, DiaryKit.getDiaryMarkDataWithDateRange(new Date(0), new Date(), true).size());

        Activity center = openAccount(home);
        assertEquals(UserCenterActivity.class, center.getClass());
        row(center.getWindow().getDecorView(), center.getString(R.string.Logout)).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        // alert_confirm is the sign-out choice that removes local data; the user-center test uses
        // alert_confirm2 to keep it.
        center.findViewById(R.id.alert_confirm).performClick();
        // Removing local data restarts the app, so follow returns the new home activity.
        home = AppRun.follow(center);
        assertEquals(HomeActivity.class, home.getClass());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(UserModel.shareUserInforModel().getBeginDate());
        assertTrue(notes().isEmpty());
        assertTrue(DiaryKit.getDiaryMarkDataWithDateRange(new Date(0), new Date(), true).isEmpty());

        signIn = openAccount(home);
        type(signIn, "new@example.com", "secret1");
        signIn.findViewById(R.id.loginBtn).performClick();
        // The second sign-in also restarts home, which then shows the downloaded records.
        home = AppRun.follow(signIn);
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(begin, UserModel.shareUserInforModel().getBeginDate());
        assertEquals("cramps", notes().get(0).getContent());
        assertEquals(1, DiaryKit.getDiaryMarkDataWithDateRange(new Date(0), new Date(), true).size());
    }

    /** A known email with a wrong password is refused with the server's message; the page stays and can try again. */
    @Test
    public void wrongPasswordIsRefusedWithItsMessage() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "secret1");
        // The account exists on the server, but the app starts signed out.
        FirebaseAuth.getInstance().signOut();
        Activity signIn = openAccount(AppRun.start());
        type(signIn, "ann@example.com", "secret2");
        signIn.findViewById(R.id.loginBtn).performClick();
        AppRun.idle(Duration.ofSeconds(1));

        // The toast is the fixed "Authentication failed." prefix joined directly to the server's
        // message.
        assertEquals("Authentication failed.The password is invalid or the user does not have a password.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(signIn.findViewById(R.id.loginBtn).isClickable());
        // A failed sign-in leaves the stored email empty.
        assertEquals("", MZAccount.getUserEmail());
    }

    /** Forget needs a valid email, login also a password of 6 to 12 characters; a bad email shows in the style colour. */
    @Test
    public void emailAndPasswordChecksGateForgetAndLogin() {
        Activity signIn = openAccount(AppRun.start());
        View forget = signIn.findViewById(R.id.forgetBtn);
        View login = signIn.findViewById(R.id.loginBtn);
        // With both fields empty, neither button is enabled.
        assertFalse(forget.isEnabled() || login.isEnabled());

        // "ann@example" has no dot in its domain, so it is invalid and shown in the style colour.
        type(signIn, "ann@example", "secret1");
        assertEquals(signIn.getColor(R.color.STYLE_COLOR), ((TextView) signIn.findViewById(R.id.emailInput)).getCurrentTextColor());
        assertFalse(forget.isEnabled() || login.isEnabled());
        // A valid email enables forget, but the 5-character password keeps login off. The lengths
        // 6 and 12 that follow pass, and 13 fails.
        type(signIn, "ann@example.com", "12345");
        assertEquals(signIn.getColor(R.color.TEXT_COLOR), ((TextView) signIn.findViewById(R.id.emailInput)).getCurrentTextColor());
        assertTrue(forget.isEnabled());
        assertFalse(login.isEnabled());
        type(signIn, "ann@example.com", "123456");
        assertTrue(login.isEnabled());
        type(signIn, "ann@example.com", "123456789012");
        assertTrue(login.isEnabled());
        type(signIn, "ann@example.com", "1234567890123");
        assertFalse(login.isEnabled());
    }

    /** Forget sends a password reset mail to the typed email, and the link hides. */
    @Test
    public void forgetSendsThePasswordResetMail() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        Activity signIn = askPasswordReset("ann@example.com");

        assertEquals(FirebaseAuth.Mail.PASSWORD_RESET, FirebaseAuth.lastMailTo("ann@example.com").type);
        assertEquals(View.INVISIBLE, signIn.findViewById(R.id.forgetBtn).getVisibility());
    }

    /** Forget for an email with no account sends nothing, and the link stays to try again. */
    @Test
    public void forgetForAnUnknownEmailKeepsTheLink() {
        Activity signIn = askPasswordReset("bob@example.com");

        assertNull(FirebaseAuth.lastMailTo("bob@example.com"));
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.forgetBtn).getVisibility());
    }

    /** Opens sign-in, types the email, taps forget and confirms the reset dialog. */
    private static Activity askPasswordReset(String email) {
        Activity signIn = openAccount(AppRun.start());
        // Forget needs only the email, so the password stays empty.
        type(signIn, email, "");
        signIn.findViewById(R.id.forgetBtn).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        // This confirms the dialog asking whether to send the reset mail.
        signIn.findViewById(R.id.alert_confirm).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        return signIn;
    }

    /** Home header -> settings -> account row: the page it opens (sign-in, or the user center when signed in). */
    public static Activity openAccount(Activity home) {
        home.findViewById(R.id.setting_btn).performClick();
        // AppRun.next returns the activity the last tap started.
        Activity setting = AppRun.next();
        row(setting.getWindow().getDecorView(), setting.getString(R.string.Account)).performClick();
        return AppRun.next();
    }

    /** The tappable field of the settings-style row with this title. */
    public static View row(View view, String title) {
        // The search is depth first; a common_btn matches when its parent's title_label has
        // exactly this text. It returns the first match in child order, or null when none matches.
        if (view.getId() == R.id.common_btn) {
            TextView label = ((View) view.getParent()).findViewById(R.id.title_label);
            return label.getText().toString().equals(title) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * setText runs the fields' text watchers, so button enabling is re-evaluated right after each
     * call.
     */
    public static void type(Activity page, String email, String password) {
        ((EditText) page.findViewById(R.id.emailInput)).setText(email);
        ((EditText) page.findViewById(R.id.passwordInput)).setText(password);
    }

    private static List<NoteDataModel> notes() {
        // This gets every note dated from the epoch up to now.
        return DiaryKit.getDiaryNoteDataWithDateRange(new Date(0), new Date(), true);
    }
}
