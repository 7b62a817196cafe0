/*
 * Premium is granted only on the "g" app channel, and only when IAPKit's purchase sign is set;
 * homeShowPurchase asks IAPKit to show the offer once product details arrive.
 */
package com.zalbetro.fperiod.Purchase;

import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.home.BaseApplication;

public class PurchaseKit {
    public static Boolean homeShowPurchase = false;

    public static Boolean isPremiumUser(){
        if (BaseApplication.appChannel.contentEquals("g"))
            return SystemKit.everRegister(IAPKit.IAPPurhcasedFlag);
        else
            return false;
    }

}
