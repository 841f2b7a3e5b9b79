package com.kr.libcommon.widget.jsbridge;

class JSRequest {

    /**
     * {
     *  "handlerName": "xxxx",
     *  "data": "xxxx",
     *  "callbackId": "xxx"
     * }
     */

    public String handlerName;
    public String data;
    public String callbackId;
}
