/*
 * Throttles repeated taps per string key: isFast reports whether the same key was seen less than
 * one second ago. It keeps the last time for each key in a static map whose entries stay for the
 * life of the process. The KEY_ constants name the click sources that share this map.
 */
package com.kr.libcommon.tools;

import java.util.HashMap;
import java.util.Map;

public class FastClickChecker {
    private static final Map<String, Long> sLastClickTimeMap = new HashMap<>();

    private FastClickChecker() {
    }

    private static final long FAST_CLICK_INTERVAL = 1000;

    /**
     * 判断是否快速点击
     *
     * @return true：快速点击，false：非快速点击
     */
    public static boolean isFast(String key) {
        // Example: calls at 0 ms, 600 ms and 1500 ms return false, true, true. A fast call also
        // refreshes the stored time, so the 1500 ms call is measured from 600 ms; each key is
        // tracked independently.
        final long clickTime = System.currentTimeMillis();
        Map<String, Long> clickTimeMap = sLastClickTimeMap;
        if (clickTimeMap.containsKey(key)) {
            Long lastTime = clickTimeMap.get(key);
            if (lastTime != null) {
                if (clickTime - lastTime < FAST_CLICK_INTERVAL) {
                    clickTimeMap.put(key, clickTime);
                    return true;
                }
            }
        }
        clickTimeMap.put(key, clickTime);

        return false;
    }

    public static final String KEY_BTN_AGE_CONFIRM_DIALOG = "KEY_BTN_AGE_CONFIRM_DIALOG";


    public static final String KEY_BTN_BIND_DEVICE_DIALOG = "KEY_BTN_BIND_DEVICE_DIALOG";


    public static final String KEY_BTN_PROTOCOL_AGE_CONFIRM_DIALOG = "KEY_BTN_PROTOCOL_AGE_CONFIRM_DIALOG";


    public static final String KEY_BTN_HISTORY_LOGIN_DIALOG = "KEY_BTN_HISTORY_LOGIN_DIALOG";


    public static final String KEY_BTN_EMAIL_LOGIN_DIALOG = "KEY_BTN_EMAIL_LOGIN_DIALOG";


    public static final String KEY_LOGIN_INTERFACE = "KEY_LOGIN_INTERFACE";


    public static final String KEY_LOGIN = "KEY_LOGIN";


    public static final String KEY_THIRD_LOGIN = "KEY_THIRD_LOGIN";


    public static final String KEY_PAY_INTERFACE = "KEY_PAY_INTERFACE";


    public static final String KEY_PROTOCOL = "KEY_PROTOCOL";// 协议

    public static final String KEY_CUSTOMER_SERVICE = "KEY_CUSTOMER_SERVICE";// 客服信息单击 ,重复请求数据
}
