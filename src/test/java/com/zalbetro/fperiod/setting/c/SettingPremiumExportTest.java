/*
 * Checks that a user whose premium purchase is on record before launch gets a settings screen
 * without the premium banner or the R.string.去广告 row. It also checks that the export row goes
 * straight to a share chooser while writing a seven-sheet workbook to the app's files directory.
 */
package com.zalbetro.fperiod.setting.c;

import static com.zalbetro.fperiod.setting.c.SettingActivityTest.openSettings;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.row;
import static com.zalbetro.fperiod.setting.c.SettingActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Purchase.IAPKit;
import com.zalbetro.fperiod.Purchase.PurchaseKit;
import com.zalbetro.fperiod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SettingPremiumExportTest {
    @Test
    public void premiumUserExportsAtOnceAndSeesNoAdRows() throws Exception {
        System.setProperty("jxl.nogc", "true");   // jxl's System.gc() per sheet is slow on this host's heap
        // The purchase must be recorded before AppRun.start so that the premium check on the next
        // line already sees it.
        BillingClient.recordPurchaseForTest(IAPKit.premiumId);
        Activity home = AppRun.start();
        assertTrue(PurchaseKit.isPremiumUser());
        SettingActivity setting = openSettings(home);
        assertEquals(View.GONE, setting.findViewById(R.id.pro_bottom_view).getVisibility());
        assertFalse(texts(setting).contains(setting.getString(R.string.去广告)));

        row(setting, R.string.导出数据).performClick();
        // Export opens no other screen first: the very next activity started is the chooser.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Workbook.getWorkbook throws if the export did not write myData.xls, so a missing file
        // fails the test here.
        Workbook book = Workbook.getWorkbook(new File(setting.getFilesDir(), "myData.xls"));
        assertEquals(7, book.getNumberOfSheets());
        book.close();
    }
}
