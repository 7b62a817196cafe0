/*
 * Robolectric tests of the language choice. One test saves a language code through LocalManageUtil
 * and restarts home, then checks that resources, MZLanguage lookups and date formatting all switch
 * to Chinese. The other compares every values-* folder against the default folder's translatable
 * string names. It then checks that each code the settings offer resolves to a translation. The
 * choice persists, so the @After step clears it before the next test.
 */
package com.zalbetro.fperiod.Localizable.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalbetro.fperiod.AppRun;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class LocalManageUtilTest {

    @After
    public void forgetTheChosenLanguage() {
        AppRun.forgetChosenLanguage();
    }

    @Test
    public void savedChineseChoiceShowsTheRestartedHomeInChinese() {
        Activity home = AppRun.start();
        // English is the default before any choice is saved.
        assertEquals("Today", home.getString(R.string.今天));

        // What the language picker's confirm does.
        LocalManageUtil.saveSelectLanguage(home, "zh-Hans");
        // The saved language takes effect only in the restarted home, which AppRun.next returns.
        HomeActivity.reStart(home);
        Activity restarted = AppRun.next();

        assertEquals(HomeActivity.class, restarted.getClass());
        assertEquals("今天", restarted.getString(R.string.今天));
        assertEquals("本次", MZLanguage.localized(R.string.本次));
        List<String> texts = AppRun.texts(restarted.getWindow().getDecorView());
        String today = MZLanguage.transformTime(new Date());
        // Today's date, formatted for Chinese, must contain 月. The message shows the string when
        // the check fails.
        assertTrue(today, today.contains("月"));
        // The restarted home must show that same date text somewhere in its window.
        assertTrue(texts.toString(), texts.contains(today));
    }

    /** The names of a values file's translatable strings. */
    private static Set<String> names(File file) throws Exception {
        Set<String> out = new TreeSet<>();
        // DOM parsing collects only string elements, so plurals and arrays are never compared.
        NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("string");
        for (int i = 0; i < strings.getLength(); i++) {
            Element string = (Element) strings.item(i);
            // getAttribute returns an empty string when the attribute is missing, so only an
            // explicit "false" leaves a string out.
            if (!"false".equals(string.getAttribute("translatable"))) out.add(string.getAttribute("name"));
        }
        return out;
    }

    @Test
    public void everyOfferedLanguageResolvesToAFolderWithEveryString() throws Exception {
        Set<String> required = new TreeSet<>();
        // The relative paths resolve against the working directory, which must be the module root.
        for (File file : new File("src/main/res/values").listFiles()) required.addAll(names(file));
        for (File folder : new File("src/main/res").listFiles((dir, name) -> name.startsWith("values-"))) {
            Set<String> have = new TreeSet<>();
            for (File file : folder.listFiles()) have.addAll(names(file));
            // The sets must be equal, so an extra or a missing name fails. The message names the
            // folder.
            assertEquals(folder.getName(), required, have);
        }

        Activity home = AppRun.start();
        // The codes the general settings' language wheel offers.
        for (String code : Arrays.asList("ru", "de", "fr", "es", "pt", "zh-Hans", "zh-Hant", "ja", "pl", "tr", "ko",
                "nl", "id", "vi", "ar", "it", "hi", "fa", "sv")) {
            LocalManageUtil.saveSelectLanguage(home, code);
            // "Settings" is the English text; a code that fell back to the default language would
            // show it.
            assertNotEquals(code, "Settings", MZLanguage.localized(R.string.设置));
        }
    }
}
