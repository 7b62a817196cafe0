/*
 * Drives the running app through the settings export and checks both paths. On a channel other
 * than Google Play, the first test records today's period, taps export and confirms the
 * rewarded-ad dialog. It then reads the share chooser intent and opens the written workbook with
 * jxl. The second test keeps the default channel and checks that export stops at the purchase
 * prompt. A cleared purchase state before each test keeps either one from starting as a buyer.
 */
package com.zalbetro.fperiod.Common;

import static com.zalbetro.fperiod.setting.c.SettingActivityTest.openSettings;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.row;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.settle;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Common.Tools.MZDateUtils;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.BaseApplication;
import com.zalbetro.fperiod.setting.c.SettingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SystemKitExportDataTest {

    @BeforeClass
    public static void skipJxlFullCollections() {
        // jxl runs System.gc() for every sheet it copies; on this host's large heap that takes seconds each.
        System.setProperty("jxl.nogc", "true");
    }

    @Before
    public void noPurchase() {
        // Each test starts with no purchase, so the Google Play test cannot skip past the purchase
        // prompt.
        BillingClient.clearPurchasesForTest();
    }

    @Test
    public void exportAfterTheRewardedAdSharesTheWorkbookWithTheRecords() throws Exception {
        Activity home = AppRun.start();
        home.findViewById(R.id.record_btn).performClick();
        // Idling lets the record dialog appear before its confirm button is looked up.
        AppRun.idle(Duration.ofMillis(500));
        home.findViewById(R.id.alert_confirm).performClick();
        // Confirming records today as the period start, which is the single data row checked at
        // the end.
        settle();
        // A build of a channel other than Google Play unlocks the export with a rewarded ad.
        BaseApplication.appChannel = "h";
        SettingActivity setting = openSettings(home);
        row(setting, R.string.导出数据).performClick();
        AppRun.idle(Duration.ofMillis(500));
        // This confirms the rewarded-ad dialog, and settle lets the ad finish and the workbook be
        // written and shared.
        setting.findViewById(R.id.alert_confirm).performClick();
        settle();

        // The chooser is the started activity; the actual send intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.ms-excel", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zalbetro.fperiod.fileprovider", uri.getAuthority());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The provider shares the files directory under "files".
        assertEquals("/files/myData.xls", uri.getPath());
        Workbook book = Workbook.getWorkbook(new File(setting.getFilesDir(), "myData.xls"));
        assertEquals(7, book.getNumberOfSheets());
        Sheet info = book.getSheet(0);
        assertEquals(setting.getString(R.string.周期), info.getName());
        assertEquals(setting.getString(R.string.周期天数), info.getCell(0, 2).getContents());
        // jxl's getCell takes column then row, so this is the value next to the cycle-length label
        // in row 2, the default 28-day cycle.
        assertEquals("28 days", info.getCell(1, 2).getContents());
        Sheet periods = book.getSheet(1);
        assertEquals(setting.getString(R.string.月经开始日期), periods.getCell(0, 0).getContents());
        // One header row plus one row for the single recorded period gives 2.
        assertEquals(2, periods.getRows());
        assertEquals(MZDateUtils.dateToLocalizedDate(MZDateUtils.getTodayBegin()), periods.getCell(0, 1).getContents());
        book.close();
    }

    @Test
    public void exportOnGooglePlayWaitsForThePurchase() throws Exception {
        SettingActivity setting = openSettings(AppRun.start());
        row(setting, R.string.导出数据).performClick();
        settle();
        // The assertion message lists every visible text, so a failure shows what the screen held
        // instead.
        assertTrue(texts(setting).toString(), texts(setting).contains(setting.getString(R.string.继续)));
        // Nothing may be written or shared before a purchase, so there is no file and no started
        // activity.
        assertFalse(new File(SystemKit.getFullFilePath(), "myData.xls").exists());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
