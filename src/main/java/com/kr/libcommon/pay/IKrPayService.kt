/*
 * Operations a pay implementation provides. KrPayHelper creates one by reflection, calls init with
 * the game activity, then forwards lifecycle, login, product-query and payment calls to it.
 */
package com.kr.libcommon.pay

import android.app.Activity
import android.content.Context
import com.kr.libcommon.listener.IQueryProductListener
import com.kr.libcommon.model.OrderInfo

/**
 * Pay service interface (proxy loads KrPayServiceImpl from pay module).
 */
interface IKrPayService {
    fun init(activity: Activity)
    fun onActivityResume(context: Context)
    fun onActivityStart(context: Context)
    fun onSdkInitSuccess()
    fun onSdkLoginSuccess()
    fun resetParams()
    fun getPayName(): String

    /**
     * KrPayHelper returns this, or an empty string when no implementation is loaded.
     */
    fun getChannelName(): String
    fun onSdkRoleLogin()
    fun queryProduct(goodsIds: List<String>, listener: IQueryProductListener)
    fun pay(activity: Activity, orderInfo: OrderInfo)
    fun closeOrderPage()
}
