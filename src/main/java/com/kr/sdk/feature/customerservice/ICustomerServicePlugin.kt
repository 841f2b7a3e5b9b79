/*
 * Lifecycle and chat operations a customer-service plugin exposes; ZhiChiPluginHelper both
 * implements it and forwards each call to a loaded instance.
 */
package com.kr.sdk.feature.customerservice

import android.app.Activity
import com.kr.libcommon.model.CustomerServiceParams

/**
 * 客服插件接口
 * 只负责插件生命周期和具体操作，不管理状态和分发
 */
interface ICustomerServicePlugin {
    fun init(activity: Activity)
    fun setupUnreadMessageListener()
    fun resetUnreadMessageListener()
    fun openChat(activity: Activity, params: CustomerServiceParams)
    fun onLogout()
}
