/*
 * Column names shared by the table definition in KrPayDataBase and the reads and writes in
 * KrPayDataTableHelper.
 */
package com.kr.pay.database;

public interface KrPayDataBaseColumn {
    String CP_ORDER_ID      = "cpOrderId";
    String SDK_ORDER_ID    = "sdkOrderId";
    String SIGNATURE = "signature";
    String ORIGINAL_JSON = "originalJson";
    String EXTEND_INFO = "extendInfo";
    String PURCHASE_TOKEN = "purchaseToken";
    String CONSUMED = "consumed";
}
