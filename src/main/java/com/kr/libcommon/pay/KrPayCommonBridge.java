package com.kr.libcommon.pay;

import java.util.Map;

/**
 * Receives successful orders for the marketing platform. The caller passes its event values in
 * payload.
 */
public interface KrPayCommonBridge {

    /**
     * 主动上报支付成功后的订单给第三方营销平台
     *
     * @param payload   event value参数
     * @param eventType 标记事件
     */
    public void reportPaySuccessToMarketing(Map<String, Object> payload, int eventType);


}
