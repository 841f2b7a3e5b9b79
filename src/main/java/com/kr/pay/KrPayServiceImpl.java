/*
 * Connects a Google Play BillingClient to the SDK's pay flow: orderWithChannel looks up the store
 * product for a server order, and launchBillingFlow opens the purchase sheet with the order number
 * attached. Results arrive in KrPurchasesUpdatedListener. queryPurchases replays purchases the
 * store still holds; it runs after connection setup and from several lifecycle and pay hooks. Both
 * paths go through handlePurchase, which reports a purchased receipt to the server and consumes it
 * only after the server accepts it, so an unreported purchase stays in the store to be found
 * again. queryProductByPayChannel fills product names and prices from the store, while order state
 * such as mOrderInfo and mOrderNum is inherited from BasePayServices.
 */
package com.kr.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.kr.libcommon.api.KrImp;
import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.listener.IQueryProductListener;
import com.kr.libcommon.manager.GameFocusManagerV2;
import com.kr.libcommon.model.BaseResult;
import com.kr.libcommon.model.OrderResult;
import com.kr.libcommon.model.PayTypeResult;
import com.kr.libcommon.model.ProductInfo;
import com.kr.libcommon.model.QueryProductResult;
import com.kr.libcommon.pay.BasePayServices;
import com.kr.libcommon.pay.KrPayHelper;
import com.kr.libcommon.pay.server.KrPayServer;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.PluginUtils;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.pay.database.view.OrderQueryDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KrPayServiceImpl extends BasePayServices {

    private static final String TAG = "KrPayServiceImpl";
    /**
     * Built once by initBillingClient; methods that touch billing use it without a null check, so
     * init must run before any of them.
     */
    private BillingClient mBillingClient = null;
    /**
     * Counts the delayed reconnects scheduled from onBillingServiceDisconnected and is never
     * reset, so over the object's life at most 20 such retries are posted, 3000 ms apart, about
     * one minute of waiting in total.
     */
    private int mCountRetry = 0;
    private static final int MAX_RETRY_CONNECT = 20;
    private static final long DELAY_RETRY_CONNECT = 3000;
    /**
     * Main-looper handler used only to post delayed reconnects, so those connectGP retries run on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OrderQueryDialog mPendingDialog;
    /**
     * Tells the dialog's dismiss callback who closed it: dismissPendingDialog sets it false just
     * before closing, and the callback resets it to true afterwards.
     */
    private boolean dismissPendingDialogByUser = true;


    @Override
    public void init(Activity activity) {
        super.init(activity);
        // The client must exist before connectGP, which reads its connection state.
        initBillingClient();
        connectGP();
    }

    @Override
    public String getPayName() {
        return "GooglePlayPay";
    }

    @Override
    public String getChannelName() {
        return KrPayConstants.CHANNEL_NAME;
    }

    /**
     * A second call keeps the existing client. The client uses the application context and sends
     * every purchase result to KrPurchasesUpdatedListener, and enablePendingPurchases lets PENDING
     * purchases reach handlePurchase.
     */
    private void initBillingClient() {
        if(mBillingClient != null){
            return;
        }
        BillingClient.Builder builder = BillingClient.newBuilder(AppGlobals.getApplication());
        builder.setListener(new KrPurchasesUpdatedListener());
        builder.enablePendingPurchases();
        mBillingClient = builder.build();
    }

    /**
     * Starts a connection unless one is in progress or open, so callers such as queryPurchases,
     * consumePurchase and the order paths can call it freely. A successful setup replays owned
     * purchases, while a disconnect schedules another attempt through mHandler as long as
     * mCountRetry is below 20. Exceptions from startConnection are printed and swallowed.
     */
    private void connectGP() {
        final int state = mBillingClient.getConnectionState();
        if(BillingClient.ConnectionState.CONNECTING == state || BillingClient.ConnectionState.CONNECTED == state){
            //连接中或已连接
            return;
        }
        CpLogger.i(TAG,"KrPay-startConnection Billing");
        try {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    CpLogger.i(TAG,"KrPay-onBillingServiceDisconnected");
                    if (mCountRetry < MAX_RETRY_CONNECT) {
                        mCountRetry++;
                        mHandler.postDelayed(() -> connectGP(), DELAY_RETRY_CONNECT);
                    }
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    int code = billingResult.getResponseCode();
                    if (code == BillingClient.BillingResponseCode.OK) {
                        CpLogger.i(TAG, "KrPay-onBillingSetupFinished success , code:" + code);
                        //连接成功之后查询历史订单
                        queryPurchases();
                    } else {
                        CpLogger.i(TAG, "KrPay-onBillingSetupFinished failed , code:" + code);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each hook below calls queryPurchases so that purchases left unreported or unconsumed are
     * retried at that moment; queryPurchases itself returns early until billing is connected and
     * the plugin is initialised.
     */
    @Override
    public  void onActivityStart(Context context){
        CpLogger.i(TAG,"onActivityStart");
        queryPurchases();
    }

    @Override
    public void onSdkInitSuccess() {
        CpLogger.i(TAG,"onSdkInitSuccess");
        queryPurchases();
    }

    @Override
    public void onSdkRoleLogin() {
        CpLogger.i(TAG,"onSdkRoleLogin");
        queryPurchases();
    }

    @Override
    protected void onPayBefore() {
        CpLogger.i(TAG,"onPayBefore");
        queryPurchases();
    }

    @Override
    public void queryProduct(List<String> skuList, IQueryProductListener listener) {
        super.queryProduct(skuList, listener);
        // Replays pending purchases after the base product query has been started.
        queryPurchases();
    }

    @Override
    protected void queryProductByPayChannel(QueryProductResult result, IQueryProductListener listener) {
        // On every failure path in this method, the server result is handed back unchanged through
        // callbackQueryProductSuccess, so the caller still receives a success callback, only
        // without store data.
        if (isBillingClientNotAvailable()) {
            CpLogger.e(TAG, "queryProductByPayChannel error:Billing client not ready.");
            callbackQueryProductSuccess(result, listener);
            return;
        }
        // Only entries that have a channel goods id are queried, and all of them as one-time
        // (INAPP) products.
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for(QueryProductResult.Data data : result.getData()){
            String channelId = data.getChannelGoodsId();
            if (TextUtils.isEmpty(channelId)) continue;

            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(channelId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
            productList.add(product);
        }
        if(productList.isEmpty()) {
            CpLogger.e(TAG, "queryProductByPayChannel error:Product list for query is empty.");
            callbackQueryProductSuccess(result, listener);
            return;
        }
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build();

        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            int responseCode = billingResult.getResponseCode();
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                String error = "BillingClient query product failed. code = " + responseCode
                    + " " + billingResult.getDebugMessage();
                CpLogger.e(TAG, "queryProductByPayChannel error:" + error);
                callbackQueryProductSuccess(result, listener);
                return;
            }

            if(productDetailsList == null || productDetailsList.isEmpty()) {
                CpLogger.e(TAG, "queryProductByPayChannel error:No products were matched on Google Play.");
                callbackQueryProductSuccess(result, listener);
                return;
            }

            // map store product details to cp product info by channel goods id
            List<ProductInfo> productInfos = new ArrayList<>();
            // Matches each store product back to the server entry with the same channel goods id,
            // first match wins, and takes that entry's goods id. Store products with no match are
            // dropped, and server entries the store did not return are left out of the list.
            for (ProductDetails productDetails : productDetailsList) {
                String goodsId = "";
                for(QueryProductResult.Data data : result.getData()){
                    if(TextUtils.equals(productDetails.getProductId(), data.getChannelGoodsId())){
                        goodsId = data.getGoodsId();
                        break;
                    }
                }
                if (TextUtils.isEmpty(goodsId)) continue;
                ProductInfo productInfo = new ProductInfo();
                productInfo.setGoodsId(goodsId);
                productInfo.setName(productDetails.getName());
                productInfo.setDesc(productDetails.getDescription());
                // A product without a one-time offer keeps no price or currency.
                ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                if (offerDetails != null) {
                    // Converts micros to units rounded half up to two places: 1990000 gives 1.99,
                    // and 1235000 gives 1.235, which rounds to 1.24.
                    double price = BigDecimal.valueOf(offerDetails.getPriceAmountMicros() / (double)1000000)
                        .setScale(2, RoundingMode.HALF_UP)
                        .doubleValue();
                    productInfo.setPrice(price);
                    productInfo.setCurrency(offerDetails.getPriceCurrencyCode());
                    // The shared store currency is overwritten for each product, so the last
                    // product with an offer decides it.
                    KrPayHelper.INSTANCE.setStoreCurrency(offerDetails.getPriceCurrencyCode());
                }

                productInfos.add(productInfo);
            }
            CpLogger.i(TAG, "callback cp query product success");
            // Only the matched, store-priced list reaches the listener here, and it can be empty
            // when no store product matched a server entry.
            listener.onSuccess(productInfos);
        });
    }

    /**
     * isImve is true for results from onPurchasesUpdated and false for purchases replayed by
     * queryPurchases. Only when it is true does this call back the caller or show the pending
     * dialog, so replays stay silent apart from event reports. Any state other than PURCHASED or
     * PENDING is treated as a failure.
     */
    private void handlePurchase(Purchase purchase, boolean isImve){
        int purchaseState = purchase.getPurchaseState();
        CpLogger.i(TAG,"KrPay-handlePurchase , purchaseState:"+purchaseState);
        if(purchaseState == Purchase.PurchaseState.PURCHASED){
            if (mOrderInfo != null) {
                EventsReportedUtil.getInstance().pay_store_succ(mOrderInfo, mOrderNum, "google");
            }
            //购买成功
            //先上报，上报成功后再消耗
            reportPurchase(purchase);
            // Success reaches the caller as soon as the store reports PURCHASED, before the server
            // report and the consume have finished.
            if(isImve){
                callbackSuccess();
            }
        }else if(purchaseState == Purchase.PurchaseState.PENDING){
            //等待支付
            if (mOrderInfo != null) {
                EventsReportedUtil.getInstance().pay_store_fail(mOrderInfo, mOrderNum, "google",
                    String.valueOf(purchaseState), "PENDING");
            }
            if(isImve) showPendingDialog();
        }else {
            if (mOrderInfo != null) {
                EventsReportedUtil.getInstance().pay_store_fail(mOrderInfo, mOrderNum, "google",
                    String.valueOf(purchaseState), "unknown");
            }
            if(isImve) callbackFailed("onPurchasesUpdated but purchaseState is UNSPECIFIED.", purchaseState, mPayFailedTips);
        }
    }

    /**
     * Needs a connected client, a product and an activity; each failed check ends the order
     * through callbackFailed. The not-ready case also starts a reconnect, so a later attempt can
     * succeed.
     */
    private void launchBillingFlow(ProductDetails productDetails, String obfuscatedId){
        if (isBillingClientNotAvailable()) {
            connectGP();
            callbackFailed("BillingClient is not ready when launchBillingFlow.", mBillingClient.getConnectionState(), mNetworkFailedTips);
            return ;
        }
        if(productDetails == null) {
            callbackFailed("ProductDetails is null.", -1, mPayFailedTips);
            return;
        }
        if(mActivity == null) {
            callbackFailed("Activity is null when launchBillingFlow.", -1, mPayFailedTips);
            return;
        }
        BillingFlowParams.ProductDetailsParams productDetailsParams =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                        .setProductDetails(productDetails)
                        .build();
        // Put together the purchase params
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(productDetailsParams);

        // The profile id carries the order number (mOrderNum from orderWithChannel) and comes back
        // in the purchase JSON, which checkIsPoints relies on.
        BillingFlowParams billingFlowParams =
            BillingFlowParams.newBuilder()
                .setObfuscatedProfileId(obfuscatedId)   //在onPurchaseUpate时给出
                .setObfuscatedAccountId("SDKOrder")     //统一给此值
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        // Launch the billing flow
        final BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
        // The store-launch event is sent whatever the result. An OK code only means the sheet was
        // launched; the purchase outcome arrives later in onPurchasesUpdated.
        EventsReportedUtil.getInstance().pay_store(mOrderInfo, mOrderNum, "google");
        int code = billingResult.getResponseCode();
        if(code != BillingClient.BillingResponseCode.OK) {
            callbackFailed("launchBillingFlow failed. code:"+code+" "+billingResult.getDebugMessage(), code, mPayFailedTips);
        }
    }

    /**
     * Returns true when the receipt JSON lacks the profile-id key set in launchBillingFlow, that
     * is, when the purchase carries no order number from this flow. Unparsable JSON returns false,
     * so that receipt skips the login check in reportPurchase.
     */
    private boolean checkIsPoints(String originJson){
        CpLogger.i(TAG, "KrPay-checkIsPoints originalJson: "+originJson);
        try {
            JSONObject object = new JSONObject(originJson);
            return !object.has("obfuscatedProfileId");
        } catch (JSONException e) {
            e.printStackTrace();
            CpLogger.e(TAG, "KrPay-checkIsPoints exception"+ e.getMessage());
        }
        return false;
    }

    /**
     * Shown only for an immediate PENDING purchase when both an activity and order info are
     * present. The dialog shows the order id, the product name and a price built by joining the
     * currency code and the price with no separator. Any dismissal also closes the loading dialog.
     */
    private void showPendingDialog() {
        if (mActivity != null && mOrderInfo != null) {
            mPendingDialog = new OrderQueryDialog(mActivity);
            mPendingDialog.setDismissCallback(new OrderQueryDialog.DismissCallback() {
                @Override
                public void onDismiss() {
                    dismissLoadingDialog();
                    // 仅在用户关闭对话框时减少计数，SDK主动关闭时不减少
                    if(dismissPendingDialogByUser) {
                        GameFocusManagerV2.getInstance().decreaseBizCount("Pay");
                    }
                    // Resets the flag so the next dismissal counts as the user's, unless
                    // dismissPendingDialog clears it again first.
                    dismissPendingDialogByUser = true;
                }
            });
            String price = mPropInfo.getCurrencyCode()+mPropInfo.getPrice();
            mPendingDialog.setOrderNumber(mOrderInfo.getCpOrderId())
                .setPrice(price)
                .setProductName(mOrderInfo.getGoodsName())
                .addStack().show();
        }
    }

    /**
     * Closes the dialog from SDK code; clearing the flag first keeps onDismiss from decreasing the
     * Pay focus count.
     */
    private void dismissPendingDialog(){
        if (mPendingDialog != null) {
            dismissPendingDialogByUser = false;
            mPendingDialog.closeDialog();
        }
    }

    /**
     * Both isReady and a CONNECTED state are required; if either fails, the client counts as not
     * available.
     */
    private boolean isBillingClientNotAvailable() {
        return !(mBillingClient.isReady() && mBillingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED);
    }

    /**
     * Queries owned one-time purchases and passes each to handlePurchase with isImve false.
     * Billing readiness is checked first, and a failure there also calls connectGP, whose
     * successful setup calls back here. Plugin initialisation is checked second. Both failures are
     * reported as get_paybill_fail with the connection state as the code. An OK result with no
     * purchases ends after the success event.
     */
    public void queryPurchases() {
        EventsReportedUtil.getInstance().get_paybill();
        if (isBillingClientNotAvailable()) {
            CpLogger.i(TAG, "queryPurchases BillingClientNotAvailable");
            EventsReportedUtil.getInstance().get_paybill_fail(String.valueOf(mBillingClient.getConnectionState()),
                "BillingClient is not ready when queryReceipt");
            connectGP();
            return;
        }

        if(!PluginUtils.getInstance().isInitialed()) {
            CpLogger.i(TAG, "queryPurchases not initialed");
            EventsReportedUtil.getInstance().get_paybill_fail(String.valueOf(mBillingClient.getConnectionState()),
                "SDK is not init when queryReceipt");
            return;
        }

        final QueryPurchasesParams.Builder builder = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP);
        mBillingClient.queryPurchasesAsync(builder.build(), (billingResult, list) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                CpLogger.i(TAG, "queryPurchases" +
                        " billingResult.responseCode: " + billingResult.getResponseCode() +
                        " billingResult.getDebugMessage: " + billingResult.getDebugMessage());
                EventsReportedUtil.getInstance().get_paybill_fail(String.valueOf(billingResult.getResponseCode()),
                    billingResult.getDebugMessage());
                return;
            }
            EventsReportedUtil.getInstance().get_paybill_succ();
            if (list == null
                    || list.isEmpty()) {
                CpLogger.i(TAG, "KrPay-queryPurchasesAsync , list is empty");
                return;
            }
            CpLogger.i(TAG, "KrPay-queryPurchasesAsync , list.size:"+list.size());
            for (Purchase purchase : list) {
                handlePurchase(purchase, false);
            }
        });
    }

    @Override
    public void orderWithChannel(OrderResult orderResult, PayTypeResult.Data.PayType payType) {
        // Checks run in this order: channel goods id, order number, billing readiness, and each
        // failure ends the order through callbackFailed. Only the first product detail returned is
        // launched, with mOrderNum as its profile id.
        String chanlGoodsId = orderResult.getData().getChannelGoodsId();
        if (TextUtils.isEmpty(chanlGoodsId)) {
            callbackFailed("ChannelGoodsId witch from service is empty."+orderResult.getMsg(), orderResult.getCode(), mPayFailedTips);
            return;
        }
        if (TextUtils.isEmpty(mOrderNum)) {
            callbackFailed("orderNum witch from service is empty.", -1, mPayFailedTips);
            return;
        }
        if (isBillingClientNotAvailable()) {
            connectGP();
            callbackFailed("BillingClient is not ready when queryProductDetail.", mBillingClient.getConnectionState(), mNetworkFailedTips);
            return ;
        }
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
            .setProductId(chanlGoodsId)
            .setProductType(BillingClient.ProductType.INAPP)
            .build());

        QueryProductDetailsParams queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            // check billingResult
            // process returned productDetailsList
            int code = billingResult.getResponseCode();
            if(code != BillingClient.BillingResponseCode.OK) {
                callbackFailed("BillingClient query product failed. code = " + code + " " + billingResult.getDebugMessage(), code, mPayFailedTips);
                return ;
            }
            if(productDetailsList.isEmpty()) {
                callbackFailed("No products were matched on Google Play.", -1, mPayFailedTips);
                return ;
            }
            launchBillingFlow(productDetailsList.get(0), mOrderNum);
        });
    }

    /**
     * Runs only after the server has accepted the receipt. If billing is not ready, it reconnects
     * and returns without consuming, and a failed consume only logs and reports. In both cases the
     * purchase stays owned, and the next queryPurchases reports it again.
     */
    private void consumePurchase(Purchase purchase) {
        EventsReportedUtil.getInstance().sdkPurchaseOrder();
        if(isBillingClientNotAvailable()){
            connectGP();
            return;
        }
        final ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        final ConsumeParams consumeParams = builder.build();
        CpLogger.i(TAG, "start consumeReceipt receipt purchaseToken: "+purchase.getPurchaseToken());
        mBillingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
            //ConsumeResponseListener
            int code = billingResult.getResponseCode();
            if(code != BillingClient.BillingResponseCode.OK){
                if(code == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED){
                    connectGP();
                }
                String error = "consume failed. code:"+code+" "+ billingResult.getDebugMessage();
                CpLogger.i(TAG, "KrPay-"+error);
                EventsReportedUtil.getInstance().sdkPurchaseOrderFail(String.valueOf(code), billingResult.getDebugMessage());
                return;
            }
            CpLogger.i(TAG, "KrPay-consume receipt success.");
            EventsReportedUtil.getInstance().sdkPurchaseOrderSucc();
        });
    }

    /**
     * Receipts flagged by checkIsPoints wait for a logged-in user: returning early leaves them
     * unconsumed, so a later queryPurchases, for example from onSdkRoleLogin, picks them up.
     * Otherwise the signature and original JSON go to the server, and only a success leads to
     * consumePurchase. An error leaves the purchase for the next replay.
     */
    private void reportPurchase(Purchase purchase) {
        if(checkIsPoints(purchase.getOriginalJson()) && !KrImp.getInstance().isLogined()){
            CpLogger.i(TAG,"KrPay-reportReceipt isPointReceipt and not login");
            // 到账验证和消耗凭证需要在用户登录成功后判断
            return;
        }
        if (mOrderInfo != null) {
            EventsReportedUtil.getInstance().submit_paybill(mOrderInfo, mOrderNum, "google");
        }
        KrPayServer.reportReceipt(purchase.getSignature(), purchase.getOriginalJson(), new KrPayServer.CallBack<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                CpLogger.i(TAG, "KrPay-report receipt success");
                EventsReportedUtil.getInstance().submit_paybill_succ();
                consumePurchase(purchase);
            }

            @Override
            public void onError(String error) {
                CpLogger.i(TAG, "KrPay-report receipt failed." + error);
                EventsReportedUtil.getInstance().submit_paybill_fail(String.valueOf(-1), error);
            }
        });
    }




    /**
     * Receives the outcome of launchBillingFlow. USER_CANCELED fails with the no-toast flag
     * instead of the pay-failed tip, other errors use mPayFailedTips, and an OK result with no
     * purchases produces no callback.
     */
    private class KrPurchasesUpdatedListener implements PurchasesUpdatedListener {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            //cancel by user or error
            int code = result.getResponseCode();
            if (code != BillingClient.BillingResponseCode.OK) {
                if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                    callbackFailed("USER_CANCELED", code, "FLAG_DO_NOT_SHOW_TOAST");
                } else {
                    String error = "Error code:"+code+" "+result.getDebugMessage();
                    callbackFailed(error, code, mPayFailedTips);
                }
                return;
            }
            if (purchases == null
                    || purchases.isEmpty()) {
                return;
            }

            CpLogger.i(TAG,"KrPay-onPurchasesUpdated , purchases.size:"+purchases.size());
            for (Purchase purchase : purchases) {
                handlePurchase(purchase, true);
            }
        }
    }

    interface QueryPurchasesListener {
        void onPurchasesList(List<Purchase> purchases);
    }


    /**
     * Both outcome callbacks also close the pending dialog, posted to the UI thread because the
     * dialog must be closed there.
     */
    @Override
    protected void callbackFailed(String logInfo, int code, String toast) {
        super.callbackFailed(logInfo, code, toast);

        ThreadManager.runOnUiThread(this::dismissPendingDialog);
    }

    @Override
    protected void callbackSuccess() {
        super.callbackSuccess();

        ThreadManager.runOnUiThread(this::dismissPendingDialog);
    }

}
