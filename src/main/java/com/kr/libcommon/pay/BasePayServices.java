/*
 * Runs the shared part of an in-app payment and of a product lookup, leaving the store-specific
 * step to subclasses. pay() checks its inputs, stores the activity and order, shows a blocking
 * loading dialog, then asks the server for pay types. The chosen type is ordered on the server and
 * handed to orderWithChannel, which a subclass implements and which ends by calling
 * callbackSuccess or callbackFailed. Those two callbacks run on the UI thread, act only while the
 * loading dialog is showing, notify the listener manager, report analytics and clear the per-order
 * fields, so one order is handled at a time. queryProduct filters the ids, queries the server, and
 * then either converts the result itself or defers to a channel-store query in the subclass.
 */
package com.kr.libcommon.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.listener.IQueryProductListener;
import com.kr.libcommon.manager.GameFocusManagerV2;
import com.kr.libcommon.manager.KrListenerManager;
import com.kr.libcommon.model.OrderInfo;
import com.kr.libcommon.model.OrderResult;
import com.kr.libcommon.model.PayTypeResult;
import com.kr.libcommon.model.ProductInfo;
import com.kr.libcommon.model.QueryProductResult;
import com.kr.libcommon.pay.server.KrPayServer;
import com.kr.libcommon.pay.ui.PaymentRestrictionDialog;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.CommonUtils;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.EventsReportedUtil;
import com.kr.libcommon.tools.PluginUtils;
import com.kr.libcommon.tools.ResourcesUtil;
import com.kr.libcommon.tools.ThreadManager;
import com.kr.libcommon.tools.ToastUitl;
import com.kr.libcommon.view.LoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BasePayServices implements IKrPayService {

    private static final String TAG = "BasePayServices";
    /**
     * Channel ids accepted for SDK-type orders; an SDK pay type whose channel is not listed fails
     * before any order is created.
     */
    private static final String[] SUPPORT_PAY_CHANNEL = {
            PayChannel.GOOGLE,
            PayChannel.ONE_STORE,
            PayChannel.SAMSUNG_GALAXY};


    protected static final int PRICE_SCALE = 2;

    protected Activity mActivity;
    protected OrderInfo mOrderInfo;
    protected String mPayFailedTips;
    protected String mNetworkFailedTips;
    protected String mPaySuccessTips;

    /**
     * Passing this as the tips argument of callbackFailed suppresses the toast, while the listener
     * is still notified and the failure still reported.
     */
    protected static final String FLAG_DO_NOT_SHOW_TOAST = "FLAG_DO_NOT_SHOW_TOAST";

    /**
     * Server order number, set only after a successful order request; on earlier failures it stays
     * empty, so failure reports then carry an empty order number.
     */
    protected String mOrderNum = "";
    /**
     * Prop info from the pay type response, read by reportEvent; when null, the reports use an
     * empty name and a zero price.
     */
    protected PayTypeResult.Data.PropInfo mPropInfo;
    /**
     * Channel of the pay type actually ordered, set in requestSDKOrder and sent with every pay
     * success or failure report.
     */
    private String mPayChannel = "";

    /**
     * Amount and currency returned by the order request, used for the marketing revenue report on
     * success; resetParams does not clear them.
     */
    protected double mRealPrice;
    protected String mRealCurrency;

    /**
     * Non-null only between showLoadingDialog and dismissLoadingDialog; whether it is showing
     * gates both result callbacks.
     */
    private LoadingDialog mLoadingDialog;

    //当弹了第三方收费框+最后回到游戏，会有Toast，提示信息组装在这个变量中，待下次被调用 resume会使用。
    private String mTipsReadyToShow;
    @Override
    public void init(Activity activity) {
        CpLogger.i(TAG, "Init pay service:" + getPayName());
    }

    /**
     * Hook that runs after the activity and order are stored and before the loading dialog
     * appears; the base body does nothing.
     */
    protected void onPayBefore(){}

    @Override
    public void pay(Activity activity, OrderInfo orderInfo) {
        CpLogger.i(TAG, "Paying with:" + getPayName());
        // Tip strings are reloaded on every call, so the failure paths below, including the null
        // checks, have text to show.
        mPayFailedTips = ResourcesUtil.getString(AppGlobals.getApplication(),"kr_pay_failed");
        mPaySuccessTips = ResourcesUtil.getString(AppGlobals.getApplication(),"kr_pay_success");
        mNetworkFailedTips = CommonUtils.getNetworkConnectionFailureTips();
        //检查
        if (activity == null) {
            // No loading dialog has been created for this order yet, so unless one is still
            // showing, callbackFailed only lowers the Pay count and returns without notifying the
            // listener.
            callbackFailed("Activity is null.", -1, mPayFailedTips);
            return;
        }

        if (orderInfo == null) {
            callbackFailed("OrderInfo is null.", -1, mPayFailedTips);
            return;
        }

        mActivity = activity;
        mOrderInfo = orderInfo;

        //此处放置各支付渠道支付前的处理
        onPayBefore();

        //显示加载动画
        showLoadingDialog();

        //获取支付类型
        fetchPayType(orderInfo);
    }

    /**
     * Clears the per-order fields so the next pay starts fresh; the real price, the real currency
     * and any pending tip are kept.
     */
    @Override
    public void resetParams() {
        mActivity = null;
        mOrderInfo = null;
        mOrderNum = "";
        mPropInfo = null;
        mPayChannel = "";
    }

    /**
     * 关闭订单页面,默认为无事发生~
     */
    @Override
    public void closeOrderPage(){}

    //==================================== 支付接口及回调 ====================================

    /**
     * 获取支付方式，获取后进入订单接口。
     */
    private void fetchPayType(OrderInfo orderInfo) {
        // Without an access token the server is never asked; the login-first text serves as both
        // the error message and the toast.
        String accessToken = CommonManager.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            int tipsId = ResourcesUtil.getStringId(mActivity, "kr_login_first_toast");
            String tips = ResourcesUtil.getString(mActivity, tipsId);
            callbackFailed(tips, -1, tips);
            return;
        }
        KrPayServer.fetchPayType(accessToken, orderInfo, new KrPayServer.CallBack<PayTypeResult>() {
            @Override
            public void onSuccess(PayTypeResult response) {
                // Data is checked before code 182, so a restricted response without data fails as
                // a plain error instead of showing the dialog.
                if (response.getData() == null) {
                    //虽然 response 返回成功，但是 response 的 data 字段是空的。
                    callbackFailed("PayTypeResult‘s data is null.", response.getCode(), response.getMsg());
                    return;
                }
                //182：支付受限
                if (response.getCode() == 182) {
                    onPayRestriction(response);
                } else {
                    onFetchPayTypeSuccess(response, orderInfo);
                }
            }

            @Override
            public void onError(String msg) {
                callbackFailed(msg, -1, msg);
            }
        });
    }

    /**
     * 未成年等因素支付限制
     */
    private void onPayRestriction(final PayTypeResult response) {
        final PayTypeResult.Data.Rows[] rows = response.getData().getRows();
        // With no rows the order fails at once; otherwise the failure waits until the user taps
        // the dialog button, and because the loading dialog cannot be cancelled it is still
        // showing then, so callbackFailed passes its check.
        if (rows == null || rows.length == 0) {
            callbackFailed("Pay type restriction. rows lengh = 0", response.getCode(), response.getMsg());
        }else{
            ThreadManager.runOnUiThread(()->{
                PaymentRestrictionDialog dialog = new PaymentRestrictionDialog(mActivity,new PaymentRestrictionDialog.OnBtnClickListener() {
                    @Override
                    public void onGetBtnClick(PaymentRestrictionDialog dialog) {
                        callbackFailed("Pay type restriction.", response.getCode(), response.getMsg());
                        dialog.dismiss();
                    }
                });
                dialog.setPayRestrictionData(rows);
                EventsReportedUtil.getInstance().underage_pay_show();
                dialog.show();
            });
        }
    }

    /**
     * 该方法里会根据获取的支付方式进行下单和参数透传。
     *
     * @param response  订单列表数据。
     * @param orderInfo 透传参数。
     */
    private void onFetchPayTypeSuccess(PayTypeResult response, OrderInfo orderInfo) {
        List<PayTypeResult.Data.PayType> payTypes = response.getData().getPayTypeList();
        if (payTypes == null || payTypes.size() == 0) {
            callbackFailed("Pay type no choice. PayTypeList size = 0", response.getCode(), response.getMsg());
            return;
        }
        // Only the first pay type decides the order type and, for SDK orders, the channel; for
        // example, with [sdk/google, web/x] the order goes to google.
        PayTypeResult.Data.PayType payType = payTypes.get(0);
        String orderType = payType.getOrderType();

        mPropInfo = response.getData().getPropInfo();
        // Order token issued with the pay types; it must be passed to the order request.
        String oderToken = response.getData().getOderToken();

        //在这里判断所选的支付类型是SDK支付还是网页支付。
        if (TextUtils.equals(orderType, OrderType.SDK)) {

            //在这里进行判断SDK支持的渠道。
            boolean isSupport = false;
            // Linear match on the channel id; a first pay type with channel "onestore" is ordered,
            // while any unlisted channel fails with the server's code and message.
            for (String channel : SUPPORT_PAY_CHANNEL) {
                if (TextUtils.equals(channel, payType.getPayChannel())) {
                    isSupport = true;
                    break;
                }
            }
            if (isSupport) {
                requestSDKOrder(orderInfo, payType, oderToken);
            } else {
                callbackFailed("Pay channel of " + payType.getPayChannel() + " is not supported.",
                        response.getCode(), response.getMsg());
            }

        } else if (TextUtils.equals(orderType, OrderType.WEB)) {

            //如果所选的支付类型是网页支付
            if (payTypes.size() > 1) {
                //如果同时存在多个Web支付方式，则允许在收费页面做选择。
                showPayListDialog(orderInfo, response.getData());
            } else {
                // A single web pay type is ordered directly, like an SDK type; with two or more,
                // showPayListDialog runs instead, and its base body fails the order.
                requestSDKOrder(orderInfo, payType, oderToken);
            }

        } else {
            callbackFailed("Order type of " + payType.getOrderType() + " is not supported.",
                    response.getCode(), response.getMsg());
        }
    }

    /**
     * 该方法里回去根据渠道回去对应渠道的订单号。
     *
     * @param orderInfo 透传参数
     * @param payType   支付方式信息
     * @param orderToken 获取订单Token
     */
    public void requestSDKOrder(final OrderInfo orderInfo,
                                final PayTypeResult.Data.PayType payType,
                                String orderToken) {
        // The numeric pay type id is sent to the server as a string.
        String payTypeId = String.valueOf(payType.getId());
        // Stored before the request so that a later pay success or failure report carries the
        // channel.
        mPayChannel = payType.getPayChannel();

        //埋点 创建订单
        reportOrderEvent(orderInfo);

        KrPayServer.order(payTypeId, mPayChannel, orderToken,  orderInfo.getExtraParams(),  new KrPayServer.CallBack<OrderResult>() {
            @Override
            public void onSuccess(OrderResult response) {
                OrderResult.Data data = response.getData();
                // Currency and amount are kept whenever data exists, even when the response code
                // is not zero.
                if (data != null) {
                    //将渠道默认货币存起来
                    setRealCurrency(data.getCurrency());
                    //将渠道默认价格存起来
                    setRealPrice(data.getOrderAmount());
                }
                if (response.getCode() == 0) {
                    if (data == null) {
                        //虽然 response 返回成功，但是 response 的 data 字段是空的。
                        callbackFailed("OrderResult‘s data is null.", response.getCode(), response.getMsg());
                        return;
                    }
                    String orderType = payType.getOrderType();
                    // The order type is checked again because this public method accepts any pay
                    // type. On success the order number is stored before orderWithChannel runs, so
                    // callbackSuccess can pass it to the listener.
                    if (TextUtils.equals(orderType, OrderType.SDK) || TextUtils.equals(orderType, OrderType.WEB)) {

                        //创建订单成功
                        mOrderNum = response.getData().getOrderNum();


                        //创建订单成功
                        reportCreateOrderSuccess(orderInfo,payType,data);

                        //根据不同渠道拉取第三方支付
                        orderWithChannel(response, payType);

                    } else {
                        String msg = "Order type of " + payType.getOrderType() + " is not supported. But ordered.";

                        //创建订单失败
                        reportCreateOrderFailed(orderInfo,data.getCurrency(),String.valueOf(response.getCode()), msg + " " + response.getMsg());

                        callbackFailed(msg, response.getCode(), response.getMsg());
                    }
                } else {

                    //服务器返回错误，error
                    String msg;
                    // An empty server message falls back to the pay-failed tip, which then becomes
                    // both the reported error and the toast.
                    if (TextUtils.isEmpty(response.getMsg())) {
                        msg = mPayFailedTips;
                    } else {
                        msg = response.getMsg();
                    }
                    String currency = "";
                    if(data != null){
                        currency = data.getCurrency();
                    }
                    //创建订单失败
                    reportCreateOrderFailed(orderInfo,currency,String.valueOf(response.getCode()), msg);

                    callbackFailed(msg, response.getCode(), msg);
                }

            }

            @Override
            public void onError(String msg) {
                //网络请求完全失败
                //创建订单失败
                reportCreateOrderFailed(orderInfo,"","-1", msg);
                // A request that got no response is reported with code -1 and an empty currency.
                callbackFailed(msg, -1, msg);
            }
        });
    }

    /**
     * 根据不同渠道拉取第三方支付，由子类实现。
     */
    protected abstract void orderWithChannel(OrderResult result, PayTypeResult.Data.PayType payType);

    /**
     * 收费-支付方式弹窗。
     * @param orderInfo 订单参数
     * @param data      PayTypeResult.Data 支付方式数据
     */
    protected void showPayListDialog(final OrderInfo orderInfo, PayTypeResult.Data data) {
        // The base class offers no selection page and fails the order; subclasses that support
        // several web pay types override this.
        callbackFailed("Order type not support.", -1, mPayFailedTips);
    }

    //==================================== SDK内部事件分析埋点 ====================================

    private void reportCreateOrderSuccess(OrderInfo orderInfo, PayTypeResult.Data.PayType data, OrderResult.Data resultData){
        EventsReportedUtil.getInstance().create_order_succ(
                orderInfo,
                resultData.getCurrency(),
                resultData.getOrderNum(),
                resultData.getGoodsName(),
                resultData.getOrderAmount(),
                data.getPayChannel(),
                data.getOrderType(),
                data.getPayChannel(),
                String.valueOf(data.getId()));
    }
    private void reportCreateOrderFailed(OrderInfo orderInfo,String currency ,String errorCode, String errorMsg){
        EventsReportedUtil.getInstance().create_order_fail(orderInfo,currency,errorCode,errorMsg);
    }
    /**
     * Reported before the order request, using only caller-supplied values; the price is sent as
     * its string form.
     */
    private void reportOrderEvent(OrderInfo orderInfo){
        String goodsId = orderInfo.getProductId();
        String outOrderNo = orderInfo.getCpOrderId();
        String roleName = orderInfo.getGoodsName();
        String orderPrice = String.valueOf(orderInfo.getPrice());
        String currency = orderInfo.getCurrency();
        EventsReportedUtil.getInstance().create_order(outOrderNo,goodsId,roleName,orderPrice,currency,"");
    }
    /**
     * Ends a failed order on the UI thread: toast or cached tip, listener notice, dialog
     * dismissal, failure report, then reset.
     */
    protected void  callbackFailed(String errorMsg, final int code, final String tips){
        ThreadManager.runOnUiThread(() -> {
            String finalTips = tips;
            // The Pay count is lowered before the showing check, so it drops even when the early
            // return skips everything else.
            GameFocusManagerV2.getInstance().decreaseBizCount("Pay");

            // When no loading dialog is showing, the listener is not notified and the fields are
            // not reset; a repeated result for an already finished order therefore does nothing
            // more.
            if(!isLoadingDialogShowing()){
                return;
            }
            if (!TextUtils.equals(finalTips, FLAG_DO_NOT_SHOW_TOAST)) {
                if (TextUtils.isEmpty(finalTips)) {
                    finalTips = mPayFailedTips;
                }
                // While the activity is not resumed, the tip is cached for onActivityResume; a
                // newer tip replaces an older cached one.
                if(PluginUtils.getInstance().isActivityResume()){
                    ToastUitl.showShort(finalTips);
                }else{
                    //缓存，等待ACTIVITY resume的时候，弹出。
                    mTipsReadyToShow = finalTips;
                }
            }
            CpLogger.i(TAG, "callback cp pay failed, code:" + code + " errorMsg:" + errorMsg);
            KrListenerManager.getInstance().notifyPayFailed(mOrderInfo.getCpOrderId(), errorMsg);
            // Dismissal and reporting must come before resetParams, because reportEvent reads the
            // order, prop info, order number and channel that the reset clears.
            dismissLoadingDialog();
            reportEvent(false, String.valueOf(code), errorMsg);
            resetParams();
        });
    }

    /**
     * Success counterpart of callbackFailed with the same showing gate; it always shows the
     * success tip, now or on resume.
     */
    protected void  callbackSuccess(){
        ThreadManager.runOnUiThread(()->{
            GameFocusManagerV2.getInstance().decreaseBizCount("Pay");
            if(!isLoadingDialogShowing()){
                return;
            }
            CpLogger.i(TAG, "callback cp pay success");
            if(PluginUtils.getInstance().isActivityResume()){
                ToastUitl.showShort(mPaySuccessTips);
            }else{
                //缓存，等待ACTIVITY resume的时候，弹出。
                mTipsReadyToShow = mPaySuccessTips;
            }
            // The listener receives the server order number stored in requestSDKOrder together
            // with the caller's order id.
            KrListenerManager.getInstance().notifyPaySuccess(
                    mOrderNum,
                    mOrderInfo.getCpOrderId(),
                    "SUCCESS");

            dismissLoadingDialog();
            reportEvent(true, "", "");
            resetParams();
            CpLogger.i(TAG,"BasePayServices-Pay callbackSuccess" );
        });
    }

    /**
     * Builds the pay success or failure analytics event from the current order fields; on success
     * it also sends the revenue event to marketing.
     */
    private void reportEvent(boolean success, String errCode, String errMsg) {
        String name = "";
        // Defaults are used when no prop info came back: an empty name and a price of 0.0.
        BigDecimal propPrice = BigDecimal.valueOf(0.0);
        if (mPropInfo != null) {
            name = mPropInfo.getName();
            propPrice = mPropInfo.getPrice();
        }
        if (success) {
            EventsReportedUtil.getInstance().pay_succ(
                    mOrderInfo.getCpOrderId(),
                    mOrderInfo.getProductId(),
                    mOrderInfo.getGoodsName(),
                    String.valueOf(mOrderInfo.getPrice()),
                    mOrderNum,
                    name,
                    propPrice,
                    "1",
                    mPayChannel,
                    "",
                    "");

            //支付成功后打开 af 订单上报
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_content_id", mOrderInfo.getProductId());
            // Revenue is the amount and currency from the order response, not the price the caller
            // put in OrderInfo.
            eventValue.put("af_revenue", mRealPrice);
            eventValue.put("af_currency", mRealCurrency);
            KrPayHelper.INSTANCE.reportPaySuccessToMarketing(eventValue,1);


        } else {
            EventsReportedUtil.getInstance().pay_fail(
                    mOrderInfo.getCpOrderId(),
                    mOrderInfo.getProductId(),
                    mOrderInfo.getGoodsName(),
                    String.valueOf(mOrderInfo.getPrice()),
                    mOrderNum, name,
                    propPrice,
                    "1",
                    mPayChannel,
                    errCode,
                    errMsg);

        }
    }

    //==================================== 加载动画 ====================================

    protected void showLoadingDialog() {
        // Needs the stored activity; if a dialog is already showing it returns, so repeated calls
        // keep a single dialog.
        ThreadManager.runOnUiThread(() -> {
            if (mActivity == null) {
                return;
            }

            if(isLoadingDialogShowing()){
                return;
            }

            mLoadingDialog = new LoadingDialog(mActivity);
            // Back press cannot close it, so the order ends only through callbackSuccess or
            // callbackFailed.
            mLoadingDialog.setCancelable(false);
            // Fires on every dismissal, including the one made by dismissLoadingDialog, so
            // subclasses get onLoadingDismiss at the end of each order.
            mLoadingDialog.setOnDismissListener(dialog -> {
                onLoadingDismiss();
            });
            mLoadingDialog.show();
        });
    }

    protected void dismissLoadingDialog() {
        ThreadManager.runOnUiThread(() -> {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                // Nulling the field makes isLoadingDialogShowing false, so any later result
                // callback for this order stops at its check.
                mLoadingDialog = null;
            }
        });
    }

    protected void onLoadingDismiss() {
        //子类有可能重写
    }

    private boolean isLoadingDialogShowing(){
        if(mLoadingDialog != null){
            return mLoadingDialog.isShowing();
        }
        return false;
    }

    //==================================== 查询商品 ====================================

    @Override
    public void queryProduct(List<String> goodsIds, IQueryProductListener listener) {
        if (goodsIds == null || goodsIds.isEmpty()) {
            callbackQueryProductFailed(listener, "goodsIds is null or empty.");
            return;
        }
        //过滤掉空字符串。
        final List<String> newGoodsIdList = new ArrayList<>(goodsIds);
        // Filters a copy, so the caller's list is left unchanged; for example ["a", null, "  "]
        // becomes ["a"].
        Iterator<String> iterator = newGoodsIdList.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            //两个条件，null和空字符串。
            if (id == null) {
                iterator.remove();
            } else if (TextUtils.isEmpty(id.trim())) {
                iterator.remove();
            }
        }
        // A list made only of null or blank ids fails here without any server call.
        if (newGoodsIdList.isEmpty()) {
            callbackQueryProductFailed(listener, "goodsIds is empty after filter.");
            return;
        }
        KrPayServer.queryProduct(newGoodsIdList, new KrPayServer.CallBack<QueryProductResult>() {
            @Override
            public void onSuccess(QueryProductResult response) {
                // A null or empty data list counts as failure, so onQueryProductSuccess always
                // gets at least one item.
                if (response.getData() == null || response.getData().isEmpty()) {
                    callbackQueryProductFailed(listener, "Response's data is empty.");
                    return;
                }

                onQueryProductSuccess(response, listener);

            }
            @Override
            public void onError(String msg) {
                callbackQueryProductFailed(listener, msg);
            }
        });
    }


    private void onQueryProductSuccess(QueryProductResult response, IQueryProductListener listener) {
        // The result goes either to the channel-store query or straight to conversion, never to
        // both.
        if (shouldQueryChannelStore(response.getData())) {
            CpLogger.i(TAG, "Need queryProductByPayChannel");
            queryProductByPayChannel(response, listener);
        } else {
            callbackQueryProductSuccess(response, listener);
        }
    }

    /**
     * Returns true as soon as one item has a channel goods id; for example, [{channelGoodsId: ""},
     * {channelGoodsId: "p1"}] gives true.
     */
    private boolean shouldQueryChannelStore(List<QueryProductResult.Data> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return false;
        }
        //只要存在一个元素的channelGoodsId字段不为空，即可认为需要调用渠道商店查询。
        for (QueryProductResult.Data data : dataList) {
            if (!TextUtils.isEmpty(data.getChannelGoodsId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 渠道商店需要重写，并且自行调用 callbackQueryProductSuccess()。
     */
    protected void queryProductByPayChannel(QueryProductResult response, IQueryProductListener listener) {
        //渠道商店查询由子类去实现。
    }

    /**
     * With a null listener nothing happens; otherwise each server item becomes one ProductInfo, in
     * server order, copying id, name, description, price and currency.
     */
    protected void callbackQueryProductSuccess(QueryProductResult response, IQueryProductListener listener) {
        //回调查询的结果。
        if (listener != null) {
            //转换数据
            List<ProductInfo> productInfos = new ArrayList<>();
            for (QueryProductResult.Data data : response.getData()) {
                ProductInfo productInfo = new ProductInfo();
                productInfo.setGoodsId(data.getGoodsId());
                productInfo.setName(data.getName());
                productInfo.setDesc(data.getDesc());
                productInfo.setPrice(data.getPrice());
                productInfo.setCurrency(data.getCurrency());
                productInfos.add(productInfo);
            }
            CpLogger.i(TAG, "callback cp query product success");
            listener.onSuccess(productInfos);
        }
    }

    /**
     * The failure is logged even when there is no listener to receive it.
     */
    protected void callbackQueryProductFailed(IQueryProductListener listener, String errorMsg) {
        CpLogger.e(TAG, "callback cp query product failed:" + errorMsg);
        if (listener != null) {
            listener.onFailed(errorMsg);
        }
    }

    @Override
    public void onActivityResume(Context context) {
        // Shows the tip cached while the activity was in the background, then clears it so it
        // appears once.
        if(TextUtils.isEmpty(mTipsReadyToShow)){
            return;
        }
        ToastUitl.showShort(mTipsReadyToShow);
        mTipsReadyToShow = "";
    }

    @Override
    public void onActivityStart(Context context) {}

    @Override
    public void onSdkInitSuccess() {
        //默认留空，各自上架渠道自行处理
    }

    @Override
    public void onSdkLoginSuccess() {
        //默认留空，各自上架渠道自行处理
    }

    @Override
    public void onSdkRoleLogin() {
        //默认留空，各自上架渠道自行处理
    }

    /**
     * Set from each order response that carries data, before its code is checked.
     */
    public void setRealPrice(double realPrice) {
        mRealPrice = realPrice;
    }

    public void setRealCurrency(String realCurrency) {
        mRealCurrency = realCurrency;
    }

    /**
     * Runs the block and swallows anything thrown, logging the cause's message when it is
     * non-empty and the throwable's own message otherwise.
     */
    protected void safeRun(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable t) {
            String errorMsg = t.getMessage();
            Throwable childThrowable = t.getCause();
            if (childThrowable != null) {
                String childErrorMsg = childThrowable.getMessage();
                if (!TextUtils.isEmpty(childErrorMsg)) {
                    errorMsg = childErrorMsg;
                }
            }
            CpLogger.e(TAG, errorMsg);
        }
    }
}
