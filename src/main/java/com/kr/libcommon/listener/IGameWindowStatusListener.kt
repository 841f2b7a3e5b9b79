package com.kr.libcommon.listener

/**
 * 游戏窗口焦点状态监听器
 *
 * 用于接收游戏的焦点状态变化通知
 */
interface IGameWindowStatusListener {
    /**
     * 游戏焦点状态变化回调
     *
     * @param json 焦点状态 JSON 字符串
     */
    fun onChanged(json: String)
}
