package com.zalbetro.fperiod.Data.C;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.Diary.Kit.DiaryKit;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.setting.v.MZInputField;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SignInActivityTest {
    static View row(View v, String title) {
        if (v.getId() == R.id.common_btn && ((MZInputField) v).titleLabel != null) {
            View cell = (View) v.getParent();
            TextView t = ((View) cell.getParent()).findViewById(R.id.title_label);
            if (t != null && t.getText().toString().equals(title)) return v;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = row(((ViewGroup) v).getChildAt(i), title);
            if (f != null) return f;
        }
        return null;
    }
    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T f = find(((ViewGroup) v).getChildAt(i), c);
            if (f != null) return f;
        }
        return null;
    }
    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    Activity signIn(Activity home, String email, String pw) {
        home.findViewById(R.id.setting_btn).performClick();
        Activity setting = AppRun.next();
        row(setting.getWindow().getDecorView(), setting.getString(R.string.Account)).performClick();
        Activity signIn = AppRun.next();
        ((EditText) signIn.findViewById(R.id.emailInput)).setText(email);
        ((EditText) signIn.findViewById(R.id.passwordInput)).setText(pw);
        signIn.findViewById(R.id.loginBtn).performClick();
        AppRun.idle(Duration.ofSeconds(2));
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " finished " + signIn.isFinishing());
        return AppRun.follow(signIn);
    }

    @Test
    public void explore() {
        Activity home = AppRun.start();
        home.findViewById(R.id.record_btn).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        home.findViewById(R.id.alert_confirm).performClick();
        AppRun.idle(Duration.ofSeconds(3));
        System.out.println("begin " + UserModel.shareUserInforModel().getBeginDate());
        home.findViewById(R.id.card_view).performClick();
        Activity diary = AppRun.next();
        GridView grid = find(diary.getWindow().getDecorView(), GridView.class);
        grid.getChildAt(0).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        System.out.println("marks " + DiaryKit.getDiaryMarkDataWithDateRange(new Date(0), new Date(), true));
        diary.finish();
        Activity after = signIn(home, "new@example.com", "secret1");
        System.out.println("after " + after);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        System.out.println("doc " + FirebaseFirestore.documentData("UserData/" + uid));
        System.out.println("period " + FirebaseFirestore.documentData("UserData/" + uid + "/PeriodData/userPeriod"));
        Activity setting = AppRun.launch(new android.content.Intent(home, com.zalbetro.fperiod.setting.c.SettingActivity.class));
        row(setting.getWindow().getDecorView(), setting.getString(R.string.Account)).performClick();
        Activity center = AppRun.next();
        System.out.println("center " + center);
        dump(center.getWindow().getDecorView(), "");
        row(center.getWindow().getDecorView(), setting.getString(R.string.Logout)).performClick();
        AppRun.idle(Duration.ofSeconds(1));
        center.findViewById(R.id.alert_confirm).performClick();
        Activity restarted = AppRun.follow(center);
        System.out.println("restarted " + restarted + " begin " + UserModel.shareUserInforModel().getBeginDate() + " marks " + DiaryKit.getDiaryMarkDataWithDateRange(new Date(0), new Date(), true).size());
        Activity again = signIn(restarted, "new@example.com", "secret1");
        System.out.println("again " + again + " begin " + UserModel.shareUserInforModel().getBeginDate() + " marks " + DiaryKit.getDiaryMarkDataWithDateRange(new Date(0), new Date(), true).size());
    }
}
