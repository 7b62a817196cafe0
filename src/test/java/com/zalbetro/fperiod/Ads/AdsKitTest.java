/*
 * Checks that AdsKit.ifNoAd follows the ad-free expiry date saved through SystemKit. It is false
 * before any date is saved, true while the saved date lies a minute ahead, and false once it lies
 * a minute behind.
 */
package com.zalbetro.fperiod.Ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalbetro.fperiod.Common.SystemKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AdsKitTest {
    @Test
    public void adFreeEndsAtTheSavedExpiryDate() {
        assertFalse(AdsKit.ifNoAd());
        SystemKit.setSpDateValue(SystemKit.AdFreeExpiredDate, new Date(System.currentTimeMillis() + 60_000));
        assertTrue(AdsKit.ifNoAd());
        SystemKit.setSpDateValue(SystemKit.AdFreeExpiredDate, new Date(System.currentTimeMillis() - 60_000));
        assertFalse(AdsKit.ifNoAd());
    }
}
