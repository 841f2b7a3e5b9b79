// Stand-in for Google Play Billing (the billing library talks to the Play Store, which is not
// here): answers UNPAID. The connection is set up at once; product queries answer only the
// products of the stand-in's own catalogue (empty unless a test adds some with putProductForTest);
// every purchase flow ends as USER_CANCELED with no purchase, and no purchases are owned. Only a
// test's own call to setNextPurchaseForTest makes the next flow answer OK with a purchase, which
// then stays owned (listed by queryPurchasesAsync) until consumed. Answers arrive on the main
// thread, after the call returns.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    private static final String TAG = "BillingClient";

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    // The store side, shared by every client of the process; guarded by STORE_LOCK.
    private static final Object STORE_LOCK = new Object();
    private static final Map<String, ProductDetails> CATALOGUE = new HashMap<>();
    private static final List<Purchase> OWNED = new ArrayList<>();
    private static Integer sNextPurchaseState;
    private static int sOrderCount;

    private final Context mContext;
    private final PurchasesUpdatedListener mPurchasesUpdatedListener;
    private volatile int mConnectionState = ConnectionState.DISCONNECTED;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context.getApplicationContext();
        mPurchasesUpdatedListener = listener;
    }

    /**
     * For tests: adds (or replaces) an in-app product in the stand-in's catalogue.
     */
    public static void putProductForTest(String productId, String name, long priceAmountMicros, String currencyCode) {
        synchronized (STORE_LOCK) {
            CATALOGUE.put(productId, new ProductDetails(productId, ProductType.INAPP, name, priceAmountMicros, currencyCode));
        }
    }

    /**
     * For tests: makes the next launchBillingFlow (and only that one) end with a purchase in the
     * given state, Purchase.PurchaseState.PURCHASED or PENDING.
     */
    public static void setNextPurchaseForTest(int purchaseState) {
        if (purchaseState != Purchase.PurchaseState.PURCHASED && purchaseState != Purchase.PurchaseState.PENDING) {
            throw new IllegalArgumentException("purchaseState must be PURCHASED or PENDING: " + purchaseState);
        }
        synchronized (STORE_LOCK) {
            sNextPurchaseState = purchaseState;
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Pending purchases are always delivered by this stand-in.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    public boolean isReady() {
        return mConnectionState == ConnectionState.CONNECTED;
    }

    public void startConnection(BillingClientStateListener listener) {
        if (mConnectionState != ConnectionState.CONNECTED) {
            mConnectionState = ConnectionState.CONNECTING;
        }
        postToMain(() -> {
            mConnectionState = ConnectionState.CONNECTED;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!isReady()) {
            postToMain(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        synchronized (STORE_LOCK) {
            for (QueryProductDetailsParams.Product product : params.mProductList) {
                ProductDetails details = CATALOGUE.get(product.mProductId);
                if (details != null && details.getProductType().equals(product.mProductType)) {
                    found.add(details);
                }
            }
        }
        Log.i(TAG, "queryProductDetailsAsync " + params.mProductList.size() + " asked, " + found.size() + " found");
        postToMain(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /**
     * Answers OK when the flow "opened"; its outcome goes to the PurchasesUpdatedListener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return disconnected();
        }
        String productId = params.mProductDetailsParamsList.get(0).mProductDetails.getProductId();
        Integer state;
        Purchase purchase = null;
        synchronized (STORE_LOCK) {
            state = sNextPurchaseState;
            sNextPurchaseState = null;
            if (state != null) {
                sOrderCount++;
                String orderId = "GPA.STANDIN-" + System.currentTimeMillis() + "-" + sOrderCount;
                purchase = new Purchase(orderId, mContext.getPackageName(), productId, System.currentTimeMillis(),
                        state, UUID.randomUUID().toString(), params.mObfuscatedAccountId, params.mObfuscatedProfileId);
                OWNED.add(purchase);
            }
        }
        Log.i(TAG, "launchBillingFlow " + productId + " profileId: " + params.mObfuscatedProfileId
                + (purchase == null ? " -> USER_CANCELED" : " -> " + purchase.getOriginalJson()));
        final Purchase result = purchase;
        postToMain(() -> {
            if (mPurchasesUpdatedListener == null) {
                return;
            }
            if (result == null) {
                mPurchasesUpdatedListener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.USER_CANCELED, "The purchase was not paid."), null);
            } else {
                mPurchasesUpdatedListener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(result));
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Lists the owned (not yet consumed) purchases; every purchase here is an in-app one.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!isReady()) {
            postToMain(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> owned = new ArrayList<>();
        if (ProductType.INAPP.equals(params.mProductType)) {
            synchronized (STORE_LOCK) {
                owned.addAll(OWNED);
            }
        }
        postToMain(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        if (!isReady()) {
            postToMain(() -> listener.onConsumeResponse(disconnected(), params.mPurchaseToken));
            return;
        }
        boolean consumed = false;
        synchronized (STORE_LOCK) {
            Iterator<Purchase> it = OWNED.iterator();
            while (it.hasNext()) {
                if (it.next().getPurchaseToken().equals(params.mPurchaseToken)) {
                    it.remove();
                    consumed = true;
                    break;
                }
            }
        }
        Log.i(TAG, "consumeAsync " + params.mPurchaseToken + " consumed: " + consumed);
        BillingResult result = consumed
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token.");
        postToMain(() -> listener.onConsumeResponse(result, params.mPurchaseToken));
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
