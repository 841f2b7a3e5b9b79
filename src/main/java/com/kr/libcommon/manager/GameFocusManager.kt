/*
 * Turns activity pause, resume and window-focus events into a JSON status message sent to
 * KrListenerManager. Every entry point funnels into notify, which drops events while either switch
 * or the lock blocks them. It also remembers the last sent state, so after the first send only
 * changes go out.
 */
package com.kr.libcommon.manager

import android.content.Context
import com.kr.libcommon.tools.ContextUtil
import com.kr.libcommon.tools.LogUtil
import org.json.JSONObject

object GameFocusManager {
    private const val TAG = "GameFocusManager"
    private const val KEY_STATUS = "status"
    private const val STATUS_NOT_FOCUS = "0"
    private const val STATUS_FOCUS = "1"

    @JvmStatic
    var clientFocusSwitch = false // 默认关闭开关
    
    @JvmStatic
    var newClientFocusSwitch = false // 新客户端代码控制焦点状态，默认关闭

    /**
     * 最近一次通知的游戏焦点状态
     */
    private var gameCurrentHasFocus = false

    /**
     * While true, notify drops every event and does not update the remembered state.
     */
    private var focusLock = false

    /**
     * 首次通知不做重复状态过滤
     */
    private var isFirstTime = true

    @JvmStatic
    fun onPause() {
        notify(false)
    }

    @JvmStatic
    fun onResume(context: Context) {
        // Resume reports focus only when the activity already holds window focus; nothing is sent
        // when no activity is found.
        ContextUtil.getActivityFromContext(context)?.let {
            if (it.hasWindowFocus()) {
                notify(true)
            }
        }
    }

    @JvmStatic
    fun onWindowFocusChanged(hasFocus: Boolean) {
        notify(hasFocus)
    }

    @JvmStatic
    fun notify(hasFocus: Boolean) {
        // 开关关闭时不发送事件
        if (!clientFocusSwitch) {
            return
        }
        
        // 新客户端代码控制焦点状态时，老客户端不发送事件
        if (newClientFocusSwitch) {
            return
        }

        if (focusLock) {
            return
        }

        // 焦点状态未变化时不重复发送
        if (!isFirstTime && gameCurrentHasFocus == hasFocus) {
            return
        }
        gameCurrentHasFocus = hasFocus

        try {
            JSONObject().apply {
                put(KEY_STATUS, if (hasFocus) STATUS_FOCUS else STATUS_NOT_FOCUS)
            }.toString().also {
                KrListenerManager.getInstance().notifyGameWindowStatusChanged(it)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, e.toString())
        }

        // Cleared only after a send attempt, even one that threw, so calls dropped by the switches
        // or lock keep the first-send exemption.
        isFirstTime = false
    }

    @JvmStatic
    fun lockFocus() {
        focusLock = true
    }

    @JvmStatic
    fun releaseFocus() {
        focusLock = false
    }
}
