/*
 * Points the shared CommonBridge customer-service hook at CustomerService, so callers of that
 * bridge reach it once setup has run.
 */
package com.kr.sdk.tools

import com.kr.libcommon.commonbridge.CommonBridge
import com.kr.libcommon.commonbridge.bridge.CustomerServiceCommonBridge
import com.kr.sdk.feature.customerservice.CustomerService

object CommonBridgeImpl {
    fun setup() {
// 帮助和反馈
        CommonBridge.customerServiceCommonBridge = object : CustomerServiceCommonBridge {
            override fun show(needLogin: Int, from: Int) {
                // Forwards both arguments unchanged.
                CustomerService.show(needLogin, from)
            }
        }
    }
}
