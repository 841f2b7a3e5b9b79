/*
 * Helpers: a millisecond clock value narrowed to int, and extraction of the text between
 * jsonString=' and , parsedJson= in a product-details string.
 */
package com.kr.sdk.tools;

public class Common {
    public static int getCurrentSencodeTime() {
        // 毫秒
        long timemillis = System.currentTimeMillis();
        // The cast keeps only the low 32 bits of the epoch milliseconds, so the value wraps and
        // can be negative.
        return (int) timemillis;
    }

    // 拆分jsonString
    public static String splitProductDetails(String skuDetailsString) {
        if (skuDetailsString == null || skuDetailsString.isEmpty()) {
            return null;
        }

        try {
            String key = "jsonString='";
            // 找到 key 的位置
            int keyIndex = skuDetailsString.indexOf(key);
            if (keyIndex < 0) {
                return null; // key 未找到，返回 null
            }

            // endKey 的检查
            String endKey = ", parsedJson=";
            int endIndex = skuDetailsString.indexOf(endKey);
            if (endIndex < 0) {
                return null; // endKey 未找到，返回 null
            }

            // 获取需要的字符串片段
            return skuDetailsString.substring(key.length() + keyIndex, endIndex - 1);

        } catch (Exception ex) {
            // 捕获异常，返回 null
            return null;
        }
    }
}
