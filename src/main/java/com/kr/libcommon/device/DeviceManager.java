package com.kr.libcommon.device;

import com.kr.libcommon.tools.SpUtils;

public class DeviceManager {
    static boolean m_enable;

    private DeviceManager() {
        m_enable = (boolean) SpUtils.getValue("com.kr.common.device", false);
    }

    public static void setStatus(boolean enable) {
        // Persist first, then update the memory copy, both under the class lock so concurrent
        // setters stay in step.
        synchronized (DeviceManager.class) {
            SpUtils.putValue("com.kr.common.device", enable);
            m_enable = enable;
        }
    }

    public static boolean getStatus() {
        return m_enable;
    }
}
