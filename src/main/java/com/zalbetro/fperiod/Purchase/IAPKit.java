/*
 * Wraps Google Play Billing for a single one-time product and keeps the purchased state as a
 * SystemKit sign, which PurchaseKit reads. initIAP builds the client and connects. Once setup
 * succeeds, it queries owned in-app purchases, updates the sign from the first one, then loads the
 * product's details into static fields. showPurchaseAlert and startPurchase launch the billing
 * flow with those details, and flow results return through purchasesUpdatedListener into
 * handlePurchase. A successful acknowledgement sets the sign and restarts HomeActivity.
 */
package com.zalbetro.fperiod.Purchase;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lxj.xpopup.XPopup;
import com.zalbetro.fperiod.Common.AlertView.MZPremiumAlert;
import com.zalbetro.fperiod.Common.CallBack.ResultCallBack;
import com.zalbetro.fperiod.Common.SystemKit;
import com.zalbetro.fperiod.Localizable.MZLanguage;
import com.zalbetro.fperiod.R;
import com.zalbetro.fperiod.home.c.HomeActivity;
import com.zalbetro.fperiod.home.c.MZBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IAPKit {

    /**
     * initIAP must run before any method that touches billingClient, and the context it receives
     * must be an Activity, because reconnecting and launching the flow cast it.
     */
    private static volatile IAPKit shared;
    private Context mContext;
    private BillingClient billingClient;
    public static IAPKit share(){
        if (shared == null){
            synchronized (IAPKit.class){
                shared = new IAPKit();
            }
        }
        return shared;
    }
    public static String premiumId = "mmd.fperiod.g.pro";
    public static String IAPPurhcasedFlag = "IAPPurhcasedFlag";

    /**
     * Receives the results of launched billing flows; a failed or cancelled flow, or a null list,
     * changes nothing.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = (responseCode, list) -> {
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        }
    };

    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // An unacknowledged purchase is acknowledged first; the sign is then set only by the
            // listener, and only if acknowledgement succeeds.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else if (!SystemKit.everRegister(IAPPurhcasedFlag)){
                SystemKit.registerSign(IAPPurhcasedFlag);
            }
        } else {
            // Any other state, such as pending, clears the sign, so premium access lasts only
            // while Play reports the purchase as purchased.
            SystemKit.removeSign(IAPPurhcasedFlag);
        }
    }

    /**
     * Code 0 is BillingResponseCode.OK. A failed acknowledgement leaves the sign unset, and the
     * next startup query acknowledges the purchase again because it is still unacknowledged.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {
        if (billingResult.getResponseCode() == 0){
            SystemKit.registerSign(IAPPurhcasedFlag);
            HomeActivity.reStart(MZBaseActivity.getCurrentActivity());
        }
    };

    public void initIAP(Context context)
    {
        mContext = context;
        // The library requires enablePendingPurchases before build(); the listener receives all
        // flow results.
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        startConnection();
    }

    public void startConnection(){

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            // A null result or an empty list clears the sign, so the sign survives
                            // only while Play still returns an owned purchase. Only the first
                            // purchase is inspected, which is enough because only one product is
                            // sold.
                            if (billingResult == null || list.size() == 0){
                                SystemKit.removeSign(IAPPurhcasedFlag);
                            } else {
                                Purchase purchase = list.get(0);
                                handlePurchase(purchase);
                            }
                            // Product details load after the ownership check in both branches.
                            showProductsToPurchase();
                        }
                    });
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Retry the connection after a short delay
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits three seconds on a background thread, then returns to the UI
                            // thread through the stored context, which therefore must be an
                            // Activity; this retry repeats after every disconnection, with no
                            // limit.
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                        }
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startConnection();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    public void showProductsToPurchase() {
        List<String> skuIDList = new ArrayList<>();
        skuIDList.add(premiumId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuIDList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // An empty list leaves the previously cached details and texts unchanged.
                        if (skuDetailsList.size() == 0) return;
                        // Only one id was queried, so the first entry is that product; title,
                        // description and price are static so UI code can read them.
                        cSkuDetails = skuDetailsList.get(0);
                        title = cSkuDetails.getTitle();
                        description = cSkuDetails.getDescription();
                        price = cSkuDetails.getPrice();
                        // The launch page's "Remove ads" leaves the offer to the home page whose start loads the product.
                        if (PurchaseKit.homeShowPurchase) {
                            PurchaseKit.homeShowPurchase = false;
                            showPurchaseAlert();
                        }
                    }
                });
    }

    private SkuDetails cSkuDetails;
    public static String title = "";
    public static String price = "";
    public static String description = "";

    /**
     * Every code other than FEATURE_NOT_SUPPORTED counts as available, including errors such as a
     * disconnected service.
     */
    public Boolean isSubscriptionAvaliable(){
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens Play's purchase sheet over the stored Activity; the outcome arrives later through
     * purchasesUpdatedListener, not from this call.
     */
    public void launchPurchase(SkuDetails skuDetails){
        Activity mActivity = (Activity) mContext;
        BillingFlowParams billingFlowParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult responseCode = billingClient.launchBillingFlow(mActivity, billingFlowParams);
    }

    public void showPurchaseAlert(){
        // The alert body is the description, a blank line, then the price.
        String priceString = description + "\n" + "\n" + price;
        MZPremiumAlert alertView = new MZPremiumAlert(MZBaseActivity.getCurrentActivity(), title, priceString);
        alertView.confirmText = MZLanguage.localized(R.string.继续);
        new XPopup.Builder(MZBaseActivity.getCurrentActivity()).asCustom(alertView).show();
        // The callback ignores its success flag and error: any call starts the billing flow with
        // the cached details and closes the alert.
        alertView.callBack = new ResultCallBack() {
            @Override
            public void result(Boolean isSuc, Error error) {
                launchPurchase(cSkuDetails);
                alertView.dismiss();
            }
        };
        alertView.show();
    }

    /**
     * Skips the alert and launches the flow directly with the details that showProductsToPurchase
     * last cached.
     */
    public void startPurchase(){
        launchPurchase(cSkuDetails);
    }
}
