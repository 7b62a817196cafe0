/*
 * Tests the user-center page reached from settings once signed in. Before each test, the server is
 * cleared and a new email signs in through the sign-in page, which creates the account and its
 * UserData document. The tests then check the row values and the mails sent by the Password and
 * Verified rows. They also cover logout that keeps local data and account deletion. The last test
 * renders the Email row into the Delete row's recycled cell to check that the cell's delete
 * styling and tap are reset.
 */
package com.zalbetro.fperiod.Data.C;

import static com.zalbetro.fperiod.Data.C.SignInActivityTest.openAccount;
import static com.zalbetro.fperiod.Data.C.SignInActivityTest.row;
import static com.zalbetro.fperiod.Data.C.SignInActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class UserCenterActivityTest {

    /**
     * This is the home activity from setup; every test reaches the user center from it through
     * openAccount.
     */
    private Activity home;

    @Before
    public void signedIn() {
        FirebaseAuth.reset();
        FirebaseFirestore.reset();
        home = AppRun.start();
        Activity signIn = openAccount(home);
        type(signIn, "ann@example.com", "secret1");
        signIn.findViewById(R.id.loginBtn).performClick();
        // Idling lets account creation and the first sync finish, which the delete test relies on
        // for the server document.
        AppRun.idle(Duration.ofSeconds(2));
    }

    /** The rows show the account's email; Password sends the reset mail, Verified "No" the verification mail. */
    @Test
    public void rowsShowTheEmailAndSendTheResetAndVerificationMails() {
        Activity center = openAccount(home);
        assertEquals("ann@example.com", value(center, R.string.Email));

        row(center.getWindow().getDecorView(), center.getString(R.string.Password)).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        // This confirms the send-reset dialog; afterwards the row's value reads "Sent".
        center.findViewById(R.id.alert_confirm).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        assertEquals("Sent", value(center, R.string.Password));
        assertEquals(FirebaseAuth.Mail.PASSWORD_RESET, FirebaseAuth.lastMailTo("ann@example.com").type);

        // A new account is unverified, and tapping Verified sends the mail without a dialog.
        assertEquals("No", value(center, R.string.Verified));
        row(center.getWindow().getDecorView(), center.getString(R.string.Verified)).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        assertEquals("Sent", value(center, R.string.Verified));
        assertEquals(FirebaseAuth.Mail.VERIFY_EMAIL, FirebaseAuth.lastMailTo("ann@example.com").type);
    }

    /** Log out -> Reserve signs out, keeps the local records and closes the page. */
    @Test
    public void signOutKeepingLocalDataClosesThePage() {
        // Recording a period gives local data whose survival after logout is checked at 531.
        home.findViewById(R.id.record_btn).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        home.findViewById(R.id.alert_confirm).performClick();
        AppRun.idle(Duration.ofSeconds(3));
        Activity center = openAccount(home);
        row(center.getWindow().getDecorView(), center.getString(R.string.Logout)).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        // alert_confirm2 is the choice that keeps local records, unlike alert_confirm in the
        // sign-in test.
        center.findViewById(R.id.alert_confirm2).performClick();
        AppRun.idle(Duration.ofSeconds(1));

        assertTrue(center.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNotNull(UserModel.shareUserInforModel().getBeginDate());
        // Once signed out, the account row opens sign-in again.
        assertEquals(SignInActivity.class, openAccount(home).getClass());
    }

    /** Delete account removes the account and its server document, signs out and closes the page. */
    @Test
    public void deleteAccountRemovesTheAccountAndItsServerData() {
        String user = "UserData/" + FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertNotNull(FirebaseFirestore.documentData(user));
        Activity center = openAccount(home);
        row(center.getWindow().getDecorView(), center.getString(R.string.删除账号)).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        center.findViewById(R.id.alert_confirm).performClick();
        AppRun.idle(Duration.ofSeconds(1));

        assertEquals("User account deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(center.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(FirebaseFirestore.documentData(user));
        // A deleted account can no longer sign in with its old password.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@example.com", "secret1").isSuccessful());
    }

    /** The Delete row's cell, rebound as the Email row (as the list recycles cells), loses the red title and the delete tap. */
    @Test
    public void emailRowReboundFromTheDeleteCellHasNoDeleteTapOrRedTitle() {
        Activity center = openAccount(home);
        ListView list = center.findViewById(R.id.settingListView);
        // Two parents up from the row's common_btn is the whole list cell.
        View cell = (View) row(center.getWindow().getDecorView(), center.getString(R.string.删除账号)).getParent().getParent();
        // Position getHeaderViewsCount is the first data row, the Email row, and the Delete cell
        // is passed in as convertView to be rebound.
        View email = list.getAdapter().getView(list.getHeaderViewsCount(), cell, list).findViewById(R.id.common_btn);

        assertFalse(email.hasOnClickListeners());
        assertEquals(center.getColor(R.color.TEXT_COLOR), ((TextView) email.findViewById(R.id.title_label)).getCurrentTextColor());
    }

    private static String value(Activity center, int title) {
        // The value shown on a row is the input_text_field inside that row's common_btn.
        return ((TextView) row(center.getWindow().getDecorView(), center.getString(title)).findViewById(R.id.input_text_field)).getText().toString();
    }
}
