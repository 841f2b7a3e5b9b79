/*
 * Decides whether two URL strings match by parsing each with java.net.URL, taking its external
 * form, dropping one trailing slash and URL-encoding the result before a string equals. A null or
 * malformed input prints the stack trace and returns false.
 */
package com.kr.libcommon.tools;

import java.net.URL;
import java.net.URLEncoder;

public class URLComparator {

    private URLComparator() {}

    /**
     * 比较两个网址是否相同
     * @param url1 字符串URL
     * @param url2 字符串URL
     * @return 是否相同
     */
    public static boolean areEqual(String url1, String url2) {
        try {
            // 创建URL对象
            URL u1 = new URL(url1);
            URL u2 = new URL(url2);
            // 规范化URL
            String canonicalURL1 = getCanonicalURL(u1);
            String canonicalURL2 = getCanonicalURL(u2);
            // 对规范化的URL进行编码
            String encodedCanonicalURL1 = URLEncoder.encode(canonicalURL1, "UTF-8");
            String encodedCanonicalURL2 = URLEncoder.encode(canonicalURL2, "UTF-8");
            // 比较规范化和编码后的URL
            return encodedCanonicalURL1.equals(encodedCanonicalURL2);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 将URL转换为规范化格式
     * @param url URL对象
     * @return 规范化的URL字符串
     */
    private static String getCanonicalURL(URL url) {
        // 获取规范化格式URL
        String canonicalURL = url.toExternalForm();
        // 移除URL末尾的斜杠
        if (canonicalURL.endsWith("/")) {
            canonicalURL = canonicalURL.substring(0, canonicalURL.length() - 1);
        }
        return canonicalURL;
    }
}
