/*
 * Payment result callback; note that onFailed takes orderId before msg, the reverse of onSuccess.
 */
package com.kr.libcommon.listener;

public interface IPayListener {

    void onSuccess(String msg, String orderId, String transactionId);

    void onFailed(String orderId, String msg);


}
