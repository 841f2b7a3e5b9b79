/*
 * Contract that receives the show requests CommonBridge forwards.
 */
package com.kr.libcommon.commonbridge.bridge

interface CustomerServiceCommonBridge {
    fun show(needLogin: Int, from: Int)
}
