/*
 * Order type values compared with each server pay type's orderType.
 */
package com.kr.libcommon.pay;

public interface OrderType {
    String SDK = "sdk";
    String WEB = "web";
}
