/*
 * Pins down MZDateUtils behaviour at its edges: day differences with and without midnight
 * truncation, month counts across a year change, and the results for unparsable or null input.
 */
package com.zalbetro.fperiod.Common.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MZDateUtilsTest {
    private static Date at(String s) {
        // Parsing with minutes lets a test place two times a couple of hours apart across
        // midnight.
        return MZDateUtils.stringToDate(s, "yyyy-MM-dd HH:mm");
    }

    @Test
    public void dayCountsTruncateToMidnightOnlyWhenAsked() {
        Date late = at("2026-03-01 23:00");
        Date early = at("2026-03-02 01:00");
        // From 23:00 to 01:00 next day is only 2 hours, so the untruncated count gives 0 whole
        // days. The truncated count compares calendar days and gives 1.
        assertEquals(Integer.valueOf(0), MZDateUtils.getDaysAfterDate(early, late));
        assertEquals(Integer.valueOf(1), MZDateUtils.getDaysNumAfterDate(early, late));
        // With the arguments swapped, the truncated count turns negative, so the later date goes
        // first.
        assertEquals(Integer.valueOf(-1), MZDateUtils.getDaysNumAfterDate(late, early));
        assertTrue(MZDateUtils.isSameDay(at("2026-03-02 00:00"), early));
        assertFalse(MZDateUtils.isSameDay(late, early));
    }

    @Test
    public void monthsAcrossTheYearEnd() {
        assertEquals(Integer.valueOf(3), MZDateUtils.getMonthsAfterDate(at("2027-02-10 00:00"), at("2026-11-20 00:00")));
        assertEquals(Integer.valueOf(2), MZDateUtils.getMonthsAfterDate(at("2026-01-10 00:00"), at("2026-03-20 00:00")));
        assertEquals(Integer.valueOf(3), MZDateUtils.getMonthsAfterDate(at("2026-11-20 00:00"), at("2027-02-10 00:00")));
    }

    @Test
    public void unparsableDateIsNull() {
        assertNull(MZDateUtils.stringToDate("not a date", "yyyy-MM-dd"));
        // A null date formats to an empty string, not null.
        assertEquals("", MZDateUtils.dateToStr(null, "yyyy"));
    }
}
