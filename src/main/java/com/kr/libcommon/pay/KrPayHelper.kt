/*
 * Loads the pay implementation by class name and forwards pay-related calls to it, while a
 * separately assigned bridge receives marketing reports. Until initiate succeeds, every forwarding
 * method is a no-op and getChannelName returns an empty string.
 */
package com.kr.libcommon.pay

import android.app.Activity
import android.content.Context
import com.kr.libcommon.listener.IQueryProductListener
import com.kr.libcommon.model.OrderInfo
import com.kr.libcommon.tools.CommonManager
import com.kr.libcommon.tools.CpLogger

object KrPayHelper {
    private const val TAG = "KrPayHelper"

    /**
     * Set from outside; reportPaySuccessToMarketing forwards to it and drops the report while it
     * is null.
     */
    var krPayCommonBridge: KrPayCommonBridge? = null

    var storeCurrency: String = ""

    private var payService: IKrPayService? = null

    fun initiate() {
        // After a successful load, repeated calls return here; after a failed load, the next call
        // tries again.
        if (payService != null) return

        // Without a game activity, nothing is loaded and nothing is logged.
        val activity = CommonManager.getInstance().getGameActivity() ?: return
        try {
            val cls = Class.forName("com.kr.pay.KrPayServiceImpl")
            val service = cls.getDeclaredConstructor().newInstance() as IKrPayService
            service.init(activity)
            // Assigned only after init returns, so an init that throws leaves the service unset.
            payService = service
        } catch (exception: Throwable) {
            CpLogger.e(TAG, "Load KrPayServiceImpl failed:" + exception.cause?.message)
        }
    }

    fun onActivityResume(context: Context) {
        payService?.onActivityResume(context)
    }

    fun onActivityStart(context: Context) {
        payService?.onActivityStart(context)
    }

    fun onSdkInitSuccess() {
        payService?.onSdkInitSuccess()
    }

    fun onSdkLoginSuccess() {
        payService?.onSdkLoginSuccess()
    }

    fun onSdkRoleLogin() {
        payService?.onSdkRoleLogin()
    }

    fun queryProduct(goodsIds: List<String>, listener: IQueryProductListener) {
        payService?.queryProduct(goodsIds, listener)
    }

    fun pay(activity: Activity, orderInfo: OrderInfo) {
        payService?.pay(activity, orderInfo)
    }

    fun closeOrderPage() {
        payService?.closeOrderPage()
    }

    fun reportPaySuccessToMarketing(eventParams: Map<String, Any>, sort: Int) {
        krPayCommonBridge?.reportPaySuccessToMarketing(eventParams, sort)
    }

    fun getChannelName(): String {
        return payService?.getChannelName() ?: ""
    }
}
