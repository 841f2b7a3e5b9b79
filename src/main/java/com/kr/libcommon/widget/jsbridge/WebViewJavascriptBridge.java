package com.kr.libcommon.widget.jsbridge;

public interface WebViewJavascriptBridge {

    /**
     * 调用javascript的callback
     * @param data
     * @param jsCallback
     */
    public void sendToWeb(String data, OnBridgeCallback jsCallback);

    /**
     * 获取本地返回数据的bridge
     * @param data
     */
    public void sendToWeb(String data);

    /**
     * 指定handlerName调用web端方法
     * @param handlerId
     * @param args
     */
    public void sendToWeb(String handlerId ,Object... args);
}
