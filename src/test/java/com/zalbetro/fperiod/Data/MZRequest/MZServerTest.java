/*
 * Robolectric tests checking that the app's sync classes write local diary and period data to
 * Firestore and pull remote entries back, with every test starting signed in. The @Before method
 * resets auth and Firestore, starts the home activity and signs in through the account screen. The
 * server helper reads documents under the signed-in user's UserData document, so assertions can
 * compare server fields with Realm data. Tests either drive the UI or call MZServerSex,
 * MZServerTemperature, MZServerMark and MZServer directly. They then idle the looper so
 * asynchronous writes land before the checks.
 */
package com.zalbetro.fperiod.Data.MZRequest;

import static com.zalbetro.fperiod.Data.C.SignInActivityTest.openAccount;
import static com.zalbetro.fperiod.Data.C.SignInActivityTest.row;
import static com.zalbetro.fperiod.Data.C.SignInActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Diary.M.MarkDataModel;
import com.zalbetro.fperiod.Diary.M.SexDataModel;
import com.zalbetro.fperiod.Diary.M.TemperatureDataModel;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.Request.MZServerObjectName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MZServerTest {

    private Activity home;

    @Before
    public void startSignedIn() {
        // Both resets come before the start, so no signed-in user or stored document from an
        // earlier test is left when the app begins.
        FirebaseAuth.reset();
        FirebaseFirestore.reset();
        home = AppRun.start();
        signIn();
    }

    /** While signed in, a recorded period and a sex entry are written up, and the server's update time moves past the local one. */
    @Test
    public void editsWhileSignedInAreWrittenUp() throws InterruptedException {
        home.findViewById(R.id.record_btn).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        home.findViewById(R.id.alert_confirm).performClick();
        AppRun.idle(Duration.ofSeconds(3));
        // The first element of the periodData array in the user's PeriodData/userPeriod document
        // is the period just recorded, and its beginDate must equal the user model's begin date
        // wrapped as a Timestamp.
        Map<?, ?> period = (Map<?, ?>) ((List<?>) server("/PeriodData/userPeriod").get("periodData")).get(0);
        assertEquals(new Timestamp(UserModel.shareUserInforModel().getBeginDate()), period.get("beginDate"));

        Activity diary = openDiary();
        // The first cell of the third grid in the diary view tree opens the alert whose second
        // type choice and confirm button are tapped next, producing the sex entry read back below.
        grids(diary.getWindow().getDecorView(), new ArrayList<>()).get(2).getChildAt(0).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        ((ViewGroup) diary.findViewById(R.id.type_view)).getChildAt(1).performClick();
        diary.findViewById(R.id.alert_confirm).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        Thread.sleep(700); // the check mark stays 500 ms (a real thread) before the entry is saved
        AppRun.idle(Duration.ofSeconds(1));
        // The range runs from the epoch to one day (86400000 ms) past now, so the entry saved
        // today falls inside it; get(0) takes the single entry this test created.
        SexDataModel sex = DiaryKit.getDiarySexDataWithDateRange(new Date(0), new Date(System.currentTimeMillis() + 86400000L), true).get(0);
        // The local protection is widened to long so it can equal the number held in the server
        // map.
        assertEquals((long) sex.getProtection(), server("/SexDiary/" + sex.getId()).get("protection"));
        // A server diarySexUpdateTime later than MZServerSex's last sync date shows that the write
        // moved the server time forward.
        assertTrue(((Timestamp) ((Map<?, ?>) server("").get("updateTime")).get("diarySexUpdateTime")).toDate().after(MZServerSex.getLastSyncDate()));
    }

    /** Entries another device sent up still come down when this device saves its own before the next sync. */
    @Test
    public void remoteEntriesComeDownAfterALocalSave() {
        Date now = new Date();
        DocumentReference user = FirebaseFirestore.getInstance().collection("UserData").document(MZAccount.getUserId());
        Map<String, Object> sex = new HashMap<>(Map.of("updateTime", now, "createTime", now, "recordDate", now, "protection", 1, "deleted", false));
        user.collection(MZServerObjectName.SEX_DIARY).document("1").set(sex);
        Map<String, Object> temperature = new HashMap<>(Map.of("updatedAt", now, "createdAt", now, "recordDate", now, "temperature", 36.6, "temperatureUnit", "C", "deleted", false));
        user.collection(MZServerObjectName.TEMPERATURE_DIARY).document("1").set(temperature);
        // The dotted field paths update single entries inside the user document's updateTime map,
        // setting the sex and temperature times to the same instant as the new entries.
        user.update("updateTime.diarySexUpdateTime", new Timestamp(now), "updateTime.diaryTemperatureUpdatedAt", new Timestamp(now));

        // Local entries take id 2, so the Realm lookups for id 1 at the end can only match the
        // entries placed on the server.
        SexDataModel mySex = new SexDataModel();
        mySex.setId(2);
        mySex.setUpdateTime(now);
        mySex.setCreateTime(now);
        mySex.setRecordDate(now);
        mySex.setProtection(1);
        MZServerSex.shared().writeData(mySex);
        TemperatureDataModel myTemperature = new TemperatureDataModel();
        myTemperature.setId(2);
        myTemperature.initData(now);
        myTemperature.setRecordDate(now);
        myTemperature.setTemperatureUnit("C");
        MZServerTemperature.shared().writeData(myTemperature);
        // The local writes above happen before this sync on purpose; the idle afterwards lets the
        // download finish before Realm is queried.
        MZServer.shared().syncDataFromRemote();
        AppRun.idle(Duration.ofSeconds(1));

        assertNotNull(Realm.getDefaultInstance().where(SexDataModel.class).equalTo("id", 1L).findFirst());
        assertNotNull(Realm.getDefaultInstance().where(TemperatureDataModel.class).equalTo("id", 1L).findFirst());
    }

    /** An upload of more than 500 marks (one batch's cap) sends every one, then sets the server's mark time. */
    @Test
    public void anUploadOfMoreThan500MarksSendsThemAll() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // 501 marks is one more than the 500-per-batch cap, so mark 501 has to travel in a second
        // batch. Each mark is dated id × 86400000 ms from the epoch, giving every mark its own
        // day.
        for (long id = 1; id <= 501; id++) {
            MarkDataModel mark = realm.createObject(MarkDataModel.class, id);
            mark.setUpdatedAt(new Date());
            mark.setCreatedAt(new Date());
            mark.setRecordDate(new Date(id * 86400000L));
            mark.setMood("happy");
            mark.setSymptoms("");
        }
        realm.commitTransaction();
        // The sync date set here is the value the server's diaryMarkUpdatedAt must equal once the
        // upload finishes.
        MZServerMark.setSyncDate(new Date());
        MZServerMark.shared().batchWriteData(DiaryKit.getDiaryMarkDataWithDateRange(new Date(0), new Date(System.currentTimeMillis() + 1), true));
        AppRun.idle(Duration.ofSeconds(1));

        // Mark 501 is the one in the second batch, so its mood on the server shows that batch was
        // sent too.
        assertEquals("happy", server("/MarkDiary/501").get("mood"));
        assertEquals(new Timestamp(MZServerMark.getLastSyncDate()), ((Map<?, ?>) server("").get("updateTime")).get("diaryMarkUpdatedAt"));
    }

    /** A local basic time newer than the server's rewrites the user document but keeps a later diary time the server holds. */
    @Test
    public void aNewerLocalBasicTimeKeepsTheServersLaterDiaryTimes() {
        Timestamp later = new Timestamp(new Date());
        // The server's note time is set to now, and only after that is the local basic sync date
        // set, so the local time is newer. The sync must still leave the server's
        // diaryNoteUpdatedAt unchanged.
        FirebaseFirestore.getInstance().collection("UserData").document(MZAccount.getUserId()).update("updateTime.diaryNoteUpdatedAt", later);
        MZServer.setSyncDate(new Date());
        MZServer.shared().syncDataFromRemote();
        AppRun.idle(Duration.ofSeconds(1));

        assertEquals(later, ((Map<?, ?>) server("").get("updateTime")).get("diaryNoteUpdatedAt"));
    }

    /** A mood recorded while signed out (keeping local data) is newer than the server's: the next sign-in sends it up. */
    @Test
    public void entriesNewerThanTheServerGoUpAtSignIn() {
        Activity center = openAccount(home);
        row(center.getWindow().getDecorView(), center.getString(R.string.Logout)).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        // The logout alert's second confirm button is the one tapped here; the mood recorded next
        // stays in Realm after sign-out.
        center.findViewById(R.id.alert_confirm2).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        Activity diary = openDiary();
        ((GridView) diary.findViewById(R.id.grid_view)).getChildAt(0).performClick();
        diary.finish();
        MarkDataModel mark = DiaryKit.getDiaryMarkDataWithDateRange(new Date(0), new Date(), true).get(0);
        assertNull(server("/MarkDiary/" + mark.getId()));

        // Only the sign-in happens between the two checks; no sync call is made before the server
        // is read again.
        signIn();
        assertEquals(mark.getMood(), server("/MarkDiary/" + mark.getId()).get("mood"));
    }

    /**
     * Opens the account screen from home, types the email and password with the shared type helper
     * and taps login. It then idles two seconds so the sign-in and the writes it triggers
     * complete.
     */
    private void signIn() {
        Activity signIn = openAccount(home);
        type(signIn, "ann@example.com", "secret1");
        signIn.findViewById(R.id.loginBtn).performClick();
        AppRun.idle(Duration.ofSeconds(2));
    }

    private Activity openDiary() {
        home.findViewById(R.id.card_view).performClick();
        return AppRun.next();
    }

    /**
     * Reads the document at the signed-in user's UserData path plus the given suffix. An empty
     * path gives the user document itself, and a missing document gives null, which the sign-out
     * test checks.
     */
    private static Map<String, Object> server(String path) {
        return FirebaseFirestore.documentData("UserData/" + MZAccount.getUserId() + path);
    }

    /**
     * Depth-first walk that appends every GridView in the tree to found in layout order, without
     * looking inside a GridView's own children. The same list is returned so the call can be
     * indexed directly.
     */
    private static List<GridView> grids(View view, List<GridView> found) {
        if (view instanceof GridView) found.add((GridView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) grids(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}
