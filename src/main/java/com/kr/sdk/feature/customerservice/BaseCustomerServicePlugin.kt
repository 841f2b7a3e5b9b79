/*
 * Gives every ICustomerServicePlugin method an empty body, so subclasses override only the
 * operations they need and the rest stay silent.
 */
package com.kr.sdk.feature.customerservice

import android.app.Activity
import com.kr.libcommon.model.CustomerServiceParams

/**
 * 客服插件基类
 * 提供默认实现，子类可以按需重写
 */
open class BaseCustomerServicePlugin : ICustomerServicePlugin {
    override fun init(activity: Activity) {}
    override fun setupUnreadMessageListener() {}
    override fun resetUnreadMessageListener() {}
    override fun openChat(activity: Activity, params: CustomerServiceParams) {}
    override fun onLogout() {}
}
