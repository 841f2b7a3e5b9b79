/*
 * Channel ids matched against server pay types, all listed in SUPPORT_PAY_CHANNEL.
 */
package com.kr.libcommon.pay;

/**
 * 支付渠道
 */
public interface PayChannel {
    String GOOGLE = "google";
    String ONE_STORE = "onestore";
    String SAMSUNG_GALAXY = "galaxy";
}
