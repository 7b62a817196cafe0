/* Stand-in for Play Billing's BillingClient (not served here): no store and no network; the user is UNPAID.
   It connects with OK, holds no purchase, describes each requested product with a plain price, and every billing flow
   ends without a purchase (USER_CANCELED, null list). All answers arrive on the main looper.
   Only a test may record a purchase, through recordPurchaseForTest; queries then return it, unacknowledged until
   acknowledgePurchase. Only the members the app calls, plus the two test-only hooks. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class SkuType {
        public static final String INAPP = "inapp";
    }

    public static class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    /** The price every product is described with. */
    private static final String PLAIN_PRICE = "$0.99";

    /** Purchases recorded by tests: purchase token -> acknowledged. Shared like an account's purchases. */
    private static final Map<String, Boolean> recordedPurchases = new LinkedHashMap<>();
    private static int purchaseCount = 0;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is not used in this stub, and nothing ever connects to Google Play.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // This builds even without a listener or enablePendingPurchases, whereas Play
            // Billing's build throws in either case.
            return new BillingClient(listener);
        }
    }

    /**
     * TEST-ONLY hook (the app never calls it): records an owned, unacknowledged in-app purchase of the given product,
     * as if the user had bought it. Returns its purchase token.
     */
    public static String recordPurchaseForTest(String sku) {
        synchronized (recordedPurchases) {
            purchaseCount++;
            String token = "test-purchase-" + purchaseCount + "-" + sku;
            recordedPurchases.put(token, false);
            return token;
        }
    }

    /** TEST-ONLY hook (the app never calls it): forgets every purchase recorded by recordPurchaseForTest. */
    public static void clearPurchasesForTest() {
        synchronized (recordedPurchases) {
            recordedPurchases.clear();
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Setup always succeeds here and onBillingServiceDisconnected is never called,
                // whereas Play Billing can fail setup or lose the connection later.
                connected = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    /**
     * Once connected, every feature counts as supported, whereas Play Billing can answer
     * FEATURE_NOT_SUPPORTED.
     */
    public BillingResult isFeatureSupported(String feature) {
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(final String skuType, final PurchasesResponseListener listener) {
        final int code = connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        final List<Purchase> purchases = new ArrayList<>();
        if (connected && SkuType.INAPP.equals(skuType)) {
            synchronized (recordedPurchases) {
                for (Map.Entry<String, Boolean> entry : recordedPurchases.entrySet()) {
                    purchases.add(new Purchase(entry.getKey(), Purchase.PurchaseState.PURCHASED, entry.getValue()));
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(code), purchases);
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final int code = connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        final List<SkuDetails> details = new ArrayList<>();
        if (connected) {
            for (String sku : params.getSkusList()) {
                // Any product id is described, with the id as its title and a fixed price, whereas
                // Play Billing returns only the products set up for the app.
                details.add(new SkuDetails(sku, "In-app product " + sku, PLAIN_PRICE));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(code), details);
            }
        });
    }

    /** The flow never buys: it ends as if the user closed it (USER_CANCELED, null list). */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int code;
        if (!connected) {
            code = BillingResponseCode.SERVICE_DISCONNECTED;
        } else if (params == null || params.getSkuDetails() == null) {
            code = BillingResponseCode.DEVELOPER_ERROR;
        } else {
            code = BillingResponseCode.USER_CANCELED;
        }
        if (purchasesUpdatedListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(code), null);
                }
            });
        }
        return new BillingResult(code == BillingResponseCode.USER_CANCELED ? BillingResponseCode.OK : code);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final int code;
        if (!connected) {
            code = BillingResponseCode.SERVICE_DISCONNECTED;
        } else {
            synchronized (recordedPurchases) {
                String token = params.getPurchaseToken();
                if (token != null && recordedPurchases.containsKey(token)) {
                    recordedPurchases.put(token, true);
                    code = BillingResponseCode.OK;
                } else {
                    code = BillingResponseCode.ITEM_NOT_OWNED;
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(new BillingResult(code));
            }
        });
    }
}
