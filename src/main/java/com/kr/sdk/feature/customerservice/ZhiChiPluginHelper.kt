/*
 * Wraps a customer-service plugin loaded by class name and forwards unread-message listener setup,
 * chat opening and logout to it. Loading happens only through initiate, because the inherited init
 * stays empty. Before a successful initiate, or after a failed load, each call is a no-op.
 */
package com.kr.sdk.feature.customerservice

import android.app.Activity
import com.kr.libcommon.model.CustomerServiceParams
import com.kr.libcommon.tools.CpLogger
import com.kr.libcommon.tools.Reflector

object ZhiChiPluginHelper : BaseCustomerServicePlugin() {
    private const val TAG = "ZhiChiPluginHelper"
    private const val ZHI_CHI_PLUGIN_CLASS = "com.kr.android.plugin.zhichi.ZhiChiPlugin"

    private var zhiChiPlugin: ICustomerServicePlugin? = null

    /**
     * Synchronized so concurrent callers cannot create and init two instances; a failed load
     * leaves the field null and allows a retry.
     */
    @Synchronized
    fun initiate(activity: Activity) {
        if (zhiChiPlugin != null) return

        try {
            // A result that does not implement ICustomerServicePlugin fails this cast and is
            // caught below.
            val instance = Reflector.newInstance(ZHI_CHI_PLUGIN_CLASS) as ICustomerServicePlugin
            instance.init(activity)
            zhiChiPlugin = instance
        } catch (exception: Throwable) {
            CpLogger.e(TAG, "Load ZhiChiPlugin failed:" + exception.cause?.message)
        }
    }

    /**
     * 注册监听器
     */
    override fun setupUnreadMessageListener() {
        zhiChiPlugin?.setupUnreadMessageListener()
    }

    /**
     * 重置监听器
     */
    override fun resetUnreadMessageListener() {
        zhiChiPlugin?.resetUnreadMessageListener()
    }

    /**
     * 打开聊天界面
     */
    override fun openChat(activity: Activity, params: CustomerServiceParams) {
        zhiChiPlugin?.openChat(activity, params)
    }

    /**
     * 处理登出逻辑
     */
    override fun onLogout() {
        zhiChiPlugin?.onLogout()
    }
}
