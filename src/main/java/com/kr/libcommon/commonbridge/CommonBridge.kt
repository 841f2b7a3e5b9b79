/*
 * Holds an optional customer-service bridge and forwards show requests to it, doing nothing while
 * it is unset.
 */
package com.kr.libcommon.commonbridge

import com.kr.libcommon.commonbridge.bridge.CustomerServiceCommonBridge

object CommonBridge {
    var customerServiceCommonBridge: CustomerServiceCommonBridge? = null

    fun showCustomerService(needLogin: Int, from: Int) {
        customerServiceCommonBridge?.show(needLogin, from)
    }
}
