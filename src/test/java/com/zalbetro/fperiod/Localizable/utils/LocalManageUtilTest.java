package com.zalbetro.fperiod.Localizable.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalManageUtilTest {

    @Test
    public void savedChineseChoiceShowsTheRestartedHomeInChinese() {
        Activity home = AppRun.start();
        assertEquals("Today", home.getString(R.string.今天));

        // What the language picker's confirm does.
        LocalManageUtil.saveSelectLanguage(home, "zh-Hans");
        HomeActivity.reStart(home);
        Activity restarted = AppRun.next();

        assertEquals(HomeActivity.class, restarted.getClass());
        assertEquals("今天", restarted.getString(R.string.今天));
        assertEquals("本次", MZLanguage.localized(R.string.本次));
        List<String> texts = AppRun.texts(restarted.getWindow().getDecorView());
        String today = MZLanguage.transformTime(new Date());
        assertTrue(today, today.contains("月"));
        assertTrue(texts.toString(), texts.contains(today));
    }
}
