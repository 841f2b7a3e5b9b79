/*
 * Holds an enabled flag persisted through SpUtils under one key and cached in static fields.
 * getStatus reads storage once and then serves the cached value, and setStatus writes both storage
 * and cache, all under the class lock.
 */
package com.kr.libcommon.device;

import com.kr.libcommon.tools.SpUtils;

public class DeviceManager {
    static boolean m_enable;
    private static boolean m_loaded;

    private DeviceManager() {
        m_enable = (boolean) SpUtils.getValue("com.kr.common.device", false);
    }

    public static void setStatus(boolean enable) {
        synchronized (DeviceManager.class) {
            SpUtils.putValue("com.kr.common.device", enable);
            m_enable = enable;
            // Marking the cache as loaded keeps a later getStatus from rereading storage and
            // overwriting the value just set.
            m_loaded = true;
        }
    }

    public static boolean getStatus() {
        synchronized (DeviceManager.class) {
            // Lazy load on the first call; later calls return the cached flag, which defaults to
            // false when nothing is stored.
            if (!m_loaded) {
                m_enable = (boolean) SpUtils.getValue("com.kr.common.device", false);
                m_loaded = true;
            }
            return m_enable;
        }
    }
}
