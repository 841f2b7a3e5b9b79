/*
 * Sends the payment requests to the server: pay types for an order, placing an order, reporting
 * Google and OneStore receipts, and querying orders and products. Each method puts its business
 * fields into a map and passes it through KrPayRequestParamsHelper.generateParams for the public
 * fields, encoding and signature. It posts the result to a fixed path with the helper's headers
 * and turns the asynchronous JsonCallback result into the caller's CallBack. The methods differ
 * mainly in which result codes count as success. Error text prefers the body's msg and falls back
 * to the response message when that is empty.
 */
package com.kr.libcommon.pay.server;

import android.text.TextUtils;

import com.kr.libcommon.model.BaseResult;
import com.kr.libcommon.model.OrderInfo;
import com.kr.libcommon.model.OrderResult;
import com.kr.libcommon.model.PayTypeResult;
import com.kr.libcommon.model.QueryOrderResult;
import com.kr.libcommon.model.QueryProductResult;
import com.kr.libcommon.model.RoleInfo;
import com.kr.libcommon.pay.KrPayHelper;
import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.tools.ConfigManager;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libnetwork.ApiResponse;
import com.kr.libnetwork.ApiService;
import com.kr.libnetwork.JsonCallback;
import com.kr.libnetwork.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KrPayServer {

    /**
     * Result channel for every request here. Each handler below calls at most one of these
     * methods, and a null callBack simply drops the result.
     */
    public interface CallBack<T> {
        void onSuccess(T result);
        void onError(String msg);
    }

    /**
     * Asks the server which pay types apply to the order. The order's extra params go out twice,
     * under customMsg and extraParams. The role and server keys are added only when the order
     * carries role info, and are otherwise absent. Body codes 0 and 182 both reach onSuccess, so
     * the caller must tell them apart with getCode.
     */
    public static void fetchPayType(String accessToken, OrderInfo orderInfo, CallBack<PayTypeResult> callBack) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("access_token", accessToken);
        dataMap.put("goodsId", orderInfo.getProductId());
        dataMap.put("cpOrder", orderInfo.getCpOrderId());
        dataMap.put("customMsg", orderInfo.getExtraParams());
        dataMap.put("extraParams", orderInfo.getExtraParams());
        //add server notifyUrl
        dataMap.put("callbackUrl", orderInfo.getCallbackUrl());

        dataMap.put("cpPrice", orderInfo.getPrice());
        dataMap.put("cpCurrency", orderInfo.getCurrency());

        // Store currency comes from KrPayHelper at request time and is sent next to the order's
        // own price and currency.
        dataMap.put("storeCurrency", KrPayHelper.INSTANCE.getStoreCurrency());

        RoleInfo roleInfo = orderInfo.getRoleInfo();
        if (roleInfo != null) {
            dataMap.put("roleId", roleInfo.getRoleId());
            dataMap.put("roleName", roleInfo.getRoleName());
            dataMap.put("serverId", roleInfo.getServerId());
            dataMap.put("serverName", roleInfo.getServerName());
        }

        // generateParams also merges the public device fields into dataMap itself.
        HashMap<String, Object> requestParams = KrPayRequestParamsHelper.generateParams(dataMap);
        PostRequest<PayTypeResult> request = ApiService.post("/sdkpay/api/v1/paytype.lg");
        request.addParam(requestParams);

        // Unlike the handlers in the other methods, these two do not call the JsonCallback super
        // methods.
        request.addHeader(KrPayRequestParamsHelper.generateHeaders()).execute(new JsonCallback<PayTypeResult>() {
            @Override
            public void onSuccess(ApiResponse<PayTypeResult> response) {
                if (response != null && response.body != null) {
                    int code = response.body.getCode();
                    if (code == 0 || code == 182) {
                        if (callBack != null) {
                            callBack.onSuccess(response.body);
                        }
                    } else {
                        if (callBack != null) {
                            String errorMsg = response.body.getMsg();
                            if (TextUtils.isEmpty(errorMsg)) {
                                // An empty body message falls back to the response message.
                                errorMsg = response.message;
                            }
                            callBack.onError(errorMsg);
                        }
                    }
                } else {
                    if (callBack != null) {
                        // A missing body is reported with this fixed text rather than a server
                        // message.
                        callBack.onError("Null of response");
                    }
                }
            }

            @Override
            public void onError(ApiResponse<PayTypeResult> response) {
                if (callBack != null) {
                    // An error reply may or may not carry a parsed body; without one only the
                    // response message is available.
                    if (response.body != null) {
                        String errorMsg = response.body.getMsg();
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = response.message;
                        }
                        callBack.onError(errorMsg);
                    } else {
                        callBack.onError(response.message);
                    }
                }
            }
        });
    }

    /**
     * Places an order for a chosen pay channel. The access token is read from CommonManager rather
     * than taken as an argument, and payChannelParams is sent under extraParams. Any non-null body
     * counts as success whatever its code, so the caller must check the code inside OrderResult.
     */
    public static void order(String payId, String payChannel, String orderToken, String payChannelParams, CallBack<OrderResult> callBack) {

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("access_token", CommonManager.getInstance().getAccessToken());
        dataMap.put("payId", payId);
        dataMap.put("payChannel", payChannel);
        dataMap.put("orderToken", orderToken);
        dataMap.put("extraParams", payChannelParams);
        dataMap.put("storeCurrency", KrPayHelper.INSTANCE.getStoreCurrency());

        HashMap<String, Object> requestParams = KrPayRequestParamsHelper.generateParams(dataMap);
        PostRequest<OrderResult> request = ApiService.post("/sdkpay/api/v1/order.lg");
        request.addParam(requestParams);
        request.addHeader(KrPayRequestParamsHelper.generateHeaders()).execute(new JsonCallback<OrderResult>() {
            @Override
            public void onSuccess(ApiResponse<OrderResult> response) {
                super.onSuccess(response);
                if (response != null && response.body != null) {
                    if (callBack != null) {
                        callBack.onSuccess(response.body);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError("Null of response");
                    }
                }
            }

            @Override
            public void onError(ApiResponse<OrderResult> response) {
                super.onError(response);
                if (callBack != null) {
                    if (response.body != null) {
                        String errorMsg = response.body.getMsg();
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = response.message;
                        }
                        callBack.onError(errorMsg);
                    } else {
                        callBack.onError(response.message);
                    }
                }
            }
        });
    }

    /**
     * Reports a Google receipt to a path ending in the game ID. The token key here is accessToken,
     * not access_token as in the other requests. Role fields are always sent, as empty strings
     * when CommonManager has no role info, and unionId is always empty.
     */
    public static void reportReceipt(String signature, String orderJson, CallBack<BaseResult> callBack) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("accessToken", CommonManager.getInstance().getAccessToken());
        dataMap.put("signature", signature);
        dataMap.put("originalJson", orderJson);
        dataMap.put("unionId", "");
        RoleInfo roleInfo = CommonManager.getInstance().getRoleInfo();
        String roleId = "";
        String serverId = "";
        String roleName = "";
        String serverName = "";
        if (roleInfo != null) {
            roleId = roleInfo.getRoleId();
            serverId = roleInfo.getServerId();
            roleName = roleInfo.getRoleName();
            serverName = roleInfo.getServerName();
        }
        dataMap.put("roleId", roleId);
        dataMap.put("serverId", serverId);
        dataMap.put("roleName", roleName);
        dataMap.put("serverName", serverName);

        HashMap<String, Object> requestParams = KrPayRequestParamsHelper.generateParams(dataMap);
        String url = "/sdkpay/api/v1/callback/google/" + ConfigManager.GetInstance().getGameID();
        // dataMap is logged after generateParams has run, so the log also shows the public device
        // fields merged into it.
        CpLogger.i("KrPayServer", "reportReceipt dataMap: "+dataMap.toString());
        PostRequest<BaseResult> request = (PostRequest<BaseResult>) ApiService.post(url).addParam(requestParams);
        request.addHeader(KrPayRequestParamsHelper.generateHeaders()).execute(new JsonCallback<BaseResult>() {
            @Override
            public void onSuccess(ApiResponse<BaseResult> response) {
                super.onSuccess(response);
                if (response != null && response.body != null) {
                    // Success here needs only a non-null code; any value, zero or not, reaches
                    // onSuccess, and only a null code is reported as an error.
                    if (response.body.code != null) {
                        if (callBack != null) {
                            callBack.onSuccess(response.body);
                        }
                    } else { // code == null
                        if (callBack != null) {
                            String errorMsg = response.body.msg;
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = response.message;
                            }
                            callBack.onError(errorMsg);
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError("Null of response");
                    }
                }
            }

            @Override
            public void onError(ApiResponse<BaseResult> response) {
                super.onError(response);
                if (callBack != null) {
                    if (response.body != null) {
                        String errorMsg = response.body.msg;
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = response.message;
                        }
                        callBack.onError(errorMsg);
                    } else {
                        callBack.onError(response.message);
                    }
                }
            }
        });
    }

    /**
     * Reports a OneStore purchase token to a path ending in the game ID, with extraParams sent
     * under the key extra1. Only a body whose code is exactly 0 is a success; a null or other code
     * goes to onError.
     */
    public static void reportOneStoreReceipt(String accessToken, String extraParams, String purchaseToken,
                                       CallBack<BaseResult> callBack) {

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("access_token", accessToken);
        dataMap.put("extra1", extraParams);
        dataMap.put("purchaseToken", purchaseToken);

        HashMap<String, Object> requestParams = KrPayRequestParamsHelper.generateParams(dataMap);
        String url = "/sdkpay/api/v1/receipt/onestore/" + ConfigManager.GetInstance().getGameID();
        PostRequest<BaseResult> request = (PostRequest<BaseResult>) ApiService.post(url).addParam(requestParams);
        request.addHeader(KrPayRequestParamsHelper.generateHeaders()).execute(new JsonCallback<BaseResult>() {
            @Override
            public void onSuccess(ApiResponse<BaseResult> response) {
                super.onSuccess(response);
                if (response != null && response.body != null) {
                    // The null check must come first, because comparing the boxed code with 0
                    // unboxes it and would throw on null.
                    if (response.body.code != null && response.body.code == 0) {
                        if (callBack != null) {
                            callBack.onSuccess(response.body);
                        }
                    } else {
                        if (callBack != null) {
                            String errorMsg = response.body.msg;
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = response.message;
                            }
                            callBack.onError(errorMsg);
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError("Null of response");
                    }
                }
            }

            @Override
            public void onError(ApiResponse<BaseResult> response) {
                super.onError(response);
                if (callBack != null) {
                    if (response.body != null) {
                        String errorMsg = response.body.msg;
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = response.message;
                        }
                        callBack.onError(errorMsg);
                    } else {
                        callBack.onError(response.message);
                    }
                }
            }
        });
    }

    /**
     * Looks up one order by its number with the given access token. Only code 0 reaches onSuccess;
     * any other code becomes onError with the body message or its fallback.
     */
    public static void queryOrder(String accessToken, String orderNum, CallBack<QueryOrderResult> callBack) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("access_token", accessToken);
        dataMap.put("orderNum", orderNum);

        HashMap<String, Object> requestParams = KrPayRequestParamsHelper.generateParams(dataMap);
        PostRequest<QueryOrderResult> request = ApiService.post("/sdkpay/api/v1/query/order.lg");
        request.addParam(requestParams);
        request.addHeader(KrPayRequestParamsHelper.generateHeaders()).execute(new JsonCallback<QueryOrderResult>() {
            @Override
            public void onSuccess(ApiResponse<QueryOrderResult> response) {
                super.onSuccess(response);
                if (response != null && response.body != null) {
                    int code = response.body.getCode();
                    if (code == 0) {
                        if (callBack != null) {
                            callBack.onSuccess(response.body);
                        }
                    } else {
                        if (callBack != null) {
                            String errorMsg = response.body.getMsg();
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = response.message;
                            }
                            callBack.onError(errorMsg);
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError("Null of response");
                    }
                }
            }

            @Override
            public void onError(ApiResponse<QueryOrderResult> response) {
                super.onError(response);
                if (callBack != null) {
                    if (response.body != null) {
                        String errorMsg = response.body.getMsg();
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = response.message;
                        }
                        callBack.onError(errorMsg);
                    } else {
                        callBack.onError(response.message);
                    }
                }
            }
        });
    }

    /**
     * Queries products by ID without any access token. A null or empty list is rejected through
     * onError before any request is built, so no network call is made.
     */
    public static void queryProduct(List<String> goodsId, CallBack<QueryProductResult> callBack) {
        if(goodsId == null || goodsId.isEmpty()) {
            if (callBack != null) {
                callBack.onError("goodsIds is empty.");
            }
            return;
        }

        StringBuilder builder = new StringBuilder();
        // Joins the IDs with commas and no spaces, so [a, b, c] gives "a,b,c"; a null element is
        // appended as the text null.
        for(int i = 0; i < goodsId.size(); i++) {
            String s = goodsId.get(i);
            if(i != 0) {
                builder.append(",");
            }
            builder.append(s);
        }

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("goodsIds", builder.toString());
        dataMap.put("payChannel", "");

        HashMap<String, Object> requestParams = KrPayRequestParamsHelper.generateParams(dataMap);
        PostRequest<QueryProductResult> request = ApiService.post("/sdkpay/api/v1/prop/query.lg");
        request.addParam(requestParams);
        request.addHeader(KrPayRequestParamsHelper.generateHeaders()).execute(new JsonCallback<QueryProductResult>() {
            @Override
            public void onSuccess(ApiResponse<QueryProductResult> response) {
                super.onSuccess(response);
                if (response != null && response.body != null) {
                    int code = response.body.getCode();
                    // As in queryOrder, only code 0 counts as success.
                    if (code == 0) {
                        if (callBack != null) {
                            callBack.onSuccess(response.body);
                        }
                    } else {
                        if (callBack != null) {
                            String errorMsg = response.body.getMsg();
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = response.message;
                            }
                            callBack.onError(errorMsg);
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError("Null of response");
                    }
                }
            }

            @Override
            public void onError(ApiResponse<QueryProductResult> response) {
                // Same fallback as the other requests: the body message if present and non-empty,
                // otherwise the response message.
                super.onError(response);
                if (callBack != null) {
                    if (response.body != null) {
                        String errorMsg = response.body.getMsg();
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = response.message;
                        }
                        callBack.onError(errorMsg);
                    } else {
                        callBack.onError(response.message);
                    }
                }
            }
        });
    }

}
